package com.excel.mlearn.excelearn.dashboard;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.CourseItem;
import app.dashboard.ui.OnIndexSelectedListener;

import java.util.List;

/**
 * Grid layout manager that notifies paginationListener once findLastVisibleItemPosition() reaches the last index of items.
 * With the two-argument constructor it uses 2 spans in the default vertical orientation.
 */
public class TalroVanPaginationScrollListener extends GridLayoutManager {

    public OnIndexSelectedListener paginationListener;
    public List<CourseItem> items;


    public TalroVanPaginationScrollListener(Context context, OnIndexSelectedListener paginationListener) {
        super(context, 2);
        this.paginationListener = paginationListener;
    }

    /**
     * Horizontal, non-reversed grid with the given span count.
     */
    public TalroVanPaginationScrollListener(Context context, OnIndexSelectedListener paginationListener, int spanCount) {
        super(context, spanCount, GridLayoutManager.HORIZONTAL, false);
        this.paginationListener = paginationListener;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // After each super.scrollHorizontallyBy step, the listener fires while findLastVisibleItemPosition() equals items.size() - 1, so it
        // can fire repeatedly. It never fires while items is null.
        int scrolledValue = super.scrollHorizontallyBy(dx, recycler, state);
        final int currentPage = findLastVisibleItemPosition();
        if (null != items && (items.size() - 1) == currentPage)
            paginationListener.onIndexSelected(currentPage);
        return scrolledValue;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Same last-index check as scrollHorizontallyBy, applied after each super.scrollVerticallyBy step.
        int scrolledValue = super.scrollVerticallyBy(dy, recycler, state);
        final int currentPage = findLastVisibleItemPosition();
        if (null != items && (items.size() - 1) == currentPage)
            paginationListener.onIndexSelected(currentPage);
        return scrolledValue;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
