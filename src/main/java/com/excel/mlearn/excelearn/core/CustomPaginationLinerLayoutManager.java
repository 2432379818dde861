package com.excel.mlearn.excelearn.core;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ProgressListener;

import java.util.List;

/**
 * Single-column version of the grid manager with the same trigger rule. findLastVisibleItemPosition() is read again for the
 * value passed to the callback.
 */
public class CustomPaginationLinerLayoutManager extends LinearLayoutManager {
    public ProgressListener listener;
    public List items;
    public CustomPaginationLinerLayoutManager(Context context, ProgressListener listener) {
        super(context, VERTICAL, false);
        this.listener = listener;

    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolledPx = super.scrollVerticallyBy(dy, recycler, state);
        if((items != null)) {
            // With 25 items this fires when findLastVisibleItemPosition() is 15 or 24, and only when dy is positive.
            if(dy > 0 && (((items.size()-10) == findLastVisibleItemPosition()) || (items.size()-1 == findLastVisibleItemPosition()))) {
                    this.listener.onProgress(findLastVisibleItemPosition());
            }
        }
        return scrolledPx;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
