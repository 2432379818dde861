/*
 * Handles the launch button of one calendar card. Without a network connection it shows the
 * no-network dialog. Otherwise it drops a click within one second of the last accepted one and
 * routes by the row's sequence to the course player, the assessment screen or the survey screen.
 */
package app.chatbot.adapter;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

import app.common.util.AppUtils;

import com.excel.mlearn.excelearn.assessments.AssessmentActivity;
import com.excel.mlearn.excelearn.dashboard.survey.SurveyActivity;

public class EventLaunchListener implements View.OnClickListener {

    public final CalendarEventAdapter adapter;
    public final int position;

    public EventLaunchListener(CalendarEventAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (AppUtils.isNetworkConnected(adapter.context)) {
            // The debounce state is shared through the adapter. A last click at 5000 ms and this
            // one at 5600 gives 600, so the click is ignored; at 6100 it goes through.
            int elapsed = (int) SystemClock.elapsedRealtime() - adapter.lastClickTime;
            if (elapsed >= 0 && elapsed < 1000) {
                return;
            }
            adapter.lastClickTime = (int) SystemClock.elapsedRealtime();
            if (adapter.events.get(position).sequence == 8
                    || adapter.events.get(position).sequence == 4
                    || adapter.events.get(position).sequence == 2) {
                CalendarEventAdapter.launchCourse(adapter, position);
            } else if (adapter.events.get(position).sequence == 3) {
                // A sequence 3 row with duration 0 opens the assessment screen. Otherwise the
                // course player is launched with duration as its id.
                if (adapter.events.get(position).duration == 0) {
                    Intent assessmentIntent = new Intent(adapter.context, AssessmentActivity.class);
                    adapter.context.startActivity(assessmentIntent);
                } else {
                    CalendarEventAdapter.launchCourse(adapter,position);
                }
            } else if (adapter.events.get(position).sequence == 9) {
                Intent surveyIntent = new Intent(adapter.context, SurveyActivity.class);
                adapter.context.startActivity(surveyIntent);
            }
        } else {
            AppUtils.showNoNetworkDialog(adapter.context);
        }
    }
}
