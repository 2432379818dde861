/*
 * Lists the user's assessments from a server, sorted by start date, and sends each tap to a
 * coin-range popup, a test start or a test report. onResume clears the search box and calls
 * fetchAssessments, which posts the request on this activity's action name. handleIntent receives
 * the reply and parses it; sortAssessments then builds newest-first and oldest-first lists, and
 * displayAssessments shows the newest-first one. The toggle arrow swaps between those two lists
 * through showAssessments, the search box filters through the adapter's filter, and
 * pull-to-refresh fetches again. Each failure path hides the list, toggle and search box and shows
 * the no-data text.
 */
package com.excel.mlearn.excelearn.assessments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.assessment.Assessment;
import app.assessment.AssessmentCancelListener;
import app.assessment.AssessmentFinishListener;
import app.assessment.AssessmentListAdapter;
import app.assessment.AssessmentParser;
import app.assessment.CoinRange;
import app.assessment.CoinsRangeAdapter;
import app.config.AppConstants;
import app.features.UserSessionManager;
import app.test.model.TestReportRequest;
import app.test.model.TestRequest;
import app.test.model.TestType;
import app.common.util.AppUtils;
import app.common.util.CommonUtils;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.mlearn.excelearn.test_player.view.TestPlayer;
import com.excel.mlearn.excelearn.test_player.view.TestReportActivity;
import com.excel.saksham.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentActivity extends SAIBActivity implements IntentListener, AssessmentListAdapter.AssessmentActionListener {
    public RecyclerView assessmentRecyclerView;
    private AssessmentListAdapter adapter;
    public ImageView preLoaderImageView, backImageView, toggleImageView;
    public TextView noDataText;
    private SwipeRefreshLayout refreshLayout;
    private String actionName;
    /**
     * This is false until the first pull-to-refresh and is never set back. So the server-error
     * dialog appears only for failures after the user has refreshed at least once.
     */
    private boolean showErrorOnFailure = false;
    public EditText searchEditText;
    private View searchLayout;
    /**
     * assessments is the list currently shown. After sortAssessments, descendingAssessments is the
     * same object as the sorted list, and ascendingAssessments is a separate reversed copy.
     */
    public List<Assessment> assessments, filteredAssessments, descendingAssessments, ascendingAssessments;
    private BroadcastReceiver receiver;
    /**
     * True means newest first. displayAssessments sets it back to true on each successful load.
     */
    private boolean isDescendingOrder = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assessment_list);
        actionName = getClass().getName() + "-excel.mlearn.demo";
        receiver = new WeakIntentReceiver(this);
        // The receiver is registered here, before onResume calls fetchAssessments, so the reply
        // has a receiver. It is released in onDestroy.
        registerReceiver(receiver, new IntentFilter(actionName));
        assessmentRecyclerView = (RecyclerView) findViewById(R.id.my_assessment_recycler_view);
        assessmentRecyclerView.setHasFixedSize(true);
        assessmentRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AssessmentListAdapter(AssessmentActivity.this, AssessmentActivity.this);
        assessmentRecyclerView.setAdapter(adapter);

        searchLayout = (View) findViewById(R.id.search_layout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new AssessmentFinishListener(this));
        refreshLayout.setOnRefreshListener(refreshListener);
        searchEditText = (EditText) findViewById(R.id.search_edit_text);

        toggleImageView = (ImageView) findViewById(R.id.toggleImageView);
        toggleImageView.setOnClickListener(toggleClickListener);
        // The text is set before the watcher is attached, so this triggers no filtering.
        searchEditText.setText(null, TextView.BufferType.EDITABLE);
        searchEditText.setHint(getResources().getString(R.string.search_assessment_text));

        searchEditText.addTextChangedListener(searchTextWatcher);
        SharedPreferences load_languagePrefs = getSharedPreferences("LANG_NAME", Activity.MODE_PRIVATE);
        String Lang_Id = load_languagePrefs.getString("DefalutLanguage", "");
        // With no saved language, or with English, search input is limited to ASCII letters,
        // digits and spaces. Other languages keep the default key listener.
        if (Lang_Id.isEmpty() || Lang_Id.equals("en")) {
            searchEditText.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 "));
            searchEditText.setRawInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        }
        noDataText = (TextView) findViewById(R.id.nodata_text_view);
        preLoaderImageView = (ImageView) findViewById(R.id.preLoaderImageView);
        // The loader stays visible until a reply arrives or a no-network path hides it.
        CommonUtils.showLoader(preLoaderImageView);
        preLoaderImageView.setVisibility(View.VISIBLE);

        // onCreate only prepares the offline state. The fetch itself happens in onResume, which
        // runs after onCreate.
        if (!AppUtils.isNetworkConnected(AssessmentActivity.this)) {
            refreshLayout.setRefreshing(false);
            noDataText.setVisibility(View.VISIBLE);
            assessmentRecyclerView.setVisibility(View.GONE);
            noDataText.setText(getString(R.string.no_network));
            preLoaderImageView.setVisibility(View.GONE);
            toggleImageView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the given assessments in the list, or the empty state when there are none
     */
    private void displayAssessments(List<Assessment> assessmentList) {
        // A null or empty list shows the empty state and leaves the earlier assessments and
        // adapter data as they were.
        if (assessmentList != null && assessmentList.size() > 0) {
            isDescendingOrder = true;
            assessments = assessmentList;
            // The adapter's full and filtered lists start as the same list, so an empty search
            // shows every item.
            adapter.assessments = assessments;
            adapter.filteredAssessments = assessments;
            adapter.itemListener = itemClickListener;
            adapter.notifyDataSetChanged();
            noDataText.setVisibility(View.GONE);
            assessmentRecyclerView.setVisibility(View.VISIBLE);
            preLoaderImageView.setVisibility(View.GONE);
            toggleImageView.setVisibility(View.VISIBLE);
            toggleImageView.setImageResource(R.drawable.ic_uparrow);
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            noDataText.setVisibility(View.VISIBLE);
            assessmentRecyclerView.setVisibility(View.GONE);
            preLoaderImageView.setVisibility(View.GONE);
            toggleImageView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Builds the request from session values and sends it tagged getAssessmentData; the reply
     * arrives later in handleIntent. With no network, this only hides the loader.
     */
    private void fetchAssessments() {
        String serviceType = "getAssessmentData";
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("appCode", "CORPORATE-PRODUCT");
            parameters.put("userId", UserSessionManager.getInstance(this).getLmsUserId("CORPORATE-PRODUCT"));
            parameters.put("userType", UserSessionManager.getInstance(this).getUserType());
            int year;
            String startDate = "";
            String lastDate = "";
            Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            // The date range sent comes from the session's organisation start and end dates, not
            // from the calendar read above.
            startDate = UserSessionManager.getInstance(this).getOrgStartDate();
            lastDate = UserSessionManager.getInstance(this).getOrgEndDate();
            parameters.put("startDate", startDate);
            parameters.put("endDate", lastDate);
            parameters.put("pageSize", "0");
            parameters.put("pageNumber", "0");
            parameters.put("testStatus", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jsonRequest", parameters.toString());
        } catch (Exception ecxception) {
            ecxception.printStackTrace();
        }
        if (AppUtils.isNetworkConnected(this)) {
            SessionAwareRequest service = new SessionAwareRequest(this, actionName, serviceType, jsonObject);
            service.send(RequestType.JSON_OBJECT, 1, AppConstants.assessmentDataUrl, parameters);
        } else {
            preLoaderImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) return;
        try {

            // A missing parcelType reads as empty, which matches no case below and falls to the
            // default empty state.
            String parcelType = intent.getExtras().getString("parcelType","");
            String response = "";
            try {
                response = intent.getExtras().getString(parcelType,"");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            refreshLayout.setRefreshing(false);
            // The reply strings serviceError and networkError are checked before parsing and give
            // the same empty state. The error dialog appears only when showErrorOnFailure is set.
            if (response.equals("serviceError")) {
                if (showErrorOnFailure)
                    showServerError();
                noDataText.setVisibility(View.VISIBLE);
                preLoaderImageView.setVisibility(View.GONE);
                assessmentRecyclerView.setVisibility(View.GONE);
                toggleImageView.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                return;
            } else if (response.equals("networkError")) {
                if (showErrorOnFailure)
                    showServerError();
                noDataText.setVisibility(View.VISIBLE);
                preLoaderImageView.setVisibility(View.GONE);
                assessmentRecyclerView.setVisibility(View.GONE);
                toggleImageView.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                return;
            }

            int intentTag = -1;
            // The case label is compared with parcelType.hashCode(), and equals then confirms the
            // name. Only an exact getAssessmentData sets intentTag to 0; anything else keeps -1
            // and takes the default branch.
            switch (parcelType.hashCode()) {

                case 254686850:
                    if (parcelType.equals("getAssessmentData")) {
                        intentTag = 0;
                    }
                    break;
            }
            switch (intentTag) {

                case 0:
                    String assessmentResonse = "";
                    try {

                        assessmentResonse = intent.getExtras().getString(parcelType,"");
                        JSONObject assessmentDetails = new JSONObject(assessmentResonse);

                        // Only statusCode S001 loads data, and the list is taken from the response
                        // array. A missing key or a malformed body throws into the catch below,
                        // which shows the empty state.
                        if (assessmentDetails.getString("statusCode").equals("S001")) {
                            assessments = AssessmentParser.parseAssessments(assessmentDetails.getJSONArray("response"));
                            // sortAssessments must run first, because it fills
                            // descendingAssessments, the list that is then displayed.
                            sortAssessments(assessments);
                            displayAssessments(descendingAssessments);
                        } else {
                            noDataText.setVisibility(View.VISIBLE);
                            preLoaderImageView.setVisibility(View.GONE);
                            assessmentRecyclerView.setVisibility(View.GONE);
                            toggleImageView.setVisibility(View.GONE);
                            searchLayout.setVisibility(View.GONE);
                            if (showErrorOnFailure)
                                showServerError();
                        }
                    } catch (Exception exception) {
                        noDataText.setVisibility(View.VISIBLE);
                        preLoaderImageView.setVisibility(View.GONE);
                        assessmentRecyclerView.setVisibility(View.GONE);
                        toggleImageView.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.GONE);
                        if (showErrorOnFailure)
                            showServerError();
                    }
                    break;


                default:
                    noDataText.setVisibility(View.VISIBLE);
                    preLoaderImageView.setVisibility(View.GONE);
                    assessmentRecyclerView.setVisibility(View.GONE);
                    toggleImageView.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    break;

            }
            refreshLayout.setRefreshing(false);

        } catch (Exception exception) {
            // This catches failures outside the inner parse, such as an intent without extras,
            // which makes getExtras return null.
            exception.printStackTrace();
            if (showErrorOnFailure)
                showServerError();
            noDataText.setVisibility(View.VISIBLE);
            preLoaderImageView.setVisibility(View.GONE);
            assessmentRecyclerView.setVisibility(View.GONE);
            toggleImageView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume fetches again, including the first resume after onCreate. The arrow icon is
        // set to match the current order before the fetch.
        if (AppUtils.isNetworkConnected(AssessmentActivity.this)) {

            if (!isDescendingOrder) {
                toggleImageView.setImageResource(R.drawable.ic_downarrow);
            } else {
                toggleImageView.setImageResource(R.drawable.ic_uparrow);
            }
            // Clearing the text fires the watcher with an empty string, so the adapter filter is
            // reset along with the list.
            searchEditText.setText("", TextView.BufferType.EDITABLE);
            fetchAssessments();
        }
    }

    /**
     * Shows an error message to use in a dialog
     */
    private void showServerError() {
        // Uses the noData text under the server-error header. Its OK listener adds no action of
        // its own.
        AppUtils.showTwoButtonDialog(AssessmentActivity.this, getResources().getString(R.string.noData), getResources().getString(R.string.server_error_header), getResources().getString(R.string.ok), okClickListener, null, null);
    }

    /*Sorts by start date, newest first, and keeps a reversed copy*/
    private void sortAssessments(List<Assessment> assessments) {
        // Start dates must match yyyy-MM-dd HH:mm:ss to compare. The format is created for each
        // sort and used only by this comparator.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        descendingAssessments = new ArrayList<>();

        Collections.sort(assessments, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                int result = 0;
                Assessment assessmentA = (Assessment) o1;
                Assessment assessmentB = (Assessment) o2;

                try {
                    // Parsing B before A reverses the natural order. When A starts earlier than B
                    // the result is positive, so B sorts ahead of A and the newest comes first. A
                    // date that fails to parse makes the pair compare equal.
                    Date date1 = dateFormat.parse(assessmentB.startDate);
                    Date date2 = dateFormat.parse(assessmentA.startDate);
                    result = date1.compareTo(date2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
        // The sort works in place, so this is the same list object as the argument. The loop fills
        // a new list from back to front. For example, newest-first X, Y, Z gives ascending Z, Y,
        // X.
        descendingAssessments = assessments;
        ascendingAssessments = new ArrayList<>();
        for(int i = descendingAssessments.size()-1; i >= 0; i--) {
                ascendingAssessments.add(descendingAssessments.get(i));
        }
    }

    /*Callback for toggle the assessments*/
    private View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag and the arrow icon flip together, with the up arrow marking newest first.
            if (!isDescendingOrder) {
                isDescendingOrder = true;
                toggleImageView.setImageResource(R.drawable.ic_uparrow);
                showAssessments(descendingAssessments);
            } else {
                isDescendingOrder = false;
                toggleImageView.setImageResource(R.drawable.ic_downarrow);
                showAssessments(ascendingAssessments);
            }
        }
    };

    private void showAssessments(List<Assessment> list) {
        List<Assessment> descendingAssessments = new ArrayList<>();
        assessments = list;
        // A new adapter is created and attached on each toggle, and it starts unfiltered whatever
        // the search text is. The search watcher reads the adapter field, so later filtering acts
        // on this new adapter.
        adapter = new AssessmentListAdapter(AssessmentActivity.this, AssessmentActivity.this);
        assessmentRecyclerView.setAdapter(adapter);
        adapter.assessments = assessments;
        adapter.filteredAssessments = assessments;
        adapter.itemListener = itemClickListener;
        adapter.notifyDataSetChanged();
        noDataText.setVisibility(View.GONE);
        assessmentRecyclerView.setVisibility(View.VISIBLE);
        preLoaderImageView.setVisibility(View.GONE);
    }

    /*Assessment search callback*/
    private TextWatcher searchTextWatcher = new TextWatcher() {
        private Pattern SPECIALCAHRCTERS = Pattern.compile("[+%&/_=.,-:-><~√π]");

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Filtering runs on the trimmed text through the adapter's own filter.
            adapter.getFilter().filter(s.toString().trim());
        }
    };

    /*Pull to refresh the view*/
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (AppUtils.isNetworkConnected(AssessmentActivity.this)) {
                // Once set, the error dialog shows for this and every later failed load.
                showErrorOnFailure = true;
                // The search is cleared first, so the new results appear unfiltered.
                searchEditText.setText("", TextView.BufferType.EDITABLE);
                fetchAssessments();
            } else {
                refreshLayout.setRefreshing(false);
                AppUtils.showNoNetworkDialog(AssessmentActivity.this);
            }
        }
    };

    /*View.OnClicklistener of assessment who calls co-resspond page*/
    private AssessmentListAdapter.AssessmentCallback itemClickListener = new AssessmentListAdapter.AssessmentCallback() {
        @Override
        public void onItemClick(int position, View view, int viewId) {
            if (!AppUtils.isNetworkConnected(AssessmentActivity.this)) {
                AppUtils.showNoNetworkDialog(AssessmentActivity.this);
                return;
            }
            Assessment assessment = null;
            LayoutInflater inflater;
            // viewId 0 opens the coin-range popup and does nothing else.
            if (viewId == 0) {
                // The popup reads from the filtered list while search text is present.
                final List<Assessment> shownAssessments = searchEditText.getText().toString().equals("") ?
                        assessments : filteredAssessments;
                // position indexes whichever list was chosen above, based on whether search text
                // is present.
                if (shownAssessments.get(position) != null) {
                    List<CoinRange> coinRanges = shownAssessments.get(position).coinRanges;
                    View popUpView;
                    ListView coinList;
                    inflater = LayoutInflater.from(AssessmentActivity.this);
                    popUpView = (View) inflater.inflate(R.layout.layout_popup_assessment_coins_details, null);
                    coinList = (ListView) popUpView.findViewById(R.id.coins_recycler_view);
                    TextView headerTextView = (TextView) popUpView.findViewById(R.id.information_title);

                    //Close button of the popup
                    ImageView exitButton = (ImageView) popUpView.findViewById(R.id.img_btn_close_popup);
                    AlertDialog.Builder builder = new AlertDialog.Builder(AssessmentActivity.this);
                    builder.setView(popUpView);
                    final AlertDialog alertDialog = builder.create();

                    // The close icon gets the dialog so that it can dismiss it.
                    exitButton.setOnClickListener(new AssessmentCancelListener(AssessmentActivity.this, alertDialog));

                    CoinsRangeAdapter coinsRangeAdapter = new CoinsRangeAdapter(AssessmentActivity.this, coinRanges);
                    coinList.setAdapter(coinsRangeAdapter);
                    alertDialog.show();
                }
                return;
            }
            // viewId 2 always opens the report. Any other non-zero id starts the test, unless the
            // status is 2.
            if (viewId != 2) {

                assessment = searchEditText.getText().toString().equals("") ?
                        assessments.get(position) :
                        filteredAssessments.get(position);

                // Any status other than 2 goes straight to startTest, which still checks the dates
                // and remaining submissions.
                if (assessment.status != 2) {
                    startTest(assessment);
                    return;
                }
                // With status 2, the test restarts only if it is not passed and submissions
                // remain. For example, 3 allowed and 1 submitted leave 2, so the test
                // starts. Otherwise the report opens.
                int remainingattemptes=assessment.submissionCount-assessment.submittedCount;
                if (assessment.resultStatus != 1 && remainingattemptes > 0) {
                    startTest(assessment);
                    return;
                }
            } else {
                assessment = searchEditText.getText().toString().equals("") ?
                        assessments.get(position) :
                        filteredAssessments.get(position);
            }
            openTestReport(assessment);

        }
    };


    /*Starts the test of an assessment, or tells why it can't be started*/
    private void startTest(Assessment assessment) {
        // A result of -1 shows the not-started dialog and 1 shows the ended dialog. Any other
        // value goes on to the submission check.
        int response = CommonUtils.compareWithNow(assessment.startDate, assessment.endDate, "CORPORATE-PRODUCT");
        if (response == -1){
            AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.testStartNotReached), getResources().getString(R.string.info), getResources().getString(R.string.ok), null, null, null);
            return;
        }
        if (response == 1){
            AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.testEndReached), getResources().getString(R.string.info), getResources().getString(R.string.ok), null, null, null);
            return;
        }
        int remaining=assessment.submissionCount-assessment.submittedCount;
        // A remainder of exactly 0 blocks the start. For example, 2 allowed submissions with 2
        // made gives 0.
        if (remaining == 0) {
            AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.testSubmissionOver), getResources().getString(R.string.info), getResources().getString(R.string.ok), null, null, null);
            return;
        }

        // For this direct test, the course, subject and topic ids are sent as "0", attempt mode is
        // "1" and review mode is off.
        TestRequest testRequest = new TestRequest();
        testRequest.lmsUserId = UserSessionManager.getInstance(this).getLmsUserId("CORPORATE-PRODUCT");
        testRequest.assessmentId = assessment.id;
        testRequest.courseId = "0";
        testRequest.subjectId = "0";
        testRequest.topicId = "0";
        testRequest.attemptMode = "1";
        testRequest.testType = TestType.DIRECT_TEST;
        testRequest.reviewMode = false;
        testRequest.referenceId = assessment.referenceId;
        testRequest.appCode = "CORPORATE-PRODUCT";
        testRequest.testName = assessment.title;
        // Session preferences are cleared right before the test player opens.
        AppUtils.clearSessionPreferences(this);
        Intent intent = new Intent(this, TestPlayer.class);
        intent.putExtra("testrequest", testRequest);
        startActivity(intent);
    }

    private void openTestReport(Assessment assessment) {
        TestReportRequest testReportRequest = new TestReportRequest();
        testReportRequest.lmsUserId = UserSessionManager.getInstance(this).getLmsUserId("CORPORATE-PRODUCT");

        ArrayList<Integer> ids = new ArrayList<Integer>();
        HashMap<Integer, String> idNames = new HashMap<Integer, String>();
        ids.add(Integer.valueOf(assessment.id));
        idNames.put(Integer.valueOf(assessment.id), assessment.title);

        // testIds is the list's string form, so an id of 42 becomes "[42]". testNames maps that
        // same id to the assessment title.
        testReportRequest.testIds = ids.toString();
        testReportRequest.courseId = "0";
        testReportRequest.batchId = "";
        testReportRequest.attemptMode = "1";
        testReportRequest.testType = TestType.DIRECT_TEST;
        testReportRequest.referenceId = assessment.referenceId;
        testReportRequest.testNames = idNames;
        testReportRequest.appCode = "CORPORATE-PRODUCT";
        Intent testReportIntent = new Intent(AssessmentActivity.this, TestReportActivity.class);
        testReportIntent.putExtra("testreportrequest", testReportRequest);
        startActivity(testReportIntent);
    }

    /**
     * Given to the server-error dialog, whose OK adds no action of its own.
     */
    private View.OnClickListener okClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };
}
