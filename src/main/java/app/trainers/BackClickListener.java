/*
 * Click listener that forwards a tap to the held activity's onBackPressed, so a view acts like the
 * system back key.
 */
package app.trainers;

import android.view.View;

import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;

public final class BackClickListener implements View.OnClickListener {
    public final VirtualClassRoomActivity activity;

    @Override public final void onClick(View view) {
        activity.onBackPressed();
    }

    public BackClickListener(VirtualClassRoomActivity activity) {
        this.activity = activity;
    }
}
