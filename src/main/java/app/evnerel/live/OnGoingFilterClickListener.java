/*
 * Handles a tap on the ongoing checkbox in the live-meeting filter dialog. Ongoing becomes the
 * single checked box of the four, and the dialog's label shows the ongoing text. Only the
 * passed-in views change; filterType and the displayed list stay as they are.
 */
package app.evnerel.live;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import app.competency.ui.DebouncedClickListener;

import com.excel.saksham.R;

public class OnGoingFilterClickListener extends DebouncedClickListener {
        public final CheckBox allCheckBox;
        public final CheckBox onGoingCheckBox;
        public final CheckBox upComingCheckBox;
        public final CheckBox expiredCheckBox;
        public final TextView filterNameTextview;
        public final WebMeetingsFragment fragment;

        public OnGoingFilterClickListener(WebMeetingsFragment fragment, CheckBox allCheckBox, CheckBox onGoingCheckBox, CheckBox upComingCheckBox, CheckBox expiredCheckBox, TextView filterNameTextview) {
            super();
            this.fragment = fragment;
            this.allCheckBox = allCheckBox;
            this.onGoingCheckBox = onGoingCheckBox;
            this.upComingCheckBox = upComingCheckBox;
            this.expiredCheckBox = expiredCheckBox;
            this.filterNameTextview = filterNameTextview;
        }

        @Override
        public void onDebouncedClick(View v) {
            // This runs on each click that the DebouncedClickListener base reports. The box is
            // checked unconditionally, so tapping an already checked box keeps it checked rather
            // than leaving no filter selected.
            allCheckBox.setChecked(false);
            onGoingCheckBox.setChecked(true);
            upComingCheckBox.setChecked(false);
            expiredCheckBox.setChecked(false);
            filterNameTextview.setText(fragment.getActivity().getResources().getString(R.string.on_going));

        }
    }
