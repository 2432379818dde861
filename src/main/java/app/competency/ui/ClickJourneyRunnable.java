/*
 * Runnable that simulates a tap on the activity's programLabel, so running it later triggers that
 * label's click handling.
 */
package app.competency.ui;

import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;

public final class ClickJourneyRunnable implements Runnable {
    public final MyJourneyActivity activity;

    public ClickJourneyRunnable(MyJourneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.programLabel.performClick();
    }
}
