/*
 * Lists supplementary resources in a RecyclerView. The items come either from activity items
 * passed in the launching intent or from a GetSupplementaryResources request for a productId.
 * onCreate registers a non-exported receiver for an action built from the class name, and request
 * responses reach handleIntent, which parses the JSON array with parseResources and builds a
 * ResourceAdapter. Tapping an item builds an asset URL from AppConstants.assetBaseUrl and opens
 * it. Swipe-to-refresh repeats the request, and the session timeout comes from SAIBActivity.
 */
package com.excel.mlearn.excelearn.suplementary_resource;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.content.ContextCompat;

import app.trainers.model.EventActivityItem;
import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.dashboard.ui.OnIndexSelectedListener;
import app.features.UserSessionManager;
import app.session.net.RequestType;
import app.supplementary.adapter.BackClickListener;
import app.supplementary.adapter.ResourceAdapter;
import app.supplementary.adapter.SupplementaryItem;

import com.excel.mlearn.excelearn.dashboard.TalroVanPaginationScrollListener;
import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplementaryResourcesActivity extends SAIBActivity
        implements OnIndexSelectedListener, IntentListener {

    public RecyclerView recyclerView;
    public TalroVanPaginationScrollListener paginationScrollListener;
    public ImageView backImage;
    public String productId;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TextView noDataTextView;
    public Context context;
    public String receiverAction;
    public BroadcastReceiver receiver;
    /**
     * Filled only from a successful server response; whether it is empty decides which list an
     * item click indexes.
     */
    public ArrayList<SupplementaryItem> resourceList = new ArrayList<>();
    /**
     * Replaced by the intent's CLTActivitiesList when present, and passed as the adapter's second
     * list in both paths.
     */
    public ArrayList<EventActivityItem> activityList = new ArrayList<>();
    public ResourceAdapter resourceAdapter;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onIndexSelected(int index) {

    }

    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            // Offline, no request is sent, so the spinner is stopped here because no response will
            // come back to stop it.
            if (AppUtils.isNetworkConnected(context)) {
                LoadingDialogManager.showOrRestartDialog(context);
                // handleIntent stops the spinner and dismisses the dialog when the response
                // arrives.
                loadResources();

            } else {
                swipeRefreshLayout.setRefreshing(false);
                AppUtils.showNoNetworkDialog(context);

            }
        }
    };

    public ResourceAdapter.ResourceActionListener itemClickListener = new ResourceAdapter.ResourceActionListener() {
        @Override
        public void onResourceAction(int position, View view, int action) {
            String strUrl = null;

            // A non-empty resourceList decides the mapping: position then indexes resourceList,
            // otherwise it indexes the resources the adapter shows.
            if (AppUtils.isNetworkConnected(context)) {
                if (resourceList != null && resourceList.size() != 0) {
                    SupplementaryItem item = resourceList.get(position);
                    // For example, an assetPath of docs\My File.pdf (single backslash) ends as
                    // docs/My%20File.pdf after the base URL: each space becomes %20 and each
                    // backslash becomes a forward slash.
                    strUrl = AppConstants.assetBaseUrl + item.assetPath;
                    strUrl = strUrl.replaceAll(" ", "%20");
                    strUrl = strUrl.replaceAll("\\\\", "/");
                    Log.e("AssetURL", strUrl + "");
                    AppUtils.openFile(strUrl, context, "SupplimentoryResourcePage");
                } else {
                    // Indexes the adapter's remoteItems list rather than activityList.
                    EventActivityItem eventActivityItem = resourceAdapter.remoteItems.get(position);
                    strUrl = AppConstants.assetBaseUrl + eventActivityItem.fileUrl;
                    strUrl = strUrl.replaceAll(" ", "%20");
                    strUrl = strUrl.replaceAll("\\\\", "/");
                    AppUtils.openFile(strUrl, context, "SupplimentoryResourcePage");
                }

            } else {
                AppUtils.showNoNetworkDialog(context);
            }

        }
    };
    /**
     * Builds one SupplementaryItem per array element, copying six fields with optString, so a
     * missing key gives an empty string rather than an exception. A JSONException stops the loop
     * and returns the items parsed so far; e.g. if the third element is not an object, two items
     * are returned.
     */
    public ArrayList<SupplementaryItem> parseResources(JSONArray supplementaryResourcesArray) {
        ArrayList<SupplementaryItem> resourceArrayList = new ArrayList<>();
        try {

            for (int i = 0; i < supplementaryResourcesArray.length(); i++) {
                JSONObject json = supplementaryResourcesArray.getJSONObject(i);

                SupplementaryItem item = new SupplementaryItem();
                item.assetId = json.optString("assetId");
                item.assetCode = json.optString("assetCode");
                item.assetName = json.optString("assetName");
                item.assetTypeId = json.optString("assetTypeId");
                item.assetPath = json.optString("assetPath");
                item.articleId = json.optString("articleId");
                resourceArrayList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return resourceArrayList;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.supplementary_resources_activity);
        context = this;
        // The action is unique to the runtime class, and the receiver is registered before any
        // request below is sent, so the response can reach handleIntent.
        receiverAction = getClass().getName() + "-excel.mlearn.demo";
        receiver = new WeakIntentReceiver(SupplementaryResourcesActivity.this);
        context.registerReceiver(receiver, new IntentFilter(receiverAction),
                Context.RECEIVER_NOT_EXPORTED);
        recyclerView = findViewById(R.id.supplementary_resource_recycler_view);
        recyclerView.setHasFixedSize(true);
        // The scroll listener doubles as the layout manager, receiving this activity both as
        // context and as its OnIndexSelectedListener.
        paginationScrollListener = new TalroVanPaginationScrollListener(this, this);
        recyclerView.setLayoutManager(paginationScrollListener);
        noDataTextView = findViewById(R.id.no_data_text_view);
        backImage = findViewById(R.id.back_image);
        backImage.setOnClickListener(new BackClickListener(this));
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        try {
            // The intent path shows local items and disables swipe refresh, because a refresh
            // would request by productId, which this path never sets.
            if (getIntent().hasExtra("CLTActivitiesList")) {
                activityList = getIntent().getExtras().getParcelableArrayList("CLTActivitiesList");
                showActivities(activityList);
                swipeRefreshLayout.setEnabled(false);

            } else {
                productId = getIntent().getStringExtra("productId");
                loadResources();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps only items with status "1" and a non-blank title; e.g. from (1, "Intro"), (0, "Quiz")
     * and (1, "  ") only Intro is kept. The adapter is built only when online and at least one
     * item remains, and resourceList is still empty at that point, so clicks index the adapter's
     * items.
     */
    public final void showActivities(ArrayList<EventActivityItem> activityList) {
        ArrayList<EventActivityItem> resourcesArrayList = new ArrayList<>();
        for (int i = 0; i < activityList.size(); i++) {
            if (activityList.get(i).status.equals("1") && !activityList.get(i).title.trim().isEmpty()) {
                resourcesArrayList.add(activityList.get(i));
            }
        }
        if (AppUtils.isNetworkConnected(context)) {

            if (resourcesArrayList.size() != 0) {

                resourceAdapter = new ResourceAdapter(SupplementaryResourcesActivity.this, resourceList, resourcesArrayList);
                recyclerView.setAdapter(resourceAdapter);
                resourceAdapter.listener = itemClickListener;
            }
        } else {
            AppUtils.showNoNetworkDialog(this);
        }
    }

    /**
     * Offline, nothing is sent and no dialog is shown; otherwise the body carries appCode, userId
     * and productId, with an empty headers object.
     */
    public final void loadResources() {
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
            LoadingDialogManager.showOrRestartDialog(context);
            final RequestType requestType = RequestType.JSON_OBJECT;
            /**
             * create request json body
             */

            final JSONObject SupplementaryRequestJsonObjectPara = new JSONObject();
            final JSONObject headers = new JSONObject();
            try {
                SupplementaryRequestJsonObjectPara.put("appCode", "CORPORATE-PRODUCT");
                SupplementaryRequestJsonObjectPara.put("userId", UserSessionManager.getInstance(context).getUserId());
                SupplementaryRequestJsonObjectPara.put("productId", productId);
                final SessionAwareRequest offlineRequest = new SessionAwareRequest(
                        context, receiverAction, "GetSupplementaryResources", headers);

                // The type string given to the request is the one handleIntent's switch matches.
                offlineRequest.send(requestType, 1, AppConstants.supplementaryResourcesUrl,
                        SupplementaryRequestJsonObjectPara);

            } catch (final JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // A null intent only stops the spinner and dialog, leaving the current list as it is.
        if (intent == null) {
            LoadingDialogManager.dismissDialog();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        try {
            String type = intent.getExtras().getString("parcelType", "");
            String response = "";
            try {
                // If reading fails, response stays empty and goes on to the switch, where JSON
                // parsing then fails and is caught.
                response = intent.getExtras().getString(type, "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Handle common service and network errors
            // before we even reach inside the switch cases
            if (response.equals("serviceError")) {
                // handle service err
                swipeRefreshLayout.setRefreshing(false);
                LoadingDialogManager.dismissDialog();
                return;
            } else if (response.equals("networkError")) {
                // handle network err
                swipeRefreshLayout.setRefreshing(false);
                LoadingDialogManager.dismissDialog();
                return;
            }
            // Every response that gets past the error checks stops the spinner, whatever its type.
            swipeRefreshLayout.setRefreshing(false);
            switch (type) {
                case "GetSupplementaryResources":
                    try {
                        LoadingDialogManager.dismissDialog();
                        swipeRefreshLayout.setRefreshing(false);

                        JSONObject subscriptionJson = new JSONObject(response);
                        subscriptionJson.getString("statusCode");
                        // S001 is the only status treated as success.
                        if (subscriptionJson.getString("statusCode").equals("S001")) {

                            JSONArray supplimentryResources = subscriptionJson.getJSONArray("supplementaryResources");

                            if (supplimentryResources != null) {
                                resourceList = new ArrayList<>();
                                resourceList = parseResources(supplimentryResources);
                                // A non-empty list shows the recycler and returns early, skipping
                                // the no-data text set below.
                                if (resourceList.size() > 0) {
                                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    noDataTextView.setVisibility(View.GONE);

                                    // The adapter also gets activityList, which is still empty
                                    // here unless the intent supplied it.
                                    resourceAdapter = new ResourceAdapter(SupplementaryResourcesActivity.this, resourceList, activityList);
                                    recyclerView.setAdapter(resourceAdapter);
                                    resourceAdapter.listener = itemClickListener;
                                    return;
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    noDataTextView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                recyclerView.setVisibility(View.GONE);
                                noDataTextView.setVisibility(View.VISIBLE);
                            }


                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noDataTextView.setVisibility(View.VISIBLE);
                        }
                        // Reached for a non-S001 status or an empty array; a missing
                        // supplementaryResources key throws instead and lands in the catch.
                        noDataTextView.setText("No resource available");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // caught here, e.g. when onCreate failed before registering.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
