/*
 * Binds a list of Post objects to rows that show the post text stripped of HTML, a formatted
 * creation date and the author. Each row gets a ForumItemClickListener that opens its replies. The
 * adapter keeps the caller's list itself, so changes through addPosts show up in that list, while
 * originalPosts is a copy taken at construction.
 */
package app.discussion.ui;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.synoto.Post;
import app.common.util.AppUtils;

import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is RecyclerView adapter for the list of discussion forum posts.
 */
public class ForumAdapter extends RecyclerView.Adapter {
    /**
     * This is the same list object the caller passed in; binding and getItemCount read it
     * directly.
     */
    public List<Post> posts;
    public Context context;
    /**
     * A snapshot taken in the constructor; nothing in this class changes it afterwards.
     */
    public List<Post> originalPosts;
    public String userId;
    public String appCode;

    /**
     * Constructor to initialize the variables required in Adapter
     *
     * @param posts   List of posts
     * @param context Context of the calling activity
     */
    public ForumAdapter(List<Post> posts, Context context, String userId, String appCode) {
        this.context = context;
        this.posts = posts;
        this.userId = userId;
        this.appCode = appCode;
        this.originalPosts = new ArrayList<>();
        this.originalPosts.addAll(posts);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                              int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discussionforum_listitem, parent,
                false);
        return new ForumViewHolder(view);
    }
    /**
     * Appends each post, re-sorts the whole list and refreshes every row, because the sort may
     * move any position.
     */
    public void addPosts(List<Post> newPosts)
    {
        for(Post p:newPosts)
        {
            posts.add(p);
        }
        app.util.AppUtils.sortTreeRecursively(posts);
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ForumViewHolder forumViewHolder = (ForumViewHolder) holder;
        final Post post = posts.get(position);

        // Html.fromHtml drops the markup, and trim removes leading and trailing whitespace before
        // display.
        String plainText = Html.fromHtml(post.postText).toString();
        forumViewHolder.titleView.setText(plainText.trim());
        forumViewHolder.dateView.setText(AppUtils.formatIsoDate(post.createdDate));
        forumViewHolder.authorView.setText(post.createdBy);
        // Set the tag with the post to use in the click listener for loading the
        // reply screen.
        forumViewHolder.itemView.setTag(post);
        // A new listener is made on each bind; it holds this adapter to reach the context, userId
        // and appCode.
        forumViewHolder.itemView.setOnClickListener(new ForumItemClickListener(this));
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    public class ForumViewHolder extends RecyclerView.ViewHolder {
        public TextView authorView;
        public TextView titleView;
        public TextView dateView;

        public ForumViewHolder(View view) {
            super(view);
            titleView =  view.findViewById(R.id.discusionForumListItemTextView);
            dateView = view.findViewById(R.id.createdDate);
            authorView = view.findViewById(R.id.createdBy);
        }
    }
}
