/*
 * Forwards the tap to the activity's chatTextView, so this view runs the same handler as chat.
 */
package app.vellevel.ui;

import android.view.View;

import com.excel.mlearn.excelearn.my_peers.MyPeerDetailActivity;

public class ProfileClickListener implements View.OnClickListener {


    public final MyPeerDetailActivity activity;

    public ProfileClickListener(MyPeerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chatTextView.performClick();
    }
}
