/*
 * Loads a user's program points from a web service and publishes each stage as a PointsResult on
 * the state LiveData for an observing screen. Lifecycle events drive it: on create it registers a
 * broadcast receiver for a per-class action and posts a DEFALUT state. On each resume it posts
 * PROCESSING and sends a request tagged with that action and the parcel type
 * "download_program_points". handleIntent turns the reply into SUCCESS with items, NO_DATA or
 * FAILURE, and on destroy the receiver is unregistered. onCreate has to run before
 * fetchProgramPoints or handleIntent, because it sets state, repository and receiverAction.
 */
package com.excel.mlearn.excelearn.course.view.asset_points_view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.config.AppConstants;
import app.common.util.AppUtils;
import app.course.points.model.PointsDetailItem;
import app.course.points.view.PointsResult;
import app.features.UserSessionManager;
import app.session.net.RequestType;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramPointsViewModel extends AndroidViewModel implements LifecycleObserver, IntentListener {


    public Context context;
    public UserSessionManager repository;
    /**
     * Built around this object as its listener; registered in onCreate and unregistered in
     * onDestroy.
     */
    public WeakIntentReceiver receiver;
    /**
     * Action the receiver's filter matches and the request is tagged with; a reply reaches
     * handleIntent only under this action.
     */
    public String receiverAction;
    /**
     * Null until onCreate creates it; every status change goes through setValue, so callers must
     * be on the main thread.
     */
    public MutableLiveData<PointsResult> state;



    public ProgramPointsViewModel(Application application) {
        super(application);

        context = application.getBaseContext();


    }

    @Override
    public void handleIntent(Intent intent) {
        // The parcelType extra names the key holding the payload; with no parcelType both reads
        // give "", no case matches and nothing is posted.
        String parcelType = intent.getExtras().getString("parcelType", "");
        String payLoad = intent.getExtras().getString(parcelType, "");
        // A service error posts a new result with FAILURE status.
        if (payLoad.equals("serviceError")) {
            PointsResult result = new PointsResult();
            result.status = AppUtils.RequestStatus.FAILURE;
            state.setValue(result);
            return;
        }

        // Only "download_program_points" is handled; any other parcel type posts no result.
        switch (parcelType) {


            case "download_program_points":
                try {

                                String strResponse = intent.getExtras().getString(parcelType, "");
                                JSONObject jsonObj = new JSONObject(strResponse);
                                // getString throws when statusCode is missing, and the catch below
                                // turns that into FAILURE.
                                String organizationFinalPoints = jsonObj.getString("statusCode");

                                // Only "S001" leads to parsing ProductDetails; any other code
                                // posts FAILURE.
                                if (organizationFinalPoints.equals("S001")) {

                                    ArrayList<PointsDetailItem> pointsList = parseProducts(jsonObj.getJSONArray("ProductDetails"));
                                    // For example, three products give SUCCESS with three items,
                                    // while an empty array gives NO_DATA; a missing ProductDetails
                                    // key throws and ends as FAILURE.
                                    if (pointsList.size() != 0) {
                                        PointsResult result = new PointsResult();
                                        result.items = pointsList;
                                        result.status = AppUtils.RequestStatus.SUCCESS;
                                        state.setValue(result);
                                    } else {
                                        PointsResult result = new PointsResult();
                                        result.status = AppUtils.RequestStatus.NO_DATA;
                                        state.setValue(result);
                                    }


                                } else {
                                    PointsResult result = new PointsResult();
                                    result.status = AppUtils.RequestStatus.FAILURE;
                                    state.setValue(result);
                                }



                } catch (Exception e) {
                    // Malformed JSON or a missing key lands here and posts FAILURE, so the screen
                    // does not stay in PROCESSING.
                    e.printStackTrace();
                    PointsResult result = new PointsResult();
                    result.status = AppUtils.RequestStatus.FAILURE;
                    state.setValue(result);
                }
                break;



        }

    }

    /**
     * Copies four string fields from each element; optString yields "" for a missing key. A
     * non-object element throws and the list parsed so far is returned, so [obj, 5, obj] yields
     * one item; a null array yields an empty list.
     */
    public ArrayList<PointsDetailItem> parseProducts(JSONArray relevantPoints) {
        ArrayList<PointsDetailItem> pointsDetailItemArrayList = new ArrayList<>();
        try {
            for (int i = 0; i < relevantPoints.length(); i++) {
                PointsDetailItem pointsDetailItem = new PointsDetailItem();
                JSONObject every = relevantPoints.getJSONObject(i);
                pointsDetailItem.productName = every.optString("productName");
                pointsDetailItem.productId = every.optString("productId");
                pointsDetailItem.productUserId = every.optString("productUserId");
                pointsDetailItem.points = every.optString("points");
                pointsDetailItemArrayList.add(pointsDetailItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pointsDetailItemArrayList;

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        repository = UserSessionManager.getInstance(context);
        // Action name built from this class's name plus a fixed suffix.
        receiverAction = getClass().getName() + "example.app.demo";
        receiver = new WeakIntentReceiver(this);
        // From Android 13 (TIRAMISU) registration takes an export flag; RECEIVER_NOT_EXPORTED
        // accepts broadcasts only from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, new IntentFilter(receiverAction), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(receiverAction));
        }
        PointsResult result = new PointsResult();
        result.status = AppUtils.RequestStatus.DEFALUT;
        // An existing LiveData is reused if onCreate runs again, so observers already attached
        // keep receiving values.
        if (state == null) {
            state = new MutableLiveData<>();
        }
        state.setValue(result);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        try {
            // unregisterReceiver throws when the receiver is not registered; the catch lets
            // destroy finish anyway.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {


        // Runs on every resume, so coming back to the screen reloads the points.
        fetchProgramPoints();
    }

    public void fetchProgramPoints() {
        // With no connection, NO_NETWORK is posted and no request is sent.
        if (AppUtils.isNetworkConnected(context)) {
            PointsResult result = new PointsResult();
            result.status = AppUtils.RequestStatus.PROCESSING;
            state.setValue(result);
            //post program points webservice
            JSONObject jsonObject = new JSONObject();
            String url = AppConstants.programPointsUrl;
            try {

                // User id, organization id and org dates are all read for the app code
                // "CORPORATE-PRODUCT".
                String lmsUserId = repository.getLmsUserId("CORPORATE-PRODUCT");
                jsonObject.put("userId", lmsUserId);
                jsonObject.put("appCode", "CORPORATE-PRODUCT");
                String organizationId = UserSessionManager.getInstance(context.getApplicationContext()).getOrganizationId("CORPORATE-PRODUCT");
                jsonObject.put("organizationId", organizationId);
                Calendar cal = Calendar.getInstance();
                int fromAndThroughYear = cal.get(Calendar.YEAR);
                String fromDate = UserSessionManager.getInstance(context).getOrgStartDate();
                String toDate = UserSessionManager.getInstance(context).getOrgEndDate();
                jsonObject.put("orgStartdate", fromDate);
                jsonObject.put("orgEnddate", toDate);
                // Both paging fields are sent as 0.
                jsonObject.put("pageNo", 0);
                jsonObject.put("pageSize", 0);

            } catch (Exception e) {
                // If one put fails, the request is still sent with whatever fields were added
                // before it.
                e.printStackTrace();
            }

            // 1 is the POST request method
            new SessionAwareRequest(context.getApplicationContext(), receiverAction, "download_program_points", null).send(RequestType.JSON_OBJECT, 1, url, jsonObject);
        } else {
            PointsResult result = new PointsResult();
            result.status = AppUtils.RequestStatus.NO_NETWORK;
            state.setValue(result);
        }
    }

}
