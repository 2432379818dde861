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
        super(RecyclerView.VERTICAL, false);
        this.paginationListener = paginationListener;
    }

    @Override
    public int M0(int dy, RecyclerView.s recycler, RecyclerView.x state)
    {
        int scrollRange = 0;
        // When r is 0, super.A1 is not called and the method reports a scroll of 0.
        if (this.r == 0) {
            scrollRange = 0;
        } else {
            scrollRange = super.A1(dy, recycler, state);
        }

        lastVisiblePosition = l1();

        // Asks for the next page once the second-to-last item is the last visible one
        if(items != null)
        {
            // This is an exact match, e.g. position 18 for 20 items. It fires again on every call
            // while that position stays the last visible one.
            if (items.size() - 2== lastVisiblePosition)
                paginationListener.a(lastVisiblePosition);
        }

        return scrollRange;
    }

    @Override
    public void t0(RecyclerView.s recycler, RecyclerView.x state)
    {
        super.t0(recycler, state);
    }
}
