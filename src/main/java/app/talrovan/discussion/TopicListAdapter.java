/*
 * Binds a list of DiscussionTopic rows that show the creator, a plain-text title and a formatted
 * date. Tapping a row opens that topic's replies. This happens only when the network is up and
 * DiscussionForumHomeFragment is the fragment in the frame. The home fragment is hidden, a
 * TopicRepliesFragment is added on top of it, and the step goes on the back stack. The items and
 * assetId fields are assigned from outside the adapter.
 */
package app.talrovan.discussion;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import app.common.util.AppUtils;
import app.discussion.ui.DiscussionForumFragment;

import com.excel.saksham.R;

import java.util.ArrayList;

import app.common.view.ViewUtils;

public class TopicListAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Null is treated as an empty list by both getItemCount and onBindViewHolder, so the adapter
     * can be attached before data arrives.
     */
    public ArrayList<DiscussionTopic> items;
    /**
     * Handed unchanged to each TopicRepliesFragment this adapter opens, which sends it as assetID
     * in its replies request.
     */
    public String assetId;

    public TopicListAdapter(Context ctx) {
        context = ctx;
    }

    public class TopicViewHolder extends RecyclerView.ViewHolder {
        public TextView titleTextView, createdDateTextView, createdByTextView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.discusionForumListItemTextView);
            createdDateTextView = (TextView) itemView.findViewById(R.id.createdDate);
            createdByTextView = (TextView) itemView.findViewById(R.id.createdBy);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast needs the adapter's context to be an AppCompatActivity; any other
                    // Context throws ClassCastException on tap.
                    FragmentManager supportFragmentManager = ((AppCompatActivity) context).getSupportFragmentManager();
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    Fragment shownFragment = supportFragmentManager.findFragmentById(R.id.discussionForumHomeFrameLayout);
                    // The swap only happens when the home fragment currently occupies the frame.
                    // Otherwise the transaction below has no operations and is not committed.
                    if (shownFragment instanceof DiscussionForumHomeFragment) {
                        if (AppUtils.isNetworkConnected(context)) {
                            transaction.hide((DiscussionForumHomeFragment) shownFragment);
                            // The position is read at tap time, so the opened topic matches the
                            // row's current place in items. Because the home fragment is hidden
                            // rather than replaced, Back pops this entry and shows it again.
                            transaction.add(R.id.discussionForumHomeFrameLayout,
                                    new TopicRepliesFragment(context, items.get(getAdapterPosition()), assetId));
                        } else {
                            AppUtils.showNoNetworkDialog(context);
                        }

                    }
                    String backStateName = DiscussionForumFragment.class.getName();
                    // add the transaction to the back stack
                    if (!transaction.isEmpty()) {
                        transaction.addToBackStack(backStateName);
                        transaction.commit();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicViewHolder topicHolder = (TopicViewHolder) holder;
        if (items != null) {
            DiscussionTopic discussionTopic = items.get(position);
            topicHolder.createdByTextView.setText(discussionTopic.createdBy);
            // Html.fromHtml followed by toString drops any markup, so the title is shown as plain
            // text.
            topicHolder.titleTextView.setText(Html.fromHtml(discussionTopic.topicName).toString());
            topicHolder.createdDateTextView.setText(AppUtils.formatDate(discussionTopic.createdDate));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = ViewUtils.inflate(parent, R.layout.discussionforum_listitem, parent, false);
        return new TopicViewHolder(view);
    }
}
