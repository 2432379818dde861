package app.talrovan.discussion;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.b.a.j_2;
import b.m.b.a0;
import b.m.b.a_2;
import b.m.b.m;

import app.common.util.AppUtils;
import app.discussion.ui.DiscussionForumFragment;

import com.excel.saksham.R;

import java.util.ArrayList;

import util.ViewUtils;

/**
 * Lists discussion topics. Tapping one opens its replies in the forum's frame.
 */
public class TopicListAdapter extends RecyclerView.e_2 {
    public Context context;
    public ArrayList<DiscussionTopic> items;
    /**
     * Handed to each replies screen opened from here, so it must be set before a row is tapped.
     */
    public String assetId;

    /**
     * items starts as null, and the adapter shows no rows until it is assigned.
     */
    public TopicListAdapter(Context ctx) {
        context = ctx;
    }

    public class TopicViewHolder extends RecyclerView.a0 {
        public TextView titleTextView, createdDateTextView, createdByTextView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.discusionForumListItemTextView);
            createdDateTextView = (TextView) itemView.findViewById(R.id.createdDate);
            createdByTextView = (TextView) itemView.findViewById(R.id.createdBy);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    a0 supportFragmentManager = ((j_2) context).getSupportFragmentManager();
                    a_2 t = new a_2(supportFragmentManager);
                    m f = supportFragmentManager.H(R.id.discussionForumHomeFrameLayout);
                    // The swap only happens when the home fragment currently occupies the frame.
                    // Otherwise the transaction below is still committed to the back stack with no
                    // operations.
                    if (f instanceof DiscussionForumHomeFragment) {
                        if (AppUtils.isNetworkConnected(context)) {
                            t.o((DiscussionForumHomeFragment) f);
                            t.b(R.id.discussionForumHomeFrameLayout,
                                    new TopicRepliesFragment(context, items.get(e()), assetId));
                        } else {
                            AppUtils.showNoNetworkDialog(context);
                        }

                    }
                    // The back stack entry is named after DiscussionForumFragment, not after this
                    // adapter or the home fragment.
                    String backStateName = DiscussionForumFragment.class.getName();
                    // add the transaction to the back stack
                    if (!t.h) {
                        throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
                    }
                    t.g = true;
                    t.i = backStateName;
                    t.d();
                }
            });
        }
    }

    @Override
    public int a() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public void g(RecyclerView.a0 holder, int position) {
        TopicViewHolder topicHolder = (TopicViewHolder) holder;
        if (items != null) {
            DiscussionTopic discussionTopic = items.get(position);
            topicHolder.createdByTextView.setText(discussionTopic.createdBy);
            // Topic names may contain HTML markup, which is shown as plain text.
            topicHolder.titleTextView.setText(Html.fromHtml(discussionTopic.topicName).toString());
            topicHolder.createdDateTextView.setText(AppUtils.formatDate(discussionTopic.createdDate));
        }
    }

    @Override
    public RecyclerView.a0 h(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent, R.layout.discussionforum_listitem, parent, false);
        return new TopicViewHolder(view);
    }
}
