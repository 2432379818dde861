/*
 * Shows search results as a RecyclerView list. Each CourseItem gives a row's name and an icon
 * chosen from its content type, with colours and background set for light or dark mode. A tap on a
 * row passes the row's position to the OnRowActionListener. The caller sets items and listener
 * directly as public fields; while items is null the list has no rows.
 */
package elearning.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils;
import app.talrovan.TalroVanAdapter;
import app.common.CourseItem;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import java.util.List;

public class AdvanceSearchAdapter extends RecyclerView.Adapter {
    /**
     * Set by the caller; null means no rows.
     */
    public List<CourseItem> items;
    public Context context;
    /**
     * Set by the caller before any row can be clicked; the click handler calls it without a null
     * check.
     */
    public TalroVanAdapter.OnRowActionListener listener;

    public AdvanceSearchAdapter(Context ctx) {
        this.context = ctx;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View listLayout = LayoutInflater.from(context).inflate(R.layout.advance_search_list_child, parent, false);
        final ResourceViewHolder rvh = new ResourceViewHolder(listLayout);

        return rvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResourceViewHolder rvh = (ResourceViewHolder) holder;
        final CourseItem courseItem;
        String contentType = null;

        if (this.items != null) {
            courseItem = this.items.get(position);
            contentType = courseItem.contentType;
            rvh.resourceName.setText(courseItem.name);

            // The static night-mode flag is read at bind time, so rows already on screen keep
            // their old colours until they are bound again.
            if (!SAIBActivity.nightModeEnabled) {
                rvh.itemLayout.setBackground(context.getResources().getDrawable(R.drawable.dashboard_list_items_border_light));
                rvh.resourceName.setTextColor(context.getResources().getColor(R.color.constant_color_primary));
            } else {
                rvh.itemLayout.setBackground(context.getResources().getDrawable(R.drawable.dashboard_list_dark));
                rvh.resourceName.setTextColor(context.getResources().getColor(R.color.constant_white));

            }

            // getFileType is called again for each comparison; a type that matches none of the
            // eight cases gets the default icon.
            if (AppUtils.getFileType(contentType) == AppUtils.FileType.VIDEO) {
                rvh.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_video));
            } else if (AppUtils.getFileType(contentType) == AppUtils.FileType.AUDIO) {
                rvh.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_audio));
            } else if (AppUtils.getFileType(contentType) == AppUtils.FileType.WORD_DOC) {
                rvh.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_word_doc));
            } else if (AppUtils.getFileType(contentType) == AppUtils.FileType.WORD_PPT) {
                rvh.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_ppt_doc));
            } else if (AppUtils.getFileType(contentType) == AppUtils.FileType.WORD_EXCEL) {
                rvh.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_excel_doc));
            } else if (AppUtils.getFileType(contentType) == AppUtils.FileType.PDF) {
                rvh.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_pdf));
            } else if (AppUtils.getFileType(contentType) == AppUtils.FileType.HTML) {
                rvh.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_html));
            } else if (AppUtils.getFileType(contentType) == AppUtils.FileType.IMAGE) {
                rvh.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_image));
            } else {
                rvh.resourceImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_default));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returning 0 for null items keeps onBindViewHolder from being called without a list.
        return items == null ? 0 : items.size();
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position and creates a new holder for every other row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ResourceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView resourceName;
        public ImageView resourceImage;
        public ConstraintLayout itemLayout;

        public ResourceViewHolder(View itemView) {
            super(itemView);
            this.resourceName = itemView.findViewById(R.id.resource_name);
            this.resourceImage = itemView.findViewById(R.id.resource_Image);
            this.itemLayout = itemView.findViewById(R.id.layout1);

            // A tap reports the holder's current adapter position, the clicked view and action
            // code 0 to the listener.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition(); // gets item position
                    listener.onItemAction(position, v, 0);
                }
            });
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition(); // gets item position
            listener.onItemAction(position, itemView, 0);
        }
    }
}
