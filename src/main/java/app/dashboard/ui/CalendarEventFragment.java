/*
 * Shows the details of one calendar event passed in the fragment arguments, and launches the
 * activity that matches the event. onCreate reads the event and prepares the broadcast action and
 * receiver. onViewCreated binds the views, then sets labels, visibility and button state by
 * comparing today's date with the event's start and end strings and by checking event.sequence.
 * The click listeners start a player, assessment or classroom activity, or for sequence 11
 * register the receiver and send a participant update request. handleIntent consumes that
 * request's answer, opens the returned invite URL, dismisses the loading dialog and unregisters
 * the receiver.
 */
package app.dashboard.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.course.player.listener.CourseContext;
import app.features.UserSessionManager;
import app.session.net.RequestType;
import app.common.view.ViewUtils;

import com.excel.mlearn.excelearn.assessments.AssessmentActivity;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;
import com.excel.saksham.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Implements IntentListener so the WeakIntentReceiver built in onCreate can be constructed with
 * this fragment; the view fields stay null until onViewCreated binds them.
 */
public class CalendarEventFragment extends Fragment implements IntentListener {
    /**
     * Read from the "dateEventList" argument; startDate holds the start date string and title
     * holds the end date string, both expected as "MM/dd/yyyy hh:mm:ss" or the literal "0".
     */
    public ProgramModel event;
    public TextView totalMarksView;
    public TextView eventTitleView;
    public TextView eventContinueCourseTextView;
    public View rootView;
    public TextView averageRatingView;
    public TextView startDateDetailsView;
    public TextView eventRemainingDategTextView;
    public TextView endDateDetailsView;
    public ConstraintLayout eventDescriptionLayout;
    public TextView locationDestinationView;

    public TextView locationView;
    public TextView startDateView;
    public TextView endDateView;
    public RatingBar eventAverageRatingBar;
    public TextView eventStatusCheckTextView;
    /**
     * Elapsed-realtime millisecond stamp of the last accepted continue click, truncated to int; it
     * starts at 0, so the first click is accepted.
     */
    public int lastClickTime = 0;
    /**
     * Registered only when a sequence 11 join is clicked, and unregistered in handleIntent once an
     * answer or a null intent arrives.
     */
    public BroadcastReceiver receiver;

    /**
     * Serves as the IntentFilter action for the receiver and as the action passed to
     * SessionAwareRequest, so the request's answer reaches this fragment's receiver.
     */
    public String webmeetingAction = "";
    /**
     * Days shown in the remaining-days text; computed in onViewCreated and always incremented by
     * one, so it is at least 1 when shown.
     */
    public Long remainingDates;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null when there are no arguments; onViewCreated then shows only a toast.
            event = getArguments().getParcelable("dateEventList");
        }
        // The action combines the class name with a fixed suffix, so the filter matches only
        // broadcasts sent with this exact string.
        webmeetingAction = getClass().getName() + "excel.mlearn.demo";
        receiver = new WeakIntentReceiver(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        totalMarksView = view.findViewById(R.id.totalMarksTextView);
        eventTitleView = view.findViewById(R.id.eventTitleTextView);
        averageRatingView = view.findViewById(R.id.averageRatingMarksTextView);
        startDateDetailsView = view.findViewById(R.id.startDateDetails);
        endDateDetailsView = view.findViewById(R.id.endDateDetails);
        eventDescriptionLayout = view.findViewById(R.id.eventDescriptionLayout);
        locationDestinationView = view.findViewById(R.id.locationDestination);
        eventContinueCourseTextView = view.findViewById(R.id.eventContinueCourseTextView);
        // This listener is set again for sequence 3 further down; the same listener instance
        // serves every sequence and branches on event.sequence at click time.
        eventContinueCourseTextView.setOnClickListener(continueClickListener);
        eventRemainingDategTextView = view.findViewById(R.id.eventRemainingDategTextView);
        // Setting a listener makes the view clickable, so taps on the remaining-days text are
        // consumed and do nothing.
        eventRemainingDategTextView.setOnClickListener(emptyClickListener);
        eventAverageRatingBar = view.findViewById(R.id.eventAverageRatingBar);
        locationView = view.findViewById(R.id.location);
        startDateView = view.findViewById(R.id.startDate);
        endDateView = view.findViewById(R.id.endDate);

        eventStatusCheckTextView = view.findViewById(R.id.eventStatusCheckTextView);
        // statusClickListener acts only for sequence 4, where the status view takes the place of
        // the launch button.
        eventStatusCheckTextView.setOnClickListener(statusClickListener);

        if (event != null) {

            // Today's date in the same "MM/dd/yyyy" text form that formatSlashDate produces, so
            // the two can be compared as plain strings.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            String currentDate = format.format(new Date());
            String startDateSlashFormat = formatSlashDate(event.startDate);
            // event.title is used as the end date throughout this method.
            String endDateSlashFormat = formatSlashDate(event.title);
            eventDescriptionLayout.setVisibility(View.VISIBLE);
            eventTitleView.setText(event.description);
            startDateView.setText(getContext().getResources().getString(R.string.start_date));
            endDateView.setText(getContext().getResources().getString(R.string.end_date_text));
            String formatStartDate = formatStartDate(event.startDate);
            startDateDetailsView.setText(formatStartDate);
            String formatEndDate = formatStartDate(event.title);
            endDateDetailsView.setText(formatEndDate);
            // Fixed denominator shown beside the average rating.
            totalMarksView.setText("/" + "5");

            // Get the end date string
            String endDateString = event.title;
            String startDateString = event.startDate;

            // Days left until the end date while the event is running
            remainingDates = 0L;
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);

                Date endDate = null;
                try {
                    // SimpleDateFormat.parse(String) need not consume the whole text, so an input
                    // such as "03/07/2024 10:00:00" parses as midnight of that day and the time
                    // part is ignored.
                    endDate = dateFormat.parse(endDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                Date startDate = null;
                try {
                    startDate = dateFormat.parse(startDateString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date currentDate12 = new Date();
                // If either parse failed, Date.after or before receives null and throws
                // NullPointerException; the outer catch then leaves remainingDates at 0.
                if (currentDate12.after(startDate) && currentDate12.before(endDate)) {
                    long diff = Math.abs(currentDate12.getTime() - endDate.getTime());
                    // Whole days are counted by integer division, which rounds down. For example,
                    // if the end date's midnight is 2 days and 14 hours away, the diff divides to
                    // 2; the increment below then shows 3.
                    remainingDates = diff / (24 * 60 * 60 * 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Applied in every case, so outside the running window, or after a parse failure, the
            // text reads 1.
            remainingDates += 1;
            // A "0" in either date marks an event without dates; it hides the remaining-days text,
            // the launch button and the end date row.
            if (!event.startDate.equals("0") && !event.title.equals("0")) {
                // The whole condition is true whenever today equals the end day, whatever the
                // start day is.
                if (currentDate.contentEquals(startDateSlashFormat) && currentDate.contentEquals(endDateSlashFormat) || currentDate.contentEquals(endDateSlashFormat)) {
                    eventRemainingDategTextView.setText(getResources().getString(R.string.last_day_text));

                } else {
                    eventRemainingDategTextView.setVisibility(View.VISIBLE);
                    eventRemainingDategTextView.setText(remainingDates + " " + getActivity().getResources().getString(R.string.days_remaining_text));
                }
            } else {
                eventRemainingDategTextView.setVisibility(View.GONE);
                eventContinueCourseTextView.setVisibility(View.GONE);
                endDateDetailsView.setVisibility(View.GONE);
                endDateView.setVisibility(View.GONE);
            }
            // English symbols keep the decimal point as "." whatever the device locale is.
            DecimalFormat df2 = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));

            double d = event.rating;
            // The star value is the whole part of the rating plus a half star whenever there is
            // any fraction. For example, 3.2 and 3.8 both become 3.5, and 4.0 stays 4.
            double value = (int) Math.floor(d);
            if (d != value) d = value + 0.5;


            // The label uses the unrounded rating with at most two decimals. For example, 3.456
            // shows "3.46" and 4.0 shows "4".
            String roundOfAverage = df2.format(event.rating);
            roundOfAverage = roundOfAverage.replace(".00", "");
            averageRatingView.setText((roundOfAverage));
            eventAverageRatingBar.setRating((float) d);
            eventContinueCourseTextView.setText(getResources().getString(R.string.launch));
            String strDate = event.startDate;
            String endDate = event.title;
            Date start = null;
            try {
                // Uses the date-only pattern, so start and end are midnights of their days; a
                // failed parse leaves them null.
                start = format.parse(strDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Date end = null;
            try {
                end = format.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Sequence 11 decides its button from its own time window further down, so it skips
            // this date-based state.
            if (event.sequence != 11) {
                if (event.startDate == null && event.title == null) {
                    Toast.makeText(getContext(), "date Event empty", Toast.LENGTH_SHORT).show();

                } else {
                    try {
                        // A start or end day equal to today enables launch directly; otherwise the
                        // midnight comparisons below decide. The end day itself never reaches
                        // them, because its midnight has already passed.
                        if (currentDate.contentEquals(startDateSlashFormat) || currentDate.contentEquals(endDateSlashFormat)) {
                            enableContinueButton();
                        } else if (new Date().before(start)) {
                            eventContinueCourseTextView.setVisibility(View.GONE);
                            eventRemainingDategTextView.setVisibility(View.GONE);
                            eventStatusCheckTextView.setVisibility(View.VISIBLE);
                            eventStatusCheckTextView.setText(getActivity().getResources().getString(R.string.yet_to_start_text));
                            eventStatusCheckTextView.setBackgroundResource(R.drawable.gray_rectangle_rounded_corners);
                        } else if (new Date().after(start) && new Date().before(end)) {
                            enableContinueButton();
                        } else {
                            // Read from the default shared preferences and false when absent, so
                            // an expired event shows the red expired label unless the flag was
                            // stored as true.
                            boolean allowLaunchOfExpiredProgram = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("allowLaunchOfExpiredProgram", false);
                            if (allowLaunchOfExpiredProgram) {
                                eventContinueCourseTextView.setVisibility(View.VISIBLE);
                                eventStatusCheckTextView.setVisibility(View.GONE);
                                eventRemainingDategTextView.setVisibility(View.GONE);
                                enableContinueButton();
                                eventContinueCourseTextView.setBackgroundResource(R.drawable.button_rectangle_white_background);
                                eventContinueCourseTextView.setTextColor(getResources().getColor(R.color.dashboard_launch_color));
                            } else {
                                eventContinueCourseTextView.setVisibility(View.GONE);
                                eventRemainingDategTextView.setVisibility(View.GONE);
                                eventStatusCheckTextView.setVisibility(View.VISIBLE);
                                eventStatusCheckTextView.setTextColor(getContext().getResources().getColor(R.color.whiteColor));
                                eventStatusCheckTextView.setBackgroundResource(R.drawable.button_rectangle_red);
                                eventStatusCheckTextView.setText(getActivity().getResources().getString(R.string.expired_text));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Runs after the generic state so it overrides it: sequence 4 always hides the launch
            // button and uses the status view, which statusClickListener handles, as both label
            // and button.
            if (event.sequence == 4) {
                locationDestinationView.setVisibility(View.VISIBLE);
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(getContext().getResources().getString(R.string.locationText));
                locationDestinationView.setText(event.provider);
                eventContinueCourseTextView.setVisibility(View.GONE);
                // Made visible again because enableContinueButton above may have hidden it.
                eventStatusCheckTextView.setVisibility(View.VISIBLE);
                eventStatusCheckTextView.setTextColor(getContext().getResources().getColor(R.color.whiteColor));
                eventStatusCheckTextView.setBackgroundResource(R.drawable.button_rectangle_red);
                if (!event.startDate.equals("0") && !event.title.equals("0")) {
                    // Uses the same start and end midnights as above; here the expired check is an
                    // explicit after(end) instead of a fall-through branch.
                    if (currentDate.contentEquals(startDateSlashFormat) && currentDate.contentEquals(endDateSlashFormat) || currentDate.contentEquals(endDateSlashFormat)) {
                        eventStatusCheckTextView.setText(getActivity().getResources().getString(R.string.last_day_text));
                        eventRemainingDategTextView.setVisibility(View.GONE);
                    } else if (new Date().before(start)) {
                        eventRemainingDategTextView.setVisibility(View.GONE);
                        eventStatusCheckTextView.setVisibility(View.VISIBLE);
                        eventStatusCheckTextView.setTextColor(getContext().getResources().getColor(R.color.subHeadingTextColor));
                        eventStatusCheckTextView.setText(getActivity().getResources().getString(R.string.yet_to_start_text));
                        eventStatusCheckTextView.setBackgroundResource(R.drawable.gray_rectangle_rounded_corners);
                    } else if (new Date().after(end)) {
                        eventRemainingDategTextView.setVisibility(View.GONE);
                        eventStatusCheckTextView.setVisibility(View.VISIBLE);
                        eventStatusCheckTextView.setTextColor(getContext().getResources().getColor(R.color.whiteColor));
                        eventStatusCheckTextView.setBackgroundResource(R.drawable.button_rectangle_red);
                        eventStatusCheckTextView.setText(getActivity().getResources().getString(R.string.expired_text));
                    } else {
                        eventStatusCheckTextView.setVisibility(View.VISIBLE);
                        // Today lies between start and end, so the status view itself carries the
                        // day count instead of the remaining-days text.
                        eventStatusCheckTextView.setText(remainingDates + " " + getActivity().getResources().getString(R.string.days_remaining_text));
                        eventRemainingDategTextView.setVisibility(View.GONE);
                    }
                } else {
                    endDateDetailsView.setVisibility(View.GONE);
                    endDateView.setVisibility(View.GONE);
                    eventStatusCheckTextView.setVisibility(View.GONE);
                }
                eventAverageRatingBar.setVisibility(View.GONE);
                averageRatingView.setVisibility(View.GONE);
                totalMarksView.setVisibility(View.GONE);
            }
            if (event.sequence == 8) {
                locationDestinationView.setVisibility(View.GONE);
                locationView.setVisibility(View.GONE);
                // The rating, stars and "/5" appear for sequence 8 only when the event is marked
                // free.
                if (event.free) {
                    eventAverageRatingBar.setVisibility(View.VISIBLE);
                    averageRatingView.setVisibility(View.VISIBLE);
                    totalMarksView.setVisibility(View.VISIBLE);
                } else {
                    eventAverageRatingBar.setVisibility(View.GONE);
                    averageRatingView.setVisibility(View.GONE);
                    totalMarksView.setVisibility(View.GONE);
                }
            }
            if (event.sequence == 3) {
                locationDestinationView.setVisibility(View.GONE);
                locationView.setVisibility(View.GONE);
                eventAverageRatingBar.setVisibility(View.GONE);
                averageRatingView.setVisibility(View.GONE);
                totalMarksView.setVisibility(View.GONE);
                eventContinueCourseTextView.setText(getContext().getResources().getString(R.string.take_test));
                // Sequence 3 clicks branch on event.duration in the listener: 0 opens the
                // assessment, and any other value opens the player.
                eventContinueCourseTextView.setOnClickListener(continueClickListener);
            } else if (event.sequence == 2 || event.sequence == 9) {
                locationDestinationView.setVisibility(View.GONE);
                locationView.setVisibility(View.GONE);
                eventAverageRatingBar.setVisibility(View.GONE);
                averageRatingView.setVisibility(View.GONE);
                totalMarksView.setVisibility(View.GONE);
            }
            if (event.sequence == 11) {
                locationDestinationView.setVisibility(View.GONE);
                locationView.setVisibility(View.GONE);
                eventAverageRatingBar.setVisibility(View.GONE);
                averageRatingView.setVisibility(View.GONE);
                totalMarksView.setVisibility(View.GONE);
                eventRemainingDategTextView.setVisibility(View.VISIBLE);
                eventContinueCourseTextView.setText(getActivity().getResources().getString(R.string.join_meeting_text));
                // The remaining-days view is reused here to show the meeting's time range, built
                // from both date strings.
                eventRemainingDategTextView.setText(AppUtils.formatTimeRange(
                        AppUtils.formatDateTime(event.startDate),
                        AppUtils.formatDateTime(event.title)
                ));

                // The join button is visible only inside the meeting window; the listener checks
                // the window again at click time, because the screen can stay open past the end.
                if (AppUtils.isWithinTimeWindow(
                        AppUtils.formatDateTime(event.startDate),
                        AppUtils.formatDateTime(event.title)
                )) {
                    eventContinueCourseTextView.setVisibility(View.VISIBLE);
                    enableContinueButton();
                } else {
                    eventContinueCourseTextView.setVisibility(View.GONE);
                }
            }
        } else {
            // Shown when the arguments held no event; all views then keep their layout defaults.
            Toast.makeText(getContext(), "date Event empty", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Produces display text such as "Thu 07 Mar 2024" from a "MM/dd/yyyy hh:mm:ss" string. On a
     * parse failure, including the "0" no-date marker, it returns the input unchanged.
     */
    public final String formatStartDate(String inputDateString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss", Locale.ENGLISH);
        try {
            Date date = inputFormat.parse(inputDateString);
            SimpleDateFormat outputFormat = new SimpleDateFormat("EE dd MMM yyyy", Locale.ENGLISH);
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return inputDateString;
        }
    }

    /**
     * Reduces a "MM/dd/yyyy hh:mm:ss" string to "MM/dd/yyyy" for string comparison with today's
     * date. An unparseable input is returned as is, so it never matches today.
     */
    public final String formatSlashDate(String inputDateString) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss", Locale.ENGLISH);
        try {
            Date date = inputFormat.parse(inputDateString);
            SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            return outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return inputDateString;
        }
    }


    /**
     * Sets the launch button's enabled look and hides the status view; callers decide the button's
     * visibility themselves.
     */
    public final void enableContinueButton() {
        eventContinueCourseTextView.setEnabled(true);
        eventContinueCourseTextView.setBackgroundResource(R.drawable.button_rectangle_white_background);
        eventContinueCourseTextView.setTextColor(getResources().getColor(R.color.dashboard_launch_color));
        eventStatusCheckTextView.setVisibility(View.GONE);
    }

    public View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checked before the debounce, so a click while offline shows the no-network dialog
            // and does not update lastClickTime.
            if (AppUtils.isNetworkConnected(getContext())) {
                // Ignore repeated clicks within one second
                int sinceLastClick = (int) SystemClock.elapsedRealtime() - lastClickTime;
                // A second click within 1000 ms is dropped; for example, clicks at 5000 and 5400
                // ms give a difference of 400, so the second is ignored. A negative difference
                // does not block the click.
                if (sinceLastClick >= 0 && sinceLastClick < 1000) {
                    return;
                }
                lastClickTime = (int) SystemClock.elapsedRealtime();
                // Sequence 4 also reaches this branch, although onViewCreated hides the launch
                // button for that sequence.
                if (event.sequence == 8 || event.sequence == 4 || event.sequence == 2) {
                    launchScoPlayer(CalendarEventFragment.this);
                }else if(event.sequence == 3 ){
                    if(event.duration==0){
                        Intent intent = new Intent(getContext(), AssessmentActivity.class);
                        startActivity(intent);
                    }else{
                        launchScoPlayer(CalendarEventFragment.this);
                    }
                }else if(event.sequence == 11 ){
                    if (AppUtils.isWithinTimeWindow(
                            AppUtils.formatDateTime(event.startDate),
                            AppUtils.formatDateTime(event.title))) {
                        try {
                            // Shows the loading dialog before registering the receiver, so
                            // handleIntent can dismiss it whichever way the answer arrives.
                            if (AppUtils.isNetworkConnected(getActivity())) {
                                LoadingDialogManager.showOrRestartDialog(getActivity());
                                // From API 33 on, a runtime-registered receiver must declare
                                // whether it is exported; it is registered as not exported, so
                                // only this app's broadcasts reach it.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                                    getActivity().registerReceiver(receiver, new IntentFilter(webmeetingAction), android.content.Context.RECEIVER_NOT_EXPORTED);
                                } else {
                                    getActivity().registerReceiver(receiver, new IntentFilter(webmeetingAction));
                                }
                                JSONObject postDataParameters = new JSONObject();
                                // event.order serves as the meeting id; the random uniqueId
                                // differs on every click.
                                postDataParameters.put("meetingId", event.order);
                                postDataParameters.put("participantId", UserSessionManager.getInstance(getActivity()).getUserId());
                                postDataParameters.put("participantType", 1);
                                postDataParameters.put("uniqueId", UUID.randomUUID().toString());
                                JSONObject inputData = new JSONObject();
                                // inputData is passed with the request, and handleIntent reads the
                                // invite URL back from the "callBackData" extra of the answer.
                                inputData.put("meetingInviteUrl", event.category);
                                // The "UpdateWebmeetingParticipants" tag becomes the parcelType
                                // that handleIntent switches on.
                                new SessionAwareRequest(getActivity(), webmeetingAction, "UpdateWebmeetingParticipants", inputData).
                                        send(RequestType.JSON_OBJECT, 1, AppConstants.updateParticipantsPath, postDataParameters);
                            } else {
                                AppUtils.showNoNetworkDialog(getActivity());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // The meeting window has closed; OK hides the join button. The receiver is
                        // not registered on this path.
                        AppUtils.showTwoButtonDialog(getActivity(),
                                getActivity().getResources().getString(R.string.webMeetingEndTimeReached),
                                getActivity().getResources().getString(R.string.info),
                                getActivity().getResources().getString(R.string.ok),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        eventContinueCourseTextView.setVisibility(View.GONE);
                                    }
                                },
                                null, null);
                    }
                }
            } else {
                AppUtils.showNoNetworkDialog(getContext());
            }
        }
    };


    public View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only sequence 4 does anything; other sequences ignore taps on the status view.
            if (event.sequence == 4) {
                if (AppUtils.isNetworkConnected(getContext())) {
                    Intent intent = new Intent(getContext(), VirtualClassRoomActivity.class);
                    CourseContext input = new CourseContext();
                    input.appCode = "CORPORATE-PRODUCT";
                    input.userId = UserSessionManager.getInstance(getContext()).getUserId();
                    input.userType = UserSessionManager.getInstance(getContext()).getUserType();
                    input.participantId = UserSessionManager.getInstance(getContext()).getUserId();

                    input.enrollmentId = ViewUtils.intToString(new StringBuilder(), event.level, "");
                    // This branch runs only for sequence 4, so productId always resolves to the
                    // text of event.duration here.
                    input.productId = event.sequence == 8 ? (ViewUtils.intToString(new StringBuilder(), event.progress, "")) : (event.sequence == 2 || event.sequence == 3 || event.sequence == 4) ? ViewUtils.intToString(new StringBuilder(), event.duration, "") : "";
                    input.programId = input.productId;
                    input.mode = 0;
                    input.description = event.description;
                    input.imageUrl = event.imageUrl;
                    input.enabled = false;
                    input.progressValue = "0";
                    input.position = event.position;
                    intent.putExtra("input", input);
                    // The same ids are passed both inside the CourseContext and as separate
                    // extras: order as event id, progress as program and course id, duration as
                    // product id and level as enrollment id.
                    intent.putExtra("TrainingEventId", event.order);
                    intent.putExtra("TrainingProgramId", event.progress);
                    intent.putExtra("ProductID", String.valueOf(event.duration));
                    intent.putExtra("courseId",event.progress);
                    intent.putExtra("enrollmentId",event.level);
                    intent.putExtra("appCode","CORPORATE-PRODUCT");
                    startActivity(intent);
                } else {
                    AppUtils.showNoNetworkDialog(getContext());
                }
            }
        }
    };

    /**
     * Static and given the fragment explicitly; it is called from the anonymous listener with
     * CalendarEventFragment.this. It clears session preferences before starting the player.
     */
    public static void launchScoPlayer(CalendarEventFragment fragment) {
        AppUtils.clearSessionPreferences(fragment.getActivity());
        Intent intent = new Intent(fragment.getContext(), ScoPlayer.class);
        CourseContext input = new CourseContext();
        input.appCode = "CORPORATE-PRODUCT";
        input.userId = UserSessionManager.getInstance(fragment.getContext()).getUserId();
        input.userType = UserSessionManager.getInstance(fragment.getContext()).getUserType();
        input.participantId = UserSessionManager.getInstance(fragment.getContext()).getUserId();

        input.enrollmentId = ViewUtils.intToString(new StringBuilder(), fragment.event.level, "");
        // productId is event.progress as text for sequence 8, event.duration as text for sequence
        // 2 or 3, and empty for any other sequence, including 4.
        input.productId = fragment.event.sequence == 8 ? (ViewUtils.intToString(new StringBuilder(), fragment.event.progress, "")) : (fragment.event.sequence == 2 || fragment.event.sequence == 3) ? ViewUtils.intToString(new StringBuilder(), fragment.event.duration, "") : "";
        input.programId = input.productId;
        input.mode = 0;
        input.description = fragment.event.description;
        input.imageUrl = fragment.event.imageUrl;
        input.enabled = false;
        input.progressValue = "0";
        // Unlike the classroom launch, the player input also carries the free flag.
        input.free = fragment.event.free;
        input.position = fragment.event.position;
        intent.putExtra("input", input);
        fragment.startActivity(intent);
    }

    public View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container.
        rootView = inflater.inflate(R.layout.fragment_calendar_event, container, false);
        return rootView;
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            try {
                // The "parcelType" extra names the extra that holds the payload; missing extras
                // give empty strings. A null extras bundle throws, and the outer catch handles it.
                String parcelType = intent.getExtras().getString("parcelType", "");
                String parcelValue = intent.getExtras().getString(parcelType, "");

                // The two error markers dismiss the dialog and return early; the finally block
                // still unregisters the receiver.
                if (parcelValue.equals("serviceError")) {
                    LoadingDialogManager.dismissDialog();
                    AppUtils.showTwoButtonDialog(getActivity(), getResources().getString(R.string.failed_to_fetch_data), getResources().getString(R.string.server_error_header), getResources().getString(R.string.ok), null, null, null);
                    return;
                }
                if (parcelValue.equals("networkError")) {
                    LoadingDialogManager.dismissDialog();
                    AppUtils.showNoNetworkDialog(getActivity());
                    return;
                }
                switch (parcelType) {
                    case "UpdateWebmeetingParticipants":
                        try {
                            // Fails when the response is not a JSON object
                            new JSONObject(parcelValue);
                            // callBackData carries the inputData JSON sent with the request, so
                            // the invite URL comes from the event and not from the server
                            // response.
                            String url = intent.getExtras().getString("callBackData");
                            JSONObject jsonObject = new JSONObject(url);
                            String meetingInviteUrl = jsonObject.getString("meetingInviteUrl");
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(meetingInviteUrl));
                            getActivity().startActivity(intent1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showTwoButtonDialog(getActivity(), getResources().getString(R.string.failed_to_fetch_data), getResources().getString(R.string.server_error_header), getResources().getString(R.string.ok), null, null, null);
                        }
                        break;
                }
                // Reached after the switch for any parcelType, so unrecognised answers also close
                // the loading dialog.
                LoadingDialogManager.dismissDialog();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (receiver != null) {
                        // Unregistering a receiver that is not registered throws
                        // IllegalArgumentException; it is caught here, so a repeated answer is
                        // harmless.
                        getActivity().unregisterReceiver(receiver);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // A null intent still releases the receiver, but leaves the loading dialog as it is.
            try {
                if (receiver != null) {
                    getActivity().unregisterReceiver(receiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
