/*
 * Click listener that passes any click straight to the activity's onBackPressed, so the view
 * behaves like the activity's own back handling.
 */
package app.notification;

import android.view.View;

import com.excel.mlearn.excelearn.notification.NotificationActivity;

public final class BackClickListener implements View.OnClickListener {
    public final NotificationActivity activity;

    public BackClickListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
