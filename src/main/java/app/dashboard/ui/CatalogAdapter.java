/*
 * Backs the dashboard's catalog list. Each CatalogItem becomes a row showing its name, a
 * recommended badge and an image loaded with Picasso. An extra footer row is added at position
 * catalogs.size() when the list is empty or holds at least ten items. Row taps go through the
 * listener, which must be a DashboardFragment.DashboardCatalogClickListener; each tap is throttled
 * by the fragment's lastClickTime, stores the tapped position in selectedIndex and opens the
 * enroll dialog for the matching catalog node. Footer rows use a CatalogClickListener instead.
 */
package app.dashboard.ui;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils;
import app.common.util.BitmapResizeTransform;
import app.config.AppConstants;
import app.catalog.model.CatalogDetails;
import app.catalog.model.CatalogItem;
import com.excel.saksham.R;

import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter {

    public Context context;

    public OnCatalogClickListener listener;
    public List<CatalogItem> catalogs;
    /**
     * Holds elapsed-realtime milliseconds cut to int. Row taps in this class use the fragment's
     * timestamp, not this one; footer holders reach this field through their adapter field.
     */
    public int lastClickTime = 0;

    public CatalogAdapter(Context context, List<CatalogItem> courses) {
        this.context = context;
        this.catalogs = courses;
    }

    @Override
    public int getItemCount() {
        if (catalogs == null) {
            return 0;
        }

        // Row counts by list size: a null list gives 0 rows; 0 items give 1 row (the footer
        // alone); 1 to 9 items give exactly that many rows with no footer; 10 or more items give
        // size + 1. For example, 12 items give 13 rows, with the footer at position 12.
        if (catalogs.size() == 0) {
            return 1; // Show only the footer row
        } else if (catalogs.size() >= 10) {
            return catalogs.size() + 1; // Add extra view to show the footer view
        } else {
            return catalogs.size();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // getItemViewType returns 1 only for position catalogs.size(). That position exists only
        // in the empty and ten-or-more cases.
        if (viewType == 1) {
            //This is last view so its type is footer
            View v1 = LayoutInflater.from(context).inflate(R.layout.dashbord_catalog_list_footer, parent, false);
            viewHolder = new FooterViewHolder(v1);
        } else {
            View v2 = app.common.view.ViewUtils.inflate(parent, R.layout.dashboard_catalog_recycler_row, parent, false);
            viewHolder = new CatalogViewHolder(v2);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // FooterViewHolder subclasses CatalogViewHolder, so it must be excluded here.
            // Otherwise the footer would call catalogs.get one index past the end.
            if (holder instanceof CatalogViewHolder && !(holder instanceof FooterViewHolder)) {
                //Normal view
                CatalogViewHolder viewHolder = (CatalogViewHolder) holder;
                CatalogDetails catalogDetails = catalogs.get(position).details;
                // Items without details return early, so a recycled row keeps whatever it showed
                // last.
                if (catalogDetails == null) {
                    return;
                }

                viewHolder.nameText.setText(catalogDetails.name);

                // recommended must be the string "1" to show the badge. A null value throws, the
                // catch below absorbs it, and the row stays partly bound.
                if (catalogDetails.recommended.equals("1")) {
                    viewHolder.recommendedLayout.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.recommendedLayout.setVisibility(View.GONE);
                }

                // The cleaned URL is written back into the model, so later binds reuse it. A null
                // imageUrl throws here and is absorbed by the catch below.
                catalogDetails.imageUrl = catalogDetails.imageUrl.trim();
                if (catalogDetails.imageUrl != null && catalogDetails.imageUrl.length() > 0) {
                    if (!catalogDetails.imageUrl.contains("http://") && !catalogDetails.imageUrl.contains("https://")) {
                        catalogDetails.imageUrl = AppConstants.imageBaseUrl + catalogDetails.imageUrl;
                    }
                    catalogDetails.imageUrl = catalogDetails.imageUrl.replaceAll(" ", "%20");

                    if (catalogDetails.imageUrl != null && catalogDetails.imageUrl.trim().length() > 0) {
                        com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(context)
                                .load(catalogDetails.imageUrl);

                        // The image is resized through BitmapResizeTransform(1024, 768).
                        // default_catalog_image is shown both while loading and if loading fails.
                        // No callback is passed to into.
                        request.transform(new BitmapResizeTransform(1024, 768));
                        request.placeholder(R.drawable.default_catalog_image);
                        request.error(R.drawable.default_catalog_image);
                        request.into(viewHolder.catalogImage, null);
                    }
                } else {
                    // An empty URL sets the default image directly, so a recycled row does not
                    // keep a previous item's picture.
                    viewHolder.catalogImage.setImageDrawable(context.getResources().getDrawable(R.drawable.default_catalog_image));
                }
            } else if (holder instanceof FooterViewHolder) {
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            }
        } catch (Exception e) {
            // Any bind failure is only printed. The row is left as far as binding got, and the
            // list keeps working.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position catalogs.size() is the footer. This method is not reached when catalogs is
        // null, because getItemCount then returns 0.
        if (position == catalogs.size()) {
            return 1;
        } else {
            return 0;
        }
    }

    public void setOnCatalogClickListener(OnCatalogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Has no methods. CatalogViewHolder.onClick casts the stored listener to
     * DashboardFragment.DashboardCatalogClickListener before its try block, so any other
     * implementation makes that cast throw.
     */
    public interface OnCatalogClickListener {

    }

    public class CatalogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public ImageView catalogImage;
        public LinearLayout recommendedLayout;

        public CatalogViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            nameText = itemView.findViewById(R.id.catalogNameTextView);
            catalogImage = itemView.findViewById(R.id.catalogImageView);
            ImageView recommendedImage = itemView.findViewById(R.id.recommendedImageView);
            recommendedLayout = itemView.findViewById(R.id.recommendedLayout);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time, so it reflects the row's current place. It is then
            // used to index the fragment's catalogNodes, which must line up with this adapter's
            // list.
            int position = getAdapterPosition();

            if (listener != null) {
                DashboardFragment.DashboardCatalogClickListener catalogClickListener = (DashboardFragment.DashboardCatalogClickListener) listener;

                try {
                    if (AppUtils.isNetworkConnected(catalogClickListener.dashboard.getActivity())) {
                        // Masking keeps the low 32 bits of the difference, which matches the int
                        // truncation used when storing. The window therefore still works once the
                        // clock passes the int range. For example, now 10500 and stored 10000 give
                        // 500, and the tap is dropped.
                        if (((SystemClock.elapsedRealtime() - catalogClickListener.dashboard.lastClickTime) & 0xFFFFFFFFL) < 1000) {
                            return;
                        } else {
                            catalogClickListener.dashboard.lastClickTime = (int) SystemClock.elapsedRealtime();
                        }

                        // selectedIndex is set before the dialog opens, so the fragment can tell
                        // which catalog was chosen.
                        catalogClickListener.dashboard.selectedIndex = position;
                        DashboardFragment.showCatalogEnrollDialog(catalogClickListener.dashboard, catalogClickListener.dashboard.catalogNodes.get(position));
                    } else {
                        AppUtils.showNoNetworkDialog(catalogClickListener.dashboard.getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The footer row. Its super constructor first registers CatalogViewHolder as the tap handler;
     * this constructor then replaces it, so footer taps never reach CatalogViewHolder.onClick.
     */
    public class FooterViewHolder extends CatalogViewHolder {
        /**
         * Gives the footer's CatalogClickListener access to this adapter's context and fields.
         */
        public final CatalogAdapter adapter = CatalogAdapter.this;

        public FooterViewHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new CatalogClickListener(FooterViewHolder.this));
        }
    }
}
