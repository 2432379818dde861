package com.excel.mlearn.excelearn.dashboard.todayskr;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.ui.OnIndexSelectedListener;
import app.knowledge.booster.ui.TalroVanItem;

import java.util.List;

/**
 * A two-column grid that asks its listener for more items when the end of the list is reached.
 */
public class TodayTalroVanPaginationScrollListener extends GridLayoutManager {

    public List<TalroVanItem> adapterItems;
    public OnIndexSelectedListener loadMoreListener;

    public TodayTalroVanPaginationScrollListener(Context context, OnIndexSelectedListener loadMoreListener) {
        super(context, 2);
        this.loadMoreListener = loadMoreListener;
    }

    // Asks for more items once the last item has been scrolled into view.
    @Override
    public int K0(int delta, RecyclerView.s recycler, RecyclerView.x state) {
        int scrollRange = super.K0(delta, recycler, state);
        int lastVisibleItemPosition = l1();
        // adapterItems stays null until the activity shows its first list, so no page is requested
        // before then.
        if (adapterItems != null) {
            // Fires on every scroll pass while at the end. The activity's isLoading flag stops
            // duplicate page requests.
            if ((adapterItems.size() - 1 == lastVisibleItemPosition)) {
                this.loadMoreListener.onIndexSelected(lastVisibleItemPosition);
            }
        }
        return scrollRange;
    }

    /**
     * Same end-of-list check as the override above.
     */
    @Override
    public int M0(int delta, RecyclerView.s recycler, RecyclerView.x state) {
        int scrollRange = super.M0(delta, recycler, state);
        int lastVisibleItemPosition = l1();
        if (adapterItems != null) {
            if ((adapterItems.size() - 1 == lastVisibleItemPosition)) {
                this.loadMoreListener.onIndexSelected(lastVisibleItemPosition);
            }
        }
        return scrollRange;
    }

    @Override
    public void t0(RecyclerView.s recycler, RecyclerView.x state) {
        super.t0(recycler, state);
    }
}
