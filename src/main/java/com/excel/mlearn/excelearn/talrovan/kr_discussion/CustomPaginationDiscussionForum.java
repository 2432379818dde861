package com.excel.mlearn.excelearn.talrovan.kr_discussion;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.ProgressListener;

import java.util.List;

/**
 * Vertical list layout that calls paginationListener as scrolling nears the end of items. The
 * items field is set from outside, and while it is null no page is ever requested.
 */
public class CustomPaginationDiscussionForum extends LinearLayoutManager
{
    public int lastVisiblePosition;
    public ProgressListener paginationListener;
    public List items;

    public CustomPaginationDiscussionForum(Context context, ProgressListener paginationListener) {
        super(context, RecyclerView.VERTICAL, false);
        this.paginationListener = paginationListener;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        int scrollRange = 0;
        // When the orientation is HORIZONTAL, super.scrollVerticallyBy is not called and the
        // method reports a scroll of 0.
        if (getOrientation() == HORIZONTAL) {
            scrollRange = 0;
        } else {
            scrollRange = super.scrollVerticallyBy(dy, recycler, state);
        }

        int previousLastVisiblePosition = lastVisiblePosition;
        lastVisiblePosition = findLastVisibleItemPosition();

        // Asks for the next page once the second-to-last item is the last visible one
        if(items != null)
        {
            // Fires once when the last visible position reaches or passes the threshold, e.g.
            // position 18 for 20 items, and not again while it stays at or beyond it.
            if (previousLastVisiblePosition < items.size() - 2 && lastVisiblePosition >= items.size() - 2)
                paginationListener.onProgress(lastVisiblePosition);
        }

        return scrollRange;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state)
    {
        super.onLayoutChildren(recycler, state);
    }
}
