/*
 * Shows the usage report for one course user. onCreate reads the ids from the arguments and
 * registers a broadcast receiver under an action built from the course user id; onViewCreated then
 * either sends the report request or shows the offline message. The reply arrives as a broadcast,
 * which handleIntent parses into ReportNode trees; on success it builds a UsageReportAdapter from
 * the first tree, expands every group and fills the header, and any error or empty result switches
 * to the empty state. Swipe-to-refresh resends the same request, using the loading flag to keep
 * the central loader hidden meanwhile. The host supplies reportListener, which is told whether a
 * report is visible.
 */
package app.usagereport;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.common.util.CommonUtils;

import androidx.fragment.app.Fragment;

import app.config.AppConstants;
import app.common.util.AppUtils2;
import app.api.IntentListener;
import app.api.WeakIntentReceiver;
import app.api.SessionAwareRequest;
import app.features.UserSessionManager;
import app.session.net.RequestType;
import app.common.util.AppUtils;

import com.excel.mlearn.excelearn.course_usage_report.CourseUsageReportActivity;
import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment for course report activity to display course report
 */
public class UsageReportFragment extends Fragment implements IntentListener{

    /**
     * Argument keys; appCode and lmsUserId are read under literal keys in onCreate.
     */
    private static final String ARG_TAG_COURSE_USER_ID = "CourseUserId";
    private static final String ARG_TAG_SHOW_COURSE_NAME = "showCourseName";

    public View rootView;

    public ExpandableListView expandableListView;
    public ProgressBar headerProgressBar;
    public TextView headerProgressText;
    public TextView timeSpentValue;
    public TextView scoreTitle;
    public TextView scoreValue;
    public ImageView preLoader;
    public TextView noDataTextView;
    public RelativeLayout courseDetails;

    public Context context;
    public BroadcastReceiver receiver;
    /**
     * Built in onCreate and passed with each request, so replies come back as broadcasts to this
     * fragment's receiver.
     */
    public String receiverAction = "";

    public UsageReportAdapter adapter;

    public String appCode;
    public String lmsUserId;
    public String courseUserId;
    /**
     * Root nodes parsed from the last successful reply; only the first one is displayed.
     */
    public List<ReportNode> courseUsage = new ArrayList<ReportNode>();

    /**
     * True while a swipe refresh is running, so fetchCourseUsageReport skips the central loader;
     * it is reset to false only after a successful reply.
     */
    public boolean loading = false;

    /**
     * Set by the host before onViewCreated; every end state calls it without a null check.
     */
    public ReportListener reportListener;

    public SwipeRefreshLayout swipeRefresh;

    /**
     * When offline, the refresh spinner is stopped at once and the no-network dialog is shown
     * instead of sending a request.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //fetch latest data via network
            if(AppUtils.isNetworkConnected(getActivity())) {
                loading = true;
                fetchCourseUsageReport();
            } else {

                swipeRefresh.setRefreshing(false);
                AppUtils.showNoNetworkDialog(getContext());
            }
        }
    };

    /**
     * To get course course report data and fill the fragment with it
     */
    public final void fetchCourseUsageReport() {

        // The reply is not returned here but broadcast later to receiverAction and handled in
        // handleIntent; failures while building or sending are only printed and leave the loader
        // as it is.
        try{
            if(!loading){
                AppUtils2.showLoader(preLoader);
                preLoader.setVisibility(View.VISIBLE);
            }
            JSONObject requestJsonObject = new JSONObject();
            requestJsonObject.put("appCode",appCode);
            requestJsonObject.put("userId",lmsUserId);
            requestJsonObject.put("courseUserId", courseUserId);

            // The tag "GetCourseUsageReport" is the key that handleIntent switches on.
            SessionAwareRequest request = new SessionAwareRequest(getActivity().getApplicationContext(), receiverAction, "GetCourseUsageReport", null);
            request.send(RequestType.JSON_OBJECT, 1, AppConstants.courseUsageUrl, requestJsonObject);
        } catch (Exception e) {
                e.printStackTrace();
        }
    }

    // Reads the arguments and registers the receiver for report responses
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            courseUserId = getArguments().getString(ARG_TAG_COURSE_USER_ID);
            boolean showCourseName = getArguments().getBoolean(ARG_TAG_SHOW_COURSE_NAME);
            appCode = getArguments().getString("appCode");
            lmsUserId = getArguments().getString("lmsUserId");
        }

        context = getActivity();

        // Appending courseUserId gives each course its own action, so fragments for different
        // courses register distinct filters and do not receive each other's replies.
        receiverAction = this.getClass().getName() + "-excel.mlearn.demo-" + courseUserId;

        // Registered here and unregistered in onDestroy, so the receiver outlives view recreation.
        receiver = new WeakIntentReceiver(this);
        context.registerReceiver(receiver, new IntentFilter(receiverAction));

        UserSessionManager.getInstance(getActivity().getApplicationContext());

    }

    // Inflates the report layout and looks up its views
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.v2_course_usage_report_tab_fragment, container, false);

        TextView overAllProgressionTextView = (TextView) rootView.findViewById(R.id.overAllProgressionTextView);
        headerProgressBar = (ProgressBar) rootView.findViewById(R.id.usage_report_header_progressbar);
        headerProgressText = (TextView) rootView.findViewById(R.id.header_progress_value_text);
        TextView timeSpentTextView = (TextView) rootView.findViewById(R.id.timeSpentTextView);
        timeSpentValue = (TextView) rootView.findViewById(R.id.timeSpentValue);
        scoreTitle = (TextView) rootView.findViewById(R.id.scoreTextView);
        scoreValue = (TextView) rootView.findViewById(R.id.scoreTextValue);

        expandableListView = (ExpandableListView) rootView.findViewById(R.id.expandable_list_view);

        preLoader = (ImageView) rootView.findViewById(R.id.preLoaderImageView);
        noDataTextView = (TextView) rootView.findViewById(R.id.no_data_text_view);
        courseDetails = (RelativeLayout) rootView.findViewById(R.id.courseDetails);

        courseDetails.setBackgroundColor(CommonUtils.resolveThemeAttribute(getActivity(), R.attr.primary_color));

        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);

        swipeRefresh.setOnRefreshListener(refreshListener);

        return rootView;
    }

    // Unregisters the receiver
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver is not registered; the catch keeps
            // onDestroy from failing.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Loads the report, or shows the no-network state when offline
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // When offline at start, the no-data view shows the reload message and the list, header
        // and loader are hidden.
        if(AppUtils.isNetworkConnected(getActivity())){
            fetchCourseUsageReport();
        }else{
            noDataTextView.setVisibility(View.VISIBLE);
            noDataTextView.setText(context.getString(R.string.no_network_tap_to_reload));
            expandableListView.setVisibility(View.GONE);
            courseDetails.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
            AppUtils2.hideLoader(preLoader);
            preLoader.setVisibility(View.GONE);
            reportListener.onVisibilityChanged(true);
        }
    }

    /**
     * To update header details of report with course report data
     */
    public final void updateHeader(ReportNode courseUsage) {

        // An empty percent counts as 0; the value is rounded to a whole number for both the bar
        // and the text, e.g. "45.5" becomes 46 and shows "46%".
        String scorePercent = courseUsage.scorePercent;
        if (scorePercent.isEmpty())
            scorePercent = "0";
        int score = Math.round(Float.parseFloat(scorePercent));
        headerProgressBar.setProgress(score);
        headerProgressText.setText(score + "%");

        // Unlike adapter rows, a count of "0" is still shown here; only an empty count hides the
        // score.
        if (courseUsage.scoreCount.isEmpty()) {
            scoreValue.setVisibility(View.GONE);
            scoreTitle.setVisibility(View.GONE);
        } else {
            scoreValue.setVisibility(View.VISIBLE);
            scoreTitle.setVisibility(View.VISIBLE);
            scoreValue.setText(courseUsage.scoreCount);
        }

        if (courseUsage.timeSpent.isEmpty()) {
            timeSpentValue.setText("00:00:00");
        } else {
            timeSpentValue.setText(courseUsage.timeSpent);
        }
    }

    /**
     * To show course report
     */
    public final void showReport(){
        noDataTextView.setVisibility(View.GONE);
        expandableListView.setVisibility(View.VISIBLE);
        courseDetails.setVisibility(View.VISIBLE);
        preLoader.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        AppUtils2.hideLoader(preLoader);
        reportListener.onVisibilityChanged(true);
    }

    /**
     * To show empty state
     */
    public final void showEmptyState(){
        noDataTextView.setVisibility(View.VISIBLE);
        expandableListView.setVisibility(View.GONE);
        courseDetails.setVisibility(View.GONE);
        preLoader.setVisibility(View.GONE);
        swipeRefresh.setRefreshing(false);
        // requireContext throws if the fragment is no longer attached when this runs.
        noDataTextView.setText(requireContext().getString(R.string.no_reports_available_text));
        AppUtils2.hideLoader(preLoader);
        // The listener gets false only from the empty state; showReport and the offline start pass
        // true.
        reportListener.onVisibilityChanged(false);
    }

    public interface ReportListener {
        void onVisibilityChanged(boolean visibility);
    }

    @Override
    public void handleIntent(Intent intent) {
        try {
        // The parcelType extra names the key under which the payload is stored; the value under
        // that key is either an error marker or the JSON reply.
        String key = intent.getExtras().getString("parcelType", "");

            String errMsgType = intent.getExtras().getString(key, "");

            if (errMsgType.equals("serviceError")) {
                // service error - show empty state
                showEmptyState();
                return;
            } else if (errMsgType.equals("networkError")) {
                showEmptyState();
                return;

            }else {
                // Only the GetCourseUsageReport key is handled; any other key leaves the screen
                // unchanged.
                switch (key) {
                    case "GetCourseUsageReport":
                        try {
                            String response = intent.getExtras().getString(key, "");

                            JSONObject responseJsonObj = new JSONObject(response);
                            String scode = responseJsonObj.getString("statusCode");
                            // Only statusCode S001 counts as success; any other code, an empty
                            // courseUsage array or an empty parse result falls through to
                            // showEmptyState.
                            if (scode.equals("S001")) {
                                JSONArray jsonArray = responseJsonObj.getJSONArray("courseUsage");
                                if (jsonArray.length() > 0) {
                                    courseUsage = CommonUtils.parseTreeNodes(jsonArray);

                                    if (courseUsage.size() > 0) {
                                        showReport();
                                        loading = false;


                                        // Grouped mode is chosen when the root's first child has
                                        // more than one child, e.g. 3 resources under the first
                                        // topic give expandable groups, while 1 gives flat rows; a
                                        // root with no children throws here and the catch below
                                        // shows the empty state.
                                        boolean hasMultipleChildren = courseUsage.get(0).children.get(0).children.size() > 1;

                                        adapter = new UsageReportAdapter(getActivity(), courseUsage.get(0), hasMultipleChildren);

                                        expandableListView.setAdapter(adapter);

                                        // Every group is expanded so its child rows show without a
                                        // tap.
                                        for(int i=0; i < adapter.getGroupCount(); i++)
                                            expandableListView.expandGroup(i);

                                        expandableListView.setVisibility(View.VISIBLE);

                                        // The header shows the root node's own totals.
                                        updateHeader(courseUsage.get(0));

                                        return;
                                    }
                                }
                            }

                            showEmptyState();

                        } catch (Exception e) {
                            e.printStackTrace();
                            showEmptyState();
                        }
                        break;
                }
            }

        } catch (Exception e) {
            // A missing extras bundle or any other failure outside reply parsing also ends in the
            // empty state.
            e.printStackTrace();
            showEmptyState();
        }
    }
}
