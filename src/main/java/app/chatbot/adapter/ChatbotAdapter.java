/*
 * Renders the chat history as rows, each with a bot bubble showing a message's title and an
 * optional user bubble showing its body. When a title contains "classes found", the bot bubble is
 * replaced by a nested list. That list runs CalendarEventAdapter over the message's events and is
 * sized from itemHeight.
 */
package app.chatbot.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chatbot.model.ChatbotMessage;

import com.excel.saksham.R;

import java.util.ArrayList;

public class ChatbotAdapter extends RecyclerView.Adapter<ChatbotAdapter.ChatbotViewHolder> {

    public ArrayList<ChatbotMessage> items = new ArrayList<>();
    public Context context;
    /**
     * Height in pixels given to each card of the nested list; the list height is card count times
     * this.
     */
    public int itemHeight;

    public ChatbotAdapter(ArrayList<ChatbotMessage> mItems, Context mContext, int mItemHeight) {
        items = mItems;
        context = mContext;
        itemHeight = mItemHeight;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ChatbotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.chatbot_row, parent, false);
        return new ChatbotViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ChatbotViewHolder holder, int position) {
        // Resets the nested list height on each bind, since a reused holder may still carry the
        // height of an earlier row.
        holder.calendarList.getLayoutParams().height = (int) context.getResources().getDimension(R.dimen.DP_3);
        holder.botChatText.setText(items.get(holder.getAdapterPosition()).title);
        // An empty body hides the user bubble. body and title must be non-null, as length and
        // contains are called on them.
        if (items.get(holder.getAdapterPosition()).body.length() < 1) {
            holder.userChatLayout.setVisibility(View.GONE);
        } else {
            holder.userChatText.setText(items.get(holder.getAdapterPosition()).body);
            holder.userChatLayout.setVisibility(View.VISIBLE);
        }
        if (items.get(holder.getAdapterPosition()).title.contains("classes found")) {
            holder.botChatText.setVisibility(View.GONE);
            CalendarEventAdapter adapter = new CalendarEventAdapter(context, items.get(holder.getAdapterPosition()).events);
            holder.calendarList.setAdapter(adapter);
            holder.calendarList.setLayoutManager(new GridLayoutManager(context, 1));
            holder.calendarList.setVisibility(View.VISIBLE);
            // The nested list gets an explicit height: three events with an itemHeight of 400 give
            // 1200 px.
            holder.calendarList.getLayoutParams().height = items.get(holder.getAdapterPosition()).events.size() * itemHeight;
            holder.userBotLayout.setBackgroundColor(Color.WHITE);
        } else {
            holder.botChatText.setVisibility(View.VISIBLE);
            holder.calendarList.setVisibility(View.GONE);
            // Restores the background saved when the holder was built, undoing the white set for
            // event rows.
            holder.userBotLayout.setBackground(holder.defaultBotBackground);
        }
    }

    public class ChatbotViewHolder extends RecyclerView.ViewHolder {
        public TextView userChatText, botChatText;
        public RelativeLayout userChatLayout, userBotLayout;
        public RecyclerView calendarList;
        /**
         * Layout background saved at creation so it can be put back after an event row replaces
         * it.
         */
        private final Drawable defaultBotBackground;

        public ChatbotViewHolder(View itemView) {
            super(itemView);
            userChatText = itemView.findViewById(R.id.userChatTextview);
            botChatText = itemView.findViewById(R.id.botChatTextview);
            userChatLayout = itemView.findViewById(R.id.userchatRelativeLayout);
            userBotLayout = itemView.findViewById(R.id.userBotRelativeLayout);
            defaultBotBackground = userBotLayout.getBackground();
            calendarList = itemView.findViewById(R.id.calendarViewPager);
        }
    }
}
