/*
 * RecyclerView adapter for question-and-answer rows. Each row shows the question, asker, answer
 * and replier, plus the asked and replied dates split into day with month name, year and time.
 * onBindViewHolder reads items and parses postedDate and modifiedDate by splitting on spaces and
 * slashes. Both strings must therefore share the same layout: a day/month/year token, a time
 * token, then a third token, or binding throws. The constructor also copies items into a separate
 * filteredItems list.
 */
package app.synoto;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils2;
import app.common.view.ViewUtils;

import com.excel.saksham.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SynoToListAdapter extends RecyclerView.Adapter {
    public List<Question> items ;
    public List<Question> filteredItems ;


    /**
     * Looks up every text view once per inflated row, so binding only has to set text.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView questionText ;
        public TextView askedDate;
        public TextView askedBy;
        public TextView answerText;
        public TextView repliedBy;
        public TextView repliedDate;
        public TextView askedYear;
        public TextView askedTime;
        public TextView repliedYear;
        public TextView repliedTime;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            questionText = itemView.findViewById(R.id.askAnExpertQuestionListItemTextView);
            askedDate = itemView.findViewById(R.id.AskedDate);
            askedBy = itemView.findViewById(R.id.askedBy);
            answerText = itemView.findViewById(R.id.askAnExpertAnswerListItemTextView);
            repliedBy = itemView.findViewById(R.id.repliedBy);
            TextView repliedByText = itemView.findViewById(R.id.repliedbyText);
            repliedDate = itemView.findViewById( R.id.repliedDate);
            askedYear = itemView.findViewById(R.id.asked_year_text);
            askedTime = itemView.findViewById(R.id.asked_time_text);
            repliedYear = itemView.findViewById(R.id.replied_year_text);
            repliedTime = itemView.findViewById(R.id.replied_time_text);


        }

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {

        View rv = ViewUtils.inflate(parent, R.layout.faq_details_list, parent, false);
        return new QuestionViewHolder(rv);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        QuestionViewHolder questionViewHolder = (QuestionViewHolder)holder;

        Question question =  items.get(position);

        questionViewHolder.questionText.setText(AppUtils2.stripEmptyParagraph(question.questionText));
        // Asker and replier names are set but kept invisible, which holds their space in the
        // layout without showing them.
        questionViewHolder.askedBy.setVisibility(View.INVISIBLE);
        questionViewHolder.askedBy.setText( question.questionBy);


        // Needs at least three space-separated tokens. For example "5/3/2021" gives the date
        // parts, "10:15:30" the time, and the third token goes to setTimeText.
        String[]  dateTime = question.postedDate.split(" ");
        String[]  dateString = dateTime[0].split("/");

        String time = dateTime[1];
        // Cuts at the last colon to drop the seconds, so "10:15:30" becomes "10:15". A time
        // without a colon makes lastIndexOf return -1, and substring then throws.
        time = time.substring(0, time.lastIndexOf(":"));
        ViewUtils.setTimeText(ViewUtils.appendText(time, " "), dateTime[2], questionViewHolder.askedTime);

        questionViewHolder.askedYear.setText(dateString[2]);

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat monthDate = new SimpleDateFormat("MMM");
        // Day 1 keeps the month from rolling over on days the target month doesn't have
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Calendar months start at 0, so month "3" becomes index 2. "MMM" formats that in the
        // default locale as a short month name, such as "Mar" in English.
        cal.set(Calendar.MONTH, Integer.parseInt(dateString[1]) - 1);

        String monthName = monthDate.format(cal.getTime());

        // The day token and month name form the date text, such as "5 Mar". The day is shown
        // exactly as given, so a leading zero stays.
        questionViewHolder.askedDate.setText(dateString[0] + " " + monthName);
        questionViewHolder.answerText.setText(AppUtils2.stripEmptyParagraph(question.answerText));
        questionViewHolder.repliedBy.setVisibility(View.INVISIBLE);
        questionViewHolder.repliedBy.setText(question.firstName + " " + question.lastName);

        // The replied fields come from the answer's date (modifiedDate) and go through the same
        // split and trim rules as the asked fields above, so the same format preconditions apply.
        String[]  repliedTimeDate = question.modifiedDate.split(" ");
        String[]  repliedDateString = repliedTimeDate[0].split("/");
        String repliedTime = repliedTimeDate[1];
        repliedTime = repliedTime.substring(0, repliedTime.lastIndexOf( ":" ) );
        ViewUtils.setTimeText(ViewUtils.appendText(repliedTime, " "), repliedTimeDate[2], questionViewHolder.repliedTime);
        questionViewHolder.repliedYear.setText(repliedDateString[2]);

        Calendar askedCal = Calendar.getInstance();
        SimpleDateFormat repliedmonthDate = new SimpleDateFormat("MMM");
        askedCal.set(Calendar.DAY_OF_MONTH, 1);
        askedCal.set(Calendar.MONTH, Integer.parseInt(repliedDateString[1]) - 1);

        String repliedMonthName = repliedmonthDate.format(askedCal.getTime());

        questionViewHolder.repliedDate.setText(repliedDateString[0] + " " + repliedMonthName);

    }

    @Override
    public int getItemCount() {
        // Counts items, which must not be null.
        return items.size();
    }

    /**
     * items must be non-null, since its elements are copied into filteredItems straight away.
     */
    public SynoToListAdapter(List<Question> items, Context context) {

        this.items = items;
        filteredItems = new ArrayList<Question>();
        filteredItems.addAll(this.items);
    }
}
