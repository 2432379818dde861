/*
 * Watches the chat input. While the activity allows sending, it turns the send button on for
 * non-empty text and off for empty text; the other two callbacks do nothing.
 */
package app.chatbot.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.excel.mlearn.excelearn.chatbot.view.ChatbotActivity;

public class ChatbotTextWatcher implements TextWatcher {
    public final ChatbotActivity activity;

    public ChatbotTextWatcher(ChatbotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (activity.sendEnabled) {
            ChatbotActivity.updateSendButton(activity, charSequence.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }
}
