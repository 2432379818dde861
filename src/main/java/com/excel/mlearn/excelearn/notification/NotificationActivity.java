/*
 * Lists notification categories as tabs over a ViewPager, one fragment page per category. onCreate
 * registers a broadcast receiver on a class-based action name, and loadCategories sends a request
 * tagged with that action and "getNotificationCategories", so the reply arrives in handleIntent.
 * handleIntent turns error markers or a non-"S001" status into showMessage and passes a good reply
 * to showCategories. showCategories rebuilds the tabs and adapter, copying item selections and the
 * selected tab from the previous load. Because onResume also calls loadCategories, the list is
 * fetched again whenever the screen returns.
 */
package com.excel.mlearn.excelearn.notification;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.common.util.LoaderUtils;
import app.common.util.ZoomOutPageTransformer;
import app.config.AppConstants;
import app.features.UserSessionManager;
import app.notification.BackClickListener;
import app.notification.NotificationPagerAdapter;
import app.notification.listener.TypeListener;
import app.notification.model.NotificationCategory;
import app.notification.model.NotificationSubItem;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActivity extends SAIBActivity implements IntentListener, TypeListener {
    public String actionName;
    public BroadcastReceiver responseReceiver;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public NotificationPagerAdapter categoryAdapter;
    public ArrayList<NotificationCategory> categories;
    public ConstraintLayout noDataView;
    public ImageView backImage,preLoader;
    public ConstraintLayout contentContainer;
    public TextView noDataText;
    /**
     * Minimum tab width in dp; with screenWidthDp it decides between fixed and scrollable tabs.
     */
    public int tabMinWidth = 140;
    public float screenWidthDp;
    /**
     * -1 means no tab has been saved yet, so showCategories leaves the pager's page alone.
     */
    public int selectedTabPosition=-1;
    /**
     * Kept so the listener from the previous load can be removed before a new one is added;
     * otherwise each reload would add another.
     */
    private TabLayout.TabLayoutOnPageChangeListener pageChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        // The request in loadCategories is sent with this action, and only the receiver registered on it gets
        // the response. The name depends on the class, not the instance.
        actionName = this.getClass().getName() + "excel.mlearn.demo";
        responseReceiver = new WeakIntentReceiver(this);
        // Registered for the life of the activity; onDestroy unregisters it.
        registerReceiver(responseReceiver, new IntentFilter(actionName));
        contentContainer = findViewById(R.id.CatgoriesEnabledEnrolledNotificationContainer);
        preLoader = findViewById(R.id.preLoaderImageView);
        noDataView = findViewById(R.id.noDataView);
        noDataText = noDataView.findViewById(R.id.nodata_text_view);
        noDataText.setText(getResources().getString(R.string.noNotificationAvailable));
        tabLayout =  findViewById(R.id.notificationTabLayout);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        tabLayout.removeAllTabs();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Screen width in dp, used to choose the tab mode. For example, 1080 px at density 3.0 gives 360 dp.
        screenWidthDp = metrics.widthPixels / (metrics.density);
        viewPager =  findViewById(R.id.notification_tab_container_view_pager);
        // Keeps up to three pages on each side of the current one alive, so their fragments and
        // drawers survive swiping.
        viewPager.setOffscreenPageLimit(3);
        backImage = findViewById(R.id.back_image);
        backImage.setOnClickListener(backClickListener);
        // Offline, the loader is never started; onResume then calls loadCategories, which shows
        // the no-network dialog on top of this view.
        if(AppUtils.isNetworkConnected(this)) {
            preLoader.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            LoaderUtils.showLoader(preLoader);
            // On first start with a network, this call and the one in onResume both send a
            // request.
            loadCategories();
        } else {
            contentContainer.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            noDataText.setText(getString(R.string.no_network));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        // Closes an open start drawer in the page being left. getFragment can give null for a page
        // not yet created, so that case is skipped.
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (viewPager != null && viewPager.getAdapter() != null) {
                NotificationPagerAdapter adapter = (NotificationPagerAdapter) viewPager.getAdapter();
                NotificationFragment fragment = adapter.getFragment(tab.getPosition());
                if (fragment != null) {
                    if (fragment.drawerLayout != null && fragment.drawerLayout.isDrawerOpen(Gravity.START)) {
                        fragment.drawerLayout.closeDrawers();
                    }
                }
            }
        }

        // Reselecting closes the drawer the same way, then moves the pager and the tab indicator
        // back to this tab.
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            if (viewPager != null && viewPager.getAdapter() != null) {
                NotificationPagerAdapter adapter = (NotificationPagerAdapter) viewPager.getAdapter();
                NotificationFragment fragment = adapter.getFragment(tab.getPosition());
                if (fragment != null) {
                    if (fragment.drawerLayout != null && fragment.drawerLayout.isDrawerOpen(Gravity.START)) {
                        fragment.drawerLayout.closeDrawers();
                    }
                }
            }
            viewPager.setCurrentItem(tab.getPosition());
            tabLayout.setScrollPosition(tab.getPosition(), 0f, true, true);
        }
    };

    /**
     * Finishes at once, without the network check the back image may make.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void handleIntent(Intent intent) {
        // parcelType names the extra that holds the reply; for example,
        // "getNotificationCategories" leads to the JSON text stored under that same key. The
        // intent must carry extras or this line throws.
        String parcelType = intent.getExtras().getString("parcelType","");
        String response = intent.getExtras().getString(parcelType, "");
        LoaderUtils.hideLoader(preLoader);
        // The reply is first checked against the two error markers; any other text is treated as a
        // payload and sorted by parcelType, and unknown types are ignored after the loader is
        // hidden.
        switch(response){
            case "serviceError":
                showMessage(getString(R.string.noNotificationAvailable), getResources().getString(R.string.server_error_header));
                break;
            case "networkError":
                showMessage(getString(R.string.no_network), getResources().getString(R.string.network_error));
                break;
            default:
                switch (parcelType) {
                    case "getNotificationCategories":

                        try {
                            String jsonString = intent.getExtras().getString(parcelType, "");
                            JSONObject jsonResponse = new JSONObject(jsonString);
                            String status = jsonResponse.getString("statusCode");
                            // Only "S001" counts as success. A reply that is not JSON or has no
                            // statusCode throws, and the catch shows the same error.
                            if (status.equals("S001")) {
                                showCategories(jsonResponse);
                            } else {
                                showMessage(getString(R.string.noNotificationAvailable), getResources().getString(R.string.server_error_header));
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            showMessage(getString(R.string.noNotificationAvailable), getResources().getString(R.string.server_error_header));
                        }

                        break;
                }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver is no longer registered; the catch keeps
        // destroy from failing.
        try {
            unregisterReceiver(responseReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public View.OnClickListener backClickListener = new BackClickListener(this);

    @Override
    public void onResume() {
        super.onResume();
        loadCategories();
    }

    /**
     * Sends the category request only when connected; each call while offline shows the no-network
     * dialog instead.
     */
    public void loadCategories(){
        if (AppUtils.isNetworkConnected(this)) {
            UserSessionManager userSessionManager = UserSessionManager.getInstance(getApplicationContext());
            JSONObject jsonobject = new JSONObject();
            final AppConstants.ApiEndpoint endpoint = AppConstants.endpoint;
            String[] loginDetails = AppConstants.endpoints;
            try {
                jsonobject.put("appCode", "CORPORATE-PRODUCT");
                jsonobject.put("userId", userSessionManager.getLmsUserId("CORPORATE-PRODUCT"));
                jsonobject.put("userType", userSessionManager.getUserType());
                // actionName routes the reply back to this activity's receiver, and
                // "getNotificationCategories" becomes the parcelType that handleIntent switches
                // on.
                SessionAwareRequest sessionAwareRequestSender = new SessionAwareRequest(getApplicationContext(), actionName, "getNotificationCategories", null);
                sessionAwareRequestSender.send(RequestType.JSON_OBJECT, 1, AppConstants.notificationCategoriesUrl, jsonobject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showNoNetworkDialog(this);
        }
    }

    public final void showCategories(JSONObject jsonResponse) {
        FragmentManager manager = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction fragmentTransaction = manager.beginTransaction();
        ArrayList<NotificationCategory> category = null;
        // optJSONArray gives null when "response" is absent or not an array. The loop then throws
        // and the exception is caught, leaving category as the empty list made below, and the null
        // check on categoryList shows the error.
        JSONArray categoryList = jsonResponse.optJSONArray("response");
        try {
            category = new ArrayList<>();
            for (int i = 0; i < categoryList.length(); i++) {
                // A non-object entry gives null here and the next line throws; the catch keeps the
                // categories parsed before it and drops the rest.
                JSONObject indexObj = categoryList.optJSONObject(i);
                NotificationCategory notificationCategory = new NotificationCategory();
                notificationCategory.code = indexObj.optString("categoryId");
                notificationCategory.name = indexObj.optString("categoryName");
                // optInt gives 0 when "count" is missing or not a number.
                notificationCategory.count = indexObj.optInt("count");
                notificationCategory.items = app.util.AppUtils.parseTypeList(indexObj.optJSONArray("types"));
                // optString turns a JSON null into the text "null", so that value is filtered out
                // along with empty names.
                if(notificationCategory.name != null && !notificationCategory.name.equalsIgnoreCase("null") && !notificationCategory.name.isEmpty()) {
                    category.add(notificationCategory);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (categoryList != null) {
            preLoader.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            if (categoryAdapter != null) {
                // Carries selections over only when both loads have the same number of categories,
                // and pairs them by index, not by categoryId.
                if (category != null && categories != null && category.size() == categories.size()) {
                    // carry the selection state of the previous load over to the new items
                    for (int i = 0; i < category.size(); i++) {
                        NotificationCategory oldCategory = categories.get(i);
                        NotificationCategory newCategory = category.get(i);
                        // Item selections are copied by index, and only when both categories have
                        // the same number of items.
                        if (oldCategory.items.size() == newCategory.items.size()){
                            if(newCategory.items!=null) {
                                for (int j = 0; j < oldCategory.items.size(); j++) {
                                    NotificationSubItem oldItem = oldCategory.items.get(j);
                                    category.get(i).items.get(j).selected = oldItem.selected;
                                }
                            }
                        }
                    }
                }
                // The selected position is saved before the tabs are rebuilt, so a reload from
                // onResume can return to the same tab.
                if (tabLayout.getTabCount() > 0) {
                    selectedTabPosition =tabLayout.getSelectedTabPosition();
                }
            }
            noDataView.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
            tabLayout.removeAllTabs();
            LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
            View v;
            ArrayList<TextView> textViewList = new ArrayList<>();
            for (int i = 0; i < category.size(); i++) {
                //create tabs dynamically
                if (category.get(i) != null) {
                    v = (ConstraintLayout) inflater.inflate(R.layout.notification_tab_layout,null);
                    TextView countTextView = v.findViewById(R.id.notificationCategoryCount);
                    GradientDrawable bgShape = (GradientDrawable) countTextView.getBackground();
                    String countValue = "";
                    int count = category.get(i).count;
                    // Counts above 99 are capped; for example, 150 shows " (99+)" and 7 shows "
                    // (7)".
                    if (count > 99){
                        countValue = " (99+)";
                    }else{
                        countValue = " ("+count+")";
                    }

                    countTextView.setText(countValue);
                    TextView tv = (TextView) v.findViewById(R.id.notificationCategoryName);
                    tv.setText(category.get(i).name);
                    tv.setTextColor(getResources().getColor(R.color.heading_text_color));
                    countTextView.setTextColor(getResources().getColor(R.color.heading_text_color));
                    TabLayout.Tab customNotificationCategory = tabLayout.newTab();
                    customNotificationCategory.setCustomView(v);
                    // Only the first tab added is selected, because the tab count is 0 at that
                    // moment.
                    tabLayout.addTab(customNotificationCategory,tabLayout.getTabCount() == 0);
                }
            }
            // For example, at 360 dp, 360 / 140 ≈ 2.57: two tabs are fixed and fill the width, and
            // three or more scroll.
            if (tabLayout.getTabCount() < screenWidthDp / tabMinWidth) {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
                tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }

            if (category.size() > 0) {
                tabLayout.setVisibility(View.VISIBLE);

                // A new adapter is built on every load; earlier selections survive only through
                // the selectedTabPosition copy.
                categoryAdapter = new NotificationPagerAdapter(getSupportFragmentManager(), category, this);
                viewPager.setAdapter(categoryAdapter);

                category.size();
            }else{
                // An empty list after filtering shows the no-data view instead of the pager.
                tabLayout.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
            }
            viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            // Ties pager swipes back to the tab strip; the tab listener above handles the other
            // direction.
            pageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
            viewPager.addOnPageChangeListener(pageChangeListener);
            // Returns to the saved tab; for example, a saved position 2 with four categories opens
            // page 2, while with one category 1 >= 2 fails and page 0 opens.
            if(selectedTabPosition!=-1){
                if(category.size()>=selectedTabPosition){
                    viewPager.setCurrentItem(selectedTabPosition);
                }else{
                    viewPager.setCurrentItem(0);
                }
            }
        } else {
            showMessage(getString(R.string.noNotificationAvailable), getResources().getString(R.string.server_error_header));
        }
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * Hides the loader and content and shows the first argument in the no-data text. The same pair
     * goes to a dialog whose OK button closes the activity.
     */
    public final void showMessage(String header, String message) {
        preLoader.setVisibility(View.GONE);
        contentContainer.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        noDataText.setText(header);
        // The first text fills the dialog's header slot and the second its message; the two null
        // arguments leave the other button without a label or listener.
        AppUtils.showTwoButtonDialog(NotificationActivity.this, header, message, getResources().getString(R.string.ok),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NotificationActivity.this.finish();
                    }
                },
                null, null);
    }

}
