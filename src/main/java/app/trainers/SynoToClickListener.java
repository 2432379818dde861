/*
 * Opens AskAnExpertActivity for one event, passing the adapter's course, reference, app code and
 * program ids as extras. It first applies the shared 1 s tap debounce and a network check.
 */
package app.trainers;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import app.common.util.AppUtils;
import app.trainers.model.EventItem;

import com.excel.mlearn.excelearn.askan_expert.AskAnExpertActivity;

public class SynoToClickListener implements View.OnClickListener {
    public final EventListAdapter adapter;
    public final EventItem event;

    public SynoToClickListener(EventListAdapter adapter, EventItem event) {
        this.adapter = adapter;
        this.event = event;
    }
    @Override
    public void onClick(View v) {
        // Ignores taps from 0 to 999 ms after the last one recorded by any row listener sharing
        // AppUtils.lastClickTime.
        int sinceLastClick = (int) (SystemClock.elapsedRealtime() - AppUtils.lastClickTime);
        if (sinceLastClick >= 0 && sinceLastClick < 1000) {
            return;
        }
        AppUtils.lastClickTime = (int) SystemClock.elapsedRealtime();

        if (!AppUtils.isNetworkConnected(adapter.context)) {
            AppUtils.showNoNetworkDialog(adapter.context);
            return;
        }
        Intent intent = new Intent(adapter.context, AskAnExpertActivity.class);
        intent.putExtra("courseId", adapter.courseId);
        intent.putExtra("referenceId", adapter.referenceId);
        intent.putExtra("appCode", adapter.appCode);
        // Both training ids are sent as strings (for example 42 becomes "42"), while courseId and
        // referenceId go as ints.
        intent.putExtra("TrainingProgramid", adapter.trainingProgramId+"");
        intent.putExtra("TrainingEventId", adapter.trainingEventId+"");
        // Uses the first resource's trainingProgramActivityId. An event with no resources sends
        // no trainingProgramActivityId.
        if (event.resources != null && !event.resources.isEmpty()) {
            intent.putExtra("trainingProgramActivityId", event.resources.get(0).trainingProgramActivityId+"");
        }
        // Started from the adapter's context.
        adapter.context.startActivity(intent);
    }
}
