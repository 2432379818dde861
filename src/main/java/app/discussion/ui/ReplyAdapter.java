/*
 * Shows a list of Post replies in a RecyclerView. Each row is inflated from the reply list item
 * layout and filled with the reply text, its formatted creation date and its author. The adapter
 * holds the caller's list by reference, while itemsCopy keeps a snapshot of the entries present at
 * construction.
 */
package app.discussion.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.synoto.Post;
import app.common.util.AppUtils;

import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter {

    public List<Post> items;
    public List<Post> itemsCopy;

    /**
     * Looks up the row's three text views once per inflated view, so binding does not repeat
     * findViewById.
     */
    public class ReplyViewHolder extends RecyclerView.ViewHolder {
        public TextView messageText;
        public TextView dateText;
        public TextView authorText;

        public ReplyViewHolder(View view) {
            super(view);
            messageText = (TextView) view.findViewById(R.id.discusionForumListItemTextView);
            View replySeparatorView = (View) view.findViewById(R.id.replySeparatorView);
            dateText = (TextView) view.findViewById(R.id.createdDate);
            authorText = (TextView) view.findViewById(R.id.createdBy);
            CardView discussionForumReplyListItemInnerRelyout = (CardView) view.findViewById(R.id.discussionForumReplyListItemInnerRelyout);
        }
    }

    public ReplyAdapter(List<Post> items, Context context, String hierarchyId) {
        this.items = items;
        this.itemsCopy = new ArrayList<Post>();
        // The snapshot keeps the entries present now, so later adds or removals on items do not
        // change it.
        this.itemsCopy.addAll(items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discussionforum_reply_listitem, parent, false);
        return new ReplyViewHolder(view);
    }

    /**
     * Every holder comes from onCreateViewHolder, so the cast to ReplyViewHolder holds. The date
     * is passed through AppUtils.formatIsoDate before display, while the text and author are shown
     * as stored.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReplyViewHolder replyHolder = (ReplyViewHolder) holder;
        Post item = items.get(position);
        replyHolder.messageText.setText(item.postText);
        replyHolder.dateText.setText(AppUtils.formatIsoDate(item.postCreatedDate));
        replyHolder.authorText.setText(item.postCreatedBy);
    }

}
