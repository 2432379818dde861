/*
 * Makes the expired box the only checked one of the four filter boxes and puts the expired string
 * in the filter label. The fragment is used only for its host context. Only the dialog's widgets
 * change; filterType and the shown list stay as they are until the boxes are applied.
 */
package app.evnerel.live;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.competency.ui.DebouncedClickListener;

import com.excel.saksham.R;

public class ExpiredFilterClick extends DebouncedClickListener {
    public final WebMeetingsFragment fragment;
    public final TextView filterNameView;
    public final CheckBox allCheckBox;
    public final CheckBox expiredCheckBox;
    public final CheckBox ongoingCheckBox;
    public final CheckBox upcomingCheckBox;

    public ExpiredFilterClick(WebMeetingsFragment fragment, CheckBox allCheckBox, CheckBox expiredCheckBox, CheckBox ongoingCheckBox, CheckBox upcomingCheckBox, TextView filterNameView) {
        this.fragment = fragment;
        this.allCheckBox = allCheckBox;
        this.expiredCheckBox = expiredCheckBox;
        this.ongoingCheckBox = ongoingCheckBox;
        this.upcomingCheckBox = upcomingCheckBox;
        this.filterNameView = filterNameView;
    }

    @Override
    public void onDebouncedClick(View v) {
        // Every box is set on each click, so exactly one ends up checked whatever the boxes held
        // before.
        allCheckBox.setChecked(false);
        expiredCheckBox.setChecked(true);
        ongoingCheckBox.setChecked(false);
        upcomingCheckBox.setChecked(false);
        filterNameView.setText(fragment.getHostContext().getResources().getString(R.string.expired_text));
    }
}
