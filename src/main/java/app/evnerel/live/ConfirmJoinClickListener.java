/*
 * Confirms the join popup. It closes the popup, drops the fragment's pending selection and starts
 * the join request for the meeting captured at construction.
 */
package app.evnerel.live;

import android.app.Dialog;
import android.view.View;

import app.competency.ui.DebouncedClickListener;

 public class ConfirmJoinClickListener extends DebouncedClickListener {
        public final WebMeetingsFragment fragment;
        public final Dialog alertDialog;
        public final LiveItem selMeeting;

        @Override
        public void onDebouncedClick(View v) {
            // This listener holds its own reference to selMeeting, so clearing the fragment's
            // fields first does not lose the meeting passed to joinMeeting.
            alertDialog.dismiss();
            fragment.selectedMeetingId = "";
            fragment.selectedMeeting = null;
            fragment.joinMeeting(selMeeting);
        }

        public ConfirmJoinClickListener(WebMeetingsFragment fragment, Dialog alertDialog, LiveItem selMeeting) {
            super();
            this.fragment = fragment;
            this.alertDialog = alertDialog;
            this.selMeeting = selMeeting;
        }
    }
