/*
 * Binds a list of AssetEntity items to rows that show a title, an HTML description and, for items
 * of type "Course", an image. The description is cleaned with AppUtils2.stripEmptyParagraph and
 * parsed with Html.fromHtml, using the legacy mode flag on Android N and later. Course images are
 * read from ImageDownloader's cache first. On a miss while online, Picasso shows the image and an
 * ImageDownloader is started for the same URL and cache key. The list is a public field assigned
 * from outside and read on every count and bind.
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
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.model.AssetEntity;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.ImageDownloader;
import app.config.AppConstants;
import app.common.view.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.excel.saksham.R;

import java.util.List;

public class CatalogDetailAdapter extends RecyclerView.Adapter {
    public Context context;

    public List<AssetEntity> courseItems;

    public CatalogDetailAdapter(Context context) {
        this.context = context;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = ViewUtils.inflateView(parent,R.layout.catalog_detail_recycler_row, parent, false);
        return new DetailViewHolder(itemView);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Bitmap courseImageBitmap = null;
        DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
        AssetEntity course =  courseItems.get(position);

        if(course != null) {
            detailViewHolder.courseName.setText(course.title);
            Spanned spanned;

            // Before N, the one-argument Html.fromHtml is called because the flag overload does
            // not exist there; the method suppresses the resulting deprecation warning.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {spanned = Html.fromHtml(AppUtils2.stripEmptyParagraph(course.description), Html.FROM_HTML_MODE_LEGACY);}
            else {spanned = Html.fromHtml(AppUtils2.stripEmptyParagraph(course.description));}

            detailViewHolder.courseDescription.setText(spanned);


            // Image handling depends on the type. "Course" loads the asset image, "Test" always
            // shows the default image, and other types leave the image view as it is.
            if (course.type.equals("Course")) {
                if (course.imageUrl != null && !course.imageUrl.trim().isEmpty()) {
                    if (course.imageUrl.trim().length() > 0) {
                        // Relative paths get the base URL as a prefix and spaces become %20. The
                        // result is written back to the model, so a later bind finds an absolute
                        // URL and does not add the prefix again.
                        if(!course.imageUrl.contains("http://") && !course.imageUrl.contains("https://")){ course.imageUrl = AppConstants.baseUrl + course.imageUrl; }
                        course.imageUrl = course.imageUrl.replaceAll(" ", "%20");
                    }

                    // The cache key is the URL with the base URL removed, so the base URL plus
                    // "img/x.png" is looked up as "img/x.png". An exception during the lookup is
                    // printed and counts as a miss.
                    try{ courseImageBitmap = ImageDownloader.loadCachedBitmap(course.imageUrl.replace(AppConstants.baseUrl, "")); }catch (Exception e) { e.printStackTrace(); }

                    if(courseImageBitmap != null) {   detailViewHolder.courseImage.setImageBitmap(courseImageBitmap); }
                    else{
                        // Offline with no cached copy, the image view shows the default image.
                        if (AppUtils.isNetworkConnected(context)){
                            if(course.imageUrl != null && course.imageUrl.trim().length() > 0){
                                // Picasso loads the full URL with the same 1024 by 768 options and
                                // default drawables as the catalog list adapter.
                                RequestCreator imageRequest = Picasso.with(context).load(course.imageUrl);
                                ViewUtils.setImageRequestOptions(1024, 768, imageRequest, R.drawable.default_catalog_image, R.drawable.default_catalog_image);
                                imageRequest.into(detailViewHolder.courseImage, null);

                                // Besides the Picasso request, an ImageDownloader receives the
                                // full URL and the same base-URL-stripped key used for the
                                // loadCachedBitmap lookup above.
                                final String downloadUrl = course.imageUrl;
                                final String cacheKey = downloadUrl.replace(AppConstants.baseUrl, "");
                                ImageDownloader imageDownloader = new ImageDownloader(downloadUrl, cacheKey, this.context);
                                imageDownloader.download();
                            }
                        } else {
                            // Offline, any Picasso request still pending for this recycled view is
                            // cancelled first, so it cannot later replace the default image set on
                            // the next line.
                            Picasso.with(context).cancelRequest(detailViewHolder.courseImage);
                            ViewUtils.setDefaultImage(context, R.drawable.default_catalog_image, detailViewHolder.courseImage);
                        }
                    }
                } else {
                    // A missing or blank URL shows the default image without a cache lookup.
                    ViewUtils.setDefaultImage(context, R.drawable.default_catalog_image, detailViewHolder.courseImage);
                }
            }else if (course.type.equals("Test")) {
                ViewUtils.setDefaultImage(context, R.drawable.default_catalog_image, detailViewHolder.courseImage);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A list that has not been assigned counts as empty.
        if (courseItems == null) {return 0;}
        return courseItems.size();
    }

    /**
     * Looks up the row's image, title and description views once and registers itself as the row's
     * click listener.
     */
    public class DetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView courseImage;
        public TextView courseName;
        public TextView courseDescription;

        public DetailViewHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            courseImage = view.findViewById(R.id.course_imageView);
            courseName = view.findViewById(R.id.course_name_textView);
            courseDescription = view.findViewById(R.id.course_description_textView);
            CardView catalogLayout = view.findViewById(R.id.catalog_layout);
        }

        @Override
        public void onClick(View view) { getAdapterPosition(); }
    }
}
