/*
 * Shows a paged points leaderboard: a header card for the signed-in user, a podium with up to two
 * other top entries, and a scrolling list of every entry received so far. onCreate inflates the
 * views, registers a broadcast receiver for an action string built from the class name and, when
 * online, calls loadLeaderBoard for page 1. loadLeaderBoard posts a JSON request through
 * SessionAwareRequest tagged "getLeaderBoard". handleIntent, the IntentListener callback, reads
 * the reply from the intent extras, merges the parsed entries into leaderBoardItems and calls
 * bindRankings to fill the header and the list. pageNumber, pageSize and leaderBoardItems are
 * shared fields that the load, receive and bind steps all read, and errors at each step end in
 * showError.
 */
package com.excel.mlearn.excelearn.course.view.asset_points_view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.IntentListener;
import app.api.WeakIntentReceiver;
import app.api.SessionAwareRequest;
import app.session.net.RequestType;
import app.config.AppConstants;
import app.catalog.model.LeaderboardEntry;
import app.catalog.model.LeaderboardEntryParser;
import app.catalog.filter.CatalogMarker;
import app.catalog.filter.LeaderboardAdapter;
import app.course.points.view.FilterDialogClickListener;
import app.features.UserSessionManager;
import app.common.util.AppUtils;
import app.common.util.CircleImageTarget;
import app.common.util.LoaderUtils;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.excel.mlearn.excelearn.core.CustomLayoutManager;
import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the IntentListener handed to the WeakIntentReceiver created in onCreate, so replies
 * delivered to that receiver arrive in handleIntent.
 */
public class LeaderBoardActivity extends SAIBActivity implements IntentListener, CatalogMarker {

    /**
     * Holds all entries across pages: page 1 replaces it and later pages append to it.
     * bindRankings hands this same list object to both the adapter and the layout manager.
     */
    public ArrayList<LeaderboardEntry> leaderBoardItems;

    /**
     * True from the moment loadLeaderBoard sends a request until a reply or a transport error is
     * handled.
     */
    public boolean isLoading;
    /**
     * Set to 50 in onCreate. Together with pageNumber 1 it marks the first page for bindRankings
     * and showError. The request itself sends a literal "50", not this field.
     */
    public int pageSize;
    public int pageNumber;
    /**
     * Counts only the entries in the latest reply, not the running total held in leaderBoardItems.
     */
    public int totalCount;

    /**
     * Built in onCreate and used both for the receiver's IntentFilter and as the action passed to
     * every SessionAwareRequest.
     */
    public String receiverAction;
    /**
     * Sent as the request's "type" value; empty by default.
     */
    public String filterType = "";

    public Context context;
    public BroadcastReceiver receiver;

    public RecyclerView leaderBoardList;
    public CustomLayoutManager layoutManager;
    public LeaderboardAdapter adapter;
    public TextView noDataText;
    public TextView noFilterDataText;
    public TextView secondPlaceRankText;
    public SwipeRefreshLayout swipeRefresh;
    public SwipeRefreshLayout noDataSwipeRefresh;
    public ImageView preLoaderImage;
    public TextView firstPlaceRankText;
    public TextView currentUserRankText;
    public ConstraintLayout titleLayout;
    public EditText filterEditText;
    public FloatingActionButton filterButton;
    public ConstraintLayout filterLayout;
    public TextView recyclerEmptyText;
    public ConstraintLayout leaderBoardContainer;
    public ConstraintLayout recyclerContainer;
    public TextView secondPlacePtsLabel;

    /**
     * Static, so the value is shared by every instance of this activity and outlives any one of
     * them.
     */
    public static int selectedPosition = -1;
    /**
     * Elapsed-realtime milliseconds of the last accepted tap on the current user's picture, cast
     * to int. A value of 0 means no tap has been accepted yet.
     */
    public int lastClickTime = 0;

    /**
     * Handles a reply by hiding the preloader and then routing on the "parcelType" extra. A
     * transport error stops both spinners and shows the error dialog. A "getLeaderBoard" payload
     * is parsed and bound. Any other type, or any exception, goes to showError.
     */
    @Override
    public void handleIntent(final Intent intent) {
        try {
            preLoaderImage.setVisibility(View.GONE);
            // A null intent returns here with the preloader already hidden, but the refresh
            // spinners are left running.
            if (intent == null) {
                return;
            }

            // If the intent has no extras, the next line throws, and the outer catch turns that
            // into showError.
            final Bundle extras = intent.getExtras();

            // The payload is stored under a key equal to its own type name. For example,
            // parcelType "getLeaderBoard" means the JSON is read with
            // extras.getString("getLeaderBoard").
            final String parcelType = extras.getString("parcelType", "");
            String parcel = "";
            try {
                parcel = extras.getString(parcelType, "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Transport failures arrive as these marker payloads instead of JSON. They return
            // before the switch, so the refresh spinners are stopped here.
            if (parcel.equals("serviceError") ||
                    parcel.equals("networkError")) {
                isLoading = false;
                swipeRefresh.setRefreshing(false);
                noDataSwipeRefresh.setRefreshing(false);
                showError();
                return;
            }

            switch (parcelType) {
                case "getLeaderBoard":
                    try {
                        isLoading = false;

                        parcel = extras.getString(parcelType, "");
                        JSONObject jsonObject = new JSONObject(parcel);

                        String statusCode = jsonObject.getString("statusCode");
                        // "S001" is the only status code treated as success. Any other code shows
                        // the error dialog and leaves leaderBoardItems untouched.
                        if (statusCode.equals("S001")) {

                            JSONObject response = jsonObject.getJSONObject("response");
                            // The user's own entry comes separately under "my". The podium and
                            // list entries come from "others".
                            LeaderboardEntry myRank = LeaderboardEntryParser.parse(response.optJSONObject("my"));
                            JSONArray others = response.optJSONArray("others");
                            ArrayList<LeaderboardEntry> rankings = new ArrayList<>();
                            // A missing "others" array leaves rankings empty. On page 1 this
                            // empties leaderBoardItems, so bindRankings hides the podium and shows
                            // the no-rank text.
                            if (others != null) {
                                for (int i = 0; i < others.length(); i++) {
                                    rankings.add(LeaderboardEntryParser.parse(others.optJSONObject(i)));
                                }
                            }

                            totalCount = rankings.size();

                            // Page 1 replaces the list and later pages append to it. For example,
                            // a 50-entry page 1 followed by a 20-entry page 2 leaves 70 entries.
                            if (pageNumber == 1) {
                                leaderBoardItems = new ArrayList<>();
                                leaderBoardItems = rankings;
                            } else {
                                for (LeaderboardEntry item : rankings) {
                                    leaderBoardItems.add(item);
                                }
                            }
                            bindRankings(myRank);
                        } else {
                            showError();
                        }
                    } catch (Exception e) {
                        showError();
                        e.printStackTrace();
                    }
                    break;
                default:
                    showError();
                    break;
            }

            // Reached after a success or after showError inside the switch. It stops the main
            // spinner and hides the empty-state refresh layout, which the early transport-error
            // return does not do.
            swipeRefresh.setRefreshing(false);
            noDataSwipeRefresh.setVisibility(View.GONE);
            noDataSwipeRefresh.setRefreshing(false);
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }

    }

    /**
     * Shared by both refresh layouts. The list is replaced with an empty one before the
     * connectivity check, and the adapter keeps its old reference until the next bind. When
     * online, page 1 is reloaded with the current filterType.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            leaderBoardItems = new ArrayList<>();
            Context context = LeaderBoardActivity.this;
            if (AppUtils.isNetworkConnected(context)) {
                noDataText.setVisibility(View.GONE);
                pageNumber = 1;
                loadLeaderBoard(pageNumber, filterType);
            } else {
                swipeRefresh.setRefreshing(false);
                noDataSwipeRefresh.setRefreshing(false);
                AppUtils.showNoNetworkDialog(context);
            }
        }
    };

    /**
     * Attached to filterLayout in onCreate and built with this activity as its argument.
     */
    public View.OnClickListener filterClickListener = new FilterDialogClickListener(this);

    /**
     * Sends one leaderboard page request. When offline, it shows the no-network text and dialog
     * and returns without setting isLoading. Otherwise it builds the request body and sends it,
     * and the reply is handled later in handleIntent.
     */
    public final void loadLeaderBoard(final int page, String type) {
        if (!AppUtils.isNetworkConnected(context)) {
            noDataText.setText(context.getString(R.string.no_network));
            noDataText.setVisibility(View.VISIBLE);
            AppUtils.showNoNetworkDialog(context);
            return;
        }
        isLoading = true;
        noDataText.setVisibility(View.GONE);
        // This local pageSize hides the field, so the page size sent is "50" regardless of the
        // field's value.
        String pageSize = String.valueOf(50);
        String mPageNumber = String.valueOf(page);
        final String m_type = type;
        // The academic date range comes from default shared preferences. Missing keys are sent as
        // empty strings.
        String startdate = PreferenceManager.getDefaultSharedPreferences(context).getString("academicStartDate", "");
        String enddate = PreferenceManager.getDefaultSharedPreferences(context).getString("academicEndDate", "");

        // This local variable hides the context field but holds the same activity.
        Context context = this.context;
        String action = receiverAction;
        // Each try block stops at its first failing put. The request is still sent, with whatever
        // keys were added before the failure.
        JSONObject request = new JSONObject();
        try {
            request.put("appCode", "CORPORATE-PRODUCT");
            request.put("userID", UserSessionManager.getInstance(context).getUserId());
            request.put("userType", UserSessionManager.getInstance(context).getUserType());
            request.put("type", m_type);
            request.put("pageNumber", mPageNumber);
            request.put("pageSize", pageSize);
            Calendar.getInstance().get(Calendar.YEAR);
            request.put("startdate", startdate);
            request.put("enddate", enddate);
            request.put("LMSUserId", UserSessionManager.getInstance(context).getLmsUserId("CORPORATE-PRODUCT"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // organizationId is put after request is already nested under "request". org.json keeps
        // the same JSONObject reference, so the key still appears inside parameters.
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("request", request);
            request.put("organizationId", UserSessionManager.getInstance(context).getOrganizationId("CORPORATE-PRODUCT"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // send request to back-end
        SessionAwareRequest sessionRequest = new SessionAwareRequest(context, action, "getLeaderBoard", parameters);
        // The "getLeaderBoard" tag is the same string that handleIntent switches on. The wrapped
        // parameters go to the constructor and the bare request goes to send.
        sessionRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.leaderBoardUrl, request);
    }

    /**
     * Fills the screen from leaderBoardItems plus the user's own entry. The header card and podium
     * are only rebuilt on the first page, while the list is refreshed on every call. A null list
     * only shows the no-rank text and leaves the containers hidden.
     */
    public void bindRankings(LeaderboardEntry my) {
        LeaderboardEntry leaderboardEntry;
        String imageUrl = "";
        String points = "";
        String rank = "";
        String text = "";
        String name;

        if (leaderBoardItems != null) {
            leaderBoardContainer.setVisibility(View.VISIBLE);
            recyclerContainer.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);

            // On later pages only the list below changes, and the header keeps its page-1 content.
            if (pageSize == 50 && pageNumber == 1) {
                // A null or literal "null" name is treated as no entry for the user. The card then
                // falls back to the session's profile image and name, with points "0".
                if (my.name == null || my.name.equals("null")) {
                    imageUrl = UserSessionManager.getInstance(context).getProfileImageUrl();
                    name = UserSessionManager.getInstance(context).getUserName();
                    currentUserPlaceRankView.setVisibility(View.GONE);
                    points = "0";
                } else {
                    leaderboardEntry = my;

                    imageUrl = leaderboardEntry.imageUrl;
                    // The server may send the literal string "null" or an empty string. Each field
                    // falls back separately: image and name to session values, and points and rank
                    // to "0".
                    if (imageUrl == null || imageUrl.equals("") || imageUrl.equals("null")) {
                        imageUrl = UserSessionManager.getInstance(context).getProfileImageUrl();
                    }
                    points = leaderboardEntry.points;
                    if (points.equals("null") || points.equals("")) {
                        points = "0";
                    }
                    rank = leaderboardEntry.rank;
                    if (rank.equals("null") || rank.equals("")) {
                        rank = "0";
                    }
                    name = leaderboardEntry.name;
                    if (name.equals("null") || name.equals("")) {
                        name = UserSessionManager.getInstance(context).getUserName();
                    }

                    // The position text is written to currentUserPlaceRankView, which both
                    // branches hide.
                    int pos = leaderboardEntry.position;
                    text = pos + "";
                    text.equals("0");
                    currentUserPlaceRankView.setVisibility(View.GONE);
                }

                // Relative paths get AppConstants.imageBaseUrl prepended, and spaces become %20.
                // For example, "uploads/a b.png" becomes imageBaseUrl + "uploads/a%20b.png". Any
                // URL containing "http" anywhere is left unprefixed.
                if (imageUrl != null && imageUrl.length() != 0) {
                    int profileImageSize = (int) context.getResources().getDimension(R.dimen.DP_90);
                    if (!imageUrl.contains("http")) {
                        imageUrl = AppConstants.imageBaseUrl + imageUrl;
                    }
                    imageUrl = imageUrl.replaceAll(" ", "%20");
                    RequestCreator fetchRequest = Picasso.with(context).load(imageUrl);
                    fetchRequest.resize(profileImageSize, profileImageSize);

                    CircleImageTarget target = new CircleImageTarget(context, currentUserImage);
                    fetchRequest.placeholder(R.drawable.round_shape_user_ic);
                    fetchRequest.error(R.drawable.round_shape_user_ic);
                    fetchRequest.into(target);
                    // Picasso holds Targets only weakly, so the target is kept as the view's tag
                    // to stay reachable until the load finishes.
                    currentUserImage.setTag(target);
                } else {
                    currentUserImage.setImageResource(R.drawable.round_shape_user_ic);
                }

                currentUserName.setText(name);
                currentUserPointsText.setText(points);
                // A rank of "0", whether from the server or substituted for "null" or empty,
                // leaves the rank text as it was.
                if (!rank.equals("0")) {
                    currentUserRankText.setText(context.getResources().getString(R.string.rank_text) + " " + rank);
                }
                currentUserPlaceRankView.setText(text);

                // The podium needs at least two entries.
                if (leaderBoardItems.size() > 1) {
                    firstPlaceImage.setVisibility(View.VISIBLE);
                    firstPlacePointsText.setVisibility(View.VISIBLE);
                    firstPlaceName.setVisibility(View.VISIBLE);
                    firstPlaceRankLabel.setVisibility(View.GONE);
                    pointsLabel.setVisibility(View.VISIBLE);
                    firstPlaceRankText.setVisibility(View.VISIBLE);

                    // Skip the current user's own entry when picking the two top places
                    int secondPlaceIndex = 1;
                    int firstPlaceIndex = 0;

                    // Trace: with my.rank "1" the podium reads indices 1 and 2; with "2" it reads
                    // 0 and 2; otherwise 0 and 1. Index 1 is read only when size > 1, and index 2
                    // only inside the size > 2 branch, so both stay in range.
                    if (my.rank.equals("1")) {
                        secondPlaceIndex = 2;
                        firstPlaceIndex = 1;
                    } else if (my.rank.equals("2")) {
                        secondPlaceIndex = 2;
                        firstPlaceIndex = 0;
                    }

                    // Podium pictures use DP_60, which is smaller than the DP_90 used for the
                    // current user's card.
                    int profileImageSize = (int) context.getResources().getDimension(R.dimen.DP_60);
                    imageUrl = leaderBoardItems.get(firstPlaceIndex).imageUrl;
                    if (imageUrl != null && imageUrl.length() != 0) {
                        if (!imageUrl.contains("http")) {
                            imageUrl = AppConstants.imageBaseUrl + imageUrl;
                        }
                        imageUrl = imageUrl.replaceAll(" ", "%20");
                        RequestCreator fetchRequest = Picasso.with(context).load(imageUrl);
                        fetchRequest.resize(profileImageSize, profileImageSize);
                        CircleImageTarget target = new CircleImageTarget(context, firstPlaceImage);
                        fetchRequest.placeholder(R.drawable.round_shape_user_ic);
                        fetchRequest.error(R.drawable.round_shape_user_ic);
                        fetchRequest.into(target);
                        firstPlaceImage.setTag(target);
                    } else {
                        firstPlaceImage.setImageResource(R.drawable.round_shape_user_ic);
                    }

                    firstPlaceName.setText(leaderBoardItems.get(firstPlaceIndex).name);
                    // Only points get a "0" fallback. Name and rank are shown as they came.
                    if (leaderBoardItems.get(firstPlaceIndex).points == null || leaderBoardItems.get(firstPlaceIndex).points.equals("null")) {
                        firstPlacePointsText.setText("0");
                    } else {
                        firstPlacePointsText.setText(leaderBoardItems.get(firstPlaceIndex).points);
                    }
                    firstPlaceRankText.setText(context.getResources().getString(R.string.rank_text) + " " + leaderBoardItems.get(firstPlaceIndex).rank);

                    // The second place is shown only when there are three or more entries.
                    if (leaderBoardItems.size() > 2) {
                        secondPlaceRankText.setVisibility(View.VISIBLE);
                        secondPlaceImage.setVisibility(View.VISIBLE);
                        secondPlaceName.setVisibility(View.VISIBLE);
                        secondPlacePointsText.setVisibility(View.VISIBLE);
                        secondPlacePtsLabel.setVisibility(View.VISIBLE);
                        secondPlaceRankLabel.setVisibility(View.GONE);

                        imageUrl = leaderBoardItems.get(secondPlaceIndex).imageUrl;
                        if (imageUrl != null && imageUrl.length() != 0) {

                            if (!imageUrl.contains("http")) {
                                imageUrl = AppConstants.imageBaseUrl + imageUrl;
                            }
                            imageUrl = imageUrl.replaceAll(" ", "%20");

                            RequestCreator fetchRequest1 = Picasso.with(context).load(imageUrl);
                            fetchRequest1.resize(profileImageSize, profileImageSize);
                            CircleImageTarget target1 = new CircleImageTarget(context, secondPlaceImage);
                            fetchRequest1.placeholder(R.drawable.round_shape_user_ic);
                            fetchRequest1.error(R.drawable.round_shape_user_ic);
                            fetchRequest1.into(target1);
                            secondPlaceImage.setTag(target1);
                        } else {
                            secondPlaceImage.setImageResource(R.drawable.round_shape_user_ic);
                        }

                        secondPlaceName.setText(leaderBoardItems.get(secondPlaceIndex).name);
                        if (leaderBoardItems.get(secondPlaceIndex).points == null || leaderBoardItems.get(secondPlaceIndex).points.equals("null")) {
                            secondPlacePointsText.setText("0");
                        } else {
                            secondPlacePointsText.setText(leaderBoardItems.get(secondPlaceIndex).points);
                        }
                        secondPlaceRankText.setText(context.getResources().getString(R.string.rank_text) + " " + leaderBoardItems.get(secondPlaceIndex).rank);
                    }
                    // With exactly two entries, the second-place views are hidden and only the
                    // first place remains.
                    if (leaderBoardItems.size() <= 2) {
                        secondPlaceImage.setVisibility(View.GONE);
                        secondPlaceName.setVisibility(View.GONE);
                        secondPlacePointsText.setVisibility(View.GONE);
                        secondPlacePtsLabel.setVisibility(View.GONE);
                        secondPlaceRankLabel.setVisibility(View.GONE);
                        secondPlaceRankText.setVisibility(View.GONE);

                    }
                } else {
                    // With zero or one entry, every podium view is hidden.
                    firstPlaceImage.setVisibility(View.GONE);
                    firstPlacePointsText.setVisibility(View.GONE);
                    firstPlaceName.setVisibility(View.GONE);
                    firstPlaceRankLabel.setVisibility(View.GONE);
                    pointsLabel.setVisibility(View.GONE);
                    firstPlaceRankText.setVisibility(View.GONE);
                    secondPlaceRankText.setVisibility(View.GONE);
                    secondPlaceImage.setVisibility(View.GONE);
                    secondPlaceName.setVisibility(View.GONE);
                    secondPlacePointsText.setVisibility(View.GONE);
                    secondPlacePtsLabel.setVisibility(View.GONE);
                    secondPlaceRankLabel.setVisibility(View.GONE);
                }
            }

            // The adapter and layout manager get the same list reference. Entries appended by
            // later pages therefore show up once notifyDataSetChanged runs.
            if (leaderBoardItems != null && leaderBoardItems.size() > 0) {
                recyclerEmptyText.setVisibility(View.GONE);
                leaderBoardList.setVisibility(View.VISIBLE);
                noFilterDataText.setVisibility(View.GONE);

                adapter.entries = leaderBoardItems;
                layoutManager.items = leaderBoardItems;

                noDataText.setVisibility(View.GONE);

                adapter.notifyDataSetChanged();

            } else {
                // An empty list shows the no-rank message in noFilterDataText and hides the list.
                noFilterDataText.setText(context.getString(R.string.no_rank_text));
                noFilterDataText.setVisibility(View.VISIBLE);
                recyclerEmptyText.setVisibility(View.GONE);
                leaderBoardList.setVisibility(View.GONE);
            }


        } else {
            noDataText.setText(context.getString(R.string.no_rank_text));
            noDataText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Used as the OK action of the showError dialog. Its body does nothing.
     */
    public View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };


    /**
     * Opens the points detail screen when online and ignores taps less than 1000 ms after the last
     * accepted one. For example, a tap at 5000 is stored, a tap at 5600 (600 ms later) is ignored,
     * and a tap at 6200 opens the screen.
     */
    public View.OnClickListener currentUserClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (AppUtils.isNetworkConnected(context)) {

                if (lastClickTime != 0 && (int) SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = (int) SystemClock.elapsedRealtime();

                Intent intent = new Intent(context, MyPointsDetailActivity.class);
                // The activity is started through the context field with FLAG_ACTIVITY_NEW_TASK
                // set on the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                AppUtils.showNoNetworkDialog(context);
            }

        }
    };
    /**
     * Views of the current user's header card. The picture is clickable and opens the points
     * detail screen.
     */
    public CircleImageView currentUserImage;
    public TextView currentUserName;
    public TextView currentUserPointsText;
    public TextView currentUserPlaceRankView;
    public CircleImageView firstPlaceImage;
    public TextView firstPlaceName;
    public TextView firstPlacePointsText;
    public TextView firstPlaceRankLabel;
    public TextView pointsLabel;
    public CircleImageView secondPlaceImage;
    public TextView secondPlaceName;
    public TextView secondPlacePointsText;
    public TextView secondPlaceRankLabel;

    /**
     * Sets up state, views and listeners in order, then starts the first load. The receiver is
     * registered before loadLeaderBoard is first called, so a reply delivered on receiverAction
     * has a listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        receiver = new WeakIntentReceiver(this);

        // The context field must be set here, because registerReceiver below and loadLeaderBoard
        // both go through it.
        context = this;
        // Yields the fully qualified class name plus a fixed suffix, for example
        // "com.excel.mlearn.excelearn.course.view.asset_points_view.LeaderBoardActivity-excel.mlearn.demo".
        receiverAction = this.getClass().getName() + "-" + "excel.mlearn.demo";
        leaderBoardItems = new ArrayList<>();
        context.registerReceiver(this.receiver, new IntentFilter(receiverAction));

        // pageNumber 1 with pageSize 50 is the first-page state that bindRankings and showError
        // check.
        pageNumber = 1;
        pageSize = 50;
        filterType = "";

        secondPlacePtsLabel = findViewById(R.id.secondPlacePtsTextView);
        leaderBoardContainer = findViewById(R.id.leaderBoardContainer);
        secondPlaceRankText = findViewById(R.id.SecondRankTextView);
        firstPlaceRankText = findViewById(R.id.firstRankTextView);
        currentUserRankText = findViewById(R.id.CurrentUserRankTextView);
        recyclerContainer = findViewById(R.id.recyclerContainer);
        preLoaderImage = (ImageView) findViewById(R.id.preLoaderImageView);
        preLoaderImage.setVisibility(View.VISIBLE);
        Guideline guideline = (Guideline) findViewById(R.id.guideline);
        leaderBoardList = findViewById(R.id.leaderBoardListView);
        recyclerEmptyText = findViewById(R.id.recyclerViewNoData);
        noDataText = findViewById(R.id.noDataTextView);
        noFilterDataText = findViewById(R.id.noFilterDataTextView);

        currentUserImage = (CircleImageView) findViewById(R.id.currentUserPlaceImageView);
        currentUserImage.setOnClickListener(currentUserClickListener);
        currentUserName = (TextView) findViewById(R.id.currentUserPlaceNameTextView);
        currentUserPointsText = (TextView) findViewById(R.id.currentUserPlacePointsTextView);
        currentUserPlaceRankView = (TextView) findViewById(R.id.currentUserPlaceRankView);
        firstPlaceImage = (CircleImageView) findViewById(R.id.firstPlaceImageView);
        firstPlaceName = (TextView) findViewById(R.id.FirstPlaceNameTextView);
        firstPlacePointsText = (TextView) findViewById(R.id.FirstPlacePointsTextView);
        firstPlaceRankLabel = (TextView) findViewById(R.id.firstPlaceRankView);
        pointsLabel = (TextView) findViewById(R.id.ptsTextView);
        secondPlaceImage = (CircleImageView) findViewById(R.id.secondPlaceImageView);
        secondPlaceName = (TextView) findViewById(R.id.secondPlaceNameTextView);
        secondPlacePointsText = (TextView) findViewById(R.id.secondPlacePointsTextView);
        secondPlaceRankLabel = (TextView) findViewById(R.id.secondPlaceRankView);


        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(refreshListener);
        noDataSwipeRefresh = findViewById(R.id.noDataSwipeRefreshLayout);
        noDataSwipeRefresh.setOnRefreshListener(refreshListener);
        filterButton = findViewById(R.id.leaderBoardFilter);
        filterButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        // The floating filter button stays hidden. The filter dialog is reached through
        // filterLayout instead.
        filterButton.setVisibility(View.GONE);

        adapter = new LeaderboardAdapter(context);
        // CustomLayoutManager also receives this activity. bindRankings later sets its items to
        // the same list as the adapter.
        layoutManager = new CustomLayoutManager(context, this);
        leaderBoardList.setLayoutManager(layoutManager);
        leaderBoardList.setItemAnimator(new DefaultItemAnimator());
        leaderBoardList.setAdapter(adapter);

        titleLayout = findViewById(R.id.nameAndPointsTitleLayout);
        filterLayout = findViewById(R.id.filterConstraintLayout);
        filterLayout.setOnClickListener(filterClickListener);
        filterEditText = findViewById(R.id.filterselectedEditText);
        filterEditText.setText(null, TextView.BufferType.EDITABLE);
        filterEditText.setHint(context.getResources().getString(R.string.tp_filter_heading));

        // Both containers stay hidden until bindRankings makes them visible.
        leaderBoardContainer.setVisibility(View.GONE);
        recyclerContainer.setVisibility(View.GONE);

        // When online, the loader stays visible until handleIntent hides it.
        if (AppUtils.isNetworkConnected(context)) {
            noFilterDataText.setVisibility(View.GONE);
            pageNumber = 1;
            LoaderUtils.showLoader(preLoaderImage);
            loadLeaderBoard(pageNumber, filterType);
            noDataSwipeRefresh.setRefreshing(false);
            noDataSwipeRefresh.setVisibility(View.GONE);
        } else {
            swipeRefresh.setRefreshing(false);
            noDataSwipeRefresh.setVisibility(View.VISIBLE);
            preLoaderImage.setVisibility(View.GONE);
            noDataText.setText(context.getString(R.string.no_network));
            noDataText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the screen. The View argument is not used.
     */
    public void finishActivity(View view) {
        finish();
    }

    /**
     * Unregisters the receiver from onCreate. Any exception, such as one from unregistering a
     * receiver that is not registered, is caught.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On the first page it also shows the no-rank text behind the dialog. On later pages only the
     * dialog appears, and the list already loaded stays visible.
     */
    public final void showError() {
        if (pageSize == 50 && pageNumber == 1) {
            noDataText.setText(context.getString(R.string.no_rank_text));
            noDataText.setVisibility(View.VISIBLE);
        }
        AppUtils.showTwoButtonDialog(context,
                context.getResources().getString(R.string.no_data_available_text),
                context.getResources().getString(R.string.service_error_text),
                "OK", noOpClickListener, null, null);
    }
}
