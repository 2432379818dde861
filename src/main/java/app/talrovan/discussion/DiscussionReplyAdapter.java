/*
 * Binds a list of DiscussionTopic entries to reply rows in a RecyclerView. Each row shows the
 * topic's creator, its description with HTML markup reduced to plain text, and its creation date
 * formatted by AppUtils.formatDate. The list comes from the public topics field, which the caller
 * must set before the data set is shown.
 */
package app.talrovan.discussion;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.excel.saksham.R;

import java.util.ArrayList;

import app.common.util.AppUtils;
import app.common.view.ViewUtils;

public class DiscussionReplyAdapter extends RecyclerView.Adapter {

    /**
     * Until it is assigned this is null, and getItemCount reports an empty list.
     */
    public ArrayList<DiscussionTopic> topics;

    public class ReplyViewHolder extends RecyclerView.ViewHolder {
        public TextView descriptionTextView, createdDateTextView, createdByTextView;

        public ReplyViewHolder(View v) {
            super(v);
            descriptionTextView = (TextView) v.findViewById(R.id.discusionForumListItemTextView);
            View separator = v.findViewById(R.id.replySeparatorView);
            createdDateTextView= (TextView) v.findViewById(R.id.createdDate);
            createdByTextView= (TextView) v.findViewById(R.id.createdBy);
            CardView itemInnerLayout = (CardView) v.findViewById(R.id.discussionForumReplyListItemInnerRelyout);
        }
    }

    /**
     * The context is not stored; inflating rows only needs the parent view.
     */
    public DiscussionReplyAdapter(Context context) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = ViewUtils.inflate(parent,R.layout.kr_discussionforum_reply_listitem,parent,false);
        ReplyViewHolder replyViewHolder = new ReplyViewHolder(v);
        return replyViewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ReplyViewHolder holder = (ReplyViewHolder) viewHolder;
        // A null list binds nothing. getItemCount reports 0 items for it, so no bind is requested.
        if (topics != null) {
            DiscussionTopic topic = topics.get(position);
            holder.createdByTextView.setText(topic.createdBy);
            // Html.fromHtml parses the markup and toString drops the styling, so tags such as bold
            // are removed rather than shown.
            holder.descriptionTextView.setText(Html.fromHtml(topic.topicDesc).toString());
            holder.createdDateTextView.setText(AppUtils.formatDate(topic.createdDate));
        }
    }

    @Override
    public int getItemCount() {
        return topics == null ? 0 : topics.size();
    }
}
