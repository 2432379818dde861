/*
 * Binds answered posts into list rows that show the question, who asked it and when, and the first
 * reply with its author and time. onCreateViewHolder inflates a row, and the holder caches its
 * text views. onBindViewHolder reads posts by position and splits each createdDate string into a
 * time, a year and a day-plus-short-month label. The owning fragment may replace posts and call
 * notifyDataSetChanged. Every row reads replies.get(0), so each post bound here needs at least one
 * reply.
 */
package app.synoto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils2;
import app.common.view.ViewUtils;

import com.excel.saksham.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AnsweredPostsAdapter extends RecyclerView.Adapter<AnsweredPostsAdapter.AnsweredViewHolder>
{
    public List<Post> posts;
    /**
     * Filled with the constructor's posts; onBindViewHolder and getItemCount read posts.
     */
    public List<Post> filteredPosts;

    @Override
    public AnsweredPostsAdapter.AnsweredViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ViewUtils.inflate(parent,R.layout.ask_an_expert_answered_listitem,parent, false);
        return new AnsweredPostsAdapter.AnsweredViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AnsweredPostsAdapter.AnsweredViewHolder holder, int position) {

        Post post = posts.get(position);

        holder.questionText.setText(AppUtils2.stripEmptyParagraph(post.postText));
        holder.askedBy.setText(post.createdBy);

        // date format: "<day>/<month>/<year> <hh:mm:ss> <am/pm>"
        String[] askedDateTime = post.createdDate.split(" ");
        // Splitting on spaces needs at least three fields (date, time, am/pm); fewer throws
        // ArrayIndexOutOfBoundsException while binding.
        String unformattedAskedDate = askedDateTime[0];
        String unformattedAskedTime = askedDateTime[1];
        // Cutting at the last colon drops the seconds, so "10:15:30" becomes "10:15". That part, a
        // space and the am/pm field go to ViewUtils for askedTime. A time with no colon makes
        // substring throw.
        ViewUtils.appendAndSetText(ViewUtils.startBuilder(unformattedAskedTime.substring(0, unformattedAskedTime.lastIndexOf(":")), " "), askedDateTime[2], holder.askedTime);

        String[] unformattedAskedDateVal = unformattedAskedDate.split("/");
        holder.askedYear.setText(unformattedAskedDateVal[2]);
        Calendar cal = Calendar.getInstance();
        // Day 1 is set first so that changing the month cannot roll over: on the 31st, a lenient
        // Calendar set to month index 1 would move into March.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat month_date = new SimpleDateFormat("MMM");
        // Months in the string count from 1 and Calendar.MONTH counts from 0, so "3" becomes index
        // 2. The "MMM" pattern formats that as a short name such as "Mar" in an English default
        // locale, and a day of "5" then gives "5 Mar".
        cal.set(Calendar.MONTH, Integer.parseInt(unformattedAskedDateVal[1]) - 1);
        String month_name = month_date.format(cal.getTime());
        String formattedDate = unformattedAskedDateVal[0]+" "+month_name;

        holder.askedDate.setText(formattedDate);

        // Only the first reply is shown. The fragment passes only posts whose replies are
        // non-null, and PostParser assigns replies only from a non-empty array, so index 0 exists.
        holder.answerText.setText(AppUtils2.stripEmptyParagraph(post.replies.get(0).postText));
        holder.repliedBy.setText(post.replies.get(0).createdBy);

        String[] repliedDateTime = post.replies.get(0).createdDate.split(" ");
        String unformattedRepliedDate = repliedDateTime[0];
        String unformattedRepliedTime = repliedDateTime[1];
        ViewUtils.appendAndSetText(ViewUtils.startBuilder(unformattedRepliedTime.substring(0, unformattedRepliedTime.lastIndexOf(":")), " "), repliedDateTime[2], holder.repliedTime);

        String[] unformattedRepliedDateVal = unformattedRepliedDate.split("/");
        holder.repliedYear.setText(unformattedRepliedDateVal[2]);
        Calendar cal1 = Calendar.getInstance();
        cal1.set(Calendar.DAY_OF_MONTH, 1);
        SimpleDateFormat month_date1 = new SimpleDateFormat("MMM");
        cal1.set(Calendar.MONTH, Integer.parseInt(unformattedRepliedDateVal[1]) - 1);
        String month_name_replied = month_date1.format(cal1.getTime());
        String formattedDateReplied = unformattedRepliedDateVal[0]+" "+month_name_replied;

        holder.repliedDate.setText(formattedDateReplied);

    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    /**
     * Non-static inner holder that looks each row view up once, so binding only has to set text.
     */
    public class AnsweredViewHolder extends RecyclerView.ViewHolder {

        public TextView questionText, askedDate, askedBy;
        public TextView answerText, repliedBy;

        public View itemView;
        public TextView askedYear, askedTime, repliedYear, repliedTime, repliedDate;

        public AnsweredViewHolder(View view) {
            super(view);
            itemView = view;

            questionText = (TextView) view.findViewById(R.id.askAnExpertQuestionListItemTextView);
            askedDate = (TextView) view.findViewById(R.id.AskedDate);
            askedBy = (TextView) view.findViewById(R.id.askedBy);
            answerText = (TextView) view.findViewById(R.id.askAnExpertAnswerListItemTextView);
            repliedBy = (TextView) view.findViewById(R.id.repliedBy);

            TextView repliedByText = (TextView) view.findViewById(R.id.repliedbyText);

            repliedDate = (TextView) view.findViewById(R.id.repliedDate);

            askedYear = (TextView)itemView.findViewById(R.id.asked_year_text);
            askedTime = (TextView)itemView.findViewById(R.id.asked_time_text);
            repliedYear = (TextView)itemView.findViewById(R.id.replied_year_text);
            repliedTime = (TextView)itemView.findViewById(R.id.replied_time_text);
        }
    }

    public AnsweredPostsAdapter(List<Post> posts, Context c) {
        this.posts = posts;
        filteredPosts = new ArrayList<>();
        this.filteredPosts.addAll(this.posts);
    }
}
