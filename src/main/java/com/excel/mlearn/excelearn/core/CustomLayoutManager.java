/*
 * Extends a vertical linear layout manager so that scrolling until the last entry of `items` is
 * visible asks the marker, used as a LeaderBoardActivity, to load its next page. The caller must
 * assign `items`. While it is null, nothing is requested. Paging state (pageNumber, isLoading,
 * totalCount, filterType) is read from the activity and advanced there, not kept here.
 */
package com.excel.mlearn.excelearn.core;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.filter.CatalogMarker;

import app.common.util.AppUtils;

import com.excel.mlearn.excelearn.course.view.asset_points_view.LeaderBoardActivity;

import java.util.List;

public class CustomLayoutManager extends LinearLayoutManager {

    /**
     * Cast to LeaderBoardActivity at every use, so it must be one; any other CatalogMarker throws
     * ClassCastException once the end is reached.
     */
    public CatalogMarker marker;
    public List items;

    public CustomLayoutManager(Context context, CatalogMarker marker) {
        super(context, VERTICAL, false);
        this.marker = marker;
    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scrolling first lets findLastVisibleItemPosition() see the new position; the scrolled
        // amount is returned unchanged.
        int scrolledPx = super.scrollVerticallyBy(dx, recycler, state);
        // Request the next leaderboard page once the end of the list is reached
        if((items != null) && (items.size() - 1 == findLastVisibleItemPosition())) {
            if (AppUtils.isNetworkConnected(((LeaderBoardActivity) marker).context)) {
                // Requests continue only while the activity's totalCount equals 50.
                if( ((LeaderBoardActivity) marker).totalCount == 50) {
                    // The next page number is computed only when isLoading is false; the flag is
                    // read, never set, here.
                    if(!((LeaderBoardActivity) marker).isLoading) {
                        ((LeaderBoardActivity) marker).pageNumber = ((LeaderBoardActivity) marker).pageNumber+1;
                        ((LeaderBoardActivity) marker).loadLeaderBoard(((LeaderBoardActivity) marker).pageNumber, ((LeaderBoardActivity) marker).filterType );
                    }
                }
            }
        }
        return scrolledPx;
    }
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
