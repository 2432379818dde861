/*
 * Loads the organisation's web meetings, shows them grouped by event status in a RecyclerView, and
 * lets the user join one. fetchWebMeetings and joinMeeting tag their requests with receiverAction.
 * handleIntent, the listener given to the receiver registered for that action, routes each reply
 * by its parcelType. A meetings reply is parsed, split into buckets by eventState, sorted and
 * grouped, and the all groups are shown. If a meetingId argument matches a meeting inside its time
 * window, a join popup appears after three seconds; confirming it sends a participant update whose
 * reply opens the invite URL.
 */
package app.evnerel.live;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.common.view.ViewUtils;
import app.competency.ui.DebouncedClickListener;
import app.config.AppConstants;
import app.features.UserSessionManager;
import app.session.net.RequestType;

import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.saksham.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebMeetingsFragment extends androidx.fragment.app.Fragment implements IntentListener, LiveListAdapter.LiveItemListener {

    /**
     * This holds the most recently parsed list and is reset to empty at the start of each
     * successful reply.
     */
    public ArrayList<LiveItem> meetings = new ArrayList<>();
    public RecyclerView recyclerView;
    /**
     * Set in onCreate. Both request methods pass it so that replies come back to this fragment's
     * receiver.
     */
    public String receiverAction = "";
    public BroadcastReceiver receiver;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView noDataTextView;
    /**
     * The meeting to offer a join popup for, taken from the "meetingId" argument; empty means
     * none. It is cleared in onPause, by the popup's cancel and confirm listeners, and when the
     * meeting's time window has passed.
     */
    public String selectedMeetingId = "";
    public Handler handler;
    public Runnable showJoinPopupRunnable;
    public int selectedTabIndex = 0;
    /**
     * This field is static, so every instance shares it and it outlives this fragment. The filter
     * dialog maps 0 to all, 1 to ongoing, 2 to upcoming and 3 to expired. A successful fetch that
     * returns meetings resets it to 0.
     */
    public static int filterType = 0;
    /**
     * parseMeetings rebuilds these buckets from eventState. Items whose state is not one of the
     * three handled values appear only in allMeetings.
     */
    public ArrayList<LiveItem> ongoingMeetings = new ArrayList<>();
    public ArrayList<LiveItem> upcomingMeetings = new ArrayList<>();
    public ArrayList<LiveItem> expiredMeetings = new ArrayList<>();
    public ArrayList<LiveItem> allMeetings = new ArrayList<>();
    /**
     * On each successful fetch, each group list is built from its matching bucket. allGroups is
     * the one shown after loading.
     */
    public ArrayList<DateWiseItem> allGroups = new ArrayList<>();
    public ArrayList<DateWiseItem> ongoingGroups = new ArrayList<>();
    public ArrayList<DateWiseItem> upcomingGroups = new ArrayList<>();
    public ArrayList<DateWiseItem> expiredGroups = new ArrayList<>();
    /**
     * Set during parsing when a meeting matches selectedMeetingId. While it is non-null,
     * showMeetingGroups checks the meeting's time window and may schedule the join popup.
     */
    public LiveItem selectedMeeting;
    public DateWiseAdapter dateWiseAdapter;
    public Handler refreshHandler;
    public Runnable pendingRunnable;

    /** The activity hosting this fragment (its context for dialogs, resources and requests). */
    public android.content.Context getHostContext() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_evnerel_live, viewGroup, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.evnerelDateWiseDataRecyclerView);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is created here but is attached to the list only in showMeetingGroups, once
        // there are groups to show.
        dateWiseAdapter = new DateWiseAdapter(getActivity(), WebMeetingsFragment.this);
        noDataTextView = view.findViewById(R.id.no_data_text_view);
        // init swipeRefreshLayout
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);// called on pull to refresh
        // The first load starts as soon as the views exist; its reply arrives later through
        // handleIntent.
        fetchWebMeetings();
        // The filter button is a static field of MainActivity, so this fragment installs its
        // listener there. Each tap builds a fresh dialog whose boxes start from the current
        // filterType.
        MainActivity.liveMeetingFilterImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

                final Dialog filterAlertDialog;
                // From API 21 the Material light alert theme is used and the title bar is removed.
                // Older versions fall back to the default dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    filterAlertDialog = new Dialog(WebMeetingsFragment.this.getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert);
                    filterAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                } else {
                    filterAlertDialog = new Dialog(WebMeetingsFragment.this.getActivity());
                }
                // setUpDialogWindow returns the window's layout params, and those params get the
                // DialogAnimation style before the dialog is shown.
                WindowManager.LayoutParams filterWindowAttributes = ViewUtils.setUpDialogWindow(filterAlertDialog, android.R.color.transparent, R.layout.live_web_filter_layout, false);
                filterWindowAttributes.windowAnimations = R.style.DialogAnimation;
                TextView filterNameTextview = filterAlertDialog.findViewById(R.id.filterNameTextview);
                Button applyButton = filterAlertDialog.findViewById(R.id.applyButton);
                CheckBox allCheckBox = filterAlertDialog.findViewById(R.id.allCheckBox);
                CheckBox onGoingCheckBox = filterAlertDialog.findViewById(R.id.onGoingCheckBox);
                CheckBox upComingCheckBox = filterAlertDialog.findViewById(R.id.upComingCheckBox);
                CheckBox expiredCheckBox = filterAlertDialog.findViewById(R.id.expiredCheckBox);
                Button clearAllButton = filterAlertDialog.findViewById(R.id.clearAllButton);
                ImageView cancelImageView = filterAlertDialog.findViewById(R.id.cancelImageView);
                // checking filterType for updating filter
                if (filterType == 0) {
                    // This branch is for filterType 0. A value outside 0 to 3 matches no branch
                    // and leaves the boxes and label as the layout defines them.
                    allCheckBox.setChecked(true);
                    onGoingCheckBox.setChecked(false);
                    upComingCheckBox.setChecked(false);
                    expiredCheckBox.setChecked(false);
                    filterNameTextview.setText(getActivity().getResources().getString(R.string.askAnExpert_Filter_All));
                } else if (filterType == 1) {
                    allCheckBox.setChecked(false);
                    onGoingCheckBox.setChecked(true);
                    upComingCheckBox.setChecked(false);
                    expiredCheckBox.setChecked(false);
                    filterNameTextview.setText(getActivity().getResources().getString(R.string.on_going));
                } else if (filterType == 2) {
                    allCheckBox.setChecked(false);
                    onGoingCheckBox.setChecked(false);
                    upComingCheckBox.setChecked(true);
                    expiredCheckBox.setChecked(false);
                    filterNameTextview.setText(getActivity().getResources().getString(R.string.up_coming));
                } else if (filterType == 3) {
                    allCheckBox.setChecked(false);
                    onGoingCheckBox.setChecked(false);
                    upComingCheckBox.setChecked(false);
                    expiredCheckBox.setChecked(true);
                    filterNameTextview.setText(getActivity().getResources().getString(R.string.expired_text));
                }
                // check event for checkbox changes
                allCheckBox.setOnClickListener(new AllFilterClickListener(WebMeetingsFragment.this, allCheckBox, onGoingCheckBox, upComingCheckBox,
                        expiredCheckBox, filterNameTextview));
                onGoingCheckBox.setOnClickListener(new OnGoingFilterClickListener(WebMeetingsFragment.this, allCheckBox, onGoingCheckBox, upComingCheckBox,
                        expiredCheckBox, filterNameTextview));
                upComingCheckBox.setOnClickListener(new UpcomingFilterClick(WebMeetingsFragment.this, allCheckBox, upComingCheckBox, onGoingCheckBox,
                        expiredCheckBox, filterNameTextview));
                expiredCheckBox.setOnClickListener(new ExpiredFilterClick(WebMeetingsFragment.this, allCheckBox, expiredCheckBox, onGoingCheckBox,
                        upComingCheckBox, filterNameTextview));
                // Only the apply and close listeners receive the dialog itself. The checkbox
                // listeners above change only what the dialog displays.
                applyButton.setOnClickListener(new ApplyFilterClick(WebMeetingsFragment.this, filterAlertDialog, allCheckBox, onGoingCheckBox, upComingCheckBox,
                        expiredCheckBox));
                cancelImageView.setOnClickListener(new CloseDialogClick(WebMeetingsFragment.this, filterAlertDialog));
                filterAlertDialog.show();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action is the class name plus a fixed suffix, so it is the same for every instance
        // of this fragment.
        receiverAction = this.getClass().getName() + "excel.mlearn.demo";
        receiver = new WeakIntentReceiver(this);
        // Registered in onCreate and unregistered in onDestroy, so replies keep arriving for the
        // fragment's whole life. RECEIVER_NOT_EXPORTED keeps other apps from sending to this
        // receiver.
        getActivity().registerReceiver(receiver, new IntentFilter(receiverAction), android.content.Context.RECEIVER_NOT_EXPORTED);
        if(null != getArguments()){
            // A missing "meetingId" argument leaves the empty default, which means no meeting is
            // pre-selected.
            selectedMeetingId = getArguments().getString("meetingId", "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Any exception, for example from unregistering a receiver that is not registered, is
            // only logged so that teardown continues.
            getActivity().unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a join popup that is still waiting on its three-second delay, so it does not try
        // to open after the view is gone.
        if (handler != null && showJoinPopupRunnable != null) {
            handler.removeCallbacks(showJoinPopupRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the id is cleared, so a later parse will not match it again; selectedMeeting keeps
        // its current value.
        selectedMeetingId = "";
    }

    /**
     * When online, requests the meeting list and shows the loading dialog; handleIntent,
     * showMeetingGroups or showNoData dismisses it later. When offline, it shows the no-network
     * dialog and sends nothing.
     */
    public final void fetchWebMeetings(){
        try {
            if (AppUtils.isNetworkConnected(getActivity())) {
                LoadingDialogManager.showOrRestartDialog(getActivity());
                String requestType = "GetWebMeetings";// api type
                JSONObject headers = new JSONObject();
                // The object named headers holds OrganizationID and is passed as send's last
                // argument, the slot joinMeeting uses for its request body. The request
                // constructor gets an empty object.
                headers.put("OrganizationID", UserSessionManager.getInstance(getActivity()).getOrganizationId("CORPORATE-PRODUCT"));
                SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(getActivity(), receiverAction, requestType, new JSONObject());
                sessionAwareRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.webMeetingsPath, headers);
            }else {
                AppUtils.showNoNetworkDialog(getActivity());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Offline, the spinner is stopped at once because no reply will come to stop it. Otherwise
     * handleIntent stops it when the reply arrives.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (!AppUtils.isNetworkConnected(getActivity())) {
                swipeRefreshLayout.setRefreshing(false);
                AppUtils.showNoNetworkDialog(getActivity());
                return;
            }
            //calling the data fetch method after swiped down to refresh in recyclerview
            fetchWebMeetings();
        }
    };

    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            // parcelType names the request that produced this reply, and the body is stored under
            // an extra keyed by that same name. A missing body reads as an empty string.
            String requestType = intent.getExtras().getString("parcelType", "");
            String responseBody = intent.getExtras().getString(requestType, "");
            // The pull-to-refresh spinner is stopped for every reply, whether it succeeded or
            // failed.
            if (null != swipeRefreshLayout) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // serviceError and networkError arrive as the body in place of JSON. Each one shows
            // its dialog and ends handling.
            if (responseBody.equals("serviceError")) { // Failure UI
                LoadingDialogManager.dismissDialog();
                AppUtils.showTwoButtonDialog(getActivity(), getContext().getString(R.string.failed_to_fetch_data)
                        , getContext().getString(R.string.server_error_header), getContext().getString(R.string.ok)
                        , null, null, null);
                return;
            } else if (responseBody.equals("networkError")) { // Network Error UI
                LoadingDialogManager.dismissDialog();
                AppUtils.showNoNetworkDialog(getActivity());
                return;
            }
            switch (requestType) {
                case "GetWebMeetings":
                    try {
                        JSONObject response = new JSONObject(responseBody);
                        String statusCode = response.getString("statusCode");
                        // Only statusCode S001 counts as success; any other code shows the empty
                        // state.
                        if (statusCode.equals("S001")) {
                            meetings = new ArrayList<>();
                            JSONArray meetingsArray = response.getJSONArray("webMeetings");
                            if (meetingsArray.length() > 0) {
                                // As a side effect, parseMeetings also refills the ongoing,
                                // upcoming, expired and all lists, and it may set selectedMeeting.
                                meetings = parseMeetings(meetingsArray);
                                // The list is sorted in place, so ignoring the returned reference
                                // loses nothing.
                                sortMeetingsByStartTime(meetings);
                                // allMeetings becomes the same list object as meetings, not a
                                // copy.
                                allMeetings = meetings;
                                ongoingMeetings = sortMeetingsByStartTime(ongoingMeetings);
                                upcomingMeetings = sortMeetingsByStartTime(upcomingMeetings);
                                expiredMeetings = sortMeetingsByStartTime(expiredMeetings);
                                // This can be zero only if parsing failed before the first item
                                // was added, because the array was non-empty.
                                if (meetings.size() > 0) {
                                    // The all groups are shown below, so the filter is reset to
                                    // match them.
                                    filterType = 0;
                                    // groupMeetingsByDate empties the list it is given. After this
                                    // line, meetings and allMeetings are both empty, and the items
                                    // exist only in the group lists.
                                    allGroups = groupMeetingsByDate(allMeetings);
                                    ongoingGroups = groupMeetingsByDate(ongoingMeetings);
                                    upcomingGroups = groupMeetingsByDate(upcomingMeetings);
                                    expiredGroups = groupMeetingsByDate(expiredMeetings);
                                    showMeetingGroups(allGroups);
                                    // Returns early because showMeetingGroups dismisses the
                                    // loading dialog itself, directly or through showNoData.
                                    return;
                                } else {
                                    showNoData();
                                }
                            } else {
                                showNoData();
                            }
                        } else {
                            showNoData();
                        }
                        LoadingDialogManager.dismissDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoadingDialogManager.dismissDialog();
                    }
                    break;
                case "UpdateWebmeetingParticipants":
                    try {
                        // The reply body is parsed only to confirm it is JSON and its content is
                        // not read. A non-JSON body skips opening the meeting.
                        JSONObject response = new JSONObject(responseBody);
                        // callBackData carries back the object that joinMeeting gave the request
                        // constructor, which holds meetingInviteUrl.
                        String callbackdata = intent.getExtras().getString("callBackData");
                        JSONObject callBackData = new JSONObject(callbackdata);
                        String inviteUrl = callBackData.getString("meetingInviteUrl");
                        Intent viewWebMeetingIntent = new Intent(Intent.ACTION_VIEW);
                        viewWebMeetingIntent.setData(Uri.parse(inviteUrl));
                        // Opens the invite URL in whichever app handles ACTION_VIEW for it. A
                        // failure to start it lands in the catch, which only dismisses the loading
                        // dialog.
                        getActivity().startActivity(viewWebMeetingIntent);
                        LoadingDialogManager.dismissDialog();
                    } catch (Exception e) {
                        LoadingDialogManager.dismissDialog();
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Any other request type only closes the loading dialog.
                    LoadingDialogManager.dismissDialog();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the list and shows the empty-state text. The adapter's data is left untouched.
     */
    public final void showNoData() {
        LoadingDialogManager.dismissDialog();
        recyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the JSON array into LiveItems in order. As side effects it rebuilds all four bucket
     * lists and sets selectedMeeting on an id match. optString returns an empty string for a
     * missing key, so absent fields do not throw. An exception partway through the array is
     * logged, and the items parsed so far are returned.
     */
    public final ArrayList<LiveItem> parseMeetings(JSONArray data) {
        ArrayList<LiveItem> parsedMeetings = new ArrayList<>();
        ongoingMeetings = new ArrayList<>();
        upcomingMeetings = new ArrayList<>();
        expiredMeetings = new ArrayList<>();
        allMeetings = new ArrayList<>();
        try {
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                LiveItem liveItem = new LiveItem();
                liveItem.meetingId = jsonObject.optString("MeetingID");
                liveItem.name = jsonObject.optString("MeetingName");
                // read but not stored
                jsonObject.optString("MeetingObjective");
                jsonObject.optString("MeetingDescription");
                liveItem.startTime = jsonObject.optString("StartDateandTime");
                liveItem.endTime = jsonObject.optString("EndDateandTime");
                jsonObject.optString("MeetingURL");
                liveItem.inviteUrl = jsonObject.optString("MeetingInviteUrl");
                jsonObject.optString("CreatedBY");
                jsonObject.optString("CategoryID");
                liveItem.meetingHost = jsonObject.optString("MeetingHost");
                jsonObject.optString("MeetingVia");
                jsonObject.optString("RequestData");
                jsonObject.optString("ResponseData");
                jsonObject.optString("AttendenceResponse");
                jsonObject.optString("RecordingData");
                jsonObject.optString("OrganizationID");
                liveItem.eventState = jsonObject.optString("eventState");
                // The status label computed from startTime later becomes the group title in
                // groupMeetingsByDate.
                String status = AppUtils.getEventStatus(liveItem.startTime);
                liveItem.stringEventStatus = status;
                parsedMeetings.add(liveItem);
                allMeetings.add(liveItem);
                // States are matched as exact strings, so a value such as "01" goes into no
                // bucket.
                switch (liveItem.eventState) {
                    case "1":
                        ongoingMeetings.add(liveItem);
                        break;
                    case "2":
                        upcomingMeetings.add(liveItem);
                        break;
                    case "3":
                        expiredMeetings.add(liveItem);
                        break;
                }
                // An empty selectedMeetingId never matches, even a meeting whose MeetingID is
                // missing and therefore also empty.
                if (!selectedMeetingId.equals("") && selectedMeetingId.equals(liveItem.meetingId)) {
                    selectedMeeting = new LiveItem();
                    selectedMeeting = liveItem;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parsedMeetings;
    }

    /**
     * Consumes the list by removing from its front, building one group per run of consecutive
     * meetings with the same status; each row is a one-item list. Runs are not merged: statuses
     * Future, Future, Today, Future give three groups of sizes 2, 1 and 1.
     */
    public final ArrayList groupMeetingsByDate(ArrayList webMeetings) {
        ArrayList webMeetingsGroup = new ArrayList();
        try {
            webMeetingsGroup = new ArrayList<>();
            while (webMeetings.size() > 0) {
                DateWiseItem group = new DateWiseItem();
                group.title = ((LiveItem) webMeetings.get(0)).stringEventStatus;
                group.rows = new ArrayList();
                // The stored stringEventStatus sets the group title, but membership is tested by
                // recomputing the status from startTime.
                while (webMeetings.size() > 0 && group.title.equals(AppUtils.getEventStatus(((LiveItem) webMeetings.get(0)).startTime))) {
                    ArrayList dataRows = new ArrayList();
                    dataRows.add((LiveItem) webMeetings.get(0));
                    group.rows.add(dataRows);
                    webMeetings.remove(0);
                }
                webMeetingsGroup.add(group);
            }
            //Rearranging the order of summary view. (Today's Events/Future Events/Expired Events)
            for (int ind = 0; ind < webMeetingsGroup.size(); ind++) {
                // Worked order for groups Expired, Future, Today: first Expired moves to index 2,
                // giving Future, Today, Expired. Next Today moves to index 0, giving Today,
                // Future, Expired. The last pass puts Expired back at index 2, so that order
                // remains.
                DateWiseItem dataItem = (DateWiseItem) webMeetingsGroup.get(ind);
                if (dataItem.title.equals("Today's Events")) {
                    webMeetingsGroup.remove(webMeetingsGroup.lastIndexOf(dataItem));
                    webMeetingsGroup.add(0, dataItem);
                }
                // With two groups or fewer, only Today is moved, so Future and Expired keep their
                // relative order.
                if(webMeetingsGroup.size()>2){
                    if (dataItem.title.equals("Future Events")) {
                        webMeetingsGroup.remove(webMeetingsGroup.lastIndexOf(dataItem));
                        webMeetingsGroup.add(1, dataItem);
                    }
                    if (dataItem.title.equals("Expired Events")) {
                        webMeetingsGroup.remove(webMeetingsGroup.lastIndexOf(dataItem));
                        webMeetingsGroup.add(2, dataItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On error the empty state is shown, but the groups built so far are still returned.
            showNoData();
        }
        return webMeetingsGroup;
    }

    /**
     * The parameter hides the field of the same name, so whichever group list is passed in is the
     * one shown.
     */
    public final void showMeetingGroups(ArrayList<DateWiseItem> allGroups) {
        try {
            if (allGroups.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                noDataTextView.setVisibility(View.GONE);
                recyclerView.setAdapter(dateWiseAdapter);
                // Both adapter fields point to the same list.
                dateWiseAdapter.dateItems = allGroups;
                dateWiseAdapter.dates = allGroups;
                if (selectedMeeting != null) {
                    // The popup is offered only inside the meeting's time window, as AppUtils
                    // judges it from the start and end strings.
                    boolean isWithinTimeRange = AppUtils.isWithinTimeWindow(selectedMeeting.startTime, selectedMeeting.endTime);
                    if (isWithinTimeRange) {
                        // The handler and runnable are kept in fields so that onDestroyView can
                        // cancel the pending popup.
                        handler = new Handler();
                        showJoinPopupRunnable = new Runnable() {
                            @Override
                            public void run() {
                                handler.removeCallbacks(showJoinPopupRunnable);
                                // selectedMeeting is read when the runnable runs, three seconds
                                // after it was posted, not at the moment it was posted.
                                LiveItem selItem = selectedMeeting;
                                showJoinMeetingPopup(selItem);
                            }
                        };
                        handler.postDelayed(showJoinPopupRunnable, 3000);
                    } else {
                        // Outside the window, the selection is cleared so later refreshes do not
                        // offer it again, and an info dialog explains why.
                        selectedMeetingId = "";
                        selectedMeeting = null;
                        AppUtils.showTwoButtonDialog(getActivity(), getActivity().getResources().getString(R.string.webMeetingEndTimeReached), getActivity().getResources().getString(R.string.info), getActivity().getResources().getString(R.string.ok),
                                null, null, null);

                    }
                }
                LoadingDialogManager.dismissDialog();
            } else {
                showNoData();
            }
        } catch (Exception e) {
            showNoData();
            e.printStackTrace();
        }
    }

    /**
     * Builds the join popup with the meeting's name, host and formatted time range. Cancel clears
     * the selection; start confirms and joins. requireContext throws if the fragment is no longer
     * attached.
     */
    private void showJoinMeetingPopup(LiveItem selMeeting) {
        final Dialog alertDialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new Dialog(WebMeetingsFragment.this.requireContext(), android.R.style.Theme_Material_Light_Dialog_Alert);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            alertDialog = new Dialog(WebMeetingsFragment.this.requireContext());
        }

        WindowManager.LayoutParams popupWindowAttributes = ViewUtils.setUpDialogWindow(alertDialog, android.R.color.transparent, R.layout.join_meeting_popup, false);
        popupWindowAttributes.windowAnimations = R.style.DialogAnimation;
        TextView evnerelHeaderTv = alertDialog.findViewById(R.id.evnerelTextView);
        TextView evnerelStartTv = alertDialog.findViewById(R.id.startButton);
        TextView evnerelCancelTv = alertDialog.findViewById(R.id.cancelButton);
        TextView evnerelHostedByNameTv = alertDialog.findViewById(R.id.evnerelHostedByNameTextView);
        evnerelHeaderTv.setText(selMeeting.name);
        evnerelHostedByNameTv.setText(selMeeting.meetingHost);
        TextView timeTextView = alertDialog.findViewById(R.id.timeTextView);
        String time = AppUtils.formatTimeRange(selMeeting.startTime, selMeeting.endTime);
        timeTextView.setText(time);
        evnerelCancelTv.setOnClickListener(new CancelJoinClickListener(this, alertDialog));
        evnerelStartTv.setOnClickListener(new ConfirmJoinClickListener(this, alertDialog, selMeeting));
        alertDialog.show();
    }

    /**
     * When online, sends the participant update for the given meeting; otherwise shows the
     * no-network dialog. Each call sends a new random uniqueId. The invite URL goes into the
     * object given to the request constructor rather than the body, and handleIntent reads it back
     * from callBackData to open the meeting.
     */
    public final void joinMeeting(LiveItem meeting) {
        try {
            if (AppUtils.isNetworkConnected(getActivity())) {
                LoadingDialogManager.showOrRestartDialog(getActivity());
                String requestType = "UpdateWebmeetingParticipants";// api type
                JSONObject requestbody = new JSONObject();
                requestbody.put("meetingId", meeting.meetingId);
                requestbody.put("participantId", UserSessionManager.getInstance(getActivity()).getUserId());
                requestbody.put("participantType", 1);
                requestbody.put("uniqueId", UUID.randomUUID().toString());
                JSONObject headers = new JSONObject();
                headers.put("meetingInviteUrl", meeting.inviteUrl);
                SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(getActivity(), receiverAction, requestType, headers);
                sessionAwareRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.updateParticipantsPath, requestbody);
            }else {
                AppUtils.showNoNetworkDialog(getActivity());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sorts the given list in place with the latest start first, parsing startTime as
     * day-month-year with 24-hour time, and returns the same list. For two meetings on the same
     * day starting at 09:00:00 and 10:00:00, the 10:00 meeting comes first. A start time that
     * fails to parse is logged, and that pair is treated as equal.
     */
    public final ArrayList<LiveItem> sortMeetingsByStartTime(ArrayList<LiveItem> meetingList) {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        ArrayList<LiveItem> sortedMeetings = new ArrayList<>();
        Collections.sort(meetingList, new Comparator() {//descending order based on startTime of every meeting
            @Override
            public int compare(Object lhs, Object rhs) {
                LiveItem lhsContent = (LiveItem) lhs;
                LiveItem rhsContent = (LiveItem) rhs;
                int comResult = 0;
                try {
                    comResult = sdf.parse(rhsContent.startTime).compareTo(
                            sdf.parse(lhsContent.startTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return comResult;
            }
        });
        return meetingList;
    }
}
