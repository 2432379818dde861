/*
 * A two-column grid layout manager that also triggers paging. After each horizontal or vertical
 * scroll it checks whether the last visible position is the final index of adapterItems, and if so
 * it calls onIndexSelected on the listener. The activity sets adapterItems in displayList; until
 * then no call is made. The listener decides whether to load, so this fires on every scroll step
 * that ends with the last row in view.
 */
package com.excel.mlearn.excelearn.dashboard.todayskr;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dashboard.ui.OnIndexSelectedListener;
import app.knowledge.booster.ui.TalroVanItem;

import java.util.List;

public class TodayTalroVanPaginationScrollListener extends GridLayoutManager {

    /**
     * Shares the list the activity displays, so its size tracks the rows on screen.
     */
    public List<TalroVanItem> adapterItems;
    public OnIndexSelectedListener loadMoreListener;

    public TodayTalroVanPaginationScrollListener(Context context, OnIndexSelectedListener loadMoreListener) {
        super(context, 2);
        this.loadMoreListener = loadMoreListener;
    }

    // Asks for more items once the last item has been scrolled into view.
    @Override
    public int scrollHorizontallyBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrollRange = super.scrollHorizontallyBy(delta, recycler, state);
        int lastVisibleItemPosition = findLastVisibleItemPosition();
        if (adapterItems != null) {
            // With 50 rows, the call fires once position 49 is the last visible one.
            if ((adapterItems.size() - 1 == lastVisibleItemPosition)) {
                this.loadMoreListener.onIndexSelected(lastVisibleItemPosition);
            }
        }
        return scrollRange;
    }

    @Override
    public int scrollVerticallyBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrollRange = super.scrollVerticallyBy(delta, recycler, state);
        int lastVisibleItemPosition = findLastVisibleItemPosition();
        if (adapterItems != null) {
            if ((adapterItems.size() - 1 == lastVisibleItemPosition)) {
                this.loadMoreListener.onIndexSelected(lastVisibleItemPosition);
            }
        }
        return scrollRange;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
