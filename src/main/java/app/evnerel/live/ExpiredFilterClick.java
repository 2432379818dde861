package app.evnerel.live;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.competency.ui.DebouncedClickListener;

import com.excel.saksham.R;

/**
 * Handles the "expired" option in the meetings filter dialog. It checks only the expired box and
 * clears the other three, so only one choice stays marked.
 */
public class ExpiredFilterClick extends DebouncedClickListener {
    public final WebMeetingsFragment activity;
    public final TextView filterNameView;
    public final CheckBox videoCheckBox;
    public final CheckBox expiredCheckBox;
    public final CheckBox upcomingCheckBox;
    public final CheckBox ongoingCheckBox;

    public ExpiredFilterClick(WebMeetingsFragment activity, CheckBox videoCheckBox, CheckBox expiredCheckBox, CheckBox upcomingCheckBox, CheckBox ongoingCheckBox, TextView filterNameView) {
        this.activity = activity;
        this.videoCheckBox = videoCheckBox;
        this.expiredCheckBox = expiredCheckBox;
        this.upcomingCheckBox = upcomingCheckBox;
        this.ongoingCheckBox = ongoingCheckBox;
        this.filterNameView = filterNameView;
    }

    @Override
    public void onDebouncedClick(View v) {
        videoCheckBox.setChecked(false);
        expiredCheckBox.setChecked(true);
        upcomingCheckBox.setChecked(false);
        ongoingCheckBox.setChecked(false);
        // The label is fetched from resources through the host context on each click, not cached.
        filterNameView.setText(activity.getHostContext().getResources().getString(R.string.expired_text));
    }
}
