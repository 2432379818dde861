/*
 * Shows the course catalog either as a paged two-column grid of catalog items or as category tabs
 * backed by a ViewPager, and lets the user enroll in, subscribe to, launch or unenroll from an
 * item through a detail dialog. Every request is sent through SessionAwareRequest, tagged with the
 * activity's class name and a request name, and the reply comes back as a broadcast that
 * handleIntent dispatches on its "parcelType" extra. The request methods and handleIntent share
 * pageNo, catalogItems and selectedPosition. The item click records selectedPosition before the
 * dialog opens, so the enrollment replies change the tapped item. onCreate registers the receiver
 * before the first request, and onDestroy unregisters it.
 */
package com.excel.mlearn.excelearn.course.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.catalog.filter.CatalogAdapter;
import app.catalog.filter.CategoryPagerAdapter;
import app.catalog.filter.CatalogFinishListener;
import app.catalog.filter.DialogDismissListener;
import app.catalog.filter.FilterClickListener;
import app.catalog.filter.PageEndListener;
import app.catalog.filter.PurchaseClickListener;
import app.catalog.filter.SearchOpenListener;
import app.catalog.filter.ShowCategoryFilterClickListener;
import app.catalog.filter.UnenrollListener;
import app.catalog.model.CatalogItem;
import app.course.catalog.CourseNodeParser;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.ImageDownloader;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.course.player.listener.CourseContext;
import app.features.FeatureManager;
import app.features.UserSessionManager;
import app.offline.category.Attachment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.excel.mlearn.excelearn.core.CustomPaginationGridLayoutManager;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.notification.NotificationActivity;
import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;
import com.google.android.material.tabs.TabLayout;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h1>CatalogActivity</h1>
 * Displays the course catalog with filter and search functionality.
 */
public class CatalogActivity extends SAIBActivity implements IntentListener {

    public ImageView backImageView;
    public ConstraintLayout searchContainer;
    public ConstraintLayout noDataView;
    public TextView noDataTextView;
    public SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Registered in onCreate for an action equal to activityName, which is the name every request
     * here is sent with, so replies reach handleIntent; it is unregistered in onDestroy.
     */
    public BroadcastReceiver receiver;
    /**
     * When true, each catalog page reply is appended to catalogItems; when false, the reply
     * replaces the whole list.
     */
    public boolean isGroupedMode = true;
    public ImageView notificationImageView;

    /**
     * Time of the last accepted item tap, from SystemClock.elapsedRealtime truncated to int, used
     * to drop taps that come within one second of it.
     */
    public int lastClickTime = 0;
    /**
     * Stays false until the first onResume finishes, so the resume that follows onCreate does not
     * send a second load on top of the one onCreate already sent.
     */
    public boolean hasResumed = false;


    public RecyclerView programsRecyclerView;

    public ConstraintLayout filterContainer;

    // Paging variables
    public int totalCount;
    /**
     * One-based page number sent as "pageNo"; it starts at START_INDEX + 1 and is reset to 1
     * before each full reload.
     */
    public int pageNo;
    /**
     * Set when a catalog page request is sent and cleared when its reply is parsed.
     */
    public boolean isLoading;
    public ImageView orgLogoImageView;

    public CatalogAdapter programsAdapter;
    /**
     * Backing list for programsAdapter, also published as CatalogAdapter.sharedItems; the enroll,
     * subscribe and unenroll replies index it with selectedPosition.
     */
    public List<CatalogItem> catalogItems;
    /**
     * Installed after the plain GridLayoutManager in onCreate, so it is the layout manager the
     * grid actually uses, with a PageEndListener bound to this activity.
     */
    public CustomPaginationGridLayoutManager paginationLayoutManager;
    public Context context;
    /**
     * The class name serves both as the receiver's IntentFilter action and as the target given to
     * each SessionAwareRequest, which is how replies find their way back here.
     */
    public String activityName;
    /**
     * pageNo starts from START_INDEX + 1, and the list mode treats a size above START_INDEX as a
     * non-empty reply.
     */
    public static final int START_INDEX = 0;
    /**
     * Index of the item whose dialog was opened last. The enroll, subscribe and unenroll reply
     * handlers update catalogItems at this index.
     */
    public int selectedPosition;

    // ---------------------- CATEGORY TABS ----------------------
    public ConstraintLayout categoriesContainer;
    public TabLayout categoryTabLayout;
    public ViewPager categoryViewPager;
    /**
     * Screen width in density-independent pixels, set in onCreate; compared with minTabWidthDp to
     * choose between fixed and scrollable tabs.
     */
    public float screenWidthDp;
    /**
     * For example, a 360 dp screen gives 360 / 80 = 4.5 tabs that fit.
     */
    public int minTabWidthDp = 80; // Minimum width for a readable tab

    // ---------------------- Category view toggle ----------------------
    public boolean showCategories = false;
    public ImageView filterImageView;
    public int selectedTabIndex = -1;

    // --- TAB SELECTED LISTENER ---
    public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Moves the pager to the chosen tab. The pager's own page-change listeners keep the
            // tab in step when the user swipes instead.
            final int position = tab.getPosition();
            categoryViewPager.setCurrentItem(position);

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Reselecting a tab realigns the pager and scrolls the tab strip so the tab stays in
            // view.
            categoryViewPager.setCurrentItem(tab.getPosition());
            categoryTabLayout.setScrollPosition(tab.getPosition(), 0, true, true);
        }
    };

    public View.OnClickListener backClickListener = new CatalogFinishListener(this);

    /**
     * In list mode the page is reset to 1 and the list is replaced by a new one, so the refreshed
     * first page replaces old rows rather than being appended to them. In category mode the
     * categories are fetched again.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            if (AppUtils.isNetworkConnected(context)) {
                if (!showCategories) {
                    pageNo = 1;
                    catalogItems = new ArrayList<>();
                    loadCatalogPage();
                } else {
                    loadCategories();
                }
            } else {
                // With no network no request is sent, so no reply will stop the spinner; it is
                // stopped here.
                swipeRefreshLayout.setRefreshing(false);
                AppUtils.showNoNetworkDialog(context);
            }
        }
    };

    public View.OnClickListener notificationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Opens the notification screen only when online; offline the user gets the no-network
            // dialog instead.
            if (AppUtils.isNetworkConnected(context)) {
                Intent intent = new Intent(context, NotificationActivity.class);
                startActivity(intent);
            } else {
                AppUtils.showNoNetworkDialog(context);
            }
        }
    };

    public CatalogAdapter.OnItemClickListener itemClickListener = new CatalogAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(int position, View view) {
            try {
                // Debounce: if the last accepted tap was at 5000 ms, a tap at 5600 gives 600 and
                // is ignored, while a tap at 6200 gives 1200 and goes through. The cast applies to
                // elapsedRealtime alone, before the subtraction. A negative difference is not
                // treated as a repeat.
                long elapsedRealtime = SystemClock.elapsedRealtime();
                int sinceLastClick = (int) elapsedRealtime - lastClickTime;
                if (sinceLastClick >= 0 && sinceLastClick < 1000) {
                    return;
                }
                lastClickTime = (int) SystemClock.elapsedRealtime();

                // Recorded before the dialog opens because the reply handlers for enroll,
                // subscribe and unenroll act on catalogItems at this index.
                selectedPosition = position;
                CatalogActivity.showEnrollDialog(CatalogActivity.this, catalogItems.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };


    /**
     * Handles the responses broadcast for the requests made by this activity.
     *
     * @param intent the broadcast intent carrying the response
     * @description Shows an error message and dismisses the loading dialog if the request failed,
     * otherwise parses the response for the request type and updates the views
     */

    @Override
    public void handleIntent(Intent intent) {
        // A null intent carries no reply, so only the loading dialog and the refresh spinner are
        // cleared.
        if (intent == null) {
            LoadingDialogManager.dismissDialog();
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // The reply is stored in an extra whose key is the request name. For example, a parcelType
        // of "SubscribeCourse" means the JSON is in the "SubscribeCourse" extra. A missing key
        // gives an empty string.
        String action = intent.getExtras().getString("parcelType", "");
        String data = intent.getExtras().getString(action, "");
        // These two payload strings mark a failed request: the UI is reset, a snackbar is shown,
        // and no case runs.
        if (data.equals("serviceError") || data.equals("networkError")) {
            swipeRefreshLayout.setRefreshing(false);
            LoadingDialogManager.dismissDialog();
            AppUtils.showSnackbar(getCurrentFocus(), context.getString(R.string.error_user_details));
            return;
        }
        // The spinner is stopped for every successful delivery, whichever case then handles it.
        swipeRefreshLayout.setRefreshing(false);
        switch (action) {
            case "getCatalogElementByParentId":
                try {
                    isLoading = false;
                    data = intent.getExtras().getString(action, "");
                    JSONObject responseobj = new JSONObject(data);
                    LoadingDialogManager.dismissDialog();
                    // "S001" is the only status treated as success; any other status falls through
                    // to showNoData.
                    if (responseobj.getString("statusCode").equals("S001")) {
                        programsRecyclerView.setVisibility(View.VISIBLE);
                        JSONArray coursesNodes = responseobj.getJSONArray("nodes");
                        if (isGroupedMode) {
                            final List<CatalogItem> items = new CourseNodeParser().parseNodeList(coursesNodes, "0");
                            // An empty first page means there is nothing to show
                            if (pageNo != 1 || items.size() != 0) {
                                // Holds only the count from this reply. For example, pages of 10
                                // and then 4 items leave totalCount at 4, not 14.
                                totalCount = items.size();
                                // This guard covers a list that was never set, such as on the very
                                // first page.
                                if (catalogItems == null) {
                                    catalogItems = new ArrayList<>();
                                }
                                noDataView.setVisibility(View.GONE);
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                programsRecyclerView.setVisibility(View.VISIBLE);
                                categoriesContainer.setVisibility(View.GONE);

                                // Pages build up in catalogItems. Refresh and onResume clear the
                                // list beforehand, so a reload starts from an empty list.
                                for (CatalogItem item : items) {
                                    catalogItems.add(item);
                                }
                                // The adapter and the shared static field both get the same list
                                // instance that this activity keeps appending to.
                                CatalogAdapter.sharedItems = catalogItems;
                                programsAdapter.setItems(catalogItems);
                                programsAdapter.notifyDataSetChanged();
                                // This return skips the showNoData call after the branches.
                                return;
                            }
                        } else {
                            // Without grouping, each reply replaces the list instead of adding to
                            // it.
                            catalogItems = new CourseNodeParser().parseNodeList(coursesNodes, "0");
                            // The test is simply whether the list is non-empty, since START_INDEX
                            // is 0.
                            if (catalogItems.size() > START_INDEX) {
                                swipeRefreshLayout.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                                programsRecyclerView.setVisibility(View.VISIBLE);
                                categoriesContainer.setVisibility(View.GONE);
                                CatalogAdapter.sharedItems = catalogItems;
                                programsAdapter.setItems(catalogItems);
                                programsAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                    // Reached on a non-success status, on an empty first page, or on an empty list
                    // when grouping is off.
                    showNoData();

                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialogManager.dismissDialog();
                }
                break;

            case "GetAllCategoriesForCatalog":
                try {
                    LoadingDialogManager.dismissDialog();
                    JSONObject responseJObject = new JSONObject(data);
                    if (responseJObject.getString("statusCode").equals("S001")) {
                        ArrayList<Attachment> parseList = new ArrayList<>();
                        // The categories array is read from the "response" object under the key
                        // exactly as spelled here. A missing or empty array leads to showNoData.
                        JSONArray attachmentsJSONArray = responseJObject.getJSONObject("response").optJSONArray("Catagoties");
                        if (attachmentsJSONArray != null && attachmentsJSONArray.length() > 0) {
                            // This calls a different AppUtils class, named in full, from the one
                            // imported at the top. It turns the JSON array into Attachment entries
                            // for the tabs.
                            parseList = app.util.AppUtils.parseCourseList(attachmentsJSONArray, CatalogActivity.this.context);
                            if (parseList.size() > 0) {
                                showCategoryTabs(parseList);
                                return;
                            }
                        }
                    }

                    showNoData();

                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialogManager.dismissDialog();
                }
                break;

            // On success the item's approvalStatus becomes 1, and showEnrollDialog turns that into
            // a disabled "waiting for approval" button. "E005" shows the expired-license message,
            // and any other status shows the invalid-license message.
            case "EnrollUserToProduct":
                try {
                    String responseData = intent.getExtras().getString(action, "");
                    JSONObject responseobj1 = new JSONObject(responseData);
                    String msg;
                    LoadingDialogManager.dismissDialog();
                    if (responseobj1.getString("statusCode").equals("S001")) {
                        // The loading dialog is already dismissed here, so if selectedPosition is
                        // outside catalogItems the exception lands in the catch with no message
                        // shown.
                        catalogItems.get(selectedPosition).details.approvalStatus = 1;
                        programsAdapter.refreshItem(selectedPosition);
                        msg = getResources().getString(R.string.course_enrolled_text_user_to_product);
                    } else {
                        if (responseobj1.getString("statusCode").equals("E005")) {
                            msg = getResources().getString(R.string.license_code_expired);
                        } else {
                            msg = getResources().getString(R.string.invalid_license_code);
                        }
                    }
                    showMessageDialog(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // On success enrollStatus becomes 1, and the dialog then offers Launch for this item.
            // The failure messages follow the same "E005" rule as enrollment.
            case "SubscribeCourse":
                try {
                    String response = intent.getExtras().getString(action, "");
                    String msg;
                    JSONObject responseobj = new JSONObject(response);
                    LoadingDialogManager.dismissDialog();
                    if (responseobj.getString("statusCode").equals("S001")) {
                        catalogItems.get(selectedPosition).details.enrollStatus = 1;
                        programsAdapter.refreshItem(selectedPosition);
                        msg = getResources().getString(R.string.course_enrolled_text);
                    } else if (responseobj.getString("statusCode").equals("E005")) {
                        msg = getResources().getString(R.string.license_code_expired);
                    } else {
                        msg = getResources().getString(R.string.invalid_license_code);
                    }
                    showMessageDialog(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialogManager.dismissDialog();
                }
                break;

            // The loading dialog is dismissed outside the try, so it closes even if the reply
            // cannot be parsed.
            case "unenroll_programs":
                LoadingDialogManager.dismissDialog();
                try {
                    String responseData = intent.getExtras().getString(action, "");
                    JSONObject responseObject = new JSONObject(responseData);

                    if (responseObject.getString("statusCode").equals("S001")) {
                        // The enrollment count is lowered by one and the status cleared, so the
                        // item's card and its next dialog show it as not enrolled.
                        catalogItems.get(selectedPosition).details.enrollCount -= 1;
                        catalogItems.get(selectedPosition).details.enrollStatus = 0;
                        programsAdapter.refreshItem(selectedPosition);
                        showMessageDialog(getResources().getString(R.string.unenrollSuccess));
                    } else {
                        // A failed unenroll gets a dialog with a single OK action instead of the
                        // message dialog used for success.
                        AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.errorUnenroll),
                                getResources().getString(R.string.server_error_header),
                                getResources().getString(R.string.ok), null, null, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog);
        // Kept as a field because the listeners and the static helpers reach the activity through
        // activity.context.
        context = this;

        activityName = getClass().getName();

        // The receiver is registered before any request is sent so no reply is missed. On API 33
        // and above an export flag is required, and RECEIVER_NOT_EXPORTED keeps other apps from
        // delivering to it.
        receiver = new WeakIntentReceiver(this);
        IntentFilter filter = new IntentFilter(activityName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // Find views
        programsRecyclerView = (RecyclerView) findViewById(R.id.programsListRecyclerView);
        filterContainer = (ConstraintLayout) findViewById(R.id.filterConstraintLayout);
        // filterClickListener is declared lower in the class but is already set here, because
        // field initializers run when the activity is constructed, before onCreate.
        filterContainer.setOnClickListener(filterClickListener);

        programsRecyclerView.setHasFixedSize(true);
        // This two-column grid manager is replaced a few lines below by paginationLayoutManager;
        // only the second call to setLayoutManager takes effect.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 2);

        programsRecyclerView.setLayoutManager(mLayoutManager);
        programsAdapter = new CatalogAdapter(context);

        programsRecyclerView.setAdapter(programsAdapter);

        paginationLayoutManager = new CustomPaginationGridLayoutManager(getApplicationContext(), new PageEndListener(CatalogActivity.this));
        programsRecyclerView.setLayoutManager(paginationLayoutManager);

        // Taps in the grid go to itemClickListener, which opens the enroll dialog.
        programsAdapter.itemClickListener = itemClickListener;

        backImageView = (ImageView) findViewById(R.id.back_image);
        searchContainer = (ConstraintLayout) findViewById(R.id.catelogSearchTextViewConstraintLayout);
        noDataView = (ConstraintLayout) findViewById(R.id.noDataView);
        noDataTextView = (TextView) findViewById(R.id.nodata_text_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);


        backImageView.setOnClickListener(backClickListener);
        searchContainer.setOnClickListener(searchClickListener);


        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        notificationImageView = (ImageView) findViewById(R.id.notificationImageView);
        notificationImageView.setOnClickListener(notificationClickListener);

        // ---------------------- INITIALIZE TABS & CONTAINERS ----------------------
        categoriesContainer = (ConstraintLayout) findViewById(R.id.CatgoriesCatalogContainer);
        categoryTabLayout = (TabLayout) findViewById(R.id.catalogCatagoryTabLayout);
        // The view is looked up here but its result is not kept.
        findViewById(R.id.tabSeparatorView);

        filterImageView = (ImageView) findViewById(R.id.catalogFilterImageview);

        categoryTabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Clears the tabs so the strip starts empty until showCategoryTabs adds the categories.
        categoryTabLayout.removeAllTabs();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthPixels = metrics.widthPixels;
        float density = metrics.density;
        // For example, 1080 pixels at a density of 3.0 gives 360 dp.
        screenWidthDp = widthPixels / density;
        categoryViewPager = (ViewPager) findViewById(R.id.catalogCatagory_tab_container_view_pager);
        // ViewPager does not accept a limit below 1 and uses its default of 1; showCategoryTabs
        // sets 1 explicitly later.
        categoryViewPager.setOffscreenPageLimit(0);

        filterImageView.setOnClickListener(new ShowCategoryFilterClickListener(CatalogActivity.this));
        orgLogoImageView = (ImageView) findViewById(R.id.orgLogoImageview);
        // INVISIBLE keeps the logo's layout space while hiding it.
        orgLogoImageView.setVisibility(View.INVISIBLE);
        // -----------------------------------------------------------------------

        pageNo = START_INDEX + 1;

        AppUtils.setStatusBarColor(R.color.gray, this);
        // Offline at start-up nothing is requested; the list loads later through pull-to-refresh
        // or a later resume.
        if (AppUtils.isNetworkConnected(context)) {
            loadCatalogPage();
        } else {
            AppUtils.showNoNetworkDialog(context);

        }


    }


    /*************************************
     * Catalog calls
     ****************************************/

    public final void loadCatalogPage() {

        // Callers set pageNo, and for a full reload reset catalogItems, before calling this. The
        // reply comes back tagged "getCatalogElementByParentId" and is handled in handleIntent.
        // isLoading stays true until that reply is parsed.
        try {
            LoadingDialogManager.showOrRestartDialog(context);
            isLoading = true;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appCode", "CORPORATE-PRODUCT");
            jsonObject.put("userID", UserSessionManager.getInstance(getApplicationContext()).getUserId());
            jsonObject.put("nodeId", "0");
            jsonObject.put("userType", UserSessionManager.getInstance(getApplicationContext()).getUserType());
            jsonObject.put("IsAdmin", "1");
            jsonObject.put("categoryId", 0);

            jsonObject.put("searchKey", "");
            // Ten items are requested per page; the page number is the current pageNo.
            jsonObject.put("pageSize", 10);
            jsonObject.put("pageNo", pageNo);
            jsonObject.put("showSelfRegistrationEnabledProductOnly", 0);
            jsonObject.put("organizationId", UserSessionManager.getInstance(getApplicationContext()).getOrganizationId("CORPORATE-PRODUCT"));

            new SessionAwareRequest(context, activityName, "getCatalogElementByParentId", null).send(RequestType.JSON_OBJECT, 1, AppConstants.catalogElementsUrl, jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the catalog categories with the organization's date range. Unlike loadCatalogPage
     * it shows no loading dialog; the reply is handled by the "GetAllCategoriesForCatalog" case,
     * which calls showCategoryTabs.
     */
    public final void loadCategories() {
        JSONObject jsonObject = new JSONObject();
        try {
            UserSessionManager userSessionManager = UserSessionManager.getInstance(context);
            jsonObject
                    .put("appCode", "CORPORATE-PRODUCT")
                    .put("userID", userSessionManager.getUserId())
                    .put("type", "Catalog")
                    .put("userType", userSessionManager.getUserType())
                    .put("organizationId", userSessionManager.getOrganizationId("CORPORATE-PRODUCT"))
                    .put("startDate", userSessionManager.getOrgStartDate())
                    .put("endDate", userSessionManager.getOrgEndDate())
                    .put("showSelfRegistrationEnabledProductOnly", 0);
            new SessionAwareRequest(this, activityName, "GetAllCategoriesForCatalog", null).send(RequestType.JSON_OBJECT, 1, AppConstants.catalogCategoriesUrl, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // --- ADDS A TAB PER CATEGORY AND SETS UP THE VIEWPAGER ---
    public void showCategoryTabs(ArrayList<Attachment> categoriesList) {

        // Switches from the grid to the tab container. An empty list shows the no-data view
        // instead.
        if (categoriesList.size() > 0) {
            programsRecyclerView.setVisibility(View.GONE);
            categoriesContainer.setVisibility(View.VISIBLE);

            // Tabs are rebuilt from scratch, so a repeat load replaces them rather than adding
            // duplicates.
            categoryTabLayout.removeAllTabs();

            for (int i = 0; i < categoriesList.size(); i++) {

                // One tab per category, in list order, so tab i and pager page i refer to the same
                // category.
                categoryTabLayout.addTab(categoryTabLayout.newTab().setText(categoriesList.get(i).name));
            }


            // Set up the ViewPager Adapter
            CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(
                    getSupportFragmentManager(), categoryTabLayout.getTabCount(), categoriesList);
            // The adapter receives the tab count and the category list, so pages line up with the
            // tabs added above.
            categoryViewPager.setAdapter(pagerAdapter);

            // Link TabLayout and ViewPager for swiping control
            categoryViewPager.clearOnPageChangeListeners();
            // Old page listeners were cleared just before this, so repeat calls do not stack them.
            // This listener moves the tab indicator as the pager scrolls.
            categoryViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(categoryTabLayout));
            categoryViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                    // Pull-to-refresh is enabled only while the pager is idle, so it cannot start
                    // during a horizontal swipe.
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
                    }
                }

                @Override
                public void onPageSelected(int position) {

                    // Selecting the matching tab triggers tabSelectedListener, which sets the
                    // pager to the same page it is already on.
                    categoryViewPager.setCurrentItem(position);
                    categoryTabLayout.getTabAt(position).select();// Simulate tapping
                }
            });
            // Keeps one page on each side of the current one in memory.
            categoryViewPager.setOffscreenPageLimit(1);

            // Logic to set TabMode: Fixed (if few) or Scrollable (if many)
            if (categoryTabLayout.getTabCount() < screenWidthDp / minTabWidthDp) {
                // Fewer tabs than can fit comfortably on the screen
                categoryTabLayout.setTabMode(TabLayout.MODE_FIXED);
                // On a 360 dp screen the limit is 360 / 80 = 4.5, so up to four tabs get this
                // fixed, evenly filled layout and five or more scroll.
                categoryTabLayout.setTabGravity(TabLayout.GRAVITY_FILL); // Make them fill width evenly
            } else {
                // Too many tabs; allow horizontal scrolling
                categoryTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            }
        } else {

            // An empty category list shows the no-data view instead of tabs.
            showNoData();
        }
    }

    /**
     * Sends an enrollment request for a product with the user's license code and manager id. The
     * reply is routed by activityName to handleIntent's "EnrollUserToProduct" case, which updates
     * catalogItems at selectedPosition.
     */
    public static void enrollUserToProduct(final CatalogActivity activity, final String courseCode, String nodeId, String licenseCode) {

        try {
            LoadingDialogManager.showOrRestartDialog(activity.context);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appCode", "CORPORATE-PRODUCT");
            jsonObject.put("userID", UserSessionManager.getInstance(activity.getApplicationContext()).getUserId());
            jsonObject.put("nodeId", nodeId);
            jsonObject.put("userType", UserSessionManager.getInstance(activity.getApplicationContext()).getUserType());
            jsonObject.put("productCode", courseCode);
            jsonObject.put("iSarasToken", "0");
            jsonObject.put("loginName", UserSessionManager.getInstance(activity.getApplicationContext()).getUserName());
            jsonObject.put("organizationId", UserSessionManager.getInstance(activity.getApplicationContext()).getOrganizationId("CORPORATE-PRODUCT"));
            jsonObject.put("managerID", UserSessionManager.getInstance(activity.getApplicationContext()).getManagerId());
            jsonObject.put("licenseCode", licenseCode);

            // The activity's context and name go with the request; the name is what brings the
            // reply back to this activity's receiver.
            new SessionAwareRequest(activity.context, activity.activityName, "EnrollUserToProduct", null).send(RequestType.JSON_OBJECT, 1, AppConstants.enrollProductUrl, jsonObject);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Like enrollUserToProduct, but without a manager id and under the "SubscribeCourse" tag;
     * projectCode is sent as "licenseCode". The request uses the application context, but it is
     * still routed back by activityName.
     */
    public static void subscribeCourse(final CatalogActivity activity, String productCode, String nodeId, String projectCode) {
        try {
            LoadingDialogManager.showOrRestartDialog(activity.context);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appCode", "CORPORATE-PRODUCT");
            jsonObject.put("userID", UserSessionManager.getInstance(activity.getApplicationContext()).getUserId());
            jsonObject.put("nodeId", nodeId);
            jsonObject.put("userType", UserSessionManager.getInstance(activity.getApplicationContext()).getUserType());
            jsonObject.put("productCode", productCode);
            jsonObject.put("iSarasToken", "0");
            jsonObject.put("loginName", UserSessionManager.getInstance(activity.getApplicationContext()).getUserName());
            jsonObject.put("organizationId", UserSessionManager.getInstance(activity.getApplicationContext()).getOrganizationId("CORPORATE-PRODUCT"));
            jsonObject.put("licenseCode", projectCode);
            new SessionAwareRequest(activity.getApplicationContext(), activity.activityName, "SubscribeCourse", null).send(RequestType.JSON_OBJECT, 1, AppConstants.subscribeCourseUrl, jsonObject);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the other listener fields, this is created when the activity is constructed, so
     * onCreate can attach it even though it is declared further down.
     */
    public View.OnClickListener filterClickListener = new FilterClickListener(this);


    /**
     * Builds and shows the detail dialog for one item: image, title, rating and description. The
     * action buttons are set from the item's enroll, approval and license fields, and listeners
     * are attached for cancel, unenroll and purchase.
     */
    public static void showEnrollDialog(final CatalogActivity activity, final CatalogItem item) {


        Dialog dialog;
        // From Lollipop on, the dialog uses the Material light alert theme with the title bar
        // removed; older versions get the default dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(activity.context, android.R.style.Theme_Material_Light_Dialog_Alert);
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        } else {
            dialog = new Dialog(activity.context);
        }
        // The window attributes returned by setupDialogWindow receive the dialog animation style.
        app.common.view.ViewUtils.setupDialogWindow(dialog, android.R.color.transparent, R.layout.cataelog_enroll_dialog, false).windowAnimations = R.style.DialogAnimation;
        ImageView cataelogImageView = (ImageView) dialog.findViewById(R.id.cataelogImageView);

        // The URL is normalized in place on the item, so the change stays for later openings. A
        // relative path gets imageBaseUrl in front, and spaces become %20; for example, "img/a
        // b.png" becomes imageBaseUrl + "img/a%20b.png".
        item.details.imageUrl = item.details.imageUrl.trim();
        if (item.details.imageUrl.length() > 0) {
            if (!item.details.imageUrl.contains("http://") && !item.details.imageUrl.contains("https://")) {
                item.details.imageUrl = AppConstants.imageBaseUrl + item.details.imageUrl;
            }
            item.details.imageUrl = item.details.imageUrl.replaceAll(" ", "%20");
            Bitmap cachedBitmap = null;
            try {
                // The cache is looked up by the path with the base URL removed; a failed lookup is
                // treated as a miss.
                cachedBitmap = ImageDownloader.loadCachedBitmap(item.details.imageUrl.replace(AppConstants.imageBaseUrl, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cachedBitmap != null) {

                cataelogImageView.setImageBitmap(cachedBitmap);
            } else {
                // With no cached image and no network, the image view keeps whatever the layout
                // gives it.
                if (AppUtils.isNetworkConnected(activity.context)) {
                    if (item.details.imageUrl != null && item.details.imageUrl.trim().length() > 0) {
                        RequestCreator imageRequest = Picasso.with(activity.context).load(item.details.imageUrl);
                        // The image is requested at 1024 by 768, with the default catalog image as
                        // its fallback drawable.
                        app.common.view.ViewUtils.setImageRequestOptions(1024, 768, imageRequest, R.drawable.default_catalog_image, R.drawable.default_catalog_image);
                        imageRequest.into(cataelogImageView, null);
                    }
                }
            }


        } else {

            // An item with no image URL shows the default catalog image.
            app.common.view.ViewUtils.setImageResource(activity.context, R.drawable.default_catalog_image, cataelogImageView);
        }

        TextView skillsRatingValueTextView = (TextView) dialog.findViewById(R.id.skillsRatingValueTextView);
        TextView descriptionValueTextView = (TextView) dialog.findViewById(R.id.descriptionValueTextView);
        TextView skillsRatingOutOfValueTextView = (TextView) dialog.findViewById(R.id.skillsRatingOutOfValueTextView);
        RatingBar skillsRatingBar = (RatingBar) dialog.findViewById(R.id.skillsRatingBar);
        final TextView skillsTextView = (TextView) dialog.findViewById(R.id.skillsTextView);
        TextView durationValueTextView = (TextView) dialog.findViewById(R.id.DurationValueTextView);
        ImageView cancelImageView = (ImageView) dialog.findViewById(R.id.cancelImageView);
        final Button enrollButton = (Button) dialog.findViewById(R.id.enrollButton);
        Button unenrollButton = (Button) dialog.findViewById(R.id.unenrollButton);
        final EditText etCouponCode = (EditText) dialog.findViewById(R.id.couponEditText);

        // Button state, checked in this order: an enrolled item shows Launch, and Unenroll appears
        // only when the unenrollment feature is on and the organization is not "Partner". Approval
        // status 1 shows a disabled waiting button and 3 a disabled rejected one. Otherwise the
        // layout's text remains.
        if (item.details.enrollStatus == 1) {
            enrollButton.setText(activity.getResources().getString(R.string.Launch_text));
            unenrollButton.setVisibility(FeatureManager.getInstance(activity).isUnenrollment() && !UserSessionManager.getInstance(activity).getOrganizationType().
                    equalsIgnoreCase("Partner") ? View.VISIBLE : View.GONE);

        } else if (item.details.approvalStatus == 1) {
            enrollButton.setEnabled(false);
            enrollButton.setText(activity.getResources().getString(R.string.waiting_for_approval_text));

        } else if (item.details.approvalStatus == 3) {
            enrollButton.setEnabled(false);
            enrollButton.setText(activity.getResources().getString(R.string.program_rejected_text));
        }
        // When no license is needed, the button stays enabled only if its text equals the literal
        // "Launch"; in every other case it is disabled and recolored.
        if (item.details.licenseRequired.equals("0")) {
            if (enrollButton.getText().toString().equals("Launch")) {
                enrollButton.setEnabled(true);
            } else {
                enrollButton.setEnabled(false);
                enrollButton.setBackgroundTintList(ContextCompat.getColorStateList(activity.context, R.color.light_yellow_color));
                enrollButton.setTextColor(activity.getResources().getColor(R.color.background_drak_gray_color));
            }
        }


        // To show the coupon field if it is required else hide it
        if (UserSessionManager.getInstance(activity).getOrganizationType().equalsIgnoreCase("Partner")) {
            // The coupon field is shown only for a "Partner" organization, when the button still
            // reads the enroll text and the item requires a license; in every other case it is
            // hidden.
            if (enrollButton.getText().toString().trim().equals(activity.getResources().getString(R.string.enroll_text))) {
                if (item.details.licenseRequired.equals("0")) {
                    etCouponCode.setVisibility(View.GONE);
                } else {
                    etCouponCode.setVisibility(View.VISIBLE);

                }

            } else {
                etCouponCode.setVisibility(View.GONE);
            }

        } else {
            etCouponCode.setVisibility(View.GONE);
        }
        // The rating bar and both rating texts are shown or hidden together, based on hasRating.
        if (item.details.hasRating) {
            skillsRatingBar.setVisibility(View.VISIBLE);
            skillsRatingOutOfValueTextView.setVisibility(View.VISIBLE);
            skillsRatingValueTextView.setVisibility(View.VISIBLE);
        } else {
            skillsRatingBar.setVisibility(View.GONE);
            skillsRatingOutOfValueTextView.setVisibility(View.GONE);
            skillsRatingValueTextView.setVisibility(View.GONE);
        }
        // English symbols make the decimal separator a point on every device locale. "#.##" keeps
        // at most two decimals and drops trailing zeros, so 4.256 becomes "4.26" and 4.0 becomes
        // "4".
        DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
        String rating = decimalFormat.format(item.details.rating);
        // Fractional ratings are shown as a half star above the whole part
        double starRating;
        // The star count is rounded to the half star above the whole part: 3.2 and 3.8 both become
        // 3.5, while 4.0 stays 4.0.
        double exactRating = item.details.rating;
        double wholeRating = (int) Math.floor(exactRating);
        if (exactRating != wholeRating) {
            starRating = wholeRating + 0.5;
        } else {
            starRating = exactRating;
        }

        skillsRatingValueTextView.setText(rating.replace(".00", ""));
        // The out-of value is shown after a "/" prefix.
        app.common.view.ViewUtils.setPrefixedText(new StringBuilder().append("/"), item.details.ratingOutOfString, skillsRatingOutOfValueTextView);

        skillsRatingBar.setRating((float) starRating);
        skillsTextView.setText(item.details.title);
        // From API 24 the flagged fromHtml overload is used, and older versions use the
        // single-argument form; either way empty paragraphs are stripped from the description
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            descriptionValueTextView.setText(Html.fromHtml(AppUtils2.stripEmptyParagraph(item.details.description), Html.FROM_HTML_MODE_LEGACY));

        } else
            descriptionValueTextView.setText(Html.fromHtml(AppUtils2.stripEmptyParagraph(item.details.description)));

        // The cancel and unenroll listeners receive the dialog so they can close it.
        cancelImageView.setOnClickListener(new DialogDismissListener(activity, dialog));
        unenrollButton.setOnClickListener(new UnenrollListener(activity, dialog, item));

        // The purchase listener gets the coupon field, so it can read any code the user entered.
        enrollButton.setOnClickListener(new PurchaseClickListener(activity, item, dialog, etCouponCode));

        dialog.show();
    }

    /**
     * Starts the course player for an item, passing a filled CourseContext as the "input" extra.
     * Session preferences are cleared first.
     */
    public static void launchCourse(CatalogActivity catalogActivity, CatalogItem item) {

        AppUtils.clearSessionPreferences(catalogActivity);
        Intent intent = new Intent(catalogActivity.context, ScoPlayer.class);
        CourseContext context = new CourseContext();

        context.appCode = "CORPORATE-PRODUCT";
        // productId and productCode both receive the item's product code, which is also used as
        // the course code below.
        context.productId = context.productCode = item.details.productCode;
        context.userId = UserSessionManager.getInstance(catalogActivity.context).getUserId();
        context.userType = UserSessionManager.getInstance(catalogActivity.context).getUserType();
        context.learnerId = UserSessionManager.getInstance(catalogActivity.context).getUserId();
        context.sarasToken = "0";
        context.courseCode = item.details.productCode;
        // duration must be a decimal integer string; otherwise Integer.valueOf throws and the
        // player is not started.
        context.courseDuration = Integer.valueOf(item.details.duration);
        context.courseTitle = item.details.title;
        // The description is used for both the summary and the course description.
        context.summary = context.courseDescription = item.details.description;
        context.externalCourse = false;
        context.sarasFlag = "0";
        intent.putExtra("input", context);
        catalogActivity.startActivity(intent);
    }

    /**
     * Hides the grid and shows the no-programs message. The swipe-refresh layout is left visible,
     * and its listener reloads the current mode.
     */
    public final void showNoData() {
        programsRecyclerView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        noDataTextView.setText(getString(R.string.no_program_available_text));
    }

    public View.OnClickListener searchClickListener = new SearchOpenListener(this);


    /**
     * onBackPressed is called when the user presses the back or lower arrow buttons of the application
     *
     * @description finishes the activity
     */
    @Override
    public void onBackPressed() {
        // The activity is finished explicitly before the default back handling runs.
        this.finish();

        super.onBackPressed();
    }

    /**
     * onDestroy is called before the activity is destroyed, the method is called to release objects
     *
     * @description unregisters the receiver
     */

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the call is wrapped in a try.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Coming back to this screen reloads it in its current mode, since enrollment state may
        // have changed elsewhere. The first resume is skipped because onCreate has already started
        // the load.
        super.onResume();

        // ----------------------------------------
        // RELOAD ONLY WHEN RETURNING, NOT ON THE FIRST RESUME
        // ----------------------------------------
        if (hasResumed) {

            if (AppUtils.isNetworkConnected(context)) {
                if (!showCategories) {
                    // Reset data for list view
                    pageNo = 1;
                    // The list is replaced by a new one so the reloaded first page does not append
                    // to the old rows.
                    catalogItems = new ArrayList<>();
                    loadCatalogPage();
                } else {
                    // Load categories when in categories mode
                    loadCategories();
                }
            } else {
                AppUtils.showNoNetworkDialog(context);
            }
        }

        // Mark resumed for next time
        if (!hasResumed) {
            // From here on every resume reloads.
            hasResumed = true;
        }
    }

    /**
     * Shows a one-message dialog with an OK button that closes it; the enroll, subscribe and
     * unenroll replies all report their result through it.
     */
    public final void showMessageDialog(String msg) {

        Dialog dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        } else {
            dialog = new Dialog(context);
        }
        // This uses the confirmation layout with the same transparent background and animation as
        // the enroll dialog.
        app.common.view.ViewUtils.setupDialogWindow(dialog, android.R.color.transparent, R.layout.catalogue_enroll_conf, false).windowAnimations = R.style.DialogAnimation;
        TextView msgTextView = (TextView) dialog.findViewById(R.id.msgTextView);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);

        // Set the dynamic message text
        msgTextView.setText(msg);

        // Set OK button click listener to dismiss dialog
        okButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dialog.dismiss();

            }
        });

        // Show the dialog
        dialog.show();
    }


}
