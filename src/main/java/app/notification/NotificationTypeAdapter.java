/*
 * Shows notification sub-types as RecyclerView rows and turns a tap into a new selection in the
 * hosting fragment. Each row is bound from the items list and shaded by its selected flag. A tap
 * reaches the fragment's state through itemCallback, cast to
 * NotificationFragment.TypeSelectionCallback, and its outer field. It updates the selection,
 * resets paging to 1 and starts a load. itemCallback must be set before the first tap, and items
 * before rows are bound.
 */
package app.notification;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.mlearn.excelearn.notification.NotificationFragment;
import com.excel.saksham.R;

import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.view.ViewUtils;
import app.notification.model.NotificationSubItem;

import java.util.ArrayList;

public class NotificationTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May stay null, in which case getItemCount reports 0 rows.
     */
    public ArrayList<NotificationSubItem> items;
    public Context context;
    public ItemCallback itemCallback;

    public NotificationTypeAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = ViewUtils.inflate(viewGroup, R.layout.notification_type_item, viewGroup, false);
        TypeViewHolder viewHolder = new TypeViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TypeViewHolder typeViewHolder = (TypeViewHolder) holder;

        if (this.items.get(position) != null) {
            // The label followed by " (", then the count and ")", are all passed to
            // ViewUtils.setText for the row's text view.
            ViewUtils.setText(new StringBuilder().append(this.items.get(position).label).append(" ("), this.items.get(position).count, ")", typeViewHolder.nameText);

            // Every bind sets one of the two colors, so a recycled row never keeps the background
            // of its previous item.
            if (this.items.get(position).selected)
                typeViewHolder.container.setBackgroundColor(this.context.getResources().getColor(R.color.notification_type_color_grey));
            else
                typeViewHolder.container.setBackgroundColor(this.context.getResources().getColor(R.color.notification_themegray_color));
        }
    }

    @Override
    public int getItemCount() {
        if (this.items != null) {
            return this.items.size();
        } else
            return 0;
    }


    public class TypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView nameText;
        public ConstraintLayout container;

        public TypeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.notificationTypeName);
            // Starts empty until onBindViewHolder fills it in.
            this.nameText.setText("");

            this.container = itemView.findViewById(R.id.notificationTypeRowContainer);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // This first check returns before anything changes, so the drawer stays open while
            // offline.
            if (!AppUtils.isNetworkConnected(NotificationTypeAdapter.this.context)) {
                AppUtils.showNoNetworkDialog(NotificationTypeAdapter.this.context);
                return;
            }

            int position = getAdapterPosition();
            // NO_POSITION occurs when the row is being removed or the data changed before layout
            // ran; the tap is then ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }

            String type = NotificationTypeAdapter.this.items.get(position).value;

            // Gives immediate feedback on the tapped row. When rows are rebound after
            // notifyDataSetChanged, onBindViewHolder replaces this color with the one chosen by
            // each item's selected flag.
            container.setBackgroundColor(NotificationTypeAdapter.this.context.getResources().getColor(R.color.colorGray));

            NotificationTypeAdapter.this.notifyDataSetChanged();


            // Throws ClassCastException if some other ItemCallback was set. All fragment state
            // below is read and written through callback.outer.
            NotificationFragment.TypeSelectionCallback callback = (NotificationFragment.TypeSelectionCallback) itemCallback;

            // Checks connectivity again, this time against the fragment's context, and shows the
            // dialog on its activity.
            if (!AppUtils.isNetworkConnected(callback.outer.context)) {
                AppUtils.showNoNetworkDialog(callback.outer.getActivity());
            } else {
                callback.outer.noDataView.setVisibility(View.GONE);

                //if new selection only
                if (callback.outer.selectedSubIndex != position) {
                    // Tapping the row that is already selected changes nothing except closing the
                    // drawer.
                    if (callback.outer.categories != null && callback.outer.categories.size() > 0 && callback.outer.categories.get(callback.outer.selectedPosition) != null) {

                        // A sub-type with count 0 is never selected; the else branch shows an info
                        // dialog that names the category in lower case.
                        if (callback.outer.selectedCategory.items.get(position).count > 0) {
                            callback.outer.selectedSubIndex = position;//set selected sub item index

                            callback.outer.selectedCategory.items.get(position).selected = true;

                            callback.outer.notificationsRecycler.setVisibility(View.GONE);

                            String subTypeName = callback.outer.selectedCategory.items.get(position).label;

                            //set selected type name in subtype
                            callback.outer.selectedTypeName.setText(subTypeName);

                            callback.outer.typeId = callback.outer.selectedCategory.items.get(position).value;

                            //back to previous status
                            for (int k = 0; k < callback.outer.selectedCategory.items.size(); k++) {
                                // Clears every flag in selectedCategory. The next step then marks
                                // the tapped entry through categories at selectedPosition, so one
                                // row ends up selected.
                                callback.outer.selectedCategory.items.get(k).selected = false;
                            }


                            callback.outer.categories.get(callback.outer.selectedPosition).items.get(position).selected = true;

                            // A newly chosen sub-type always starts loading from the first page.
                            callback.outer.pageNumber = 1;

                            // A value of "3" loads the CLT list unless the category itself has id
                            // "3"; every other value reloads the notification categories.
                            if (callback.outer.selectedCategory.items.get(position).value.equals("3") && !callback.outer.categoryId.equals("3")) {
                                callback.outer.loadCltList();
                            } else {
                                callback.outer.loadNotificationCategories();
                            }

                            AppUtils2.showLoader(callback.outer.preLoaderImage);

                        } else {
                            AppUtils.showTwoButtonDialog(callback.outer.context, callback.outer.context.getResources().getString(R.string.info), callback.outer.context.getResources().getString(R.string.no_notification_category_available, callback.outer.selectedCategory.name.toLowerCase()), callback.outer.context.getString(R.string.ok), null, null, null);
                        }
                    }
                }
            }

            // Runs on every path that got past the two early returns.
            callback.outer.drawerLayout.closeDrawers();

        }
    }

    /**
     * Declares no methods; onClick casts the stored callback to
     * NotificationFragment.TypeSelectionCallback to reach the fragment.
     */
    public interface ItemCallback {
    }
}
