/*
 * Finishes the activity held by the given ChatWebViewBackHandler. It calls finish directly instead
 * of going through onBackPressed.
 */
package app.vellevel.ui;

import android.view.View;

import com.excel.mlearn.excelearn.my_peers.ChatWebViewActivity;

public final class ChatFinishClickListener implements View.OnClickListener {

    public final ChatWebViewActivity.ChatWebViewBackHandler holder;

    public ChatFinishClickListener(ChatWebViewActivity.ChatWebViewBackHandler holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.activity.finish();
    }
}
