/*
 * Shared click listener, reached through one static instance, whose onClick only reads a constant
 * and changes no view or field.
 */
package app.trainers;

import android.view.View;

import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener instance = new NoOpClickListener();

    @Override public final void onClick(View view) {
        int i = VirtualClassRoomActivity.ZERO;
    }
}
