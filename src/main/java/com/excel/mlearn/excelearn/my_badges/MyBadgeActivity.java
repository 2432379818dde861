/*
 * Shows the signed-in user's badges fetched from a server and narrows them by skill name as the
 * user types. onCreate registers a receiver on an action built from the class name, and the
 * "getMyBadges" request that loadBadges sends carries that same action, so its reply is handled in
 * handleIntent. handleIntent parses the reply into badges and gives that list to a new
 * BadgesAdapter. filter then swaps the adapter's list for matches taken from badges and never
 * changes badges itself. Pull-to-refresh clears the search text and loads again, and onDestroy
 * unregisters the receiver.
 */
package com.excel.mlearn.excelearn.my_badges;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.config.AppConstants;
import app.badges.BadgesAdapter;
import app.badges.BadgesBackClickListener;
import app.badges.model.BadgeItem;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.features.UserSessionManager;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBadgeActivity extends SAIBActivity implements IntentListener
{
    /**
     * Holds every badge from the latest successful reply. filter reads from it, so the adapter can
     * show a subset while this keeps the whole set.
     */
    public ArrayList<BadgeItem> badges = new ArrayList<>();
    public BroadcastReceiver receiver;
    /**
     * This action is shared by the receiver's IntentFilter and every SessionAwareRequest here,
     * which is how replies find this activity. It must be set before registering and before
     * loadBadges runs.
     */
    public String receiverAction = "";
    public RecyclerView badgesRecyclerView;
    public BadgesAdapter adapter;
    public SwipeRefreshLayout swipeRefreshLayout;

    public ConstraintLayout noDataView;
    public static final int defaultIndex = 0;
    public ImageView notificationImageView;
    public ImageView backImageView;
    public EditText searchEditText;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_badges);
        // The full class name plus a fixed suffix gives each activity class its own action, so
        // replies meant for other screens don't reach this one.
        receiverAction = getClass().getName() + "excel.mlearn.demo";
        receiver = new WeakIntentReceiver(MyBadgeActivity.this);
        registerReceiver(receiver, new IntentFilter(receiverAction));
        badgesRecyclerView = findViewById(R.id.myBadges_recycler_view);
        notificationImageView = findViewById(R.id.notificationImageView);
        noDataView = findViewById(R.id.noDataView);
        backImageView = findViewById(R.id.back_image);
        searchEditText = findViewById(R.id.my_badges_search_editText);
        // The watcher is attached before any adapter exists. filter returns early until the first
        // reply has been parsed.
        searchEditText.addTextChangedListener(searchTextWatcher);
        badgesRecyclerView.setHasFixedSize(true);
        badgesRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        notificationImageView.setVisibility(View.GONE);
        backImageView.setOnClickListener(new BadgesBackClickListener(this));
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        SharedPreferences prefs = getSharedPreferences("LANG_NAME", Context.MODE_PRIVATE);
        String lanName = prefs.getString("DefalutLanguage","");
        // A missing saved language (empty default) or "en" limits the search box to the listed
        // letters, digits and symbols. Other languages keep the default key handling.
        if(lanName.isEmpty() || lanName.equals("en")){
            searchEditText.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_.,@&# "));
            // setRawInputType changes only the input type the keyboard sees and keeps the digits
            // key listener set just above.
            searchEditText.setRawInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        }
        // Without a network the first load is skipped and the list stays empty until a successful
        // pull-to-refresh.
        if(AppUtils.isNetworkConnected(MyBadgeActivity.this))
            loadBadges();
        else
            AppUtils.showNoNetworkDialog(MyBadgeActivity.this);
    }
    /**
     * With no network no reply will arrive to stop the spinner, so this listener stops it itself
     * before showing the dialog.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener()
    {
        @Override
        public void onRefresh()
        {
            if(AppUtils.isNetworkConnected(MyBadgeActivity.this))
            {
                // Clearing the text fires searchTextWatcher, so the current list is shown
                // unfiltered. The reloaded list then arrives with no stale search applied.
                searchEditText.setText("");
                loadBadges();
            }
            else {
                swipeRefreshLayout.setRefreshing(false);
                AppUtils.showNoNetworkDialog(MyBadgeActivity.this);
            }
        }
    };

    /**
     * Posts {"userID": ...} tagged "getMyBadges". The result comes back asynchronously to
     * handleIntent, which dismisses the loading dialog shown here. Errors while building or
     * sending the request are only printed.
     */
    public final void loadBadges()
    {
        try
        {
            LoadingDialogManager.showOrRestartDialog(MyBadgeActivity.this);
            JSONObject myBadgesObj = new JSONObject();
            myBadgesObj.put("userID", UserSessionManager.getInstance(MyBadgeActivity.this).getUserId());
            SessionAwareRequest request = new SessionAwareRequest(MyBadgeActivity.this, receiverAction, "getMyBadges", null);
            request.send(RequestType.JSON_OBJECT, 1, AppConstants.myBadgesUrl, myBadgesObj);
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
        }
    }

    /**
     * A null intent or a "serviceError"/"networkError" body only stops the dialog and spinner, and
     * whatever list was shown before stays on screen.
     */
    @Override
    public void handleIntent(Intent intent)
    {
        if (intent == null)
        {
            LoadingDialogManager.dismissDialog();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The "parcelType" extra names which request replied and is also the key of the body. For
        // this screen it is "getMyBadges", read as getString("getMyBadges").
        String parcelType = intent.getExtras().getString("parcelType", "");
        String response = intent.getExtras().getString(parcelType, "");
        if (response.equals("serviceError") || response.equals("networkError")) {
            swipeRefreshLayout.setRefreshing(false);
            LoadingDialogManager.dismissDialog();
            return;
        }

        switch (parcelType)
        {
            case "getMyBadges": {
                try {
                    LoadingDialogManager.dismissDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    response = intent.getExtras().getString(parcelType, "");
                    JSONObject responseObj = new JSONObject(response);
                    // An empty object, or any statusCode other than "S001", shows the empty view.
                    // A non-empty object without statusCode makes getString throw, and the catch
                    // below handles it.
                    if (responseObj.length() == 0 || !responseObj.getString("statusCode").equals("S001")) {
                        showEmptyView();
                    }
                    else {
                        LoadingDialogManager.dismissDialog();
                        // parseBadges returns a list even when "myBadges" is missing or malformed.
                        // That list holds whatever items parsed before the error.
                        badges = parseBadges(responseObj);
                        // With zero badges, an empty adapter is set and the empty view is shown.
                        if (badges != null) {
                            // A new adapter is built on every load, and filter works on whichever
                            // adapter is current.
                            adapter = new BadgesAdapter(this, badges);
                            badgesRecyclerView.setAdapter(adapter);
                            if (badges.size() > 0) {
                                badgesRecyclerView.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                            } else {
                                showEmptyView();
                            }
                        }
                    }
                } catch (Exception exp) {
                    exp.printStackTrace();
                    LoadingDialogManager.dismissDialog();
                }
            }
            break;
        }
    }

    /**
     * INVISIBLE hides the list but keeps its place in the layout, while the no-data view is shown
     * in its stead.
     */
    public final void showEmptyView()
    {
        badgesRecyclerView.setVisibility(View.INVISIBLE);
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try {
            // A failure to unregister is only printed, so it can't stop the activity from being
            // destroyed.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Missing numeric fields become 0 and missing strings become "" through the opt methods. An
     * element that isn't an object throws and ends the loop, and the items added before it are
     * kept.
     */
    public final ArrayList<BadgeItem> parseBadges(JSONObject inputObj)
    {
        ArrayList<BadgeItem> badgeList = new ArrayList<>();
        try
        {
            JSONArray jsonArray = inputObj.getJSONArray("myBadges");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject itemObj = jsonArray.getJSONObject(i);
                BadgeItem badgeItem = new BadgeItem();
                badgeItem.badgeAssetId = itemObj.optInt("BadgeAssetID");
                badgeItem.credits = itemObj.optInt("Credits");
                badgeItem.productId = itemObj.optInt("ProductID");
                badgeItem.skillId = itemObj.optInt("SkillID");
                badgeItem.badgeAssetPath = itemObj.optString("BadgeAssetPath");
                badgeItem.completionDate = itemObj.optString("CompletionDate");
                badgeItem.productName = itemObj.optString("ProductName");
                badgeItem.skillName = itemObj.optString("SkillName");
                badgeList.add(badgeItem);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return badgeList;
    }

    /**
     * Only afterTextChanged acts. Every edit, typed or set in code, reruns filter over the full
     * badge list.
     */
    public TextWatcher searchTextWatcher = new TextWatcher()
    {
        private Pattern search_pattern = Pattern.compile("[+%&/_=.,-:-><~\u221a\u03c0]");

        public void afterTextChanged(Editable s)
        {
            filter(s.toString(),defaultIndex);
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }
    };

    /**
     * Keeps badges whose skillName contains the trimmed text, ignoring case. For example, "java"
     * matches "Core Java", and empty text matches every badge. The adapter's list is replaced,
     * then the empty view is toggled by the result count.
     */
    private void filter(String text, int mTabPosition) {
        // Nothing to filter until badges have been loaded into an adapter
        if (adapter == null) {
            return;
        }
        ArrayList<BadgeItem> tempList = new ArrayList<BadgeItem>();

        text = text.trim();

        for (BadgeItem item : badges) {
            if (item.skillName.toLowerCase().contains(text.toLowerCase())) {
                tempList.add(item);
            }
        }

        adapter.badges = tempList;
        // Notifies the adapter's observers that the data set changed
        adapter.notifyDataSetChanged();
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        }
        else{
            badgesRecyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
    }
}
