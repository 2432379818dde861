/*
 * Starts the chatbot screen from the main activity on a click and uses the activity's
 * chatbotOpened flag so that repeated clicks launch it only once. The flag is set just before
 * starting, and this listener never clears it. With no network it shows the no-network dialog and
 * leaves the flag unchanged.
 */
package app.dashboard.ui;

import android.view.View;

import com.excel.mlearn.excelearn.chatbot.view.ChatbotActivity;
import com.excel.mlearn.excelearn.dashboard.MainActivity;

import app.common.util.AppUtils;
import app.common.view.ViewUtils;

public final class ChatbotClickListener
implements View.OnClickListener {
    public final MainActivity activity;

    public ChatbotClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        if (AppUtils.isNetworkAvailable(activity)) {
            // guard against opening the screen twice
            if (!activity.chatbotOpened) {
                activity.chatbotOpened = true;
                ViewUtils.startActivity(activity, ChatbotActivity.class);
            }
        } else {
            AppUtils.showNoNetworkDialog(activity);
        }
    }
}
