/*
 * Routes a click to ChatWebViewActivity.onBackPressed, so the control behaves just like the system
 * back key there.
 */
package app.vellevel.ui;

import android.view.View;

import com.excel.mlearn.excelearn.my_peers.ChatWebViewActivity;

public final class ChatBackClickListener implements View.OnClickListener {

    public final ChatWebViewActivity activity;

    public ChatBackClickListener(ChatWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
