package com.excel.mlearn.excelearn.core;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ProgressListener;

import java.util.List;

/**
 * Two-column vertical grid that reports scroll progress to listener. While items is null, nothing
 * is reported.
 */
public class CustomPaginationGridLayoutManager extends GridLayoutManager {

    public ProgressListener listener;
    public List items;

    public CustomPaginationGridLayoutManager(Context context, ProgressListener listener) {
        super(context, 2);
        this.listener = listener;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolledPx = super.scrollVerticallyBy(dy, recycler, state);
        int lastVisiblePosition = findLastVisibleItemPosition();
        if((items != null)) {
            // Fires only when dy is positive and findLastVisibleItemPosition() is in the row ten from the end or is the last
            // index. For example, with 30 items it fires at 21 or 29.
            if(dy > 0 && ((items.size() >= 10 && (items.size()-10) / getSpanCount() == lastVisiblePosition / getSpanCount()) || (items.size()-1 == lastVisiblePosition))) {
                this.listener.onProgress(lastVisiblePosition);
            }
        }
        return scrolledPx;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
