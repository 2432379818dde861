/*
 * Routes a click to MyPeerActivity.onBackPressed, so the control behaves just like the system back
 * key there.
 */
package app.vellevel.ui;

import android.view.View;

import com.excel.mlearn.excelearn.my_peers.MyPeerActivity;

public final class MyPeerBackClickListener implements View.OnClickListener {

    public final MyPeerActivity activity;

    public MyPeerBackClickListener(MyPeerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
