/*
 * Shows the user's peers in a two-column grid with search, pull-to-refresh and an empty-state
 * view. onCreate wires the views and registers a WeakIntentReceiver for an action named after this
 * class; loadPeers passes that same name to its request. If the device is online, onCreate then
 * loads the peers. handleIntent decrypts the "data" field of a "getMyPeerList" response, turns it
 * into PeerInfo objects with parsePeers, and sets a new adapter over peerList. The search watcher
 * filters peerList by name into filteredPeers and hands that list to the adapter. A second
 * receiver clears the search text, and onDestroy unregisters both receivers.
 */
package com.excel.mlearn.excelearn.my_peers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.config.AppConstants;
import app.vellevel.ui.MyPeerAdapter;
import app.vellevel.ui.MyPeerBackClickListener;
import app.vellevel.ui.PeerInfo;
import app.features.UserSessionManager;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPeerActivity extends SAIBActivity implements IntentListener {
    /**
     * The full list from the last successful load; it is replaced, never changed in place.
     */
    public ArrayList<PeerInfo> peerList;
    /**
     * The latest search result; the adapter's list may be this object after any search.
     */
    public ArrayList<PeerInfo> filteredPeers;
    public RecyclerView peersRecyclerView;
    public MyPeerAdapter peerAdapter;
    public Context context;
    public BroadcastReceiver refreshReceiver;
    public BroadcastReceiver clearSearchReceiver;
    public static final int INITIAL_INDEX = 0;
    /**
     * receiverAction is the class name and serves as both the broadcast filter and the request's
     * action.
     */
    public String receiverAction, searchQuery;
    public int count = 0;
    /**
     * Tracks whether the search input layout is shown; flipped by the search button.
     */
    public boolean searchVisible = false;
    public ImageView backButton;
    public EditText searchEditText;
    public TextView headerText;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ImageView searchButton;
    public View searchLayoutView;
    public ImageView searchIcon;
    public TextView noDataText;
    public ConstraintLayout noDataLayout;
    public ConstraintLayout searchContainer;

    public TextWatcher searchTextWatcher = new TextWatcher() {
        {
            // The compiled pattern is not kept
            Pattern.compile("[+%&/_=.,-:-><~\u221a\u03c0]");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Matching below uses the untrimmed text while searchQuery keeps the trimmed copy, so
            // a leading space takes part in matching: " an" does not match "Anna".
            String searchText = s.toString();
            filteredPeers = new ArrayList<>();
            searchQuery = searchText.trim();
            // Before the first load, or after a load with no peers, the text is ignored and the
            // view stays as it is.
            if (peerList != null && peerList.size() > 0) {
                // Matches the search text against first and last names
                for (PeerInfo peer : peerList) {
                    // Case-insensitive substring test on either name, so "an" matches "Anna" and
                    // "Khan". Empty text matches every peer and restores the full list.
                    if (peer.firstName.toLowerCase().contains(searchText.toLowerCase()) || (peer.lastName.toLowerCase().contains(searchText.toLowerCase())))
                            filteredPeers.add(peer);
                }
                // peerAdapter is set here, because peerList becomes non-empty only in
                // handleIntent, which builds the adapter in the same step.
                peerAdapter.peers = filteredPeers;
                peerAdapter.notifyDataSetChanged();
                if(peerAdapter.getItemCount() == 0)
                    showEmptyState();
                else
                    showList();
            }
        }
    };

    public View.OnClickListener toggleSearchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            searchVisible = !searchVisible;
            searchLayoutView.setVisibility(searchVisible ? View.VISIBLE : View.GONE);
        }
    };

    public View.OnClickListener searchIconListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String temp = searchQuery;
            // Only records the text; the list itself is filtered by the text watcher.
            searchQuery = searchEditText.getText().toString();
        }
    };

    public MyPeerAdapter.OnPeerClickListener adapterListener = new MyPeerAdapter.OnPeerClickListener() {
    };

    public SwipeRefreshLayout.OnRefreshListener refreshListener =
            new SwipeRefreshLayout.OnRefreshListener(){

                @Override
                public void onRefresh() {
                    // Clearing the text first runs the watcher, which resets the filter to all
                    // peers; loadPeers then requests fresh data.
                    if (AppUtils.isNetworkConnected(context)) {
                        LoadingDialogManager.showOrRestartDialog(context);
                        searchEditText.setText("");
                        loadPeers();
                    } else {
                        // No request is sent, so the spinner must be stopped here rather than in
                        // handleIntent.
                        swipeRefreshLayout.setRefreshing(false);
                        AppUtils.showNoNetworkDialog(context);
                    }
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vellevel);
        peersRecyclerView = findViewById(R.id.programsListRecyclerView);
        backButton = findViewById(R.id.back_image);
        peersRecyclerView.setHasFixedSize(true);
        peersRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        searchContainer = findViewById(R.id.myPeerSearchTextViewConstraintLayout);
        noDataLayout = findViewById(R.id.noDataView);
        noDataText = findViewById(R.id.nodata_text_view);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        searchLayoutView = findViewById(R.id.search_layout);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        searchEditText = findViewById(R.id.search_edit_text);
        searchEditText.setHint(getResources().getString(R.string.search_peer_text));
        searchButton = findViewById(R.id.myPeerSearchImageView);
        searchButton.setOnClickListener(toggleSearchListener);
        searchIcon = findViewById(R.id.search_icon);
        searchIcon.setVisibility(View.GONE);
        searchIcon.setOnClickListener(searchIconListener);
        // The search bar stays hidden until showList or showEmptyState makes it visible after a
        // load.
        searchContainer.setVisibility(View.GONE);
        backButton.setOnClickListener(new MyPeerBackClickListener(this));
        ImageView orgLogoImageView = findViewById(R.id.orgLogoImageview);
        headerText = findViewById(R.id.headerText);
        headerText.setText(getResources().getString(R.string.my_friends_text));
        // loadPeers and the dialogs below use context, so it is set before them.
        context = MyPeerActivity.this;
        receiverAction = getClass().getName();
        refreshReceiver = new WeakIntentReceiver(this);
        // Registered for the same action name that loadPeers passes to its request, and not
        // exported to other apps.
        registerReceiver(refreshReceiver, new IntentFilter(receiverAction),
                Context.RECEIVER_NOT_EXPORTED);
        AppUtils.setStatusBarColor(R.color.gray, this);
        // When the screen opens offline, only the dialog appears; pull-to-refresh is the way to
        // retry.
        if (AppUtils.isNetworkConnected(context))
            loadPeers();
        else
            AppUtils.showNoNetworkDialog(context);

        searchQuery = "";

        searchEditText.addTextChangedListener(searchTextWatcher);
        // A missing preference yields "", which is treated as English.
        String language = getSharedPreferences("LANG_NAME", Context.MODE_PRIVATE).getString("DefalutLanguage", "");
        // For English, the search field only accepts plain letters, digits and a few symbols
        if(language.isEmpty() || language.equals("en")) {
            // Only the listed characters can be typed; a hyphen or apostrophe, for example, is
            // rejected.
            searchEditText.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789#@. "));
            // setKeyListener also sets the input type, so the text keyboard is set again
            // afterwards.
            searchEditText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        }
        clearSearchReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Clearing the field runs the search watcher, which brings back the full list.
                if(intent != null)
                    searchEditText.setText("");
            }
        };
        // The action is the package name with "com.clearSearch" appended and no separator in
        // between.
        registerReceiver(clearSearchReceiver, new IntentFilter(getPackageName()+"com.clearSearch"),
                Context.RECEIVER_NOT_EXPORTED);
    }
    /**
     * Keeps the search bar visible so a query that matched nothing can be changed, hides the grid
     * and shows the no-peers message.
     */
    public final void showEmptyState() {
        searchContainer.setVisibility(View.VISIBLE);
        peersRecyclerView.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        noDataText.setText(context.getString(R.string.no_peers_text));
    }

    /**
     * Shows the grid and search bar and hides the no-data view; it is used both after a load and
     * after a search that matched peers.
     */
    public final void showList(){
        searchContainer.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        peersRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The request's "getMyPeerList" tag is the type that handleIntent switches on to handle the
     * reply.
     */
    public final void loadPeers() {
        try {
            LoadingDialogManager.showOrRestartDialog(context);
            JSONObject jsonObject = new JSONObject();
            // The request body holds the user id and the organization id looked up under
            // "CORPORATE-PRODUCT".
            jsonObject.put("userID", UserSessionManager.getInstance(context).getUserId());
            jsonObject.put("organizationID",
                    UserSessionManager.getInstance(context).getOrganizationId("CORPORATE-PRODUCT"));
            JSONObject params = new JSONObject();
            if (AppUtils.isNetworkConnected(context)) {
                new SessionAwareRequest(context, receiverAction,
                        "getMyPeerList", params)
                        .send(RequestType.JSON_OBJECT, 1,
                                AppConstants.PEER_LIST_URL, jsonObject);
            } else {
                AppUtils.showNoNetworkDialog(context);
            }
        } catch (Exception e) {
            // Any failure while building or sending the request is only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen is blocked while offline; only the dialog is shown.
        if (!AppUtils.isNetworkConnected(this))
            AppUtils.showNoNetworkDialog(MyPeerActivity.this);
        else
            super.onBackPressed();
    }

    @Override
    public void handleIntent(Intent intent) {
        if(intent == null)
            return;

        // "parcelType" names the response type and is also the key of the extra holding the body.
        // For a type of "getMyPeerList", the body is read from the "getMyPeerList" extra.
        // getExtras() must not be null.
        String type = intent.getExtras().getString("parcelType", "");
        String resp = intent.getExtras().getString(type, "");

        // On an error marker the dialog is dismissed and a snackbar shown, but the switch still
        // runs. Parsing "serviceError" as JSON then throws and is caught below.
        if (resp.equals("serviceError") || resp.equals("networkError")) {
            LoadingDialogManager.dismissDialog();
            AppUtils.showSnackbar(getCurrentFocus(), context.getString(R.string.error_user_details));
        }

        switch (type) {
            case "getMyPeerList":
                try {
                    // Empties the previous search result before the new data arrives, so the
                    // adapter shows nothing if it currently holds that list.
                    if (filteredPeers != null) {
                        filteredPeers.clear();
                        if (peerAdapter != null)
                            peerAdapter.notifyDataSetChanged();
                    }
                    LoadingDialogManager.dismissDialog();
                    JSONObject responseJson = new JSONObject(resp);
                    String encryptedData = responseJson.getString("data");
                    String decryptedDataStr = AppUtils.decrypt(encryptedData);
                    JSONObject peerData = new JSONObject(decryptedDataStr);
                    // Reset to an empty list, so a response without peers leads to the empty
                    // state.
                    peerList = new ArrayList<>();
                    JSONArray peerArray = peerData.getJSONArray("peerList");
                    //check null or empty array
                    if (null != peerArray && peerArray.length() > 0) {
                        peerList = parsePeers(peerArray);
                    }
                    if (peerList != null && peerList.size() > 0) {
                        showList();
                        // A new adapter is built on every load; later searches swap its list
                        // through peerAdapter.peers.
                        peerAdapter = new MyPeerAdapter(context, peerList);
                        peersRecyclerView.setAdapter(peerAdapter);
                        peerAdapter.listener = adapterListener;
                    } else
                        showEmptyState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both success and a caught failure, so the refresh spinner and the
                // dialog always stop for this response type.
                swipeRefreshLayout.setRefreshing(false);
                LoadingDialogManager.dismissDialog();
                break;
        }
    }

    /**
     * Every key is required: getString and getInt throw when one is missing. The catch then
     * returns the peers read so far, so a bad entry is dropped along with every entry after it.
     * For example, if entry 2 of 5 lacks "ImageURL", only entry 0 and entry 1 are returned.
     */
    public final ArrayList<PeerInfo> parsePeers(JSONArray peerArray){
        ArrayList<PeerInfo> peers = new ArrayList<>();
        try{
            if (peerArray.length() > 0) {
                for (int j = 0; j < peerArray.length(); j++) {
                    JSONObject peerObject = peerArray.getJSONObject(j);
                    PeerInfo peer = new PeerInfo();
                    peer.branchName = peerObject.getString("BranchName");
                    peer.departmentName = peerObject.getString("DepartmentName");
                    peer.designationName = peerObject.getString("DesignationName");
                    peer.firstName = peerObject.getString("FirstName");
                    peer.imageUrl = peerObject.getString("ImageURL");
                    peer.lastName = peerObject.getString("LastName");
                    peer.loginName = peerObject.getString("LoginName");
                    peer.peerUserId = peerObject.getInt("PeerUserID");
                    peers.add(peer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return peers;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate; any exception is only printed.
        try {
            unregisterReceiver(refreshReceiver);
            unregisterReceiver(clearSearchReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
