/*
 * Binds a list of catalog entries to RecyclerView rows, showing each entry's title, a
 * "category/points" line, a badge for recommended entries and an image. The list and the click
 * listener are public fields set from outside, and the adapter reads the list on every count and
 * bind, so the list must be assigned before rows are bound. Images come from ImageDownloader's
 * cache when present, and otherwise from Picasso while online. Row taps go through the view holder
 * to itemClickListener with the row's adapter position.
 */
package app.catalog.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.model.CatalogDetailModel;
import app.catalog.model.CatalogItem;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.ImageDownloader;
import app.config.AppConstants;
import app.common.view.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.excel.saksham.R;

import java.util.List;

public class CatalogAdapter2  extends RecyclerView.Adapter {
    public Context context;
    public List<CatalogItem> catalogItems;

    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public CatalogAdapter2(Context context) {
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = ViewUtils.inflateView(parent, R.layout.catalog_recycler_row, parent, false);
        return new CatalogViewHolder(itemView);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CatalogViewHolder catalogViewHolder = (CatalogViewHolder) holder;
        CatalogItem courses =  catalogItems.get(position);
        CatalogDetailModel course = courses.detail;


        // Only entries with a detail model are bound, and the title, ranking line, badge and image
        // all come from that model.
        if(course != null) {
            catalogViewHolder.catalogName.setText(course.title);

            // Both enrollment cases paint the ranking strip light grey and write the category
            // name, a slash and maxPoint into maxPointText through ViewUtils.setFormattedText.
            if(course.enrollmentStatus == 0){ catalogViewHolder.rankingLayout.setBackgroundColor(context.getResources().getColor(R.color.cataloglight_gray_color)); ViewUtils.setFormattedText(new StringBuilder().append(course.categoryName).append("/"), course.maxPoint, catalogViewHolder.maxPointText);
            }else{catalogViewHolder.rankingLayout.setBackgroundColor(context.getResources().getColor(R.color.cataloglight_gray_color)); ViewUtils.setFormattedText(new StringBuilder().append(course.categoryName).append("/"), course.maxPoint, catalogViewHolder.maxPointText);}
            // The badge is shown only when recommended is exactly the string "1". Any other value
            // sets it to GONE, which also removes its space from the row.
            if(course.recommended.equals("1")){ catalogViewHolder.recommendedLayout.setVisibility(View.VISIBLE);}else{catalogViewHolder.recommendedLayout.setVisibility(View.GONE);}

            Spanned spanned;

           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {spanned = Html.fromHtml(AppUtils2.stripEmptyParagraph(course.description), Html.FROM_HTML_MODE_LEGACY);}
           else {spanned = Html.fromHtml(AppUtils2.stripEmptyParagraph(course.description));}

            Bitmap imageBitmap = null;
            // The URL is trimmed on the model itself, so this rewrite and the ones below persist
            // across later binds of the same entry.
            if (course.imageUrl != null) { course.imageUrl = course.imageUrl.trim(); }
            if (course.imageUrl != null && course.imageUrl.length() > 0) {
                // A relative path gets the base URL as a prefix, and the contains checks stop a
                // later bind from adding it again to the stored absolute URL. For example, "img/a
                // b.png" becomes the base URL plus "img/a%20b.png" after the next line.
                if(!course.imageUrl.contains("http://") && !course.imageUrl.contains("https://")){ course.imageUrl = AppConstants.baseUrl + course.imageUrl; }
                course.imageUrl = course.imageUrl.replaceAll(" ", "%20");
                // The cache key is the URL with the base URL removed, so the example above is
                // looked up as "img/a%20b.png". An exception during the lookup is printed and
                // treated as a miss.
                try{ imageBitmap = ImageDownloader.loadCachedBitmap(course.imageUrl.replace(AppConstants.baseUrl, "")); }catch (Exception e) { e.printStackTrace(); }
               
               if (imageBitmap != null) { catalogViewHolder.catalogImage.setImageBitmap(imageBitmap); }
                else{
                    // On a cache miss the image is fetched with Picasso only when online, with the
                    // request sized at 1024 by 768 through setImageRequestOptions and the default
                    // catalog image passed for both drawable arguments.
                    if (AppUtils.isNetworkConnected(context)){
                        if(course.imageUrl != null && course.imageUrl.trim().length() > 0){
                            RequestCreator imageRequest = Picasso.with(context).load(course.imageUrl);
                            ViewUtils.setImageRequestOptions(1024, 768, imageRequest, R.drawable.default_catalog_image, R.drawable.default_catalog_image);
                            imageRequest.into(catalogViewHolder.catalogImage, null);
                        }
                    }
                }
            } else { ViewUtils.setDefaultImage(context, R.drawable.default_catalog_image, catalogViewHolder.catalogImage); }
        }
    }
    
    @Override
    public int getItemCount() {
        // A list that has not been assigned yet counts as empty, so the RecyclerView requests no
        // rows.
        return catalogItems != null ? catalogItems.size() : 0;
    }

    /**
     * Looks up the row's views once per inflated row and registers itself as the click listener of
     * the whole row.
     */
    public class CatalogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView catalogName;
        public TextView maxPointText;
        public ImageView catalogImage;
        public LinearLayout rankingLayout;
        public LinearLayout recommendedLayout;
        public CatalogViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            catalogName = view.findViewById(R.id.catalog_name_text_view);
            catalogImage = view.findViewById(R.id.catalog_image);
            maxPointText = view.findViewById(R.id.maxPointTextView);
            rankingLayout = view.findViewById(R.id.leaderboardRankingLayout);
            ImageView recommendedImage = view.findViewById(R.id.recommendedImageView);
            recommendedLayout = view.findViewById(R.id.recommendedLayout);
        }

        @Override
        public void onClick(View view) {
            // The position is read when the click happens, not stored at bind time, so it reflects
            // inserts and removals. It can be RecyclerView.NO_POSITION while the adapter is being
            // updated.
            int position = getAdapterPosition();
            // Without a listener, the click is ignored.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, view);
            }
        }
    }
}
