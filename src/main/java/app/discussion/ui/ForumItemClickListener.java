/*
 * Handles a tap on a forum row by taking the Post stored in the row's tag. When the forum list
 * fragment is the one in the home frame, it hides that fragment and adds a ReplyFragment built
 * from the adapter's context, userId and appCode. The transaction goes on the back stack, so Back
 * removes the reply and shows the list again.
 */
package app.discussion.ui;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.synoto.Post;
import app.common.util.AppUtils;

import com.excel.saksham.R;

/**
 * This class encapsulates callback method to handle click event on a list item, which opens the ReplyFragment.
 */
public class ForumItemClickListener implements View.OnClickListener {
  public final ForumAdapter adapter;
  /**Overloaded Constructor
   * @param adapter  reference of the {@code ForumAdapter} class.
   * */
  public ForumItemClickListener(ForumAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public void onClick(View v) {
    Post post = (Post) v.getTag();
    // The adapter's context must be an AppCompatActivity for this cast to succeed.
    FragmentManager manager  = ((AppCompatActivity)(adapter.context)).getSupportFragmentManager();
    FragmentTransaction trans = manager.beginTransaction();
    Fragment f = manager.findFragmentById(R.id.discussionForumHomeFrameLayout);
    // If another fragment occupies the frame, the tap does nothing.
    if (f instanceof DiscussionForumFragment) {
      if (AppUtils.isNetworkConnected(adapter.context)) {
        // Hiding instead of replacing keeps the list fragment and its views alive beneath the
        // reply.
        trans.hide((DiscussionForumFragment) f);
        trans.add(R.id.discussionForumHomeFrameLayout, new ReplyFragment(adapter.context, post, adapter.userId, adapter.appCode));
        trans.addToBackStack(DiscussionForumFragment.class.getName());
        trans.commit();
      } else {
        AppUtils.showNoNetworkDialog(adapter.context);
      }
    }
  }
}
