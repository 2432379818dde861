/*
 * Ends the owning TodayTalroVanActivity on click, with no debounce or network check. The user
 * returns to whatever screen lies beneath it in the back stack.
 */
package app.knowledge.booster.ui;

import android.view.View;

import com.excel.mlearn.excelearn.dashboard.todayskr.TodayTalroVanActivity;

public final class CloseKnowledgeClick implements View.OnClickListener {
    public final TodayTalroVanActivity activity;

    public CloseKnowledgeClick(TodayTalroVanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
