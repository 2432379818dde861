package app.evnerel.live;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.competency.ui.DebouncedClickListener;

import com.excel.saksham.R;

/**
 * Handles the "upcoming" option in the meetings filter dialog. It checks only the upcoming box and
 * clears the other three, so the boxes act as a single choice.
 */
public class UpcomingFilterClick extends DebouncedClickListener {
    public final WebMeetingsFragment activity;
    public final TextView filterNameView;
    public final CheckBox videoCheckBox;
    public final CheckBox upcomingCheckBox;
    public final CheckBox expiredCheckBox;
    public final CheckBox ongoingCheckBox;

    public UpcomingFilterClick(WebMeetingsFragment activity, CheckBox videoCheckBox, CheckBox upcomingCheckBox, CheckBox expiredCheckBox, CheckBox ongoingCheckBox, TextView filterNameView) {
        this.activity = activity;
        this.videoCheckBox = videoCheckBox;
        this.upcomingCheckBox = upcomingCheckBox;
        this.expiredCheckBox = expiredCheckBox;
        this.ongoingCheckBox = ongoingCheckBox;
        this.filterNameView = filterNameView;
    }

    @Override
    public void onDebouncedClick(View v) {
        videoCheckBox.setChecked(false);
        upcomingCheckBox.setChecked(true);
        expiredCheckBox.setChecked(false);
        ongoingCheckBox.setChecked(false);
        // The label is read through the fragment's host context at click time, so the dialog shows
        // the current upcoming text.
        filterNameView.setText(activity.getHostContext().getResources().getString(R.string.up_coming));
    }
}
