/*
 * Binds a list of app items to RecyclerView rows, each showing the item's name and an icon chosen
 * from the file type of its link. Lists of 10 or more items get one footer row after the last
 * item, and shorter lists get none. Row taps go to the listener set with setOnItemClickListener,
 * which must be a DashboardFragment.TalroVanItemClickCallback. A tap checks the network, then
 * builds a URL from the asset base URL and the link of the item at that position in the fragment's
 * recentUploads list, and opens it with AppUtils.openFile.
 */
package app.dashboard.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.AppItem;
import app.common.util.AppUtils;
import app.config.AppConstants;
import app.common.view.ViewUtils;

import com.excel.saksham.R;

import java.util.List;

public class TalroVanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Null until setOnItemClickListener is called, and row taps do nothing while it is null.
     */
    public OnItemClickListener itemClickListener;

    /**
     * Kept by reference. getItemCount and getItemViewType call size() on it without a null check,
     * so it must not be null.
     */
    public List<AppItem> items;

    public Context context;




    public TalroVanAdapter( Context context, List<AppItem> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup _parent, int _viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // Type 1 is returned only at position items.size(), just past the last item.
        if (_viewType == 1) {
            View row = LayoutInflater.from(context).inflate(R.layout.dashbord_catalog_list_footer, _parent, false);
            viewHolder = new FooterViewHolder(row);
        } else {
            View row = ViewUtils.inflate(_parent, R.layout.dashboard_knowledge_booster_recycler_row, _parent, false);
            viewHolder = new ItemViewHolder(row);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder _holder, int _position) {
        try {
            Drawable myDrawable = null;

            // FooterViewHolder extends ItemViewHolder, so the second check keeps footers out of
            // the item branch.
            if (_holder instanceof ItemViewHolder && !(_holder instanceof FooterViewHolder)) {

                ItemViewHolder holder_obj = (ItemViewHolder) _holder;
                AppItem courseObj = items.get(_position);
                holder_obj.nameView.setText(courseObj.name);

                String assetUrl = courseObj.link;
                // getFileType is called again for each branch until one matches. TEXT and all
                // unmatched types share the default icon.
                if (AppUtils.getFileType(assetUrl) == AppUtils.FileType.VIDEO) {
                    myDrawable = context.getResources().getDrawable(R.drawable.ic_v2_video);
                    holder_obj.imageView.setImageDrawable(myDrawable);
                } else if (AppUtils.getFileType(assetUrl) == AppUtils.FileType.AUDIO) {
                    myDrawable = context.getResources().getDrawable(R.drawable.ic_v2_audio);
                    holder_obj.imageView.setImageDrawable(myDrawable);
                } else if (AppUtils.getFileType(assetUrl) == AppUtils.FileType.WORD_DOC) {
                    myDrawable = context.getResources().getDrawable(R.drawable.ic_v2_word_doc);
                    holder_obj.imageView.setImageDrawable(myDrawable);
                } else if (AppUtils.getFileType(assetUrl) == AppUtils.FileType.WORD_PPT) {
                    myDrawable = context.getResources().getDrawable(R.drawable.ic_v2_ppt_doc);
                    holder_obj.imageView.setImageDrawable(myDrawable);
                } else if (AppUtils.getFileType(assetUrl) == AppUtils.FileType.WORD_EXCEL) {
                    myDrawable = context.getResources().getDrawable(R.drawable.ic_v2_excel_doc);
                    holder_obj.imageView.setImageDrawable(myDrawable);
                } else if (AppUtils.getFileType(assetUrl) == AppUtils.FileType.PDF) {
                    myDrawable = context.getResources().getDrawable(R.drawable.ic_v2_pdf);
                    holder_obj.imageView.setImageDrawable(myDrawable);
                } else if (AppUtils.getFileType(assetUrl) == AppUtils.FileType.HTML) {
                    myDrawable = context.getResources().getDrawable(R.drawable.ic_v2_html);
                    holder_obj.imageView.setImageDrawable(myDrawable);
                } else if (AppUtils.getFileType(assetUrl) == AppUtils.FileType.IMAGE) {
                    myDrawable = context.getResources().getDrawable(R.drawable.ic_v2_image);
                    holder_obj.imageView.setImageDrawable(myDrawable);
                } else if (AppUtils.getFileType(assetUrl) == AppUtils.FileType.TEXT) {
                    myDrawable = context.getResources().getDrawable(R.drawable.ic_v2_default);
                    holder_obj.imageView.setImageDrawable(myDrawable);
                } else {
                    myDrawable = context.getResources().getDrawable(R.drawable.ic_v2_default);
                    holder_obj.imageView.setImageDrawable(myDrawable);
                }

            } else if (_holder instanceof FooterViewHolder) {
                FooterViewHolder holder_obj = (FooterViewHolder) _holder;

            }
        } catch (Exception e) {
            // An exception thrown while binding is printed, and the row keeps its previous
            // content.
            e.printStackTrace();
        }
    }



    @Override
    public int getItemViewType(int _position) {
        // With fewer than 10 items, getItemCount equals the size, so this position is never
        // reached and no footer appears.
        if (_position == items.size()) {
            return 1;
        }
        return 0;
    }


    /**
     * The listener must be a DashboardFragment.TalroVanItemClickCallback, because the row
     * click casts it to that type.
     */
    public void setOnItemClickListener(OnItemClickListener _listener){
        itemClickListener = _listener;
    }

    @Override
    public int getItemCount() {
        // Example: 12 items give 13 rows with the footer at position 12, while 9 items give 9
        // rows.
        if (items.size() >= 10) {
            return items.size() + 1;
        } else {
            return items.size();
        }

    }

    public interface OnItemClickListener {

    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView nameView;
        public ImageView imageView;

        /**
         * Looks up the name and icon views and sends row taps to onClick. The footer subclass runs
         * this too.
         */
        public ItemViewHolder(View view){
            super(view);
            view.setOnClickListener(this);
            nameView = (TextView) view.findViewById(R.id.krNameTextView);
            imageView = (ImageView) view.findViewById(R.id.krImageView);

        }

        @Override
        public void onClick(View _v) {
            // The position indexes the fragment's recentUploads list, not items, so both lists
            // must keep the same order.
            int position = getAdapterPosition();
            OnItemClickListener listener = TalroVanAdapter.this.itemClickListener;
            if(listener != null){
                // A listener of any other type fails at this cast on the first tap.
                DashboardFragment.TalroVanItemClickCallback callback = (DashboardFragment.TalroVanItemClickCallback) listener;
                if (AppUtils.isNetworkConnected(callback.fragment.getActivity())) {
                    // The item is read from the fragment's talroVanList, not from this
                    // adapter's items, so both lists must keep the same order.
                    AppItem item = callback.fragment.recentUploads.get(position);
                    // Spaces become "%20" first, then each backslash becomes a forward slash.
                    // Example: the link docs\a b.pdf becomes assetBaseUrl + "docs/a%20b.pdf".
                    String assetUrl = (AppConstants.assetBaseUrl + item.link).replaceAll(" ", "%20").replaceAll("\\\\", "/");
                    Log.e("AssetURL", "" + assetUrl);
                    AppUtils.openFile(assetUrl, callback.fragment.getActivity(), "TalroVanPage");
                } else {
                    AppUtils.showNoNetworkDialog(callback.fragment.getActivity());
                }
            }
        }



    }

    /**
     * Footer row. It runs the ItemViewHolder lookups, then replaces the row click listener with a
     * TalroVanLaunchListener that holds this holder, so onClick does not run for the footer.
     */
    public class FooterViewHolder extends ItemViewHolder{
        /**
         * Gives the enclosing adapter to listeners that receive only this holder.
         */
        public final TalroVanAdapter adapter = TalroVanAdapter.this;

        public FooterViewHolder(View view){
            super(view);
            view.setOnClickListener(new TalroVanLaunchListener(this));
        }


    }
}
