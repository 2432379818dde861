/*
 * Renders a month grid of day cells in a RecyclerView, seven per row, and handles taps on them.
 * Cells before monthStartOffset are hidden as leading blanks; the rest show the day part of an
 * MM/dd/yyyy date and are coloured by selection, today, or weekend column. A tap marks that one
 * day selected in the shared days list, rebinds the grid, and then drives the dashboard fragment
 * reached through the listener: it sets the displayed date, stores the ISO date, resets the event
 * page and starts loading that day's events. The hasSelection flag, shared between binding and
 * clicks, decides how today's cell is coloured.
 */
package app.ui.calendar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.AppUtils;
import app.common.view.ViewUtils;
import app.dashboard.ui.DashboardFragment;
import app.dashboard.ui.DashboardFragment.DateSelectionListener;
import app.ui.calendar.model.CalendarDay;

import com.excel.saksham.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.DayViewHolder> {
    public Context context;
    /**
     * Once true, today's cell is drawn in the primary button colour rather than yellow; binding a
     * selected day or any tap sets it, and nothing in this class sets it back to false.
     */
    public boolean hasSelection = false;

    public ArrayList<CalendarDay> days;

    /**
     * Must be a DashboardFragment.DateSelectionListener before any tap, because the click handler
     * casts it to that type to reach the fragment.
     */
    public OnDateSelectedListener listener;

    /**
     * Number of leading grid cells before the month's first day; positions below it are bound as
     * hidden cells.
     */
    public int monthStartOffset;

    public CalendarAdapter(Context context, ArrayList<CalendarDay> days, int monthStartOffset, boolean hasSelection){
        this.context = context;
        this.days = days;
        this.monthStartOffset = monthStartOffset;
        this.hasSelection = hasSelection;
    }

    @Override
    public CalendarAdapter.DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView = ViewUtils.inflate(parent, R.layout.calendar_grid_view, parent, false);
        return new DayViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CalendarAdapter.DayViewHolder holder, int position) {
        CalendarDay day = days.get(position);
        if(position >= monthStartOffset) {
            holder.dayText.setVisibility(View.VISIBLE);
            // Dates are MM/dd/yyyy, so the second piece is the day: "03/05/2021" splits into "03",
            // "05", "2021" and shows "05"; a null or empty date shows nothing.
            String[] date = days.get(position).date != null && !days.get(position).date.equals("") ? days.get(position).date.split("/") : new String[0];
            holder.dayText.setText(date.length > 1 ? date[1] : "");
            // Selection wins over today, which wins over weekend colouring.
            if (day.selected) {
                hasSelection = true;
                holder.dayText.setBackgroundColor(context.getResources().getColor(R.color.rating_bar_yellow_color));
                holder.dayText.setTextColor(context.getResources().getColor(R.color.whiteColor));
            } else if (day.isToday) {
                if(hasSelection) {
                    holder.dayText.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryButtonColor));
                } else {
                    holder.dayText.setBackgroundColor(context.getResources().getColor(R.color.rating_bar_yellow_color));
                }
                holder.dayText.setTextColor(context.getResources().getColor(R.color.whiteColor));
            } else if(position % 7 == 0 || position % 7 == 6){
                holder.dayText.setBackground(context.getResources().getDrawable(R.drawable.textview_without_rounded_corner));
                holder.dayText.setTextColor(context.getResources().getColor(R.color.primaryRed));
            } else {
                holder.dayText.setBackground(context.getResources().getDrawable(R.drawable.textview_without_rounded_corner));
                holder.dayText.setTextColor(context.getResources().getColor(R.color.blackColor));
            }

            if (day.hasEvent && position != monthStartOffset - 1) {
                holder.eventView.setVisibility(View.VISIBLE);
            } else {
                holder.eventView.setVisibility(View.GONE);
            }
        } else {
            // Leading blank cells hide both views so a recycled holder doesn't keep an earlier
            // day's text or event marker.
            holder.dayText.setVisibility(View.GONE);
            holder.eventView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount(){
        // A null list counts as empty.
        return days != null ? days.size():0;
    }

    public class DayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView dayText;
        public View eventView;
        public DayViewHolder(View itemView){
            super(itemView);
            dayText = itemView.findViewById(R.id.calendar_day_gridcell);
            eventView = itemView.findViewById(R.id.eventView);
            dayText.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Offline taps leave the selection unchanged and only show the no-network dialog.
            if (AppUtils.isNetworkConnected(context)) {
                int adapterPosition = getAdapterPosition();
                hasSelection = true;
                // Exactly one entry ends up selected, the tapped one, and notifyDataSetChanged
                // rebinds every cell so the old highlight is cleared.
                for (int i = 0; i < days.size(); i++) {
                    CalendarDay calendarDay = days.get(i);
                    if (i == adapterPosition) {
                        calendarDay.selected = true;
                    } else {
                        calendarDay.selected = false;
                    }
                }
                notifyDataSetChanged();
                String selectedDate = days.get(adapterPosition).date;
                DashboardFragment fragment = ((DateSelectionListener) listener).fragment;
                try {
                    // Date shown to the user, e.g. "05 March 2021"
                    String displayDate;
                    // If the date can't be parsed, the raw stored string is shown instead.
                    try {
                        Date parsed = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(selectedDate);
                        displayDate = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(parsed);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        displayDate = selectedDate;
                    }
                    fragment.selectedDayCell = adapterPosition;
                    fragment.eventTextView.setText(displayDate);
                    // Date used for loading, e.g. "2021-03-05"
                    try {
                        Date parsed = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH).parse(selectedDate);
                        // On a parse failure selectedDate keeps its MM/dd/yyyy form, and that is
                        // what gets stored and fetched.
                        selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(parsed);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    fragment.selectedDate = selectedDate;
                    fragment.savedEventPage = 0;
                    fragment.fetchDayWiseEvents(fragment.selectedDate);
                    fragment.eventLoadingLayout.setVisibility(View.VISIBLE);
                    fragment.eventLoadingLayout.setBackgroundColor(fragment.getContext().getColor(R.color.transparent_selected));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.showNoNetworkDialog(context);
            }
        }
    }

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectedListener {}
}
