/*
 * Fetches the current user's survey list from the server and shows it in a vertical list, or a
 * no-data text when it is empty. onResume and swipe-to-refresh both call loadSurveys, which sends
 * a JSON request tagged with actionName and "GetSurveyList". The same actionName is the filter of
 * the receiver registered in onCreate, and intents it receives reach handleIntent. handleIntent
 * checks the status and statusCode, then parseSurveys turns the surveyList array into SurveyItem
 * objects for a SurveyAdapter. The receiver is registered in onCreate and unregistered in
 * onDestroy, so both must use this one field.
 */
package com.excel.mlearn.excelearn.dashboard.survey;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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
import app.dashboard.ui.ToolbarController;
import app.survey.list.SurveyAdapter;
import app.survey.list.SurveyItem;
import app.features.UserSessionManager;

import com.excel.saksham.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyActivity extends AppCompatActivity implements IntentListener {
    /**
     * Holds the single receiver instance so onDestroy can unregister exactly what onCreate
     * registered.
     */
    public BroadcastReceiver receiver;

    /**
     * Replaced with a fresh list on every successful list reply; parseSurveys also assigns it
     * directly.
     */
    public ArrayList<SurveyItem> surveys = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView noDataText;
    public SwipeRefreshLayout swipeRefresh;
    public Toolbar toolbar;
    public ToolbarController toolbarHelper;
    /**
     * Empty until onCreate builds it; loadSurveys relies on onResume always running after
     * onCreate, so the request never carries an empty action.
     */
    public String actionName = "";

    public static final int DEFAULT_INDEX = 0;

    /**
     * Shows the loading dialog only when a network is available; any exception while building or
     * sending the request is printed and not rethrown.
     */
    public final void loadSurveys() {
        try {

            if (AppUtils.isNetworkConnected(this)) {
                LoadingDialogManager.showDialog(this, "Loading...");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appCode", "CORPORATE-PRODUCT");
                // The body carries a fixed appCode plus the logged-in user's id from the session
                // singleton.
                jsonObject.put("userId", UserSessionManager.getInstance(SurveyActivity.this).getUserId());

                SessionAwareRequest networkServiceRequest = new SessionAwareRequest(this, actionName, "GetSurveyList",null);
                networkServiceRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.SURVEY_LIST_URL, jsonObject);
            } else {
                AppUtils.showNoNetworkDialog(SurveyActivity.this);
            }

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        // The class name plus a suffix gives an action string specific to this screen, used both
        // as the receiver filter and as the request's routing key.
        actionName = this.getClass().getName()+"excel.mlearn.demo";
        receiver = new WeakIntentReceiver(this);
        // From API 33 a runtime-registered receiver must declare whether it is exported;
        // NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(actionName), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(actionName));
        }

        recyclerView = findViewById(R.id.surveyRecyclerView);
        noDataText = findViewById(R.id.no_data_text);
        swipeRefresh = findViewById(R.id.surveySwipeRefresh);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        toolbarHelper = new ToolbarController(this, toolbar, R.layout.custom_toolbar);

        toolbarHelper.setSectionVisibility(ToolbarController.ToolbarSection.LEFT_SECTION_2, View.GONE);
        toolbarHelper.setSectionVisibility(ToolbarController.ToolbarSection.RIGHT_SECTION_1, View.GONE);
        toolbarHelper.setSectionVisibility(ToolbarController.ToolbarSection.RIGHT_SECTION_2, View.GONE);
        toolbarHelper.setSectionVisibility(ToolbarController.ToolbarSection.TITLE, View.VISIBLE);

        TextView headerText = toolbarHelper.headerSection.findViewById(R.id.headerText);
        headerText.setText("Survey");
        toolbarHelper.setSectionIcon(ToolbarController.ToolbarSection.LEFT_SECTION_1, R.drawable.ic_back);
        toolbarHelper.setSectionClickListener(ToolbarController.ToolbarSection.LEFT_SECTION_1, backClickListener);
        // The spinner is stopped right after the request is started, so progress is shown by the
        // loading dialog instead; handleIntent stops it again on reply.
        swipeRefresh.setOnRefreshListener(() -> {
            loadSurveys();
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * As a field initializer this is set during construction, so it is already non-null when
     * onCreate attaches it to the back icon.
     */
    public View.OnClickListener backClickListener = v -> onBackPressed();

    @Override
    public void handleIntent(Intent intent) {
        // If no parcelType extra exists, status and response both become "", and new
        // JSONObject("") throws, landing in the catch that dismisses the dialog.
        String parcelType = intent.getExtras().getString("parcelType","");
        // Status and payload are both read from the extra keyed by the parcel type
        String status = intent.getExtras().getString(parcelType, "");
        // For a normal reply, status therefore holds the whole JSON text, which matches neither
        // error string and falls through to parsing.
        String response = intent.getExtras().getString(parcelType, "");
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }
        if (status.equals("serviceError")) {
            AppUtils.showSnackbar(this.getCurrentFocus(), getString(R.string.error_user_details));
            LoadingDialogManager.dismissDialog();
            return;
        } else if (status.equals("networkError")) {
            LoadingDialogManager.dismissDialog();
            AppUtils.showNoNetworkDialog(SurveyActivity.this);
            return;
        }

        try {
            JSONObject serverResponse = new JSONObject(response);
            String statusCode = serverResponse.getString("statusCode");
            // Only "S001" counts as success; any other code just closes the dialog without showing
            // a message.
            if (statusCode.equals("S001")) {
                switch (parcelType) {
                    case "GetSurveyList":
                        LoadingDialogManager.dismissDialog();
                        surveys = new ArrayList<SurveyItem>();
                        surveys = parseSurveys(response);
                        // An empty parse result, including one from a malformed reply, swaps the
                        // list out for the no-data text.
                        if(surveys.size() > 0) {
                            noDataText.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            SurveyAdapter surveyAdapter = new SurveyAdapter(this, surveys);
                            recyclerView.setAdapter(surveyAdapter);

                        } else {
                            noDataText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        break;
                }
            } else {
                LoadingDialogManager.dismissDialog();
            }
        } catch (Exception ex) {
            LoadingDialogManager.dismissDialog();
            ex.printStackTrace();
        }

    }

    /**
     * Reads the surveyList array and maps each element to a SurveyItem, defaulting missing keys to
     * 0 or "". If surveyList is absent, getJSONArray throws and an empty list is returned. If a
     * later element is not an object, optJSONObject gives null and the exception stops the loop,
     * so items added before it are kept; with three entries and a bad third, two items come back.
     */
    public final ArrayList<SurveyItem> parseSurveys(String response) {
        surveys =new ArrayList<SurveyItem>();
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("surveyList");
            for(int i=0; i< jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                SurveyItem item = new SurveyItem();
                int surveyId = jsonObj.optInt("SurveyID",0);
                // The item's position comes from SurveyScheduleUserID, not from the index i.
                item.position = jsonObj.optInt("SurveyScheduleUserID",0);
                item.surveyName = jsonObj.optString("SurveyName","");
                jsonObj.optString("Description","");
                jsonObj.optString("Description","");
                int organizationId = jsonObj.optInt("OrganizationId",0);
                int surveyScheduleId = jsonObj.optInt("SurveyScheduleID",0);
                String surveyScheduleName = jsonObj.optString("SurveyScheduleName","");
                int surveyScheduleDetailId = jsonObj.optInt("SurveyScheduleDetailID",0);
                item.startDate = jsonObj.optString("ScheduleStartDateTime","");
                item.endDate = jsonObj.optString("ScheduleEndDateTime", "");
                String templateName = jsonObj.optString("TemplateName","");
                surveys.add(item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return surveys;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; leaving it out would leak the receiver past the
        // activity.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first start and whenever the screen returns to the foreground, so the list is
        // refetched each time.
        loadSurveys();
    }

}
