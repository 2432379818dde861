/*
 * Clears AskAnExpertActivity's filterType and reapplies the filter when tapped; the empty code is
 * the one filterPosts treats as showing all posts.
 */
package app.synoto;

import android.view.View;

import com.excel.mlearn.excelearn.askan_expert.AskAnExpertActivity;

public final class AllFilterClickListener implements View.OnClickListener {
    public final AskAnExpertActivity activity;
    public AllFilterClickListener(AskAnExpertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.filterType = "";
        activity.applyFilter();
    }
}
