/*
 * Shows a user's points split across four tabs (programs, knowledge tests, knowledge repository
 * and collaboration), each backed by its own fragment in a swipeable pager. onCreate builds the
 * tab list once, fills the TabLayout from it and hands the same list to PointsPagerAdapter, so tab
 * index i and page i refer to the same entry. Tab taps move the pager through tabSelectedListener,
 * and swipes move the tab strip through the page-change listener added to the pager, keeping both
 * in step. The back image closes the screen and the right image opens a standard points screen
 * when a network is available.
 */
package com.excel.mlearn.excelearn.course.view.asset_points_view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;

import app.common.util.AppUtils;
import app.common.util.ZoomOutPageTransformer;
import app.api.IntentListener;
import app.course.points.view.CollaborationPointsFragment;
import app.course.points.view.KnowledgeRepositoryFragment;
import app.course.points.view.KnowledgeTestPointsFragment;
import app.course.points.view.PointsPagerAdapter;
import app.course.points.view.ProgramPointsFragment;
import app.course.points.view.ScrollToPageItemListener;
import app.course.points.view.SpinnerTextAdapter;
import app.course.points.view.StandardPointsDetailsActivity;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class MyPointsDetailActivity extends SAIBActivity implements IntentListener {

    public Context context;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView backImage, rightImage;
    /**
     * Screen width in density-independent pixels, set in onCreate and compared with minTabWidthDp
     * to choose the tab mode.
     */
    public float screenWidthDp;
    public PopupWindow dropDownPopup;
    /**
     * Narrowest width in dp that one tab is allowed; the screen width divided by this gives how
     * many tabs fit side by side.
     */
    public int minTabWidthDp = 80;
    /**
     * Page to open at start; -1 leaves the pager on the first page selected when the tabs are
     * added.
     */
    public int initialPage = -1;

    /**
     * Stays null when the tab list is empty, since the adapter is only built in the non-empty
     * branch.
     */
    public PointsPagerAdapter pagerAdapter = null;

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Opens StandardPointsDetailsActivity only when AppUtils reports a network connection;
     * otherwise it shows the no-network dialog and stays on this screen.
     */
    public View.OnClickListener rightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AppUtils.isNetworkConnected(context)) {
                Intent intent = new Intent(context, StandardPointsDetailsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                AppUtils.showNoNetworkDialog(context);
            }
        }
    };

    public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
            // Reselecting re-applies the page and scrolls the tab strip back to the tab with no
            // offset, updating both the selected text and the indicator.
            tabLayout.setScrollPosition(tab.getPosition(), 0f, true, true);
        }
    };


    /**
     * Pairs a tab title with the fragment shown on that tab's page; the order of entries in the
     * list is the order of tabs and pages.
     */
    public class TabInfo {
        public String title;
        public Fragment fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mypoints_details);
        // Kept for the click listeners, which run after onCreate and need a context for the
        // network check and for starting activities.
        context = this;

        backImage = (ImageView) findViewById(R.id.back_image);
        rightImage = (ImageView) findViewById(R.id.rightImageView);
        backImage.setOnClickListener(backClickListener);
        rightImage.setOnClickListener(rightClickListener);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        viewPager = (ViewPager) findViewById(R.id.my_points_tab_container_view_pager);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // For example, 1080 px wide at density 3.0 gives 360 dp.
        screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;

        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorPrimary));
        // Normal and selected text get the same colour, so only the indicator marks which tab is
        // selected.
        tabLayout.setTabTextColors(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
        ArrayList<TabInfo> tabList = new ArrayList<>();
        TabInfo tabProfile = new TabInfo();
        tabProfile.title = getResources().getString(R.string.programs_text);
        Fragment clProgramFragment = new ProgramPointsFragment();
        // Each fragment is given an empty Bundle as its arguments.
        Bundle programDetailsBundle = new Bundle();
        clProgramFragment.setArguments(programDetailsBundle);
        tabProfile.fragment = clProgramFragment;

        TabInfo tabKT = new TabInfo();
        tabKT.title = getResources().getString(R.string.knowledge_test_text);
        Fragment clKT = new KnowledgeTestPointsFragment();
        Bundle ktBundle = new Bundle();
        clKT.setArguments(ktBundle);
        tabKT.fragment = clKT;

        TabInfo tabKR = new TabInfo();
        tabKR.title = getResources().getString(R.string.kr_text);
        Fragment clKR = new KnowledgeRepositoryFragment();
        Bundle krBundle = new Bundle();
        clKR.setArguments(krBundle);
        tabKR.fragment = clKR;

        TabInfo tabAE = new TabInfo();
        tabAE.title = getResources().getString(R.string.collaboration_text);
        Fragment clAE = new CollaborationPointsFragment();
        Bundle aeBundle = new Bundle();
        clAE.setArguments(aeBundle);
        tabAE.fragment = clAE;

        tabList.add(tabProfile);
        tabList.add(tabKT);
        tabList.add(tabKR);
        tabList.add(tabAE);
        // Clears any tabs already in the layout so the loop below leaves exactly one tab per list
        // entry.
        tabLayout.removeAllTabs();
        ArrayList<String> scrollTabItems = new ArrayList<>();
        for (int i = 0; i < tabList.size(); i++) {
            scrollTabItems.add(tabList.get(i).title);

            // Same steps as addTab(tab)
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabList.get(i).title);
            // The second argument selects the tab only when none exist yet, so only the first tab
            // added starts selected.
            tabLayout.addTab(tab, tabLayout.getTabCount() == 0);
        }

        // using screen width and minimum tab width to decide fixed or scrollable mode
        if (tabLayout.getTabCount() < screenWidthDp / minTabWidthDp) {
            // show fixed
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            // GRAVITY_FILL spreads the fixed tabs over the full width; with 4 tabs on a 360 dp
            // screen, 360 / 80 = 4.5 and 4 < 4.5 picks fixed mode.
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            // Reached when the tabs would be narrower than the minimum; on a 320 dp screen the
            // limit is exactly 4, 4 < 4 fails and the strip scrolls.
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        // Builds a drop-down listing the same titles as the tabs in the same order, so a list
        // position matches a tab index; ScrollToPageItemListener receives this activity for item
        // clicks.
        dropDownPopup = new PopupWindow(this.getApplicationContext());
        SpinnerTextAdapter spinnerTextAdapter = new SpinnerTextAdapter(getApplicationContext(), scrollTabItems);
        View popupView = this.getLayoutInflater().inflate(R.layout.popup, null);
        ListView dropDownList = (ListView) popupView.findViewById(R.id.drop_down_list_view);
        dropDownList.setAdapter(spinnerTextAdapter);
        dropDownList.setDividerHeight(1);

        dropDownPopup.setContentView(popupView);
        dropDownPopup.setOutsideTouchable(true);
        dropDownPopup.setFocusable(true);

        dropDownList.setOnItemClickListener(new ScrollToPageItemListener(this));
        // An empty tab list hides both the tabs and the pager and leaves pagerAdapter null.
        if (tabList.size() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            pagerAdapter = new PointsPagerAdapter(getSupportFragmentManager(), tabList);
            viewPager.setAdapter(pagerAdapter);
            // Keeps one page on each side of the current page alive, so neighbouring fragments are
            // retained while swiping.
            viewPager.setOffscreenPageLimit(1);
            // The true argument makes the pager draw pages from last to first while the
            // transformer is applied.
            viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
            // Swiping the pager selects the matching tab; together with tabSelectedListener this
            // keeps tab and page in step both ways.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        } else {
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }

        // Runs only when initialPage differs from -1.
        if (initialPage != -1) {
            if (tabList.size() >= initialPage) {
                viewPager.setCurrentItem(initialPage);
            } else {
                viewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
