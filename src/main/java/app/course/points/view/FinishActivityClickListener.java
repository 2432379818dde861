/*
 * Click handler that finishes the KnowledgeTestDetailActivity it was built with, whatever view it
 * is attached to.
 */
package app.course.points.view;

import android.view.View;

import com.excel.mlearn.excelearn.course.view.asset_points_view.KnowledgeTestDetailActivity;

public final class FinishActivityClickListener implements View.OnClickListener {
    public final KnowledgeTestDetailActivity activity;

    public FinishActivityClickListener(KnowledgeTestDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
