/*
 * Shows the user's collaboration points as a two-column grid with a summed total, fetched from the
 * server and refreshable by swipe. onCreate sets the context, the session manager and the
 * serviceType action string, then registers a receiver for that action. onCreateView binds the
 * views and starts the loader. onStart, or a swipe, calls fetchCollaborationPoints, which sends a
 * request tagged "Collaboration_repository_points". handleIntent takes the reply intent, clears
 * the loader and the refresh spinner, and passes a payload with a matching status to
 * populateCollaborationPoints, which builds the grid and the total.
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

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.config.AppConstants;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.LoadingDialogManager;
import app.course.points.model.CollaborationPointsItem;
import app.features.UserSessionManager;
import app.session.net.RequestType;

public class CollaborationPointsFragment extends Fragment implements IntentListener {

    public View view;
    public RecyclerView knowledgeRepositoryRecyclerView;
    public TextView noDataTextView, totalPointsTextView,pointsTextView;
    /**
     * Stays null until the first non-empty reply, and each later reply replaces it with a new
     * adapter.
     */
    public PointsGridAdapter adapter = null;
    public Context context;
    public UserSessionManager userSessionManager;
    /**
     * Built in onCreate and used as both the broadcast filter action and the request's service
     * type, so the two must stay the same string.
     */
    public String serviceType;
    public WeakIntentReceiver uniqueFilterReceiver;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView preLoaderImVw;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.knowledge_repository_fragment, container, false);
        knowledgeRepositoryRecyclerView = view.findViewById(R.id.knowledge_repository_recycler_view);
        knowledgeRepositoryRecyclerView.setHasFixedSize(true);
        // Two items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        knowledgeRepositoryRecyclerView.setLayoutManager(layoutManager);

        noDataTextView = view.findViewById(R.id.no_data_text_view);
        totalPointsTextView = view.findViewById(R.id.total_points);
        pointsTextView = view.findViewById(R.id.points);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayoutProg);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
        ConstraintLayout programContainerLayout = view.findViewById(R.id.Program_ContainerLayout);
        preLoaderImVw = view.findViewById(R.id.preLoaderImageView);
        // The loader stays visible until handleIntent or the offline branch of onStart hides it.
        AppUtils2.showLoader(preLoaderImVw);
        preLoaderImVw.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * When online, the spinner keeps turning until handleIntent stops it, either on a service
     * error or in its finally block.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {

            if (AppUtils.isNetworkConnected(context)) {

                fetchCollaborationPoints();

            } else {
                // No request goes out, so no reply will come to stop the spinner, and it is
                // stopped here.
                swipeRefreshLayout.setRefreshing(false);

                AppUtils.showNoNetworkDialog(getActivity());
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the fragment becomes visible again, so the points are fetched
        // again on every return.
        if (AppUtils.isNetworkConnected(context)) {
            showContent();
            // The total label stays hidden until populateCollaborationPoints receives a non-empty
            // list and calls showContent.
            totalPointsTextView.setVisibility(View.GONE);
            fetchCollaborationPoints();
        } else {
            // Offline: the no-network message replaces the grid and both point views, and the
            // loader is removed because no reply is coming.
            noDataTextView.setVisibility(View.VISIBLE);
            noDataTextView.setText(context.getString(R.string.no_network));

            AppUtils2.hideLoader(preLoaderImVw);
            preLoaderImVw.setVisibility(View.GONE);

            knowledgeRepositoryRecyclerView.setVisibility(View.GONE);
            totalPointsTextView.setVisibility(View.GONE);
            pointsTextView.setVisibility(View.GONE);
        }

    }

    /**
     * The body carries the user id, app code, organization id and organization start and end
     * dates, all read from UserSessionManager. A failure while adding a key is only logged, and
     * the request is still sent with the keys added so far.
     */
    public void fetchCollaborationPoints() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", userSessionManager.getLmsUserId("CORPORATE-PRODUCT"));
            jsonObject.put("appCode", "CORPORATE-PRODUCT");
            jsonObject.put("organizationId", UserSessionManager.getInstance(context.getApplicationContext()).getOrganizationId("CORPORATE-PRODUCT"));
            Calendar c=Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            String orgStartDate=UserSessionManager.getInstance(context).getOrgStartDate();
            String orgEndDate=UserSessionManager.getInstance(context).getOrgEndDate();
            jsonObject.put("startDate", orgStartDate);
            jsonObject.put("endDate", orgEndDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The third argument is the tag that comes back as parcelType; it must equal the case
        // label in handleIntent.
        SessionAwareRequest request = new SessionAwareRequest(context.getApplicationContext(),
                serviceType,
                "Collaboration_repository_points", null);
        request.send(RequestType.JSON_OBJECT, 1, AppConstants.Knowledgerepository, jsonObject);
    }

    @Override
    public void handleIntent(Intent intent) {

        // The loader is hidden for every reply, whatever its action.
        AppUtils2.hideLoader(preLoaderImVw);
        preLoaderImVw.setVisibility(View.GONE);

        // parcelType names the action, and the payload is stored under a key of that same name.
        String action = intent.getExtras().getString("parcelType", "");
        String jsonResponse = intent.getExtras().getString(action, "");
        // On a service error the spinner stops and the grid and total keep their previous
        // contents.
        if (jsonResponse.equals("serviceError")) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        switch (action) {

            case "Collaboration_repository_points":

                String result = intent.getExtras().getString(action, "");
                {
                    try {

                        JSONObject jsonObject = new JSONObject(result);

                        // Only statusCode "S001" fills the grid. Any other code, or JSON that
                        // fails to parse, leaves the view unchanged, and the finally block still
                        // stops the spinner.
                        if (jsonObject.getString("statusCode").equals("S001")) {
                            populateCollaborationPoints(jsonObject);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                }
                break;
        }
    }

    /**
     * Does nothing if the reply has no "collaborations" key.
     */
    public final void populateCollaborationPoints(JSONObject jsonObject) {
        if (jsonObject.has("collaborations")) {
            double tempPoints = 0;
            try {

                ArrayList<CollaborationPointsItem> collaborationPointsArrayList = new ArrayList();

                JSONArray assetsArray = jsonObject.getJSONArray("collaborations");

                if (assetsArray.length() > 0) {

                    for (int i = 0; i < assetsArray.length(); i++) {
                        CollaborationPointsItem collaborationPointsItem = new CollaborationPointsItem();
                        JSONObject collaborationObject = assetsArray.getJSONObject(i);
                        collaborationPointsItem.points = collaborationObject.optString("points");
                        // An empty or non-numeric points string throws here. The catch below then
                        // logs it and dismisses the loading dialog. The grid and total keep their
                        // old values, because they are set only after the loop.
                        double temp = Double.parseDouble(collaborationPointsItem.points);
                        tempPoints = tempPoints + temp;
                        collaborationPointsItem.assetName = collaborationObject.optString("critieriaDetail");
                        collaborationPointsArrayList.add(collaborationPointsItem);
                    }

                    showContent();

                    // The trailing ".0" of a whole sum is stripped: "10" and "5" give 15.0, shown
                    // as "15", while "10" and "2.5" give "12.5". Sums of ten million or more print
                    // in exponent form, such as 1.0E7, which the pattern leaves unchanged.
                    pointsTextView.setText(String.valueOf(tempPoints).replaceAll("\\.0$", ""));

                    adapter = new PointsGridAdapter(getActivity(), collaborationPointsArrayList);
                    knowledgeRepositoryRecyclerView.setAdapter(adapter);

                } else {
                    // An empty array shows the no-collaboration message and hides the grid and
                    // both point views.
                    noDataTextView.setVisibility(View.VISIBLE);
                    noDataTextView.setText(context.getString(R.string.noCollaborationPoints));
                    knowledgeRepositoryRecyclerView.setVisibility(View.GONE);
                    totalPointsTextView.setVisibility(View.GONE);
                    pointsTextView.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
                LoadingDialogManager.dismissDialog();
            }
        }
    }

    /**
     * Used both before a fetch and after a non-empty reply. It makes the grid and both point views
     * visible together.
     */
    public final void showContent() {
        noDataTextView.setVisibility(View.GONE);
        knowledgeRepositoryRecyclerView.setVisibility(View.VISIBLE);
        totalPointsTextView.setVisibility(View.VISIBLE);
        pointsTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // onStart, the refresh listener and handleIntent all use this context, so it must be set
        // here before any of them runs.
        context = getActivity();
        userSessionManager = UserSessionManager.getInstance(context);
        serviceType = this.getClass().getName() + "example.app.demo";
        uniqueFilterReceiver = new WeakIntentReceiver(this);
        // This registration is paired with the unregister call in onDestroy.
        context.registerReceiver(uniqueFilterReceiver, new IntentFilter(serviceType));
    }

    @Override
    public void onDestroy() {
        context.unregisterReceiver(uniqueFilterReceiver);
        super.onDestroy();
    }
}
