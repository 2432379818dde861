/*
 * Launch handler the adapter sets for sequence 3 rows. It applies the same network check,
 * one-second debounce on the shared lastClickTime and routing as EventLaunchListener. It has no
 * survey case, so any other sequence does nothing.
 */
package app.chatbot.adapter;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import app.common.util.AppUtils;

import com.excel.mlearn.excelearn.assessments.AssessmentActivity;

public class TakeTestClickListener implements View.OnClickListener {
    public final CalendarEventAdapter adapter;
    public final int position;

    public TakeTestClickListener(CalendarEventAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isNetworkConnected(adapter.context)) {
            int sinceLastClick = (int) SystemClock.elapsedRealtime() - adapter.lastClickTime;
            if (sinceLastClick >= 0 && sinceLastClick < 1000) {
                return;
            }
            adapter.lastClickTime = (int) SystemClock.elapsedRealtime();
            if (adapter.events.get(position).sequence == 8
                    || adapter.events.get(position).sequence == 4
                    || adapter.events.get(position).sequence == 2) {
               CalendarEventAdapter.launchCourse(adapter,position);
            } else if (adapter.events.get(position).sequence == 3) {
                // Duration 0 opens the assessment screen with no extras. Any other duration
                // launches the course player with duration as its id.
                if (adapter.events.get(position).duration == 0) {
                    Intent assessmentIntent = new Intent(adapter.context, AssessmentActivity.class);
                    adapter.context.startActivity(assessmentIntent);
                } else {
                   CalendarEventAdapter.launchCourse(adapter,position);
                }
            }
        } else {
            AppUtils.showNoNetworkDialog(adapter.context);
        }
    }
}
