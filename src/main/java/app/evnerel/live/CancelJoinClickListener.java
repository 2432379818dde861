/*
 * Closes the join-meeting popup without joining, and clears the fragment's pending meeting
 * selection.
 */
package app.evnerel.live;

import android.app.Dialog;
import android.view.View;

import app.competency.ui.DebouncedClickListener;

public class CancelJoinClickListener extends DebouncedClickListener {
        public final WebMeetingsFragment fragment;
        public final Dialog alertDialog;

        public CancelJoinClickListener(WebMeetingsFragment fragment, Dialog alertDialog) {
            super();
            this.fragment = fragment;
            this.alertDialog = alertDialog;
        }

        @Override
        public void onDebouncedClick(View v) {
            // Both fields must be cleared: parseMeetings sets selectedMeeting again on an id
            // match, and showMeetingGroups schedules the popup whenever selectedMeeting is
            // non-null.
            fragment.selectedMeetingId = "";
            fragment.selectedMeeting = null;
            alertDialog.dismiss();
        }
    }
