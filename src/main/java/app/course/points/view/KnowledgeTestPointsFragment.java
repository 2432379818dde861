/*
 * Fragment that requests the user's knowledge test points and shows them as a vertical list, where
 * each row opens that test's detail screen. onCreate registers a broadcast receiver for an action
 * built from the class name. fetchTestPoints shows the loader and posts a request tagged with that
 * action. The reply arrives as a broadcast in handleIntent, which either calls loadTestPoints or
 * shows the no-data message. onResume fetches whenever the network is up, and swipe-to-refresh
 * does the same. onDestroy unregisters the receiver registered in onCreate.
 */
package app.course.points.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.excel.saksham.R;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.config.AppConstants;
import app.course.points.model.KnowledgeTestItem;
import app.features.UserSessionManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeTestPointsFragment extends Fragment implements IntentListener
{
    public RecyclerView recyclerView;
    public ImageView preLoaderImage;
    public TextView noDataView;
    public Context context;
    public WeakIntentReceiver testReceiver;
    /**
     * The class name plus a fixed suffix, so only this class's requests are delivered to its
     * receiver.
     */
    public String testAction;
    public View rootView;
    public SwipeRefreshLayout.OnRefreshListener refreshListener;
    public SwipeRefreshLayout swipeRefreshLayout;
    public UserSessionManager userPrefs;
    public KnowledgeTestLeaderBoardAdapter adapter;
    public LinearLayoutManager layoutManager;

    public KnowledgeTestPointsFragment()
    {
        super();
        // Used only after the view is built, by which point onCreate has set the context. When
        // offline, it stops the spinner right away and shows the no-network dialog.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                if(AppUtils.isNetworkConnected(context)) {
                    fetchTestPoints();
                }else{
                    swipeRefreshLayout.setRefreshing(false);
                    AppUtils.showNoNetworkDialog(getActivity());

                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.knowlewdgetestpointsdetails_fragment, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.myPoints_knowledge_test);

        noDataView= (TextView) rootView.findViewById(R.id.no_data_text_view);

        swipeRefreshLayout= (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayoutProg);
        preLoaderImage = (ImageView) rootView.findViewById(R.id.preLoaderImageView);
        // The no-data text starts hidden. onResume or a reply then decides whether it shows.
        noDataView.setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeColors(requireContext().getColor(R.color.colorPrimary),
                requireContext().getColor(R.color.colorPrimary));

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        context = getActivity();
        userPrefs = UserSessionManager.getInstance(context);

        testAction = this.getClass().getName() + "acme.lms.demo";
        testReceiver = new WeakIntentReceiver(this);
        context.registerReceiver(testReceiver, new IntentFilter(testAction));
    }

    @Override
    public void onDestroy() {
        context.unregisterReceiver(testReceiver);
        super.onDestroy();
    }



    /**
     * Sends the same session fields as the repository fragment: user id, app code, organisation id
     * and the organisation date range. If a put throws, the request still goes out with the fields
     * added so far.
     */
    public void fetchTestPoints()
    {
        JSONObject jsonObject = new JSONObject();
        AppConstants.ApiEndpoint endpoint = AppConstants.apiEndpoint;
        String[] endpointArray = AppConstants.endpointArray;
        try {
            jsonObject.put("userId", userPrefs.getLmsUserId("CORPORATE-PRODUCT"));
            jsonObject.put("appCode", "CORPORATE-PRODUCT");
            String organizationId = UserSessionManager.getInstance(context.getApplicationContext()).getOrganizationId("CORPORATE-PRODUCT");
            jsonObject.put("organizationId", organizationId);
            Calendar cal = Calendar.getInstance();
            int year = cal.get(Calendar.YEAR);
            String orgStartdate = UserSessionManager.getInstance(context).getOrgStartDate();
            String orgEnddate = UserSessionManager.getInstance(context).getOrgEndDate();
            jsonObject.put("orgStartdate", orgStartdate);
            jsonObject.put("orgEnddate",orgEnddate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The loader is shown here, not at view creation, so every fetch, including a swipe
        // refresh, shows it until handleIntent hides it.
        AppUtils2.showLoader(preLoaderImage);
        preLoaderImage.setVisibility(View.VISIBLE);
        // The parcel type "knowledge_test_points" is echoed back in the broadcast and must match
        // the case label in handleIntent.
        SessionAwareRequest dataRequest = new SessionAwareRequest(context.getApplicationContext(), testAction,"knowledge_test_points", null);
        AppConstants.ApiEndpoint requestEndpoint = AppConstants.apiEndpoint;
        dataRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.knowledgeTestPointsPath, jsonObject);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fetch runs on every resume, so coming back to the screen reloads the list.
        if (AppUtils.isNetworkConnected(context)) {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            fetchTestPoints();
        } else
        {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(context.getString(R.string.no_network));
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Without a "leaderBoardKnowledgeTest" key, nothing changes. The loader has already been
     * hidden by handleIntent.
     */
    public final void loadTestPoints(JSONObject jsonObj)
    {
        if (jsonObj.has("leaderBoardKnowledgeTest"))
        {
            try
            {
                ArrayList<KnowledgeTestItem> pointItemArrayList = new ArrayList<>();
                JSONArray assetsArray = jsonObj.getJSONArray("leaderBoardKnowledgeTest");
                if (assetsArray.length() > 0)
                {
                    for (int i = 0; i < assetsArray.length(); i++) {
                        JSONObject object = assetsArray.getJSONObject(i);
                        KnowledgeTestItem item = new KnowledgeTestItem();
                        // optInt returns 0 when a field is missing or not numeric, so a bad entry
                        // shows 0 points instead of failing the load.
                        item.points = object.optInt("points");
                        item.assessmentName = object.optString("assessmentName");
                        item.assessmentId = object.optInt("assessmentId");
                        pointItemArrayList.add(item);
                        noDataView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        // A new adapter over the list built so far is made and set on each pass.
                        // After the last pass, the RecyclerView shows every item, for example all
                        // three adapters' worth for a three-entry array, ending with one adapter
                        // over all three items.
                        adapter = new KnowledgeTestLeaderBoardAdapter(context, pointItemArrayList);
                        layoutManager = new LinearLayoutManager((context));
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        noDataView.setVisibility(View.GONE);
                    }
                } else {
                    // An empty array shows the no-test-points message and hides the list.
                    showNoDataState();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while reading entries hides the loader. The list keeps whatever
                // adapter was set before the failure.
                AppUtils2.hideLoader(preLoaderImage);
                preLoaderImage.setVisibility(View.GONE);
            }
        }

    }

    public final void showNoDataState() {
        noDataView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // requireContext throws if the fragment is no longer attached, so this must run only while
        // the fragment is attached.
        noDataView.setText(requireContext().getString(R.string.noTestPoints));
    }

    @Override
    public void handleIntent(Intent intent)
    {
        String parcelData = intent.getExtras().getString("parcelType", "");
        String pointsResponse = intent.getExtras().getString(parcelData, "");
        // Unlike the repository fragment, a service error here clears the list from view and shows
        // the no-data message, besides stopping the loader and the spinner.
        if (pointsResponse.equals("serviceError")) {
            AppUtils2.hideLoader(preLoaderImage);
            preLoaderImage.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            showNoDataState();
            return;
        }
        switch (parcelData)
        {
            case "knowledge_test_points":
                // The loader is hidden only for the matching parcel type. A broadcast with any
                // other type leaves it running.
                AppUtils2.hideLoader(preLoaderImage);
                preLoaderImage.setVisibility(View.GONE);
                try
                {
                    JSONObject jsonObj = new JSONObject(pointsResponse);
                    String statusCode = jsonObj.getString("statusCode");
                    if (statusCode.equals("S001"))
                    {
                        loadTestPoints(jsonObj);
                    } else
                    {
                        // Any status other than S001 is shown as having no data.
                        showNoDataState();
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                } finally
                {
                    // Runs even when the reply is not valid JSON, so the spinner and loader stop
                    // for every matching reply.
                    preLoaderImage.setVisibility(View.GONE);
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }
}
