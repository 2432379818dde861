/*
 * Shows the points criteria of one assessment in a vertical list. onCreate wires the views, reads
 * the KnowledgeTestItem extra, registers a WeakIntentReceiver for an action unique to this class,
 * and calls fetchTestDetails. fetchTestDetails posts a request with the user, organization,
 * organization date range and assessmentId. The reply reaches handleIntent, which hides the loader
 * and, on status S001, has parseTestDetails append items to assessment.items and rebuild the
 * adapter. Pulling to refresh gives the list a new empty list and fetches again when the network
 * is connected.
 */
package com.excel.mlearn.excelearn.course.view.asset_points_view;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.config.AppConstants;
import app.common.util.AppUtils;
import app.common.util.LoaderUtils;
import app.course.points.model.KnowledgeTestItem;
import app.course.points.model.StandardPointsItem;
import app.course.points.view.FinishActivityClickListener;
import app.course.points.view.KnowledgeTestAdapter;
import app.features.UserSessionManager;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeTestDetailActivity extends SAIBActivity implements IntentListener{
    public RecyclerView recyclerView;

    public KnowledgeTestAdapter adapter;
    public LinearLayoutManager layoutManager;

    public ImageView backImage;
    public TextView noDataTextView;

    public SwipeRefreshLayout swipeRefreshLayout;

    // Session Manager Class
    public UserSessionManager userSession;
    /**
     * Read from the "knowledgeTestDetails" extra. Its items list holds the parsed criteria and is
     * given a new empty list on refresh.
     */
    public KnowledgeTestItem assessment;

    /**
     * The same string is given to each request and to the receiver's filter, so replies come back
     * to handleIntent.
     */
    public String receiverAction;
    public ImageView preLoaderImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.knowledge_test_activity);


        recyclerView = (RecyclerView) findViewById(R.id.knowledgeTestPointDetailsRecyclerView);
        noDataTextView = (TextView) findViewById(R.id.no_data_text_view);
        preLoaderImageView = (ImageView) findViewById(R.id.preLoaderImageView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayoutProg);
        // Setting no data TextView Gone Initially.
        noDataTextView.setVisibility(View.GONE);
        // refresh action listener.
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        // Configuration of refresh colors.
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorPrimary)
                , getResources().getColor(R.color.colorPrimary));

        // Showing preloader
        LoaderUtils.showLoader(preLoaderImageView);
        // The loader stays visible until handleIntent receives a reply.
        preLoaderImageView.setVisibility(View.VISIBLE);

        backImage = findViewById(R.id.back_image);
        backImage.setOnClickListener(new FinishActivityClickListener(this));
        assessment = (KnowledgeTestItem) getIntent().getExtras().get("knowledgeTestDetails");
        // Initializing the session object
        userSession = UserSessionManager.getInstance(this);
        // Built from the class name plus a fixed suffix, so it does not share an action with other
        // screens.
        receiverAction = this.getClass().getName() + "excel.mlearn.demo";
        receiver = new WeakIntentReceiver(this);
        // Registered before fetchTestDetails sends the request, so the receiver is in place when
        // the reply arrives.
        registerReceiver(receiver, new IntentFilter(receiverAction));
        fetchTestDetails();
    }

    public WeakIntentReceiver receiver;

    /**
     * Does nothing if "testSingleDetails" is missing. If the array is empty, the no-data text is
     * shown. Otherwise each entry is appended to assessment.items and a new adapter is attached
     * for the whole list. A missing points value becomes "0".
     */
    public final void parseTestDetails(JSONObject jsonObject) {
        if (jsonObject.has("testSingleDetails")) {
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("testSingleDetails");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        StandardPointsItem pointsItem = new StandardPointsItem();
                        JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                        pointsItem.points = jsonObjectItem.optString("points", "0");
                        pointsItem.criteria = jsonObjectItem.optString("critieriaDetail");
                        if (assessment.items == null) {
                            assessment.items = new ArrayList<>();
                        }
                        assessment.items.add(pointsItem);
                    }
                    adapter = new KnowledgeTestAdapter(this, assessment.items);
                    layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoaderUtils.hideLoader(preLoaderImageView);
                preLoaderImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends the request tagged "knowledge_test_details" and shows the loader again. Both the first
     * load and each refresh use this path.
     */
    public void fetchTestDetails() {
        JSONObject jsonRequestObject = new JSONObject();
        AppConstants.ApiEndpoint apiEndPoint = AppConstants.apiEndpoint;
        String[] keys = AppConstants.keys;
        try {
            // Populating request parameter
            String lmsUserId = userSession.getLmsUserId("CORPORATE-PRODUCT");
            jsonRequestObject.put("userId", lmsUserId);
            jsonRequestObject.put("appCode", "CORPORATE-PRODUCT");
            jsonRequestObject.put("organizationId", userSession.getOrganizationId("CORPORATE-PRODUCT"));
            String orgStartDate = "";
            String orgEndDate = "";
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);

            // The organization date range comes from the session and is sent as-is.
            orgStartDate = UserSessionManager.getInstance(this).getOrgStartDate();
            orgEndDate = UserSessionManager.getInstance(this).getOrgEndDate();
            jsonRequestObject.put("orgStartdate", orgStartDate);
            jsonRequestObject.put("orgEnddate", orgEndDate);
            jsonRequestObject.put("assessmentId", assessment.assessmentId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Showing preloader
        LoaderUtils.showLoader(preLoaderImageView);
        preLoaderImageView.setVisibility(View.VISIBLE);

        // Executing the API
        SessionAwareRequest request = new SessionAwareRequest(this, receiverAction, "knowledge_test_details", null);
        RequestType requestType = RequestType.JSON_OBJECT;
        apiEndPoint = AppConstants.apiEndpoint;
        String endpoint = AppConstants.knowledgeTestPath;
        request.send(requestType, 1, endpoint, jsonRequestObject);

    }

    // refresh action listener.
    public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Starting from a new empty list keeps items from the previous reply out of the
            // refreshed list, because parseTestDetails only appends.
            if (AppUtils.isNetworkConnected(KnowledgeTestDetailActivity.this)) {
                assessment.items = new ArrayList<>();
                // Fetching the test details.
                fetchTestDetails();
            } else {
                // If swipe to refresh and net is not connected.
                swipeRefreshLayout.setRefreshing(false);
                AppUtils.showNoNetworkDialog(KnowledgeTestDetailActivity.this);
            }
        }
    };

    @Override
    public void handleIntent(Intent intent) {
        // Capturing the response
        String resType = intent.getExtras().getString("parcelType", "");
        // On "serviceError", the loader and spinner stop and the list is left unchanged.
        if (intent.getExtras().getString(resType, "").equals("serviceError")) {
            // Hiding the preloader.
            LoaderUtils.hideLoader(preLoaderImageView);
            preLoaderImageView.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        switch (resType) {
            case "knowledge_test_details":
                // Call a method to parse response
                String jsonData = intent.getExtras().getString(resType, "");

                // Hiding the preloader.
                LoaderUtils.hideLoader(preLoaderImageView);
                preLoaderImageView.setVisibility(View.GONE);

                try {
                    JSONObject jsonObject = new JSONObject(jsonData);
                    // A statusCode other than S001 leaves the list as it was, with only the loader
                    // hidden.
                    if (jsonObject.getString("statusCode").equals("S001")) {
                        parseTestDetails(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Stops the pull-to-refresh spinner whether parsing succeeds or throws.
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            // Replies with any other parcel type are ignored.
            default:
        }
    }

}
