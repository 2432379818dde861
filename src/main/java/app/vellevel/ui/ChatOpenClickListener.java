/*
 * Opens ChatWebViewActivity for the current peer. The peer goes in the "myPeerList" extra and the
 * session user id in "myUserId". Offline, it shows the no-network dialog instead.
 */
package app.vellevel.ui;

import android.content.Intent;
import android.view.View;

import app.common.util.AppUtils;
import app.features.UserSessionManager;

import com.excel.mlearn.excelearn.my_peers.ChatWebViewActivity;
import com.excel.mlearn.excelearn.my_peers.MyPeerDetailActivity;

public class ChatOpenClickListener implements View.OnClickListener {

    public final MyPeerDetailActivity activity;

    public ChatOpenClickListener(MyPeerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final MyPeerDetailActivity callbacks = activity;

        // refreshPending works as a one-shot guard: once it is set, later taps return at once. It
        // is set before the network check, so an offline tap sets it too.
        if (callbacks.refreshPending)
            return;
        else
            callbacks.refreshPending = true;

        if (AppUtils.isNetworkConnected(callbacks.context)) {
            Intent intent = new Intent(callbacks.context,ChatWebViewActivity.class);
            intent.putExtra("myPeerList", callbacks.peer);
            intent.putExtra("myUserId", UserSessionManager.getInstance(callbacks.context).getUserId());
            callbacks.startActivity(intent);
        }
        else
            AppUtils.showNoNetworkDialog(callbacks.context);
    }



}
