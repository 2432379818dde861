/*
 * Click listener that routes a tap to MyJourneyActivity.onBackPressed, so the view behaves like
 * the system back key.
 */
package app.competency.ui;

import android.view.View;

import com.excel.mlearn.excelearn.my_journey.MyJourneyActivity;

public final class BackClickListener implements View.OnClickListener {
    public final MyJourneyActivity activity;

    public BackClickListener(MyJourneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }
}
