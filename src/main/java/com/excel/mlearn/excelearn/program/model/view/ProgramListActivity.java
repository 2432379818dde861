/*
 * Shows the user's programs for one progress status, with a header holding two percentage circles
 * and up to two upcoming programs. onCreate registers two broadcast receivers on an action built
 * from the class name and sends three requests: activity summary, upcoming programs and one page
 * of programs. Replies come back through handleIntent, which switches on the parcelType extra. A
 * count of replies against an expected count decides when the header and scroll area appear and
 * the loading dialog closes. Refresh, the filter toggle and a return to the screen each reset that
 * count to match the requests they send.
 */
package com.excel.mlearn.excelearn.program.model.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.course.catalog.ProductListParser;
import app.data.task.DatabaseResultReceiver;
import app.data.task.IntentCallback;
import app.features.UserSessionManager;
import app.course.player.listener.CourseContext;
import app.sco.upload.PlayerController;
import app.data.model.RecordData;
import program.list.view.BackClickListener;
import program.list.view.ProgramListAdapter;
import program.list.view.ProgramListUpdater;

import com.excel.mlearn.excelearn.core.CirclePercentView;
import com.excel.mlearn.excelearn.core.CustomPaginationLinerLayoutManager;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.notification.NotificationActivity;
import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the two overrides, only handleIntent does work; deliver is empty, so every reply is handled
 * through handleIntent.
 */
public class ProgramListActivity extends SAIBActivity implements IntentListener, IntentCallback {
    public RecyclerView programsRecyclerView;
    public TextView noUpcomingCourseTextView, courseTitleTextView, courseStartDateTextView, firstProgramTextView, secondProgramTextView, otherStatusTextView, firstDateTextView, secondDateTextView, courseTypeTextView, topProgressValueTextView, bottomPercentValueTextView;
    public ImageView backImageView, notificationImageView, orgLogoImageView, courseStatusImageView;
    public CirclePercentView topPercentView, bottomPercentView;
    /**
     * Page number sent by loadPrograms with a fixed page size of 10; refresh, the filter toggle
     * and onResume reset it to 1.
     */
    public int pageNumber;
    public String actionName = "";
    public ProgramListAdapter adapter;
    public BroadcastReceiver receiver;
    public DatabaseResultReceiver dbReceiver;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Backing list for the rows. The GetAllPrograms branch hands this same reference to the
     * adapter and to paginationLayoutManager, so assigning a new list here changes nothing on
     * screen until the next GetAllPrograms reply.
     */
    public List<RecordData> programs;
    public CustomPaginationLinerLayoutManager paginationLayoutManager;
    public TextView noDataTextView;
    public ConstraintLayout percentLayout, noDataLayout, headerLayout, titleLayout;
    public NestedScrollView scrollView;
    /**
     * Set to the item count of the latest page only, not a running total across pages.
     */
    public int totalCount;

    /**
     * Raw counts from the activity summary reply. They stay null until the first summary arrives,
     * which is why the GetAllPrograms branch checks them before computing percentages.
     */
    public Double completedCount,ongoingCount,enrolledCount;
    // Responses received since the current round started or the header section was last shown
    public int receivedResponses = 0;
    /**
     * resumed stays false through the first onResume, so the load already started in onCreate is
     * not sent twice. ongoing is true when the list shows anything other than the complete status,
     * and it is copied into adapter.editable.
     */
    public boolean resumed = false,ongoing;
    /**
     * Kept so showUpcomingSection can rewrite the header texts. The second name and date are null
     * when fewer than two upcoming programs come back.
     */
    public String upcomingName1 ,upcomingName2,upcomingDate1,upcomingDate2;

    public Context context;
    /**
     * loading is true while a program page request is in flight, and onResume skips its reload
     * while it is set. loaded stays false until a GetAllPrograms reply, so loadPrograms hides the
     * content only before that. filterApplied makes the GetAllPrograms reply redraw the circles.
     */
    public boolean loading,loaded,filterApplied;
    // When set, each loaded page is appended to the list instead of replacing it
    public boolean paginationEnabled = true;
    /**
     * Elapsed-realtime milliseconds of the last accepted filter click, truncated to int.
     */
    public int lastClickTime=0;
    /**
     * Row index in programs that the GET_SERVER_TIME branch checks and opens.
     */
    public int selectedPosition;
    // Responses to wait for before the header section is shown
    public int expectedResponses = 3;
    /**
     * Status string sent with each program page. It starts from the launching intent's extra and
     * is overwritten from each GetAllPrograms reply's callback data.
     */
    public String progressStatus;

    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (AppUtils.isNetworkConnected(context)){
                LoadingDialogManager.showOrRestartDialog(context);
                // Refresh sends all three requests again, so three replies are awaited before the
                // header is shown.
                pageNumber=1;
                expectedResponses = 3;
                receivedResponses = 0;
                // Cleared so that the GetAllPrograms reply leaves the circles to the summary
                // reply, which redraws them with fresh counts.
                filterApplied = false;
                loaded = false;
                fetchUpcomingPrograms();
                fetchActivitySummary();
                // Clearing first also empties the list the adapter and layout manager still hold.
                // A new list is then assigned, so the first page replaces the rows instead of
                // appending to them.
                if (programs != null){
                    programs.clear();
                }
                programs = new ArrayList<>();
                loadPrograms(progressStatus);
            }else {
                // Without a connection no request is sent, so the spinner is stopped here; no
                // reply would stop it.
                swipeRefreshLayout.setRefreshing(false);
                AppUtils.showNoNetworkDialog(context);
            }


        }
    };
    /**
     * Installed on the adapter in onCreate after the adapter is built.
     */
    public ProgramListAdapter.ProgramListCallback adapterListener = new ProgramCallback(this);

    /**
     * The adapter's callback: its row listeners reach this screen (programs, context, the click
     * guard) through activity.
     */
    public static class ProgramCallback implements ProgramListAdapter.ProgramListCallback {
        public final ProgramListActivity activity;

        public ProgramCallback(ProgramListActivity activity) {
            this.activity = activity;
        }
    }
    public View.OnClickListener backClickListener = new BackClickListener(this);

    public View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks that come less than 1000 ms after the last accepted one are ignored. A
            // negative difference, possible after the int truncation, does not block the click.
            int sinceLastClick = (int) SystemClock.elapsedRealtime() - lastClickTime;
            if (sinceLastClick >= 0 && sinceLastClick < 1000) return;
            lastClickTime = (int) SystemClock.elapsedRealtime();
            if (AppUtils.isNetworkConnected(context)) {
                // Toggles between the complete and incomplete status strings. Any current value
                // other than the complete string switches to complete.
                boolean isComplete = progressStatus.equals(getResources().getString(R.string.program_complete_text));

                progressStatus = (isComplete ? getResources().getString(R.string.program_incomplete_text) : getResources().getString(R.string.program_complete_text));
                // Only the program page is requested here, so one reply completes the round.
                // filterApplied lets that reply redraw the circles from the stored summary counts.
                expectedResponses = 1;
                receivedResponses = 0;
                filterApplied = true;
                loaded = false;
                pageNumber = 1;
                LoadingDialogManager.showOrRestartDialog(context);
                // A fresh list makes the first page of the new status replace the old rows rather
                // than append to them.
                programs = new ArrayList<>();
                loadPrograms(progressStatus);
            } else {
                AppUtils.showNoNetworkDialog(context);
            }
        }
    };
    public View.OnClickListener notificationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppUtils.isNetworkConnected(context)){
                Intent intent = new Intent(context, NotificationActivity.class);
                startActivity(intent);
            }else {
                AppUtils.showNoNetworkDialog(context);
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programlist);
        // The receivers listen only on this action and on the same action with a DB suffix, and
        // the request objects are given this action so replies can reach this screen.
        actionName = this.getClass().getName() + "excel.mlearn.demo";
        context = this;
        receiver = new WeakIntentReceiver(this);
        dbReceiver = new DatabaseResultReceiver(this);
        // Both receivers must stay registered until onDestroy. Replies reach handleIntent through
        // them.
        registerReceiver(receiver, new IntentFilter(actionName));
        registerReceiver(dbReceiver, new IntentFilter(actionName + "DB"));
        String categoryId = getIntent().getStringExtra("categoryId");
        String categoryName = getIntent().getStringExtra("categoryName");
        // The initial status decides which list and which header captions are shown first.
        progressStatus = getIntent().getStringExtra("progressStatus");
        pageNumber = 1;
        courseTitleTextView = findViewById(R.id.courseTitleTextView);
        headerLayout = findViewById(R.id.headerConstraintLayout);
        scrollView = findViewById(R.id.scrollable);
        courseStartDateTextView = findViewById(R.id.courseStartDateTextView);
        firstProgramTextView = findViewById(R.id.completeOngongCourseOneTextView);
        secondProgramTextView = findViewById(R.id.completeOngongCourseTwoTextView);
        otherStatusTextView = findViewById(R.id.completedComingCourseTextView);
        firstDateTextView = findViewById(R.id.completeOngongCourseDateOneTextView);
        secondDateTextView = findViewById(R.id.completeOngongCourseDateTwoTextView);
        courseTypeTextView = findViewById(R.id.courseTypeTextView);
        topProgressValueTextView = findViewById(R.id.topProgressValueTextView);
        percentLayout = findViewById(R.id.coursePercentConstraintLayout);
        titleLayout = findViewById(R.id.courseTitleConstraintLayout);

        topPercentView = findViewById(R.id.topCircularPercentView);
        courseStatusImageView = findViewById(R.id.courseStatusImageView);
        bottomPercentView = findViewById(R.id.bottomGraphPercentPercentView);
        bottomPercentValueTextView = findViewById(R.id.bottomGraphPercentValueTextView);
        noUpcomingCourseTextView = findViewById(R.id.noUpcomingCourseTextView);
        programsRecyclerView = findViewById(R.id.programsListRecyclerView);
        programsRecyclerView.setHasFixedSize(true);
        // This LinearLayoutManager is replaced four lines later by the pagination manager, which
        // is built with a ProgramListUpdater for this activity.
        programsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ProgramListAdapter(this);
        programsRecyclerView.setAdapter(adapter);
        paginationLayoutManager = new CustomPaginationLinerLayoutManager(getApplicationContext(), new ProgramListUpdater(this));
        programsRecyclerView.setLayoutManager(paginationLayoutManager);

        // The adapter's rows report back through adapterListener, which gives them access to this
        // activity.
        adapter.listener = adapterListener;
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        noDataLayout = findViewById(R.id.noDataView);
        noDataTextView = findViewById(R.id.nodata_text_view);
        backImageView = findViewById(R.id.back_image);
        backImageView.setOnClickListener(backClickListener);
        // Tapping the percentage area toggles the status filter.
        percentLayout.setOnClickListener(filterClickListener);
        headerLayout.setOnClickListener(null);
        notificationImageView = findViewById(R.id.notificationImageView);
        notificationImageView.setOnClickListener(notificationClickListener);
        orgLogoImageView = findViewById(R.id.orgLogoImageview);
        // The organisation logo and the notification icon start hidden on this screen.
        orgLogoImageView.setVisibility(View.INVISIBLE);
        notificationImageView.setVisibility(View.GONE);
        // Three requests go out, which matches the default expectedResponses of 3. The header
        // appears once all three replies have been counted.
        if (AppUtils.isNetworkConnected(context)) {
            LoadingDialogManager.showOrRestartDialog(context);
            fetchActivitySummary();
            fetchUpcomingPrograms();
            loadPrograms(progressStatus);
        }else AppUtils.showNoNetworkDialog(context);
    }

    /**
     * Sends one page request for the given status, using the current pageNumber.
     */
    public final void loadPrograms(String programStatus) {
        // Before the first reply the whole content is hidden behind the loading dialog. For later
        // pages or reloads the current rows stay visible.
        if (!loaded) {
            noDataLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.INVISIBLE);
            headerLayout.setVisibility(View.INVISIBLE);
        }
        try {
            // Cleared again when a GetAllPrograms reply or an error reply arrives.
            loading = true;
            int pageSize = 10;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", UserSessionManager.getInstance(ProgramListActivity.this).getUserId());
            jsonObject.put("pageSize", pageSize);
            jsonObject.put("pageNumber", pageNumber);
            jsonObject.put("progressStatus", programStatus);
            // This object carries the same status. The GetAllPrograms branch reads a
            // progressStatus back from the callBackData extra, and that becomes the screen's
            // status.
            JSONObject userInputJSON = new JSONObject();
            try {
                userInputJSON.put("progressStatus", programStatus);
            }catch (JSONException e){
                e.printStackTrace();
            }
            // The name "GetAllPrograms" is the same one the handleIntent switch matches on. The
            // page query itself is sent as the body.
            SessionAwareRequest request = new SessionAwareRequest(context, actionName,"GetAllPrograms",userInputJSON);
            RequestType requestType = RequestType.JSON_OBJECT;
            AppConstants.ApiEndpoint apiEndpoint = AppConstants.apiEndpoint;
            request.send(requestType, 1, AppConstants.PROGRAMS_URL, jsonObject);
        } catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void deliver(Intent data) {
    }

    @Override
    public void handleIntent(Intent data) {
        // A null intent is treated like a failed call: the loading state, dialog and refresh
        // spinner are all stopped and nothing is counted.
        if (null == data) {
            loading = false;
            LoadingDialogManager.dismissDialog();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // parcelType names the extra that holds the payload, so one string serves both as the
        // error marker and as the response JSON.
        String containerName = data.getExtras().getString("parcelType", "");
        String errorString = data.getExtras().getString(containerName, "");
        // Error replies return before the switch, so they are not counted toward
        // expectedResponses.
        if (errorString.equals("serviceError") || errorString.equals("networkError")){
            loading = false;
            swipeRefreshLayout.setRefreshing(false);
            LoadingDialogManager.dismissDialog();
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        switch (containerName) {
            case "GetMyActivitySummaryData":
                try {
                    // The reply is counted before it is parsed, so a body that fails to parse
                    // still counts toward showing the header.
                    ++receivedResponses;
                    if (receivedResponses == expectedResponses) showUpcomingSection();
                    String jsonString = data.getExtras().getString(containerName, "");
                    JSONObject jsonObject = new JSONObject(jsonString);
                    if (jsonObject.getString("statusCode").equals("S001")){
                        jsonObject = jsonObject.getJSONObject("response");
                        if (jsonObject.length() > 0) {
                            completedCount = jsonObject.getDouble("CompletedCount");
                            ongoingCount = jsonObject.getDouble("ongoingCount");
                            enrolledCount = jsonObject.getDouble("EnrolledProgramsCount");
                            // Percentages of enrolled programs. For example, 2 completed and 1
                            // ongoing out of 4 enrolled gives 50.0 and 25.0.
                            Double completedPercentage = completedCount * 100 / enrolledCount;
                            Double ongoingPercentage = ongoingCount * 100 / enrolledCount;
                            // The circle for the status currently shown goes on top, and the other
                            // status goes at the bottom.
                            if (progressStatus.equals(getResources().getString(R.string.program_complete_text))){
                                updateProgressCircles(completedPercentage, ongoingPercentage, "Completed");                            }
                            else updateProgressCircles(ongoingPercentage, completedPercentage, "Ongoing");
                        }else updateProgressCircles(0.0, 0.0, "");

                    } else updateProgressCircles(0.0, 0.0, "");
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure only the dialog is closed; the circles keep their
                    // previous values.
                    LoadingDialogManager.dismissDialog();
                }
                break;

                case "upComingPrograms":
               try {
                    ++receivedResponses;
                   if (receivedResponses == expectedResponses) showUpcomingSection();
                    String jsonString = data.getExtras().getString(containerName, "");
                    JSONObject jsonObject = new JSONObject(jsonString);
                  JSONArray jsonArray = null;
                    // Only the S001 status code reveals the title block. Any other code hides it
                    // and shows the no-upcoming text.
                    if (jsonObject.getString("statusCode").equals("S001")){
                       titleLayout.setVisibility(View.VISIBLE);
                       noUpcomingCourseTextView.setVisibility(View.GONE);
                        jsonArray = jsonObject.getJSONArray("upcomingPrograms");
                        if (jsonArray.length() > 0) {
                            courseTitleTextView.setText(getResources().getString(R.string.upcoming_courses_text));
                            courseStartDateTextView.setText(getResources().getString(R.string.start_date_text));
                            // Only the first two entries are used. StartDate values have quote
                            // characters stripped before formatDate converts them.
                            upcomingName1 = jsonArray.getJSONObject(0).getString("ProductName");
                            upcomingDate1 = formatDate(jsonArray.getJSONObject(0).getString("StartDate").replace("\"",""));
                            upcomingName2 = jsonArray.length() > 1 ? jsonArray.getJSONObject(1).getString("ProductName") : null;
                            upcomingDate2 = jsonArray.length() > 1 ? formatDate(jsonArray.getJSONObject(1).getString("StartDate").replace("\"","")) : null;
                            firstProgramTextView.setText(upcomingName1);
                            firstDateTextView.setText(upcomingDate1);
                            secondProgramTextView.setText(upcomingName2);
                            secondDateTextView.setText(upcomingDate2);
                            // Returning here keeps the no-upcoming text hidden. The break below
                            // would otherwise fall through to showing it.
                            return;
                        } else {
                            titleLayout.setVisibility(View.INVISIBLE);

                      }

                    } else {
                        titleLayout.setVisibility(View.INVISIBLE);
                    }
                   // Reached when the list is empty or the status code is not S001.
                   noUpcomingCourseTextView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialogManager.dismissDialog();
                }
                break;

            case "GetAllPrograms":
                try {
                    ++receivedResponses;
                    if (receivedResponses == expectedResponses) showUpcomingSection();
                    // The first reply flips loaded, so later calls to loadPrograms no longer hide
                    // the content.
                    loaded = true;
                    loading = false;
                    String callBackData = data.getExtras().getString("callBackData");
                    JSONObject callBackDataObject = new JSONObject(callBackData);
                    // The status comes from the request's callback data rather than the field, so
                    // the captions match the list that was actually fetched.
                    progressStatus = callBackDataObject.optString("progressStatus");
                    Double completedPercentage = 0.0, ongoingPercentage = 0.0;
                    // Percentages are recomputed from the stored counts. They stay at 0 when no
                    // summary has arrived yet.
                    if (completedCount != null && enrolledCount != null)
                        completedPercentage = completedCount * 100 / enrolledCount;
                    if (ongoingCount != null && enrolledCount != null)
                        ongoingPercentage = ongoingCount * 100 / enrolledCount;
                    if (progressStatus.equals(getResources().getString(R.string.program_complete_text))) {
                        ongoing = false;
                        courseTypeTextView.setText(getResources().getString(R.string.my_completed_courses_text));
                        otherStatusTextView.setText(getResources().getString(R.string.ongoing_courses_text));
                        courseStatusImageView.setImageDrawable(getResources().getDrawable(R.drawable.completed_course_main));
                        // The circles are redrawn here only after a filter toggle; otherwise the
                        // summary reply draws them.
                        if (filterApplied)
                            updateProgressCircles(completedPercentage, ongoingPercentage, "Completed");                  }
                    else {
                         ongoing = true;
                        courseTypeTextView.setText(getResources().getString(R.string.my_going_courses_text));
                        otherStatusTextView.setText(getResources().getString(R.string.completed_courses_text));
                        courseStatusImageView.setImageDrawable(getResources().getDrawable(R.drawable.ongoing_course_main));
                        if (filterApplied)
                            updateProgressCircles(ongoingPercentage, completedPercentage, "Ongoing");
                   }

                    programsRecyclerView.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setRefreshing(false);
                    String jsonString = data.getExtras().getString(containerName, "");
                    JSONObject jsonObject = new JSONObject(jsonString);
                    if (jsonObject.getString("statusCode").equals("S001")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("programs");
                        if (paginationEnabled) {
                            ArrayList<RecordData> items = ProductListParser.parseProducts(jsonArray, context);
                            // An empty first page shows the no-data view. An empty later page just
                            // adds nothing to the existing rows.
                            if (pageNumber == 1 && items.size() == 0) {
                                showNoPrograms();
                                return;
                            }
                            totalCount = items.size();
                            if (programs == null) {
                                programs = new ArrayList<>();
                            }
                            noDataLayout.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            programsRecyclerView.setVisibility(View.VISIBLE);
                            // New items are appended, and the same list reference is handed to the
                            // adapter and the layout manager, so both see every loaded page.
                            for (final RecordData item : items) {
                                programs.add(item);
                            }
                            adapter.programs = programs;
                            adapter.editable = ongoing;
                            paginationLayoutManager.items = programs;
                            adapter.notifyDataSetChanged();
                        } else {
                            // With pagination off, each reply replaces the list outright.
                            programs = ProductListParser.parseProducts(jsonArray, context);
                            if (programs.size() > 0) {
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                noDataLayout.setVisibility(View.GONE);
                                programsRecyclerView.setVisibility(View.VISIBLE);

                                paginationLayoutManager.items = programs;
                                adapter.programs = programs;
                                adapter.editable = ongoing;
                                adapter.notifyDataSetChanged();
                            } else {
                                showNoPrograms();
                            }
                        }
                    } else {
                        showNoPrograms();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialogManager.dismissDialog();
                }
                break;
            // The row position and rating come from the request's callback data, not from the
            // selectedPosition field, so the reply updates the row that was rated.
            case "SaveUserRating":
                try {
                    LoadingDialogManager.dismissDialog();
                    String jsonString = data.getExtras().getString(containerName, "");
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String callBackData = data.getExtras().getString("callBackData");
                    JSONObject callBackDataObject = new JSONObject(callBackData);
                    double selectedRating = callBackDataObject.optDouble("userRatedValue");
                    int selectedPosition = callBackDataObject.optInt("selectedPosition");
                    // An empty response object updates nothing and shows no dialog.
                    if (jsonObject.length() > 0) {
                        if (jsonObject.getString("statusCode").equals("S001")) {
                            programs.get(selectedPosition).score = selectedRating;
                            programsRecyclerView.getAdapter().notifyItemChanged(selectedPosition);
                            AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.rating_success_message), getResources().getString(R.string.info), getResources().getString(R.string.ok), null, null, null);
                        } else {
                            AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.rating_error_message), getResources().getString(R.string.info), getResources().getString(R.string.ok), null, null, null);
                            // On failure the row is redrawn from the unchanged list, which puts
                            // back the rating shown before the user changed it.
                            adapter.programs = programs;
                            adapter.notifyItemRangeChanged(selectedPosition, 1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialogManager.dismissDialog();
                }
                break;
            case "GET_SERVER_TIME":
                try {
                    LoadingDialogManager.dismissDialog();
                    // For this reply the payload held in errorString is the server time JSON.
                    JSONObject responseJson = new JSONObject(errorString);
                    String serverCurrentDate = responseJson.getString("GetServerTimeResult");
                    Log.e("serverTimessssssssss" , ""+serverCurrentDate);
                    // selectedPosition must index a row in programs. Otherwise get throws and the
                    // outer catch swallows the error without showing a dialog.
                    RecordData programDetails = programs.get(selectedPosition);

                    if (programDetails.extra == null || programDetails.category == null) {
                        AppUtils.showTwoButtonDialog(context, context.getString(R.string.server_error_message), context.getString(R.string.info), context.getString(R.string.ok), null, null, null);
                        return;
                    }
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    // When this preference is set, programs past their end date may still be
                    // opened, but programs not yet started may not.
                    boolean allowExpired = preferences.getBoolean("allowLaunchOfExpiredProgram", false);
                    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                    try {
                        // extra holds the start date and category holds the end date, both in
                        // month/day/year form.
                        Date date1 = sdf.parse(programDetails.extra);
                        // An end date of "0" means the program never expires
                        if(programDetails.category.equalsIgnoreCase("0")){
                            openProgram(programDetails);
                        } else {
                            Date date2 = sdf.parse(programDetails.category);
                            Date serverDate = sdf.parse(serverCurrentDate);
                            // A server date before the start date always blocks the launch,
                            // whatever the preference says.
                            if(serverDate.before(date1)){
                                AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.course_not_started), context.getString(R.string.info), context.getString(R.string.ok), null, null, null);
                            }else {
                                // The program opens when the server date is on or after the start
                                // date and strictly before the end date. A server date equal to
                                // the end date counts as ended unless the preference allows it.
                                if((!serverDate.before(date1) && serverDate.before(date2)) || allowExpired){
                                    openProgram(programDetails);
                                }else {
                                    AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.course_enDate_reached), context.getString(R.string.info), context.getString(R.string.ok), null, null, null);
                                }
                            }
                        }
                    } catch (ParseException e) {
                        // An unparseable date only prints the stack trace; the user sees no
                        // dialog.
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    // Also catches a NumberFormatException from openProgram when the record's hint
                    // is not an integer.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Converts month/day/year text into a day, abbreviated English month and year form. The
     * reformatted string is used for the upcoming programs' start dates.
     */
    public final String formatDate(String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
            Date serverDate = sdf.parse(date);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            return outputFormat.format(serverDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // Text that does not parse is returned as is, except "0", which becomes a zero-filled
            // placeholder.
            if(date.equals("0")){
                return "00 00 0000";
            }else {
                return date;
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Each receiver is unregistered inside its own try, so a failure on the first does not
        // stop the second from being attempted; failures are only printed.
        try {
            unregisterReceiver(receiver);
            try {
                if (dbReceiver != null) {
                    unregisterReceiver(dbReceiver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Requests the completed, ongoing and enrolled counts. The reply is handled in the
     * GetMyActivitySummaryData branch of handleIntent.
     */
    public final void fetchActivitySummary() {
        JSONObject jsonObject = new JSONObject();
        try {
            AppConstants.ApiEndpoint apiEndpoint = AppConstants.apiEndpoint;
            String[] allowedFields = AppConstants.ALLOWED_FIELDS;
            // Fixed to unexpired programs of the CORPORATE-PRODUCT app for the current user and
            // organisation.
            jsonObject.put("isExpired", "0");
            jsonObject.put("appCode", "CORPORATE-PRODUCT");
            jsonObject.put("userID", UserSessionManager.getInstance(context).getUserId());
            jsonObject.put("userType", UserSessionManager.getInstance(context).getUserType());
            jsonObject.put("organizationId", UserSessionManager.getInstance(context).getOrganizationId("CORPORATE-PRODUCT"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject requestObject = new JSONObject();
        try {
            // The same fields are also serialised into a jsonRequest string. That wrapped object
            // goes as the request's fourth argument, while the unwrapped object is sent as the
            // body.
            requestObject.put("jsonRequest", jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a connection nothing is sent and the reply is never counted.
        if (AppUtils.isNetworkConnected(context)) {
            SessionAwareRequest request = new SessionAwareRequest(context, actionName, "GetMyActivitySummaryData", requestObject);
            RequestType requestType = RequestType.JSON_OBJECT;
            AppConstants.ApiEndpoint apiEndpoint = AppConstants.apiEndpoint;
            request.send(requestType, 1, AppConstants.ACTIVITY_SUMMARY_URL, jsonObject);
        } else {
            AppUtils.showNoNetworkDialog(context);
        }
    }

    /**
     * Fetches the first 10 programs with the upcoming status. The handler uses at most two of
     * them.
     */
    public final void fetchUpcomingPrograms() {
            try {
                int pageSize = 10;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("userID", UserSessionManager.getInstance(ProgramListActivity.this).getUserId());
                jsonObject.put("pageSize", pageSize);
                jsonObject.put("pageNumber", 1);
                jsonObject.put("progressStatus", getResources().getString(R.string.upcoming_text));

                // No callback data is attached; the upcomingPrograms branch does not read any.
                SessionAwareRequest request = new SessionAwareRequest(context, actionName,"upComingPrograms",null);
                RequestType requestType = RequestType.JSON_OBJECT;
                AppConstants.ApiEndpoint apiEndpoint = AppConstants.apiEndpoint;
                request.send(requestType, 1, AppConstants.PROGRAMS_URL, jsonObject);
            } catch (Exception e){
                e.printStackTrace();
            }
    }
    /**
     * Copies the record into a CourseContext and starts the player with it under the "input"
     * extra.
     */
    public final void openProgram(RecordData record) {
        AppUtils.clearSessionPreferences(this);
        // context here is still the activity field, because the local CourseContext of the same
        // name is declared on the next line and shadows it from then on.
        Intent intent = new Intent(context, ScoPlayer.class);
        CourseContext context = new CourseContext();
        AppConstants.ApiEndpoint apiEndpoint = AppConstants.apiEndpoint;
        String[] allowedFields = AppConstants.ALLOWED_FIELDS;
        context.appCode = "CORPORATE-PRODUCT";
        // The record's count value serves as the product, course and content id.
        context.productId = context.courseId = record.count + "";
        context.userId = UserSessionManager.getInstance(this).getUserId();
        context.userType = UserSessionManager.getInstance(this).getUserType();
        context.learnerId =  UserSessionManager.getInstance(this).getUserId();
        context.expired = "0";
        context.contentId = record.count + "";
        // Throws NumberFormatException when hint is not an integer, so no player is started.
        context.maxAttempts = Integer.parseInt(record.hint);

        context.title = record.caption;
        context.summary = context.description = record.summary;
        context.hidden = record.hidden;
        context.code = record.code;
        context.feedbackEnabled = context.required = record.required;
        // The assignments inside valueOf copy height and total into the context and also store
        // them as strings.
        context.enrollmentId = String.valueOf(context.height = record.height);
        context.assetId = String.valueOf(context.total = record.total);
        context.score = String.valueOf(record.score);
        context.hasWidth = record.width != 0;
        context.ratingEnabled = context.checked = record.checked;

        intent.putExtra("input", context);
        startActivity(intent);
    }

    /**
     * Runs once expectedResponses replies have been counted. It reveals the header, writes the
     * stored upcoming texts, stops both spinners and resets the counter for the next round.
     */
    public final void showUpcomingSection() {
        scrollView.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.VISIBLE);
        courseTitleTextView.setText(getResources().getString(R.string.upcoming_courses_text));
        courseStartDateTextView.setText(getResources().getString(R.string.start_date_text));
        firstProgramTextView.setText(upcomingName1);
        firstDateTextView.setText(upcomingDate1);
        secondProgramTextView.setText(upcomingName2);
        secondDateTextView.setText(upcomingDate2);
        LoadingDialogManager.dismissDialog();
        swipeRefreshLayout.setRefreshing(false);

        receivedResponses = 0;
    }
    /**
     * The parameters are the top and bottom percentages, not counts. The status picks the colours:
     * the completed colour, the yellow colour, or a neutral colour for any other value.
     */
    public final void updateProgressCircles(Double completedCount,Double ongoingCount,String status) {
        if(status.equalsIgnoreCase("Completed")){
            topPercentView.setColors(getResources().getColor(R.color.colorPrimaryButtonColorforCompleted), getResources().getColor(R.color.cardview_bg), true);
            // The ring uses the floor and the label uses intValue; these agree for values that are
            // not negative. For example, 66.67 gives 66 on both.
            topPercentView.setPercent((int) Math.floor(completedCount));
            topProgressValueTextView.setText(completedCount.intValue() + "%");
            topProgressValueTextView.setTextColor(getResources().getColor(R.color.colorPrimaryButtonColor));
            bottomPercentView.setColors(getResources().getColor(R.color.colorPrimaryButtonColorforCompleted), getResources().getColor(R.color.cardview_bg), true);
            bottomPercentView.setPercent((int) Math.floor(ongoingCount));
            bottomPercentValueTextView.setText(ongoingCount.intValue() + "%");
            bottomPercentValueTextView.setTextColor(getResources().getColor(R.color.colorPrimaryButtonColor));

        } else if(status.equalsIgnoreCase("Ongoing")){
            topPercentView.setColors(getResources().getColor(R.color.rating_bar_yellow_color), getResources().getColor(R.color.cardview_bg), true);
            topPercentView.setPercent((int) Math.floor(completedCount));
            topProgressValueTextView.setText(completedCount.intValue() + "%");
            topProgressValueTextView.setTextColor(getResources().getColor(R.color.rating_bar_yellow_color_for_programlist));
            bottomPercentView.setColors(getResources().getColor(R.color.rating_bar_yellow_color), getResources().getColor(R.color.cardview_bg), true);
            bottomPercentView.setPercent((int) Math.floor(ongoingCount));
            bottomPercentValueTextView.setText(ongoingCount.intValue() + "%");
            bottomPercentValueTextView.setTextColor(getResources().getColor(R.color.rating_bar_yellow_color_for_programlist));

        }else {
            // In the neutral case the label text colours are left as they were.
            topPercentView.setColors(getResources().getColor(R.color.dashboard_pie_graph_color), getResources().getColor(R.color.cardview_bg), true);
            topPercentView.setPercent((int) Math.floor(completedCount));
            topProgressValueTextView.setText(completedCount.intValue() + "%");
            bottomPercentView.setColors(getResources().getColor(R.color.dashboard_pie_graph_color), getResources().getColor(R.color.cardview_bg), true);
            bottomPercentView.setPercent((int) Math.floor(ongoingCount));
            bottomPercentValueTextView.setText(ongoingCount.intValue() + "%");

        }

    }


    /**
     * From the second call on, this reloads the summary and the first program page while the
     * screen is connected and idle.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(resumed) {
            if (AppUtils.isNetworkConnected(context)) {
                // A page request already in flight blocks the reload, so its reply is not mixed
                // with a new round.
                if (loading)return;
                // Only the summary and the program page are requested, so two replies complete the
                // round.
                expectedResponses = 2;
                receivedResponses = 0;
                pageNumber=1;
                LoadingDialogManager.showOrRestartDialog(context);
                fetchActivitySummary();
                programs = new ArrayList<>();
                loadPrograms(progressStatus);
            } else {
                AppUtils.showNoNetworkDialog(context);
            }
        }
        // The first call only sets resumed, because onCreate has already started the initial load.
        if(!resumed) resumed = true;

        if(AppUtils.isNetworkConnected(context)) {
            // Starts the player's upload task on every resume while connected.
            PlayerController.getInstance(getApplicationContext()).startUploadTask();
        }
    }
    /**
     * Shows the no-data view in place of the list and closes the loading dialog. The header's
     * visibility is left unchanged.
     */
    public final void showNoPrograms() {
        noDataLayout.setVisibility(View.VISIBLE);
        noDataTextView.setText(getResources().getString(R.string.no_program_available_text));
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        programsRecyclerView.setVisibility(View.GONE);
        LoadingDialogManager.dismissDialog();
    }


}
