/*
 * Fills a RecyclerView of resource rows from one of two lists: local SupplementaryItem entries
 * when that list has items, otherwise remote EventActivityItem entries. Each row shows a name and
 * an icon picked from AppUtils.getFileType of the file name. Row clicks go to the
 * ResourceActionListener with the adapter position and an action code: 0 for the image, 1 for
 * share and 2 for like. The listener field must be set before any click, and clickLocked blocks
 * repeated like actions across all rows.
 */
package app.supplementary.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppConstants;
import app.common.util.AppUtils;
import app.common.util.AppUtils.FileType;
import app.trainers.model.EventActivityItem;

import com.excel.mlearn.excelearn.suplementary_resource.SupplementaryResourcesActivity;
import com.excel.saksham.R;

import org.apache.commons.io.FilenameUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class ResourceAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Local entries; when null or empty, remoteItems is used for both count and binding.
     */
    public ArrayList<SupplementaryItem> items;
    public ArrayList<EventActivityItem> remoteItems;
    /**
     * There is no setter here; a click before it is assigned throws a NullPointerException.
     */
    public ResourceActionListener listener;
    /**
     * Set by the first like click and never cleared in this class, so it stays true until the
     * owner resets it.
     */
    public boolean clickLocked = false;

    public ResourceAdapter(Context context, ArrayList<SupplementaryItem> items, ArrayList<EventActivityItem> remoteItems) {
        this.context = context;
        this.items = items;
        this.remoteItems = remoteItems;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. RecyclerView therefore never
        // reuses one row's holder for another position, and each row inflates its own view.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout; viewType is ignored here.
        View view = LayoutInflater.from(context).inflate(R.layout.v2_supplementary_resource_row, parent, false);
        RecyclerView.ViewHolder vh = new ResourceViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ResourceViewHolder.
        ResourceViewHolder myViewHolder = (ResourceViewHolder) holder;
        FileType video = FileType.VIDEO;
        FileType audio = FileType.AUDIO;
        FileType word_doc = FileType.WORD_DOC;
        FileType word_ppt = FileType.WORD_PPT;
        FileType word_excel = FileType.WORD_EXCEL;
        FileType pdf = FileType.PDF;
        FileType html = FileType.HTML;
        FileType image = FileType.IMAGE;
        FileType text = FileType.TEXT;
        Drawable drawable;
        // Same source rule as getItemCount, so position indexes the list being counted.
        if (items == null || items.size() == 0) {
            EventActivityItem item = remoteItems.get(position);
            // A row with an empty url gets no name or icon and keeps the layout defaults.
            if (item.fileUrl.isEmpty()) {
                return;
            }
            String fileName = item.fileUrl;
            try {
                // The base url is prepended only to parse a path; a path of /docs/guide.pdf shows
                // guide.pdf. A malformed result leaves the name unset.
                URL url = new URL(AppConstants.baseUrl + item.fileUrl);
                myViewHolder.nameText.setText(FilenameUtils.getName(url.getPath()));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            // The icon is chosen from the raw fileUrl and the first matching type wins; TEXT or
            // any unmatched type gets the default icon.
            if (AppUtils.getFileType(fileName) == video) {
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_video);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            } else if (AppUtils.getFileType(fileName) == audio) {
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_audio);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            } else if (AppUtils.getFileType(fileName) == word_doc) {
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_word_doc);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            } else if (AppUtils.getFileType(fileName) == word_ppt) {
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_ppt_doc);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            } else if (AppUtils.getFileType(fileName) == word_excel) {
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_excel_doc);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            } else if (AppUtils.getFileType(fileName) == pdf) {
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_pdf);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            } else if (AppUtils.getFileType(fileName) == html) {
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_html);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            } else if (AppUtils.getFileType(fileName) == image) {
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_image);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            } else {
                if (AppUtils.getFileType(fileName) == text) {
                }
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_default);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            }
        } else {
            // Shows the text before the first dot: "intro.v2.mp4" shows "intro", a name with no
            // dot shows whole, and ".mp4" shows an empty name.
            String fileName = items.get(position).assetName;
            String[] name = fileName.split("\\.");
            myViewHolder.nameText.setText(name[0]);
            // The type is still taken from the full assetName, extension included.
            if (AppUtils.getFileType(fileName) == video) {
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_video);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            } else if (AppUtils.getFileType(fileName) == audio) {
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_audio);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            } else if (AppUtils.getFileType(fileName) == word_doc) {
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_word_doc);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            } else if (AppUtils.getFileType(fileName) == word_ppt) {
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_ppt_doc);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            } else if (AppUtils.getFileType(fileName) == word_excel) {
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_excel_doc);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            } else if (AppUtils.getFileType(fileName) == pdf) {
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_pdf);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            } else if (AppUtils.getFileType(fileName) == html) {
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_html);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            } else if (AppUtils.getFileType(fileName) == image) {
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_image);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            } else {
                if (AppUtils.getFileType(fileName) == text) {
                }
                drawable = context.getResources().getDrawable(R.drawable.ic_v2_default);
                myViewHolder.resourceTypeImage.setImageDrawable(drawable);
            }
        }
    }
    @Override
    public int getItemCount() {
        // Uses remoteItems when items is null or empty; if remoteItems is null as well, this
        // throws.
        if (items != null && items.size() != 0)
            return items.size();
        else
            return remoteItems.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change whenever rows shift.
        return position;
    }

    /**
     * Binds one row's views and hides the coin, like-count, like and share views. Clicks go to the
     * outer listener with an action code.
     */
    public class ResourceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameText;
        public TextView goldCoinsText;
        public TextView goldCoinsCountText;
        public TextView likeCountText;
        public ImageView shareImage;
        public ImageView likeImage;
        public ImageView image;
        public ImageView resourceTypeImage;

        public ResourceViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.knowledge_booster_video_name);
            goldCoinsText = view.findViewById(R.id.knowledge_booster_gold_coins_text);
            goldCoinsText.setVisibility(View.GONE);
            goldCoinsCountText = view.findViewById(R.id.knowledge_booster_gold_coins_count_text);
            goldCoinsCountText.setVisibility(View.GONE);
            likeCountText = view.findViewById(R.id.knowled_booster_like_count_text);
            likeCountText.setVisibility(View.GONE);
            likeImage = view.findViewById(R.id.likeImg);
            likeImage.setOnClickListener(likeClickListener);
            likeImage.setVisibility(View.GONE);
            image = view.findViewById(R.id.image);
            resourceTypeImage = view.findViewById(R.id.resource_type_image);
            // The image is the row's visible click target; its listener reports action 0.
            image.setOnClickListener(imageClickListener);
            image.setVisibility(View.VISIBLE);
            shareImage = view.findViewById(R.id.shareImageView);
            // app.util.AppUtils here is a different class from the imported
            // app.common.util.AppUtils.
            shareImage.setBackground(app.util.AppUtils.createPressedDrawable(context.getResources().getColor(R.color.light_grey_color)));
            shareImage.setOnClickListener(shareClickListener);
            shareImage.setVisibility(View.GONE);
        }

        /**
         * Reports action 0, the same as the image listener.
         */
        @Override
        public void onClick(View v) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while layout is pending; it
            // is passed on unchanged.
            int position = getAdapterPosition();
            listener.onResourceAction(position, v, 0);
        }

        public View.OnClickListener imageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                listener.onResourceAction(position, v, 0);
            }
        };

        public View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                listener.onResourceAction(position, v, 1);
            }
        };

        /**
         * The lock lives on the adapter, so one like click blocks like clicks on every row.
         */
        public View.OnClickListener likeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResourceAdapter adapter = getOuter();
                // The flag is checked and set before the listener call, so any later tap is
                // dropped whatever the listener does.
                if (!adapter.clickLocked) {
                    adapter.clickLocked = true;
                    int position = getAdapterPosition();
                    listener.onResourceAction(position, v, 2);
                }
            }
        };
        /**
         * Gives the anonymous listener access to the adapter instance that owns this holder.
         */
        final ResourceAdapter getOuter() {
            return ResourceAdapter.this;
        }

    }

    // type of the click handler supplied by the hosting activity
    public interface ResourceActionListener {
        /**
         * action is 0 for an image tap, 1 for share and 2 for like, as sent by the holder's
         * listeners.
         */
        void onResourceAction(int position, View view, int action);
    }

}
