/*
 * Sets AskAnExpertActivity's filterType to "1" and reapplies the filter on tap; filterPosts keeps
 * other users' posts for any code other than empty or "0".
 */
package app.synoto;

import android.view.View;

import com.excel.mlearn.excelearn.askan_expert.AskAnExpertActivity;

public final class OthersPostsClickListener implements View.OnClickListener {
    public final AskAnExpertActivity activity;
    public OthersPostsClickListener(AskAnExpertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.filterType = "1";
        activity.applyFilter();
    }


}
