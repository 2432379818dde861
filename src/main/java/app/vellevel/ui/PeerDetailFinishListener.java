/*
 * Finishes MyPeerDetailActivity directly, so none of its onBackPressed handling runs.
 */
package app.vellevel.ui;

import android.view.View;

import com.excel.mlearn.excelearn.my_peers.MyPeerDetailActivity;

public final class PeerDetailFinishListener implements View.OnClickListener {

    public final MyPeerDetailActivity activity;

    public PeerDetailFinishListener(MyPeerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
