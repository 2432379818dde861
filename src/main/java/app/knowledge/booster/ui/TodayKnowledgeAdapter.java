/*
 * Lists the today knowledge items, one row per SearchState, each with an active marker and a media
 * icon. Once the list holds ten or more items, a footer row is added. getItemCount and
 * getItemViewType together place that footer at position items.size(), and onCreateViewHolder
 * builds a FooterViewHolder for view type 1. A row click goes through the listener field to
 * DashboardFragment, is debounced on its lastClickTime, and opens TodayTalroVanActivity; a footer
 * click goes to TalroVanClick instead.
 */
package app.knowledge.booster.ui;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils;
import app.common.view.ViewUtils;
import app.dashboard.ui.DashboardFragment;
import app.dashboard.ui.DashboardFragment.DashboardItemSelectListener;

import com.excel.mlearn.excelearn.dashboard.todayskr.TodayTalroVanActivity;
import com.excel.saksham.R;

import java.util.ArrayList;

public class TodayKnowledgeAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<SearchState> items;
    public ItemSelectListener listener;

    public TodayKnowledgeAdapter(Context context, ArrayList<SearchState> items) {
        this.context = context;
        this.items = items;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The variable is typed KnowledgeViewHolder because FooterViewHolder extends it, so one
        // variable covers both layouts.
        KnowledgeViewHolder holder;
        if (viewType == 1) {
            View v = LayoutInflater.from(context).inflate(R.layout.dashbord_catalog_list_footer, parent, false);
            holder = new FooterViewHolder(v);
        } else {
            View view = ViewUtils.inflate(parent, R.layout.dashboard_today_kr_recyler_row, parent, false);
            holder = new KnowledgeViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Position items.size() is one past the last item, and it is only reached when
        // getItemCount has added the footer.
        return (position == items.size()) ? 1 : 0;
    }

    public class FooterViewHolder extends KnowledgeViewHolder {
        // outer adapter, reached by the footer's click listener
        public final TodayKnowledgeAdapter owner = TodayKnowledgeAdapter.this;

        public FooterViewHolder(View v) {
            super(v);
            // The KnowledgeViewHolder constructor already set the holder as its own click
            // listener. This call replaces it, so a footer tap goes to TalroVanClick rather than
            // the row handler.
            v.setOnClickListener(new TalroVanClick(this));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            // FooterViewHolder is also a KnowledgeViewHolder, so it is excluded here; otherwise
            // items.get would receive the footer's position, one past the end of the list.
            if (holder instanceof KnowledgeViewHolder && !(holder instanceof FooterViewHolder)) {
                SearchState searchState = items.get(position);
                if (searchState.active) {
                    ((KnowledgeViewHolder) holder).isKrActiveTextView.setVisibility(View.VISIBLE);
                } else {
                    ((KnowledgeViewHolder) holder).isKrActiveTextView.setVisibility(View.GONE);
                }

                // The mediaType is matched case-insensitively against the FileType enum names. Any
                // other value gets the default icon.
                if (searchState.mediaType.equalsIgnoreCase(String.valueOf(AppUtils.FileType.VIDEO))) {
                    ((KnowledgeViewHolder) holder).todayKrImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_select_video));
                } else if (searchState.mediaType.equalsIgnoreCase(String.valueOf(AppUtils.FileType.AUDIO))) {
                    ((KnowledgeViewHolder) holder).todayKrImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_select_audio));
                } else if (searchState.mediaType.equalsIgnoreCase(String.valueOf(AppUtils.FileType.WORD_EXCEL))) {
                    ((KnowledgeViewHolder) holder).todayKrImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_select_doc));
                } else if (searchState.mediaType.equalsIgnoreCase(String.valueOf(AppUtils.FileType.IMAGE))) {
                    ((KnowledgeViewHolder) holder).todayKrImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_select_camera));
                } else {
                    ((KnowledgeViewHolder) holder).todayKrImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_v2_default));
                }
            } else if (holder instanceof FooterViewHolder) {
                // Nothing is bound into the footer; its click listener was set when the holder was
                // built.
                FooterViewHolder footerHolder = (FooterViewHolder) holder;
            }
        } catch (Exception e) {
            // Any exception during binding, such as a null mediaType, is printed, and the row
            // keeps whatever had been set before it was thrown.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // With 9 items there are 9 rows and no footer; with 10 items there are 11 rows, and the
        // footer sits at position 10.
        return (items.size() >= 10) ? (items.size() + 1) : items.size();
    }


    /**
     * Row holder. A click opens TodayTalroVanActivity with the row's mediaType passed as
     * "selectedType".
     */
    public class KnowledgeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView isKrActiveTextView;
        public ImageView todayKrImageView;

        public KnowledgeViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            isKrActiveTextView = itemView.findViewById(R.id.isKrActiveTextView);
            todayKrImageView = itemView.findViewById(R.id.todayKrImageView);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the holder's position at click time, not the position from
            // its last bind.
            int position = getAdapterPosition();
            if (listener != null) {
                // The cast reaches the owning DashboardFragment, whose context, lastClickTime and
                // startActivity are used below.
                DashboardItemSelectListener selectListener = (DashboardItemSelectListener) listener;
                if (AppUtils.isNetworkConnected(selectListener.owner.getHostContext())) {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // The mask reads the gap as an unsigned 32-bit value. With 4500 stored and now
                    // at 5000, the gap is 500 and the click is ignored. A stored value ahead of
                    // now gives a huge gap, so the click passes.
                    DashboardFragment fragment = selectListener.owner;
                    // ignore clicks within a second of the last one
                    if (((elapsedRealtime - fragment.lastClickTime) & 0xFFFFFFFFL) >= 1000L) {
                        fragment.lastClickTime = (int) SystemClock.elapsedRealtime();
                        // The mediaType comes from DashboardFragment.mediaItems, not this
                        // adapter's items, so both lists must keep the same order.
                        String selectedType = DashboardFragment.mediaItems.get(position).mediaType;
                        Intent intent = new Intent(selectListener.owner.getHostContext(), TodayTalroVanActivity.class);
                        intent.putExtra("selectedType", selectedType);
                        selectListener.owner.startActivity(intent);
                    }
                } else {
                    AppUtils.showNoNetworkDialog(selectListener.owner.getHostContext());
                }
            }
        }
    }

    /**
     * Empty marker type. onClick casts the listener, so any listener set here must be a
     * DashboardItemSelectListener.
     */
    public interface ItemSelectListener {
    }
}
