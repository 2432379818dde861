/*
 * Sets AskAnExpertActivity's filterType to "0" and reapplies the filter on tap; filterPosts reads
 * "0" as the signed-in user's own posts only.
 */
package app.synoto;

import android.view.View;

import com.excel.mlearn.excelearn.askan_expert.AskAnExpertActivity;

public final class OwnPostsClickListener implements View.OnClickListener {
    public final AskAnExpertActivity activity;
    public OwnPostsClickListener(AskAnExpertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.filterType = "0";
        activity.applyFilter();
    }


}
