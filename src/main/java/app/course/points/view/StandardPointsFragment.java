/*
 * Shows the standard points rules grouped by asset type in a list whose groups are always
 * expanded. onCreate sets the context, the session manager and serviceType, then registers a
 * receiver for that action. onStart calls standardPoints, which sends the user, app, organization
 * and organization date range tagged "standard_points". handleIntent parses a reply with that tag.
 * When its statusCode is "S001", populateStandardPoints groups the items into a map and hands it
 * to StandardPointsAdapter. There is no loader or swipe refresh here; a service error or an
 * unreadable reply leaves the list as it was.
 */
package app.course.points.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.excel.saksham.R;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.config.AppConstants;
import app.course.points.model.StandardPointsItem;
import app.features.UserSessionManager;
import app.session.net.RequestType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandardPointsFragment extends Fragment implements IntentListener {

    public View view;

    public Context context;
    public StandardPointsAdapter standardPointsAdapter;

    public ExpandableListView expandableListView;
    public UserSessionManager userSessionManager;

    public String serviceType;
    public WeakIntentReceiver uniqueFilterReceiver;

    public TextView noDataTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.standard_points_details_fragment, container, false);

        noDataTextView = view.findViewById(R.id.no_data_text_view);
        // The message stays hidden until a reply arrives with an empty array.
        noDataTextView.setVisibility(View.GONE);

        expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_list_view);
        // Indicators and dividers are removed, and the divider height is zero, so groups and rows
        // sit flush.
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildIndicator(null);
        expandableListView.setChildDivider(getResources().getDrawable(R.color.transparent));
        expandableListView.setDivider(getResources().getDrawable(R.color.transparent));
        expandableListView.setDividerHeight(0);

        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Runs on every start, so the list is fetched again each time the fragment becomes
        // visible.
        standardPoints();
    }

    /**
     * The date keys here are orgStartdate and orgEnddate, not the startDate and endDate sent by
     * CollaborationPointsFragment. A failure while adding a key is only logged, and the request is
     * still sent.
     */
    private void standardPoints() {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", userSessionManager.getLmsUserId("CORPORATE-PRODUCT"));
            jsonObject.put("appCode", "CORPORATE-PRODUCT");
            jsonObject.put("organizationId", UserSessionManager.getInstance(context.getApplicationContext()).getOrganizationId("CORPORATE-PRODUCT"));
            Calendar c=Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            String orgStartDate=UserSessionManager.getInstance(context).getOrgStartDate();
            String orgEndDate=UserSessionManager.getInstance(context).getOrgEndDate();
            jsonObject.put("orgStartdate", orgStartDate);
            jsonObject.put("orgEnddate", orgEndDate);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The third argument must equal the "standard_points" case in handleIntent, since it comes
        // back as parcelType.
        SessionAwareRequest request = new SessionAwareRequest(context.getApplicationContext(),
                serviceType,
                "standard_points", null);
        request.send(RequestType.JSON_OBJECT, 1, AppConstants.standardPointsUrl, jsonObject);
    }

    @Override
    public void handleIntent(Intent intent) {


        // parcelType names the action, and the payload is stored under a key of that same name.
        String action = intent.getExtras().getString("parcelType", "");
        String jsonResponse = intent.getExtras().getString(action, "");
        // On a service error the list keeps whatever it showed before.
        if (jsonResponse.equals("serviceError")) {
            return;
        }

        switch (action) {
            case "standard_points":
                String result = intent.getExtras().getString(action, "");
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Only statusCode "S001" fills the list. Other codes are ignored, and parse
                    // failures are only logged.
                    if (jsonObject.getString("statusCode").equals("S001")) {

                        populateStandardPoints(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    /**
     * Does nothing if the reply has no "standardPoints" key.
     */
    public final void populateStandardPoints(JSONObject jsonObject) {

        if (jsonObject.has("standardPoints")) {
            try {

                HashMap<String, ArrayList<StandardPointsItem>> expandableListHashMap = new HashMap<>();

                JSONArray standardPointsArray = jsonObject.getJSONArray("standardPoints");

                String key;

                if (standardPointsArray.length() > 0) {

                    for(int i = 0; i < standardPointsArray.length(); ++i) {

                        JSONObject pointsObject = standardPointsArray.getJSONObject(i);

                        // optString gives an empty string when the name is missing, so all such
                        // items share one group with an empty header.
                        key = pointsObject.optString("assetTypeName");

                        StandardPointsItem standardPointsItem = new StandardPointsItem();
                        // A missing points value shows as "0", and a missing criteria detail as an
                        // empty string.
                        standardPointsItem.points = pointsObject.optString("points", "0");
                        standardPointsItem.criteriaDetail = pointsObject.optString("critieriaDetail");

                        // Group the items by asset type
                        if(expandableListHashMap.keySet().contains(key)) {
                            // Items Quiz a, Video b, Quiz c give {Quiz: [a, c], Video: [b]}. Order
                            // within a group follows the reply, but group order follows the
                            // HashMap.
                            expandableListHashMap.get(key).add(standardPointsItem);
                        }else {
                            ArrayList<StandardPointsItem> temporaryArrayList = new ArrayList<>();

                            temporaryArrayList.add(standardPointsItem);

                            expandableListHashMap.put(key, temporaryArrayList);
                        }
                    }

                    // Each successful reply attaches a new adapter built on a new map.
                    standardPointsAdapter = new StandardPointsAdapter(getActivity(), expandableListHashMap);

                    expandableListView.setAdapter(standardPointsAdapter);

                    noDataTextView.setVisibility(View.GONE);

                }else {

                    // An empty array shows the message, but any adapter set by an earlier reply
                    // stays attached.
                    noDataTextView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // standardPoints and handleIntent rely on this context, so it must be set before onStart.
        context = getActivity();
        userSessionManager = UserSessionManager.getInstance(context);
        serviceType = this.getClass().getName() + "example.app.demo";
        uniqueFilterReceiver = new WeakIntentReceiver(this);
        context.registerReceiver(uniqueFilterReceiver, new IntentFilter(serviceType));
    }

    @Override
    public void onDestroy() {
        // Nulling the receiver after unregistering means a repeated call skips the unregister
        // instead of running it a second time.
        if (context != null && uniqueFilterReceiver != null) {
            context.unregisterReceiver(uniqueFilterReceiver);
            uniqueFilterReceiver = null;
        }
        super.onDestroy();
    }
}
