package app.catalog.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.model.CatalogDetails;
import app.catalog.model.CatalogItem;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.ImageDownloader;
import app.config.AppConstants;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.excel.saksham.R;

import app.common.view.ViewUtils;

import java.util.List;

/**
 * A custom adapter to use with the RecyclerView widget.
 */
public class CatalogAdapter extends RecyclerView.Adapter {

	/**
	 * Extend from ViewHolder in order to reuse views to be set on RecyclerView.
	 * This implementation also implements View.OnClickListener.
	 */
	public class CatalogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public ImageView image;
		public TextView title;
		public LinearLayout recommendedLayout;

		public CatalogViewHolder(View itemView) {
			super(itemView);
			// Since this ViewHolder implements the View.OnClickListener interface,
			// it attaches itself as a click event listener to its view.
			itemView.setOnClickListener(this);
			title = (TextView) itemView.findViewById(R.id.catalog_name_text_view);
			image = (ImageView) itemView.findViewById(R.id.catalog_image);
			ImageView recommendedImageView = (ImageView) itemView.findViewById(R.id.recommendedImageView);
			recommendedLayout = (LinearLayout) itemView.findViewById(R.id.recommendedLayout);
		}

		/**
		 * Method is called when the user clicks the item view. Only the position
		 * of the item that has been clicked is needed.
		 */
		@Override
		public void onClick(View v) {
			// getAdapterPosition() gives the current position of the item in the adapter.
			final int absolutePosition = getAdapterPosition();

			// If the listener is not null then call the listener method passing
			// the position of the item clicked.
			if (listener != null) {
				// getAdapterPosition() can return RecyclerView.NO_POSITION (-1) while the item is
				// being removed or rebound. The listener receives it unchecked.
				listener.onItemClick(absolutePosition);
			}
			if (itemClickListener != null) {
				itemClickListener.onItemClick(absolutePosition, v);
			}
		}
	}

	public interface OnCatalogClickListener {
		// define the listener which is called once a view is clicked.
		public void onItemClick(int position);
	}

	/**
	 * Click callback of the catalog screens, which also need the clicked row view.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position, View view);
	}

	/* The list the catalog screen showed last. */
	public static List<CatalogItem> sharedItems;
	public OnItemClickListener itemClickListener;

	/* Items shown in the list. */
	public List<CatalogItem> items;
	public Context context;
	// Attach click listener to RecyclerView items.
	public OnCatalogClickListener listener;

	public CatalogAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the adapter can be attached before setItems is called.
		return items != null ? items.size() : 0;
	}

	// Sets the items property from caller.
	public void setItems(List<CatalogItem> items) {
		// Only stores the reference. Callers must notify the adapter themselves for the list to
		// redraw.
		this.items = items;
	}

	// Redraws every row after setItems.
	public void refresh() {
		notifyDataSetChanged();
	}

	// Redraws one row, e.g. after its enrolment changed.
	public void refreshItem(int position) {
		notifyItemChanged(position);
	}

	// Attach the click event listener to recycler view items.
	public void setOnItemClickListener(OnCatalogClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Creates and returns a CatalogViewHolder for a catalog row view.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View catalogView = ViewUtils.inflate(parent, R.layout.dashboard_search_catalog_recycler_row, parent, false);
		CatalogViewHolder schRecyclerViewHolder = new CatalogViewHolder(catalogView);
		return schRecyclerViewHolder;
	}

	/**
	 * Method is called by the layout manager. In here we get the data set and
	 * bind the views in the viewHolder, in this case the data in the list.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		CatalogViewHolder viewHolder = (CatalogViewHolder) holder;
		// A row whose details are null is not rebound and keeps whatever its recycled views last
		// showed.
		CatalogDetails catalogObject = items.get(position).details;
		if(catalogObject != null) {
			viewHolder.title.setText(catalogObject.title);
			// recommended must be non-null. Only the exact string "1" shows the badge.
			if(catalogObject.recommended.equals("1")) {
				viewHolder.recommendedLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.recommendedLayout.setVisibility(View.GONE);
			}

			// API 24 and later takes a flags argument. The one-argument form is deprecated, hence
			// the suppression.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Html.fromHtml(AppUtils2.stripEmptyParagraph(catalogObject.description), Html.FROM_HTML_MODE_LEGACY);
			} else {
				Html.fromHtml(AppUtils2.stripEmptyParagraph(catalogObject.description));
			}

			// Trimmed before the null check below, so imageUrl must not be null when this runs.
			catalogObject.imageUrl = catalogObject.imageUrl.trim();
			if(catalogObject.imageUrl != null && catalogObject.imageUrl.length() > 0) {
				// Relative paths get the image base URL prepended. For example, "img/a b.png"
				// becomes base + "img/a%20b.png" after the space escaping below.
				if (!(catalogObject.imageUrl.contains("http://") || catalogObject.imageUrl.contains("https://"))) {
					catalogObject.imageUrl = AppConstants.imageBaseUrl + catalogObject.imageUrl;
				}
				String url = catalogObject.imageUrl = catalogObject.imageUrl.replaceAll(" ", "%20");
				Bitmap bitmap = null;
				try {
					// The cache is looked up by the URL with the base prefix removed, so a
					// prefixed URL maps back to its relative path.
					bitmap = ImageDownloader.loadCachedBitmap(url.replace(AppConstants.imageBaseUrl, ""));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bitmap != null) {
					viewHolder.image.setImageBitmap(bitmap);
				} else if (AppUtils.isNetworkConnected(context)) {
					if (catalogObject.imageUrl != null && catalogObject.imageUrl.trim().length() > 0) {
						RequestCreator imageRequest = Picasso.with(context).load(catalogObject.imageUrl);
						ViewUtils.applyImageOptions(1024, 768, imageRequest, R.drawable.default_catalog_image, R.drawable.default_catalog_image);
						imageRequest.into(viewHolder.image, null);
					}
				}
			} else {
				ViewUtils.loadDefaultImage(context, R.drawable.default_catalog_image, viewHolder.image);
			}
		}
	}
}
