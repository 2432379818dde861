/*
 * Fragment that requests the user's knowledge repository points and shows them as a two-column
 * grid, with their sum above it. onCreate registers a broadcast receiver for an action built from
 * the class name. fetchPoints posts a JSON request tagged with that action, and the reply comes
 * back as a broadcast to handleIntent, which passes it on to loadPoints. onResume starts a fetch
 * when the network is up, and a swipe-to-refresh does the same. onDestroy unregisters the
 * receiver, so registration and unregistration must stay paired with onCreate.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.excel.saksham.R;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.course.points.model.CollaborationPointsItem;
import app.features.UserSessionManager;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeRepositoryFragment extends Fragment implements IntentListener {

    public ImageView preLoaderImage;
    public RecyclerView recyclerView;
    public TextView noDataView;
    /**
     * Set to the host activity in onCreate, so it is null until then. The refresh listener and the
     * fetch both rely on it.
     */
    public Context context;
    public WeakIntentReceiver pointsReceiver;
    /**
     * The class name followed by a fixed suffix, so each fragment class gets its own broadcast
     * action. Replies to this fragment's requests arrive only through this action.
     */
    public String pointsAction;


    public View rootView;
    public TextView totalPointsView;
    public TextView pointsView;
    /**
     * Stays null until the first non-empty response. A new adapter then replaces the old one on
     * every successful load.
     */
    public PointsGridAdapter adapter = null;
    public SwipeRefreshLayout.OnRefreshListener refreshListener;
    public SwipeRefreshLayout swipeRefreshLayout;

    public UserSessionManager userPrefs;

    public KnowledgeRepositoryFragment() {

        // Built in the constructor, but it only runs once the view exists and onCreate has set the
        // context. When offline, it stops the spinner right away and shows the no-network dialog
        // instead of fetching.
        refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppUtils.isNetworkConnected(context)) {
                    fetchPoints();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    AppUtils.showNoNetworkDialog(getActivity());

                }


            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.knowledge_repository_fragment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.knowledge_repository_recycler_view);
        recyclerView.setHasFixedSize(true);
        // Two columns, so the items fill the grid row by row in pairs.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        noDataView = (TextView) rootView.findViewById(R.id.no_data_text_view);
        totalPointsView = (TextView) rootView.findViewById(R.id.total_points);
        pointsView = (TextView) rootView.findViewById(R.id.points);

        swipeRefreshLayout= (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayoutProg);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeColors(requireContext().getColor(R.color.colorPrimary),
                requireContext().getColor(R.color.colorPrimary));

        ConstraintLayout loader = (ConstraintLayout) rootView.findViewById(R.id.Program_ContainerLayout);
        preLoaderImage = (ImageView) rootView.findViewById(R.id.preLoaderImageView);

        // The loader shows from view creation until the first broadcast reaches handleIntent. When
        // the device is offline, onResume hides it instead.
        AppUtils2.showLoader(preLoaderImage);
        preLoaderImage.setVisibility(View.VISIBLE);

        return rootView;


    }

    @Override
    public void onResume() {
        super.onResume();

        if (AppUtils.isNetworkConnected(context)) {
            // The content views are made visible before the reply arrives. The total label is then
            // hidden again until loadPoints has a non-empty list to sum.
            showPointsContent();
            fetchPoints();
            totalPointsView.setVisibility(View.GONE);
        } else {
            // When offline, the no-network text replaces the grid and both total labels, and the
            // loader is stopped because no reply will come.
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText(context.getString(R.string.no_network));
            AppUtils2.hideLoader(preLoaderImage);
            preLoaderImage.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            totalPointsView.setVisibility(View.GONE);
            pointsView.setVisibility(View.GONE);
        }
    }

    public final void showPointsContent() {
        noDataView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        totalPointsView.setVisibility(View.VISIBLE);
        pointsView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        context = getActivity();
        userPrefs = UserSessionManager.getInstance(context);

        pointsAction = this.getClass().getName() + "acme.lms.demo";

        pointsReceiver = new WeakIntentReceiver(this);
        context.registerReceiver(pointsReceiver, new IntentFilter(pointsAction));
    }

    @Override
    public void onDestroy() {
        context.unregisterReceiver(pointsReceiver);
        super.onDestroy();
    }


    /**
     * Does nothing when the response has no "LBKRPointsList" key. In that case the views keep
     * whatever state they had.
     */
    public final void loadPoints(JSONObject jsonObj) {
        if (jsonObj.has("LBKRPointsList")) {
            double totalPoints = 0;
            try {
                ArrayList<CollaborationPointsItem> pointItemArrayList = new ArrayList<>();
                JSONArray assetsArray = jsonObj.getJSONArray("LBKRPointsList");
                if (assetsArray.length() > 0) {
                    for (int i = 0; i < assetsArray.length(); i++) {
                        JSONObject object = assetsArray.getJSONObject(i);
                        CollaborationPointsItem item = new CollaborationPointsItem();
                        item.points = object.optString("points");
                        // Each entry's points arrive as a string and are summed as doubles. For
                        // example, "3" and "4.5" give 7.5. An empty or non-numeric value makes
                        // parseDouble throw, which jumps to the catch, so nothing from that
                        // response is shown.
                        totalPoints += Double.parseDouble(item.points);
                        item.assetName = object.optString("assetName");
                        pointItemArrayList.add(item);
                    }
                    // Only a non-empty array makes the content visible. An empty array takes the
                    // else branch and shows the no-points message.
                    showPointsContent();
                    totalPointsView.setVisibility(View.VISIBLE);
                    pointsView.setVisibility(View.VISIBLE);
                    // Drops a trailing ".0" from the text, so a total of 12.0 shows as "12" and 12.5 stays
                    // "12.5".
                    String totalText = String.valueOf(totalPoints);
                    pointsView.setText(totalText.endsWith(".0") ? totalText.substring(0, totalText.length() - 2) : totalText);

                    adapter = new PointsGridAdapter(getActivity(), pointItemArrayList);
                    recyclerView.setAdapter(adapter);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    noDataView.setText(context.getString(R.string.noKRPoints));
                    recyclerView.setVisibility(View.GONE);
                    totalPointsView.setVisibility(View.GONE);
                    pointsView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On a parse failure the stack trace is printed and the loading dialog is
                // dismissed, but the grid and labels are left as they were.
                LoadingDialogManager.dismissDialog();
            }
        }
    }

    /**
     * Builds the request body from the stored session values: user id, app code, organisation id
     * and the organisation start and end dates. If a put throws, the request is still sent with
     * the fields added so far.
     */
    public void fetchPoints() {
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

        // The third argument, "knowledge_repository_points", comes back as the parcelType extra.
        // handleIntent matches on it, so the two strings must stay identical.
        SessionAwareRequest dataRequest = new SessionAwareRequest(context.getApplicationContext(), pointsAction, "knowledge_repository_points", null);
        AppConstants.ApiEndpoint requestEndpoint = AppConstants.apiEndpoint;
        dataRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.knowledgeRepositoryPointsPath, jsonObject);
    }

    @Override
    public void handleIntent(Intent intent) {
        // The loader is hidden on every broadcast, before the reply is checked.
        AppUtils2.hideLoader(preLoaderImage);
        preLoaderImage.setVisibility(View.GONE);
        // The parcelType extra names the extra that holds the reply body. A missing key gives an
        // empty string, which fails to parse as JSON.
        String parcelData = intent.getExtras().getString("parcelType", "");
        String pointsResponse = intent.getExtras().getString(parcelData, "");
        // A service error returns before the switch, so the grid stays as it was; only the
        // refresh indicator is stopped.
        if (pointsResponse.equals("serviceError")) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        switch (parcelData) {
            case "knowledge_repository_points":
                try {
                    JSONObject jsonObj = new JSONObject(pointsResponse);
                    String statusCode = jsonObj.getString("statusCode");
                    // Any other status code leaves the grid unchanged. Only the refresh indicator
                    // is stopped, in the finally block.
                    if (statusCode.equals("S001")) {
                        loadPoints(jsonObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs after success, after a parse error and after a non-matching status, so
                    // the spinner never stays on once a matching reply arrives.
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
        }
    }
}
