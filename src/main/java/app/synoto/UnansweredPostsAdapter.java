/*
 * Binds posts that have no reply into list rows that show the question, its asker and the asked
 * time, split into a year, a time and a day-plus-month label. The constructor reads the signed-in
 * user id once from UserSessionManager and keeps the context. Both binding and the holder's
 * constructor use that context. The owning fragment may swap posts and call notifyDataSetChanged.
 */
package app.synoto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils2;
import app.common.view.ViewUtils;
import app.features.UserSessionManager;

import com.excel.saksham.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class UnansweredPostsAdapter extends RecyclerView.Adapter<UnansweredPostsAdapter.UnansweredViewHolder> {
    public List<Post> posts;
    public List<Post> filteredPosts;
    public String userId;
    public Context context;


    @Override
    public UnansweredViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent,R.layout.ask_an_expert_unanswered_listitem,parent, false);
        return new UnansweredPostsAdapter.UnansweredViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UnansweredViewHolder holder, int position) {
        Post post = posts.get(position);

        // Rows posted by the signed-in user show the posts_repliedby_you_text string instead of
        // the author name; the id compared is the one captured at construction.
        if (post.postedUserId.equals(userId)) {
            holder.askedBy.setText(context.getResources().getString(R.string.posts_repliedby_you_text));
        } else {
            holder.askedBy.setText(post.createdBy);
        }

        holder.questionText.setText(AppUtils2.stripEmptyParagraph(post.postText));

        // date format: "<day>/<month>/<year> <hh:mm:ss> <am/pm>"
        String[] askedDateTime = post.createdDate.split(" ");
        String unformattedAskedDate = askedDateTime[0];
        String unformattedAskedTime = askedDateTime[1];
        // Cutting at the last colon drops the seconds; a time with no colon makes substring throw.
        ViewUtils.appendAndSetText(ViewUtils.startBuilder(unformattedAskedTime.substring(0, unformattedAskedTime.lastIndexOf(":")), " "), askedDateTime[2], holder.askedTime);

        String[] unformattedAskedDateVal = unformattedAskedDate.split("/");
        holder.askedYear.setText(unformattedAskedDateVal[2]);
        Calendar cal = Calendar.getInstance();
        // Day 1 is set first so the month change cannot roll over, e.g. on the 31st a February
        // index would turn into March.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat month_date = new SimpleDateFormat("MMM");
        // Month "3" in the string maps to Calendar index 2, which "MMM" formats in the default
        // locale; in English, day "5" then yields "5 Mar".
        cal.set(Calendar.MONTH, Integer.parseInt(unformattedAskedDateVal[1]) - 1);
        String month_name = month_date.format(cal.getTime());
        String formattedDate = unformattedAskedDateVal[0]+" "+month_name;

        holder.askedDate.setText(formattedDate);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    /**
     * Inner class so that its constructor can read the adapter's context for the asked-by label;
     * the adapter constructor sets that context before any holder exists.
     */
    public class UnansweredViewHolder extends RecyclerView.ViewHolder {

        public TextView questionText, askedBy, askedDate, askedByText;
        public TextView askedYear, askedTime;

        public UnansweredViewHolder(View view) {
            super(view);
            questionText = (TextView)view.findViewById(R.id.askAnExpertUnAnsQuestionListItemTextView);
            askedBy = (TextView)view.findViewById(R.id.AskedBy);
            askedDate = (TextView)view.findViewById(R.id.AskedDate);
            askedByText = (TextView)view.findViewById(R.id.AskedByText);
            askedByText.setText(context.getResources().getString(R.string.askAnExpert_AskedBy));

            askedTime = (TextView)view.findViewById(R.id.un_ans_asked_time_text);
            askedYear = (TextView)view.findViewById(R.id.un_ans_asked_year_text);
        }
    }

    public UnansweredPostsAdapter(List<Post> posts, Context c) {
        context = c;
        userId = UserSessionManager.getInstance(c).getUserId();
        this.posts = posts;
        filteredPosts = new ArrayList<>();
        filteredPosts.addAll(this.posts);
    }
}
