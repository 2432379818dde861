/*
 * Turns the program list carried by one chatbot reply into calendar cards. For each row,
 * onBindViewHolder parses the start date and the title field, which it treats as the end date. It
 * then fills long date labels, counts the days left and picks a status: yet to start, active, last
 * day or expired. After that it adjusts the card by the row's sequence value. The launch button
 * gets an EventLaunchListener, or a TakeTestClickListener for sequence 3. Both call launchCourse
 * and share lastClickTime to drop repeated clicks.
 */
package app.chatbot.adapter;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils;
import app.common.view.ViewUtils;
import app.course.player.listener.CourseContext;
import app.dashboard.ui.ProgramModel;
import app.features.UserSessionManager;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.saksham.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CalendarEventAdapter extends RecyclerView.Adapter<CalendarEventAdapter.EventViewHolder> {

    /**
     * Recomputed on every bind as the whole days from now to the end day, plus one. The sequence 4
     * branch of the same bind reads it again.
     */
    public Long daysRemaining;
    public Context context;
    public ArrayList<ProgramModel> events = new ArrayList<>();
    /**
     * Elapsed-realtime milliseconds of the last accepted launch click, truncated to int. It starts
     * at 0 and is shared by the listeners of every row, so a click on any card within 1000 ms of
     * it is ignored.
     */
    public int lastClickTime = 0;

    /**
     * Stores the given list itself, so the caller's list is what the adapter reads.
     */
    public CalendarEventAdapter(Context mContext, ArrayList<ProgramModel> mEvents) {
        this.context = mContext;
        this.events = mEvents;
    }

    @Override
    public int getItemCount() {
        return events.size();

    }

    @Override
    public CalendarEventAdapter.EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_calendar_for_chatbot, parent, false);
        return new EventViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CalendarEventAdapter.EventViewHolder holder, final int position) {
        // Listeners are set on every bind because holders are reused for other positions. The
        // sequence 3 branch below replaces this one.
        holder.continueButton.setOnClickListener(new EventLaunchListener(this, position));
        // The remaining-days text gets a handler that does nothing.
        holder.remainingDaysText.setOnClickListener(new NoOpClickListener(this));
        // A null entry only shows a toast and leaves the reused views as they were.
        if (events.get(position) == null) {
            Toast.makeText(context, "date Event empty", Toast.LENGTH_SHORT).show();
        } else {
            // today is a date-only string, compared as text with the short start and end dates
            // below.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            String today = dateFormat.format(new Date());
            // The title field holds the end date throughout this method. formatShortDate drops the
            // time part, or returns the string unchanged if it does not match the longer pattern.
            String shortStartDate = formatShortDate(events.get(position).startDate);
            String shortEndDate = formatShortDate(events.get(position).title);
            holder.descriptionLayout.setVisibility(View.VISIBLE);
            holder.eventTitleText.setText(events.get(position).description);
            holder.startDateLabel.setText("Start Date:");
            holder.endDateLabel.setText("End Date:");
            // When the field carries a time, the long form reads as weekday, day, full month name
            // and year. Otherwise the raw string is shown.
            String longStartDate = formatLongDate(events.get(position).startDate);
            holder.startDateText.setText(longStartDate);
            String longEndDate = formatLongDate(events.get(position).title);
            holder.endDateText.setText(longEndDate);
            // Fixed suffix shown after the average rating text.
            holder.totalMarksText.setText("/5");
            String stDate = events.get(position).startDate;
            String lastDate = events.get(position).title;
            try {
                daysRemaining = 0L;
                // parse(String) ignores trailing text, so this date-only pattern reads just the
                // leading date of a string that also has a time. Both dates land at midnight.
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                Date date1;
                Date date2;
                try {
                    date1 = format.parse(lastDate);
                } catch (ParseException e) {
                    date1 = null;
                    e.printStackTrace();
                }
                try {
                    date2 = format.parse(stDate);
                } catch (ParseException e) {
                    date2 = null;
                    e.printStackTrace();
                }
                // A count is taken only while now lies strictly between the start midnight and the
                // end midnight. A failed parse leaves a null Date, Date.after(null) throws, and
                // the outer catch keeps daysRemaining at 0.
                if ((new Date().after(date2) && new Date().before(date1))) {
                    long difference = Math.abs(new Date().getTime() - date1.getTime());
                    // Integer division drops the partial day. With 2.5 days left to the end
                    // midnight the result is 2, and the increment below makes it 3.
                    daysRemaining = difference / (24 * 60 * 60 * 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The increment applies on every path, so a row outside its date range, or with dates
            // that do not parse, shows 1.
            daysRemaining = daysRemaining + 1;

            // If either date field is the string "0", the countdown, launch button and end-date
            // views are hidden instead.
            if (!events.get(position).startDate.equals("0") && !events.get(position).title.equals("0")) {
                holder.continueButton.setVisibility(View.VISIBLE);
                holder.endDateText.setVisibility(View.VISIBLE);
                holder.endDateLabel.setVisibility(View.VISIBLE);
                // The condition reduces to today matching the end day, whatever the start day is.
                if ((today.contentEquals(shortStartDate) && today.contentEquals(shortEndDate)) || today.contentEquals(shortEndDate)) {
                    holder.remainingDaysText.setVisibility(View.VISIBLE);
                    holder.remainingDaysText.setText("Last Day");
                } else {
                    holder.remainingDaysText.setVisibility(View.VISIBLE);
                    holder.remainingDaysText.setText(new StringBuilder().append(daysRemaining).append(" Days Remaining").toString());
                }
            } else {
                holder.remainingDaysText.setVisibility(View.GONE);
                holder.continueButton.setVisibility(View.GONE);
                holder.endDateText.setVisibility(View.GONE);
                holder.endDateLabel.setVisibility(View.GONE);
            }

            // English symbols keep the decimal point a dot in any locale. "#.##" prints at most
            // two decimals and drops trailing zeros, so 4.0 prints as 4 and 3.25 as 3.25.
            DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
            String average = decimalFormat.format(events.get(position).rating);

            // On the bar, any fractional rating shows as its floor plus half a star: 3.2 and 3.7
            // both give 3.5, while 4.0 stays 4.
            double rating = events.get(position).rating;
            double floorRating = (int) Math.floor(events.get(position).rating);
            if (rating != floorRating) {
                rating = floorRating + 0.5;
            }
            average = average.replace(".00", "");
            holder.averageRatingText.setText(average);
            holder.ratingBar.setRating((float) rating);

            // Default label; the sequence 3 and 9 branches below relabel it.
            holder.continueButton.setText("Launch");

            //Date and time

            String stDate1 = events.get(position).startDate;
            // Parsed again with the date-only format. On failure the Date stays null, the
            // comparisons below throw into the surrounding catch, and the views keep what was set
            // so far.
            Date startDate1 = null;
            String expiaryDate = events.get(position).title;
            Date endDate1 = null;
            try {
                startDate1 = dateFormat.parse(stDate1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                endDate1 = dateFormat.parse(expiaryDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (events.get(position).startDate == null && events.get(position).title == null) {

                Toast.makeText(context, "date Event empty", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The status by time applies only when today is neither the start day nor the
                    // end day. On either of those days the button is styled as active.
                    if (!today.contentEquals(shortStartDate) && !today.contentEquals(shortEndDate)) {
                        Date currentDate = new Date();
                        if (currentDate.before(startDate1)) {
                            holder.continueButton.setVisibility(View.GONE);
                            holder.remainingDaysText.setVisibility(View.GONE);
                            holder.statusText.setVisibility(View.VISIBLE);
                            holder.statusText.setText("Yet to start");
                            holder.statusText.setTextColor(context.getResources().getColor(R.color.whiteColor));
                            holder.statusText.setBackgroundResource(R.drawable.gray_rectangle_rounded_corners);
                        } else if (currentDate.after(startDate1) && currentDate.before(endDate1)) {
                            holder.continueButton.setEnabled(true);
                            holder.continueButton.setTextColor(context.getResources().getColor(R.color.whiteColor));
                            holder.continueButton.setBackgroundResource(R.drawable.button_rectangle_yellow_background);
                            holder.statusText.setVisibility(View.GONE);
                        } else {
                            // Past the end date, this shared preference decides between an Expired
                            // badge and a usable launch button. It defaults to false, which shows
                            // the badge.
                            boolean allowLaunchOfExpiredProgram = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("allowLaunchOfExpiredProgram", false);
                            if (!allowLaunchOfExpiredProgram) {
                                holder.continueButton.setVisibility(View.GONE);
                                holder.remainingDaysText.setVisibility(View.GONE);
                                holder.statusText.setVisibility(View.VISIBLE);
                                holder.statusText.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                holder.statusText.setBackgroundResource(R.drawable.button_rectangle_red);
                                holder.statusText.setText("Expired");
                            } else {
                                holder.continueButton.setVisibility(View.VISIBLE);
                                holder.statusText.setVisibility(View.GONE);
                                holder.remainingDaysText.setVisibility(View.GONE);
                                holder.continueButton.setEnabled(true);
                                holder.continueButton.setTextColor(context.getResources().getColor(R.color.whiteColor));
                                holder.continueButton.setBackgroundResource(R.drawable.button_rectangle_yellow_background);
                                holder.statusText.setVisibility(View.GONE);
                                holder.continueButton.setBackgroundResource(R.drawable.button_rectangle_yellow_background);
                            }
                        }
                    } else {
                        holder.continueButton.setEnabled(true);
                        holder.continueButton.setTextColor(context.getResources().getColor(R.color.whiteColor));
                        holder.continueButton.setBackgroundResource(R.drawable.button_rectangle_yellow_background);
                        holder.statusText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Sequence 4 rows show the provider field as a location and hide the launch button.
            // Their countdown goes in the status text instead of the remaining-days text.
            if (events.get(position).sequence == 4) {
                holder.locationDestinationText.setVisibility(View.VISIBLE);
                holder.locationLabel.setVisibility(View.VISIBLE);
                holder.locationLabel.setText("Location");
                holder.locationDestinationText.setText(events.get(position).provider);
                holder.continueButton.setVisibility(View.GONE);

                holder.statusText.setVisibility(View.VISIBLE);
                ViewUtils.setTextColor(context, R.color.whiteColor, holder.statusText);
                holder.statusText.setBackgroundResource(R.drawable.button_rectangle_red);

                if (!events.get(position).startDate.equals("0") && !events.get(position).title.equals("0")) {
                    // The negated last-day test from above; on the end day the status reads Last
                    // Day.
                    if (!((today.contentEquals(shortStartDate) && today.contentEquals(shortEndDate)) || today.contentEquals(shortEndDate))) {
                        Date currentDate = new Date();
                        if (currentDate.before(startDate1)) {
                            holder.remainingDaysText.setVisibility(View.GONE);
                            holder.statusText.setVisibility(View.VISIBLE);
                            ViewUtils.setTextColor(context, R.color.subHeadingTextColor, holder.statusText);
                            holder.statusText.setText("Yet to start");
                            holder.statusText.setBackgroundResource(R.drawable.gray_rectangle_rounded_corners);
                        } else if (currentDate.after(endDate1)) {
                            holder.remainingDaysText.setVisibility(View.GONE);
                            holder.statusText.setVisibility(View.VISIBLE);
                            ViewUtils.setTextColor(context, R.color.whiteColor, holder.statusText);
                            holder.statusText.setBackgroundResource(R.drawable.button_rectangle_red);
                            holder.statusText.setText("Expired");
                        } else {
                            holder.statusText.setVisibility(View.VISIBLE);
                            // Reuses the daysRemaining computed earlier in this bind.
                            holder.statusText.setText(new StringBuilder().append(daysRemaining).append(" Days Remaining").toString());
                            holder.remainingDaysText.setVisibility(View.GONE);
                        }
                    } else {
                        holder.statusText.setText("Last Day");
                        holder.remainingDaysText.setVisibility(View.GONE);
                    }
                } else {
                    holder.endDateText.setVisibility(View.GONE);
                    holder.endDateLabel.setVisibility(View.GONE);
                    holder.statusText.setVisibility(View.GONE);
                }
                // Sequence 4 rows never show the rating views.
                holder.ratingBar.setVisibility(View.GONE);
                holder.averageRatingText.setVisibility(View.GONE);
                holder.totalMarksText.setVisibility(View.GONE);


            } else if (events.get(position).sequence == 8) {

                // Rating views appear only for rows whose free flag is set.
                boolean free = events.get(position).free;
                holder.locationDestinationText.setVisibility(View.GONE);
                holder.locationLabel.setVisibility(View.GONE);

                if (free) {
                    holder.ratingBar.setVisibility(View.VISIBLE);
                    holder.averageRatingText.setVisibility(View.VISIBLE);
                    holder.totalMarksText.setVisibility(View.VISIBLE);
                } else {
                    holder.ratingBar.setVisibility(View.GONE);
                    holder.averageRatingText.setVisibility(View.GONE);
                    holder.totalMarksText.setVisibility(View.GONE);
                }
            } else if (events.get(position).sequence == 3) {
                holder.locationDestinationText.setVisibility(View.GONE);
                holder.locationLabel.setVisibility(View.GONE);

                holder.ratingBar.setVisibility(View.GONE);
                holder.averageRatingText.setVisibility(View.GONE);
                holder.totalMarksText.setVisibility(View.GONE);
                holder.continueButton.setText("Take Test");

                // Replaces the listener set at the top of the bind. TakeTestClickListener routes
                // like EventLaunchListener but has no survey case.
                holder.continueButton.setOnClickListener(new TakeTestClickListener(this, position));
            } else if (events.get(position).sequence == 2) {

                holder.locationDestinationText.setVisibility(View.GONE);
                holder.locationLabel.setVisibility(View.GONE);

                holder.ratingBar.setVisibility(View.GONE);
                holder.averageRatingText.setVisibility(View.GONE);
                holder.totalMarksText.setVisibility(View.GONE);
            } else if (events.get(position).sequence == 9) { //If Survey is there

                holder.locationDestinationText.setVisibility(View.GONE);
                holder.locationLabel.setVisibility(View.GONE);

                holder.ratingBar.setVisibility(View.GONE);
                holder.averageRatingText.setVisibility(View.GONE);
                holder.totalMarksText.setVisibility(View.GONE);
                // For this sequence, EventLaunchListener opens the survey screen.
                holder.continueButton.setText("Take Survey");
            }
        }
    }

    /**
     * Converts an "MM/dd/yyyy hh:mm:ss" string to English weekday, day, full month name and year.
     * A string that does not parse, including a date with no time, is returned unchanged.
     */
    public final String formatLongDate(String shortDate) {
        SimpleDateFormat simpledateformat;
        String formattedDate;
        Date date;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss", Locale.ENGLISH);
            date = simpleDateFormat.parse(shortDate);
            simpledateformat = new SimpleDateFormat("EE dd MMMM yyyy", Locale.ENGLISH);
            formattedDate = simpledateformat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            formattedDate = shortDate;
        }
        return formattedDate;
    }

    /**
     * Reduces an "MM/dd/yyyy hh:mm:ss" string to its MM/dd/yyyy day so it can be compared as text
     * with today. A date-only string fails this parse and comes back unchanged, already in the
     * compared form.
     */
    public final String formatShortDate(String shortDate) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        Date date;
        String formattedDate;
        try {
            SimpleDateFormat originalSdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss", Locale.ENGLISH);
            date = originalSdf.parse(shortDate);
            formattedDate = simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            formattedDate = shortDate;
        }
        return formattedDate;
    }

    /**
     * Opens the course player for one row. It clears the session preferences first, then builds a
     * CourseContext from the signed-in user and the row. The listener classes call it with the
     * adapter whose context and events they hold.
     */
    public static void launchCourse(CalendarEventAdapter adapter, int position) {
        AppUtils.clearSessionPreferences(adapter.context);
        Intent intent = new Intent(adapter.context, ScoPlayer.class);
        CourseContext courseContext = new CourseContext();
        courseContext.productType = "CORPORATE-PRODUCT";
        courseContext.userId = UserSessionManager.getInstance(adapter.context).getUserId();
        courseContext.userType = UserSessionManager.getInstance(adapter.context).getUserType();
        courseContext.loginId = UserSessionManager.getInstance(adapter.context).getUserId();
        // level becomes the course code as text.
        courseContext.courseCode = adapter.events.get(position).level + "";
        // The id comes from progress for sequence 8 and from duration for 2 and 3. Any other
        // sequence, such as 4, sends an empty id.
        String sid = "";
        if (adapter.events.get(position).sequence == 8) {
            sid = adapter.events.get(position).progress + "";
        } else if (adapter.events.get(position).sequence == 2
                || adapter.events.get(position).sequence == 3) {
            sid = adapter.events.get(position).duration + "";
        }
        courseContext.courseId = sid;
        // Course id and SCO id get the same value.
        courseContext.scoId = sid;
        courseContext.startIndex = 0;
        courseContext.description = adapter.events.get(position).description;
        courseContext.imageUrl = adapter.events.get(position).imageUrl;
        courseContext.offlineMode = false;
        courseContext.version = "0";
        // The context travels under the "input" extra key.
        intent.putExtra("input", courseContext);
        adapter.context.startActivity(intent);
    }

    /**
     * Looks up each child view once, when the holder is created, so a bind only sets values.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {

        public TextView averageRatingText, totalMarksText, remainingDaysText, eventTitleText, locationDestinationText,
                startDateText, endDateText, locationLabel, startDateLabel, endDateLabel, continueButton, statusText;
        public RatingBar ratingBar;
        public ConstraintLayout descriptionLayout;

        public EventViewHolder(View itemView) {
            super(itemView);
            totalMarksText = itemView.findViewById(R.id.totalMarksTextView);
            eventTitleText = itemView.findViewById(R.id.eventTitleTextView);
            averageRatingText = itemView.findViewById(R.id.averageRatingMarksTextView);
            startDateText = itemView.findViewById(R.id.startDateDetails);
            endDateText = itemView.findViewById(R.id.endDateDetails);
            descriptionLayout = itemView.findViewById(R.id.eventDescriptionLayout);
            locationDestinationText = itemView.findViewById(R.id.locationDestination);
            continueButton = itemView.findViewById(R.id.eventContinueCourseTextView);
            remainingDaysText = itemView.findViewById(R.id.eventRemainingDategTextView);
            ratingBar = itemView.findViewById(R.id.eventAverageRatingBar);
            locationLabel = itemView.findViewById(R.id.location);
            startDateLabel = itemView.findViewById(R.id.startDate);
            endDateLabel = itemView.findViewById(R.id.endDate);
            statusText = itemView.findViewById(R.id.eventStatusCheckTextView);
        }
    }

}
