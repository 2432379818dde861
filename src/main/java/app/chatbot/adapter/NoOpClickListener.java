/*
 * Click listener that ignores every click; its constructor argument is not stored.
 */
package app.chatbot.adapter;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {
    public NoOpClickListener(CalendarEventAdapter calendarEventAdapter) {
    }

    @Override
    public void onClick(View view) {
    }
}
