/*
 * Loads a user's points breakdown for one product and publishes progress through pointsData. The
 * constructor seeds pointsData with DEFALUT. The ON_CREATE hook, which runs because the activity
 * adds this object as a lifecycle observer, registers a WeakIntentReceiver for an action unique to
 * this class, posts PROCESSING and sends the request. The reply reaches handleIntent, which on
 * status S001 runs parsePoints to fill the shared pointsDetails and posts SUCCESS with it, and
 * otherwise posts FAILURE. ON_RESUME reapplies a saved locale, and ON_DESTROY unregisters the
 * receiver.
 */
package com.excel.mlearn.excelearn.course.view.asset_points_view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.config.AppConstants;
import app.common.util.AppUtils;
import app.common.util.AppUtils.RequestStatus;
import app.course.points.model.PointsDetailItem;
import app.course.points.model.PointsGroupItem;
import app.course.points.model.StandardPointsItem;
import app.course.points.view.PointsState;
import app.features.UserSessionManager;

import com.excel.saksham.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursePointsViewModel extends AndroidViewModel implements LifecycleObserver, IntentListener {

    public Context context;
    public UserSessionManager userSession;
    /**
     * Every update is a new PointsState. Observers read callback, and on SUCCESS also repository.
     */
    public MutableLiveData<PointsState> pointsData;
    /**
     * The same string is given to the request and to the receiver's filter, which is how the reply
     * is matched to this object.
     */
    public String receiverAction;
    public WeakIntentReceiver receiver;
    /**
     * Supplied through the constructor, changed in place by parsePoints, and passed out as
     * repository on SUCCESS.
     */
    public PointsDetailItem pointsDetails;

    /**
     * A view model can outlive its activity, so each new activity that adds it as an observer
     * triggers this again: a new registration and a new request. The matching ON_DESTROY
     * unregisters the receiver.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        userSession = UserSessionManager.getInstance(context);
        receiverAction = this.getClass().getName() + "excel.mlearn.demo";
        receiver = new WeakIntentReceiver(this);
        // Registered on the application's base context, which is the same context onDestroy
        // unregisters from.
        context.registerReceiver(receiver, new IntentFilter(receiverAction));
        PointsState pointsState = new PointsState();
        pointsState.callback = RequestStatus.PROCESSING;
        // PROCESSING is posted before the request is sent, so the loader is shown while the
        // request is pending.
        pointsData.setValue(pointsState);
        JSONObject jsonRequestObject = new JSONObject();
        AppConstants.ApiEndpoint apiEndPoint = AppConstants.apiEndpoint;
        String[] keys = AppConstants.keys;
        // If building the body fails, the error is printed and the request is still sent with the
        // fields that were added before the failure.
        try {
            String lmsUserId = userSession.getLmsUserId("CORPORATE-PRODUCT");
            jsonRequestObject.put("userId", lmsUserId);
            jsonRequestObject.put("appCode", "CORPORATE-PRODUCT");
            jsonRequestObject.put("organizationId", UserSessionManager.getInstance(context.getApplicationContext()).getOrganizationId("CORPORATE-PRODUCT"));
            jsonRequestObject.put("productUserId", pointsDetails.productUserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Executing the API
        SessionAwareRequest request = new SessionAwareRequest(context.getApplicationContext(), receiverAction, "download_course_points", null);
        RequestType requestType = RequestType.JSON_OBJECT;
        AppConstants.ApiEndpoint apiEndPointCopy = AppConstants.apiEndpoint;
        String endpoint = AppConstants.pointsPath;
        // The tag "download_course_points" given to the request is the value handleIntent expects
        // in the parcelType extra.
        request.send(requestType, 1, endpoint, jsonRequestObject);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // An empty saved language means none was chosen, and the current locale is left as it is.
        SharedPreferences langName = context.getSharedPreferences("LANG_NAME",Context.MODE_PRIVATE);
        String languageSource = langName.getString("DefalutLanguage", "");
        if(!languageSource.isEmpty())
            AppUtils.setLocale(context, languageSource);
    }

    /**
     * pointsData is created here with DEFALUT, so it has a value before onCreate posts PROCESSING.
     */
    public CoursePointsViewModel(Application application, PointsDetailItem pointsDetails) {
        super(application);
        context = application.getBaseContext();
        this.pointsDetails = pointsDetails;
        PointsState pointsState =  new PointsState();
        pointsState.callback = RequestStatus.DEFALUT;
        pointsData = new MutableLiveData<PointsState>();
        pointsData.setValue(pointsState);
    }

    @Override
    public void handleIntent(Intent intent) {
        RequestStatus status = RequestStatus.FAILURE;
        // Capturing the response
        String resType = intent.getExtras().getString("parcelType", "");
        // A body that is literally "serviceError" ends the request as FAILURE without any parsing.
        if (intent.getExtras().getString(resType, "").equals("serviceError")) {
            PointsState errorState = new PointsState();
            errorState.callback = status;
            pointsData.setValue(errorState);
            return;
        }

        PointsState pointsState = null;
        // Any other parcel type is ignored and no state is posted.
        switch (resType) {
            case "download_course_points":
                // Call a method to parse response
                try {
                    String jsonData = intent.getExtras().getString(resType, "");
                    JSONObject loginJson = new JSONObject(jsonData);
                    // A statusCode other than S001 posts FAILURE. Invalid JSON or a missing
                    // statusCode throws and reaches the catch below, which also posts FAILURE.
                    if (loginJson.getString("statusCode").equals("S001")) {
                        parsePoints(loginJson);
                        pointsState =  new PointsState();
                        pointsState.callback = RequestStatus.SUCCESS;
                        // The repository is the same pointsDetails object that parsePoints just
                        // filled.
                        pointsState.repository = pointsDetails;
                        pointsData.setValue(pointsState);
                    }else {
                        pointsState =  new PointsState();
                        pointsState.callback = status;
                        pointsData.setValue(pointsState);
                    }
                } catch (Exception e) {
                    pointsState =  new PointsState();
                    pointsState.callback = status;
                    pointsData.setValue(pointsState);
                    e.printStackTrace();
                }
                break;
            default:
        }
    }

    /**
     * Fills pointsDetails, replacing lists from an earlier response. The program items and total come first, then one group per
     * non-empty section in a fixed order: online course, test, training event, KR. The first
     * exception stops all sections after it.
     */
    public final void parsePoints(JSONObject jsonObject) {
        try {
           // Clearing both lists in place means a repeated reply does not add to items from an
           // earlier reply.
           if (pointsDetails.programPoints != null)
               pointsDetails.programPoints.clear();
           if (pointsDetails.groups != null)
               pointsDetails.groups.clear();
           // totalPoints is only recomputed when this key is present. Otherwise it keeps whatever
           // value it already had.
           if(jsonObject.has("programAssetPoints")) {
               double total = 0;
               JSONArray jsonArray = jsonObject.getJSONArray("programAssetPoints");
               for (int i = 0; i < jsonArray.length(); i++) {
                   StandardPointsItem pointsItem = new StandardPointsItem();
                   JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                   pointsItem.points = jsonObjectItem.optString("points", "0");
                   // A missing points value counts as "0". A non-numeric value throws
                   // NumberFormatException and ends parsing.
                   total = total + Double.parseDouble(pointsItem.points);
                   pointsItem.criteria = jsonObjectItem.optString("critieriaDetail");
                   pointsItem.name = jsonObjectItem.optString("productName", "");
                   // Created on first use. Items from an earlier response were cleared above.
                   if (pointsDetails.programPoints == null)
                       pointsDetails.programPoints = new ArrayList<>();
                   pointsDetails.programPoints.add(pointsItem);
               }
               // Example: items "10", "2.5" and "7.5" sum to 20.0, which becomes "20.0" and then
               // "20" once the trailing ".0" is removed. A sum of 12.5 stays "12.5".
               pointsDetails.totalPoints = String.valueOf(total);
               pointsDetails.totalPoints = pointsDetails.totalPoints.replaceAll("\\.0$","");
           }
            // Ensures the four sections below always have a list to append to, even when it was
            // never created.
            if(pointsDetails. groups==null)
                pointsDetails.groups = new ArrayList<>();
            if (jsonObject.has("courseAssetPoints")) {
                PointsGroupItem pointsGroupItem = new PointsGroupItem();
                // Section names come from string resources and appear as the row headings in the
                // activity.
                pointsGroupItem.name = context.getResources().getString(R.string.online_course_text);
                JSONArray jsonArray = jsonObject.getJSONArray("courseAssetPoints");
                pointsGroupItem.items = new ArrayList<>();
                double total = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    StandardPointsItem pointsItem = new StandardPointsItem();
                    JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                    pointsItem.criteria = jsonObjectItem.optString("critieriaDetail");
                    pointsItem.points = jsonObjectItem.optString("points","0");
                    pointsItem.name = jsonObjectItem.optString("courseName","");
                    total = total + Double.parseDouble(pointsItem.points);
                    pointsGroupItem.items.add(pointsItem);
                }
                // The group total is rounded half up, so 2.5 + 1 gives 3.5, which rounds to 4.
                pointsGroupItem.total = (int) Math.round(total);
                // A section whose array is empty gets no group, so the activity draws no empty row
                // for it.
                if(pointsGroupItem.items.size()!=0)
                pointsDetails.groups.add(pointsGroupItem);
            }

            if (jsonObject.has("assessmentAssetPoints")) {
                PointsGroupItem pointsGroupItem = new PointsGroupItem();
                pointsGroupItem.name = context.getResources().getString(R.string.test_text);
                pointsGroupItem.items = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("assessmentAssetPoints");
                double total = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    StandardPointsItem pointsItem = new StandardPointsItem();
                    JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                    pointsItem.criteria = jsonObjectItem.optString("critieriaDetail");
                    pointsItem.points = jsonObjectItem.optString("points","0");
                    pointsItem.name = jsonObjectItem.optString("assessmentName","");
                    total = total + Double.parseDouble(pointsItem.points);
                    pointsGroupItem.items.add(pointsItem);
                }
                pointsGroupItem.total = (int) Math.round(total);
                if (pointsGroupItem.items.size() != 0)
                    pointsDetails.groups.add(pointsGroupItem);
            }

            if (jsonObject.has("trainingEventAssetPoints")) {
                PointsGroupItem pointsGroupItem = new PointsGroupItem();
                pointsGroupItem.name = context.getResources().getString(R.string.training_event_text);
                pointsGroupItem.items = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("trainingEventAssetPoints");
                double total = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    StandardPointsItem pointsItem = new StandardPointsItem();
                    JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                    pointsItem.criteria = jsonObjectItem.optString("critieriaDetail");
                    pointsItem.points = jsonObjectItem.optString("points", "0");
                    pointsItem.name = jsonObjectItem.optString("trainingEventName","");
                    total = total + Double.parseDouble(pointsItem.points);
                    pointsGroupItem.items.add(pointsItem);
                }
                pointsGroupItem.total = (int) Math.round(total);
                if (pointsGroupItem.items.size() != 0)
                    pointsDetails.groups.add(pointsGroupItem);
            }

            if (jsonObject.has("kRAssetPointsResp")) {
                PointsGroupItem pointsGroupItem = new PointsGroupItem();
                // Unlike the other sections, this group name is a fixed literal rather than a
                // string resource.
                pointsGroupItem.name = "KR";
                pointsGroupItem.items = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("kRAssetPointsResp");
                double total = 0;
                for (int i = 0; i < jsonArray.length(); i++) {
                    StandardPointsItem pointsItem = new StandardPointsItem();
                    JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
                    pointsItem.criteria = jsonObjectItem.optString("critieriaDetail");
                    pointsItem.points = jsonObjectItem.optString("points", "0");
                    pointsItem.name = jsonObjectItem.optString("kRAssetName","");
                    total = total + Double.parseDouble(pointsItem.points);
                    pointsGroupItem.items.add(pointsItem);
                }
                pointsGroupItem.total = (int) Math.round(total);
                if (pointsGroupItem.items.size() != 0)
                    pointsDetails.groups.add(pointsGroupItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
