/*
 * Shows a swipeable pager with one usage report page per course, plus previous/next arrows and a
 * header naming the current course. Course ids and names arrive as string-list extras on the
 * launching intent. onCreate builds the themed header and toolbar, then calls loadReports if a
 * network is available, or otherwise shows a reload message and enables pull-to-refresh.
 * loadReports sets pageCount and installs an adapter that creates one UsageReportFragment per id;
 * the page-change listener and both arrow handlers rely on that shared pageCount. Fragments report
 * visibility back to show or hide the header, and handleIntent sends error results to the
 * no-reports state.
 */
package com.excel.mlearn.excelearn.course_usage_report;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import app.api.IntentListener;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.ZoomOutPageTransformer;
import app.common.view.ViewUtils;
import app.config.AppConstants;
import app.dashboard.ui.ToolbarController;
import app.features.UserSessionManager;
import app.usagereport.UsageReportFragment;

import com.excel.mlearn.excelearn.root.SAIBBaseActivity;
import com.excel.saksham.R;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import org.json.JSONObject;

public class CourseUsageReportActivity extends SAIBBaseActivity implements IntentListener {

    /**
     * Page shown first after each loadReports call; updateNavigationArrows and setCurrentItem both
     * use it.
     */
    public static final int DEFAULT_PAGE_INDEX = 0;
    public Toolbar toolbar;
    public Context context;
    public ImageView preLoader;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ArrayList<String> courseIds;
    public ArrayList<String> courseNames;
    public ViewPager viewPager;
    public TextView noDataTextView;
    public ImageView nextImage;
    public ImageView previousImage;
    public TextView headerTitleView;
    public TextView resourceNameTextView;
    public ConstraintLayout headerLayout;
    /**
     * Set to courseIds.size() in loadReports and stays 0 until then, so the next arrow cannot move
     * the pager before reports are loaded.
     */
    public int pageCount = 0;
    // Listener for the "previous" button
    public View.OnClickListener previousClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Moves one page back and ignores the click on the first page: from index 0 the
            // computed -1 fails the check and the pager stays put.
            int pageIndex = viewPager.getCurrentItem();
            pageIndex--;
            if (pageIndex >= 0) {
                viewPager.setCurrentItem(pageIndex);
            }

        }
    };

    // Listener for the "next" button
    public View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Moves one page forward and stops at the last page: with pageCount 3, a click on
            // index 2 gives 3, which is not below 3, so nothing happens.
            int pageIndex = viewPager.getCurrentItem();
            pageIndex++;
            if (pageIndex < pageCount) {
                viewPager.setCurrentItem(pageIndex);
            }
        }
    };

    // Listener for the "back" button in the toolbar
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    // Listener for pull-to-refresh
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Reloads only when a network is reachable; otherwise it stops the spinner before
            // showing the dialog, so the indicator does not keep spinning behind it.
            if (AppUtils.isNetworkConnected(CourseUsageReportActivity.this)) {
                loadReports();
            } else {
                swipeRefreshLayout.setRefreshing(false);
                AppUtils.showNoNetworkDialog(CourseUsageReportActivity.this);
            }
        }
    };

    // Listener for when the user switches between course usage pages
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the arrows and the course title in step with the page the user lands on,
            // whether by swiping or by an arrow click; courseNames is indexed by the same position
            // as courseIds.
            updateNavigationArrows(position);
            resourceNameTextView.setText(courseNames.get(position));

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    // Listener for when the accessed fragment emits a change in visibility
    public UsageReportFragment.ReportListener visibilityListener = new UsageReportFragment.ReportListener() {
        @Override
        public void onVisibilityChanged(boolean visibility) {
            // A visible report always shows the header. A hidden one hides it only while pageCount
            // is 0 or less; with pages loaded, the header keeps its current visibility.
            if (visibility) {
                headerLayout.setVisibility(View.VISIBLE);
            } else if (pageCount <= 0) {
                    headerLayout.setVisibility(View.GONE);
                }
            }

    };

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Initialising the activity layout
        setContentView(R.layout.v2_course_usage_report_activity);

        // Initialising Firebase Analytics
        FirebaseAnalytics.getInstance(this);

        headerTitleView = (TextView) findViewById(R.id.resourceNameTextview);
        StateListDrawable stateListDrawable = new StateListDrawable();
        TypedValue pressedValue = new TypedValue();
        // Resolves the theme's primary_color attribute to a packed color in TypedValue.data; both
        // states resolve the same attribute, so the pressed and idle backgrounds share one color.
        getTheme().resolveAttribute(R.attr.primary_color, pressedValue, true);
        int pressedColor = pressedValue.data;
        TypedValue unPressedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.primary_color, unPressedValue, true);
        int unPressedPressed = unPressedValue.data;
        // The specific pressed state is added before the empty catch-all state because
        // StateListDrawable picks the first matching entry; in the reverse order the empty set
        // would match every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
        stateListDrawable.addState(new int[]{}, new ColorDrawable(unPressedPressed));
        headerTitleView.setBackground(stateListDrawable);




        // Initialising view components
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        preLoader = (ImageView) findViewById(R.id.preLoaderImageView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.usage_report_swipeRefreshLayout);
        // Pull-to-refresh starts switched off and is turned on only in the offline and no-reports
        // states, so a pull cannot reload while reports are already showing.
        swipeRefreshLayout.setOnRefreshListener(null);
        swipeRefreshLayout.setEnabled(false);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        noDataTextView = (TextView) findViewById(R.id.nodata_text_view);
        nextImage = (ImageView) findViewById(R.id.next_image);

        resourceNameTextView = (TextView) findViewById(R.id.resourceNameTextview);
        nextImage.setOnClickListener(nextClickListener);
        previousImage = (ImageView) findViewById(R.id.previous_image);
        previousImage.setOnClickListener(previousClickListener);
        // SRC_IN keeps each arrow icon's shape (its alpha) and fills it with constant white.
        previousImage.setColorFilter(getResources().getColor(R.color.constant_white), PorterDuff.Mode.SRC_IN);
        nextImage.setColorFilter(getResources().getColor(R.color.constant_white), PorterDuff.Mode.SRC_IN);

        headerLayout = (ConstraintLayout) findViewById(R.id.header_layout);
        headerLayout.setBackgroundColor(app.util.AppUtils.resolveThemeAttribute(this, R.attr.primary_color));



        // Set up the toolbar with a custom layout
        setSupportActionBar(toolbar);
        ToolbarController toolbarController = new ToolbarController(this, toolbar, R.layout.custom_toolbar);

        // Of the toolbar sections, only the left back button and the title stay visible.
        toolbarController.setSectionVisibility(ToolbarController.ToolbarSection.LEFT_SECTION_2, View.GONE);
        toolbarController.setSectionVisibility(ToolbarController.ToolbarSection.RIGHT_SECTION_2, View.GONE);
        toolbarController.setSectionVisibility(ToolbarController.ToolbarSection.RIGHT_SECTION_1, View.GONE);
        toolbarController.setSectionIcon(ToolbarController.ToolbarSection.LEFT_SECTION_1, R.drawable.ic_back);
        toolbarController.setSectionClickListener(ToolbarController.ToolbarSection.LEFT_SECTION_1, backClickListener);
        toolbarController.setSectionVisibility(ToolbarController.ToolbarSection.TITLE, View.VISIBLE);


        // Set up the action bar

        toolbarController.setTitle(this.getResources().getString(R.string.usage_report_text));

        context = this;
        String tag = this.getClass().getName();
        UserSessionManager.getInstance(getApplicationContext());

        // Getting the course IDs and names passed in the intent
        courseIds = getIntent().getExtras().getStringArrayList("nodeIntentIds");
        courseNames = getIntent().getExtras().getStringArrayList("nodeIntentName");
        if (AppUtils.isNetworkConnected(this)) {
            // The loader is made visible before loadReports runs, and loadReports hides it again
            // as its first steps.
            AppUtils2.showLoader(preLoader);
            preLoader.setVisibility(View.VISIBLE);
            noDataTextView.setVisibility(View.GONE);
            loadReports();
            UserSessionManager userSessionManager = UserSessionManager.getInstance(context);
            Bundle contentParams = new Bundle();
            contentParams.putString("user_name", userSessionManager.getUserName());
            String dateUsingSystemDateFormat = AppUtils.getCurrentDate();
            contentParams.putString("date", dateUsingSystemDateFormat);

        } else {
            // Offline start: the message asks the user to reload, and the refresh listener is
            // attached so that a pull retries through refreshListener.
            noDataTextView.setVisibility(View.VISIBLE);
            noDataTextView.setText(context.getString(R.string.no_network_tap_to_reload));
            preLoader.setVisibility(View.GONE);
            swipeRefreshLayout.setOnRefreshListener(refreshListener);
            swipeRefreshLayout.setEnabled(true);

        }

    }

    /**
     * Populates the view pager for each course the user selects
     */
    public final void loadReports() {
        // Resets the empty-state text and turns pull-to-refresh off before building pages, so a
        // later showNoReports call starts from a known state.
        noDataTextView.setVisibility(View.GONE);
        ViewUtils.setTextFromResource(context, R.string.no_reports_available_text, noDataTextView);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(null);
        swipeRefreshLayout.setEnabled(false);
        AppUtils2.hideLoader(preLoader);

        // A missing id list goes to the empty state. An empty but non-null list still enters the
        // else branch, where courseNames.get(0) needs at least one name.
        if (courseIds == null) {
            showNoReports();
        } else {
            pageCount = courseIds.size();
            // Each call installs a fresh adapter over the current id list, passing the shared
            // visibility listener through to every fragment.
            viewPager.setAdapter(new CourseUsagePagerAdapter(getSupportFragmentManager(), courseIds, visibilityListener));
            viewPager.setOnPageChangeListener(pageChangeListener);
            viewPager.setPageTransformer(true, new ZoomOutPageTransformer()); // Sets custom pager transition
            resourceNameTextView.setText(courseNames.get(0));
            // Arrows are set up directly because moving to the item that is already current may
            // not fire onPageSelected.
            updateNavigationArrows(DEFAULT_PAGE_INDEX);
            viewPager.setCurrentItem(DEFAULT_PAGE_INDEX);
        }
    }

    /**
     * Adapter for the view pager that will call fragments for each of the selected courses
     */
    public class CourseUsagePagerAdapter extends FragmentPagerAdapter {

        public ArrayList<String> courseIds;
        public UsageReportFragment.ReportListener visibilityListener;

        public CourseUsagePagerAdapter(FragmentManager fm, ArrayList<String> courseIds, UsageReportFragment.ReportListener visibilityListener) {
            super(fm);
            this.courseIds = courseIds;
            this.visibilityListener = visibilityListener;
        }

        @Override
        public int getCount() {
            // One page per course id, so getCount matches pageCount as set in loadReports.
            return courseIds.size();
        }

        @Override
        public Fragment getItem(int position) {

            // Getting the selected reports ID for the current course
            String CourseUserId = courseIds.get(position);
            AppConstants.ApiEndpoint endpoint = AppConstants.endpoint;
            String[] endpointValues = AppConstants.endpointValues;
            // Reads the user id from the session each time a fragment is created;
            // FragmentPagerAdapter calls getItem only for positions it has no fragment for yet.
            String lmsUserId = UserSessionManager.getInstance(context).getUserId();

            // Creating the corresponding fragment and its required parameters
            UsageReportFragment usageReportFragment = new UsageReportFragment();
            Bundle parameters = new Bundle();
            parameters.putString("CourseUserId", CourseUserId);
            parameters.putBoolean("showCourseName", true);
            parameters.putString("appCode", "CORPORATE-PRODUCT");
            parameters.putString("lmsUserId", lmsUserId);
            // The listener is set as a field rather than in the arguments bundle, so a fragment
            // that the system recreates from its arguments alone would not have it.
            usageReportFragment.reportListener = visibilityListener;
            usageReportFragment.setArguments(parameters);
            return usageReportFragment;
        }
    }

    /**
     * Method to show empty text if no reports are available
     */
    public void showNoReports() {
        // Empty state: shows the no-reports text, stops any spinner and enables pull-to-refresh so
        // the user can retry.
        noDataTextView.setVisibility(View.VISIBLE);
        ViewUtils.setTextFromResource(context, R.string.no_reports_available_text, noDataTextView);
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        swipeRefreshLayout.setEnabled(true);
        AppUtils2.hideLoader(preLoader);
    }

    @Override
    public void handleIntent(Intent intent) {
        try {
            // The parcelType extra names the key of a second extra that holds the result;
            // getString returns "" when either is absent.
            String type = intent.getExtras().getString("parcelType", "");
            String result = intent.getExtras().getString(type, "");

            // Service and network failures both lead to the empty state and skip the type switch.
            if (result.equals("serviceError")) {
                showNoReports();
                return;
            }

            if (result.equals("networkError")) {
                showNoReports();
                return;
            }

            // For GetProgramDetails, a result that cannot be parsed as a JSON object lands in the
            // inner catch and shows the empty state.
            switch (type) {
                case "GetProgramDetails":
                    try {
                        String jsonResult = intent.getExtras().getString(type, "");
                        JSONObject jsonObject = new JSONObject(jsonResult);

                    } catch (Exception e) {
                        e.printStackTrace();
                        showNoReports();
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the next and previous buttons depending on index
     */
    public final void updateNavigationArrows(final int currentIndex) {
        // A single page hides both arrows. Otherwise, with pageCount 3: index 0 shows only next,
        // index 2 shows only previous, and index 1 shows both.
        if (pageCount == 1) {
            previousImage.setVisibility(View.INVISIBLE);
            nextImage.setVisibility(View.INVISIBLE);
        } else {
            if (currentIndex == 0) {

                previousImage.setVisibility(View.INVISIBLE);
                nextImage.setVisibility(View.VISIBLE);
            } else if (currentIndex == (pageCount - 1)) {
                previousImage.setVisibility(View.VISIBLE);
                nextImage.setVisibility(View.INVISIBLE);
            } else if (currentIndex < (pageCount - 1)) {
                previousImage.setVisibility(View.VISIBLE);
                nextImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An exception from the unregister call is printed and swallowed so that destruction still
        // completes.
        try {
            context.unregisterReceiver(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
