/*
 * Makes the upcoming box the only checked one of the four filter boxes and puts the up_coming
 * string in the filter label. The fragment is used only for its host context. Only the dialog's
 * widgets change; filterType and the shown list stay as they are until the boxes are applied.
 */
package app.evnerel.live;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.competency.ui.DebouncedClickListener;

import com.excel.saksham.R;

public class UpcomingFilterClick extends DebouncedClickListener {
    public final WebMeetingsFragment fragment;
    public final TextView filterNameView;
    public final CheckBox allCheckBox;
    public final CheckBox upcomingCheckBox;
    public final CheckBox ongoingCheckBox;
    public final CheckBox expiredCheckBox;

    public UpcomingFilterClick(WebMeetingsFragment fragment, CheckBox allCheckBox, CheckBox upcomingCheckBox, CheckBox ongoingCheckBox, CheckBox expiredCheckBox, TextView filterNameView) {
        this.fragment = fragment;
        this.allCheckBox = allCheckBox;
        this.upcomingCheckBox = upcomingCheckBox;
        this.ongoingCheckBox = ongoingCheckBox;
        this.expiredCheckBox = expiredCheckBox;
        this.filterNameView = filterNameView;
    }

    @Override
    public void onDebouncedClick(View v) {
        // Every box is set on each click, so exactly one ends up checked whatever the boxes held
        // before.
        allCheckBox.setChecked(false);
        upcomingCheckBox.setChecked(true);
        ongoingCheckBox.setChecked(false);
        expiredCheckBox.setChecked(false);
        filterNameView.setText(fragment.getHostContext().getResources().getString(R.string.up_coming));
    }
}
