/*
 * Loads a course's expert posts and FAQs in a fixed chain and shows them in three tabs. Each
 * request names this class as its reply target, and the receiver registered in onCreate hands each
 * reply to handleIntent. Each onResume and each retry calls fetchPosts. The posts reply is stored
 * in posts and then triggers fetchFaqDetails. The FAQ reply rebuilds the pager with new fragments,
 * wires the tabs and picks the tab to show, so fragments exists only after the first FAQ reply.
 * The filter popup's listeners work with filterType, and applyFilter pushes that value into both
 * post fragments.
 */
package com.excel.mlearn.excelearn.askan_expert;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.synoto.ActivityCallback;
import app.synoto.AllFilterClickListener;
import app.synoto.AnsweredPostsFragment;
import app.synoto.SynoToFragment;
import app.synoto.AskQuestionClickListener;
import app.synoto.OthersPostsClickListener;
import app.synoto.OwnPostsClickListener;
import app.synoto.Post;
import app.synoto.PostParser;
import app.synoto.Question;
import app.synoto.TabPagerAdapter;
import app.synoto.UnansweredPostsFragment;
import app.common.util.AppUtils;
import app.common.util.LoaderUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.features.UserSessionManager;
import androidx.fragment.app.Fragment;
import app.common.view.ViewUtils;

import com.excel.mlearn.excelearn.root.SAIBBaseActivity;
import com.excel.saksham.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An activity class for Ask An Expert screen.
 * <p>
 * A viewPager with a TabLayout shows three fragments:
 * <p>
 * AnsweredPostsFragment, UnansweredPostsFragment and SynoToFragment (FAQs).
 * <p>
 * The posts and FAQ requests for Ask An Expert screen are sent from this class.
 */

public class AskAnExpertActivity extends SAIBBaseActivity implements IntentListener {

    /**
     * Lets a tab ask the activity to load its posts again (pull-to-refresh).
     */
    public interface PostsCallback {
        void reloadPosts();
    }

    /**
     * Page the pager jumps to whenever setupViewPager builds a new adapter, before handleIntent
     * picks the final tab.
     */
    public static final int initialPage = 0;
    public ViewPager viewPager;
    public ImageView preLoaderImageView;
    /**
     * Index of the selected tab, kept by the tab listener; 2 is the FAQ tab, where the ask button
     * and filter icon are hidden.
     */
    public int currentTab;
    public String className = "", appCode;
    public int courseId,referenceId;
    public ArrayList<Question> faqList;
    public AnsweredPostsFragment answeredPostsFragment = null;
    public UnansweredPostsFragment unansweredPostsFragment = null;
    public List<Fragment> fragments;
    public TabLayout tabLayout;
    public FloatingActionButton askQuestionButton;
    public BroadcastReceiver receiver;
    public PopupWindow filterPopup;
    public String trainingEventId, trainingProgramId;
    public TabPagerAdapter pagerAdapter;
    public String trainingProgramActivityId;
    public Context context;
    public ImageView filterImage, backImage;
    /**
     * Current filter, "" meaning all; it is passed to each new fragment in setupViewPager and
     * pushed again by applyFilter, so it survives pager rebuilds.
     */
    public String filterType = "";
    /**
     * Replaced as a whole on each posts reply; both post fragments are built from this same list.
     */
    public ArrayList<Post> posts = new ArrayList<>();
    /**
     * Set by retryListener together with restoreTab so that the next rebuild returns to the tab
     * that was open; cleared once it has been used.
     */
    public boolean tabRestorePending = false;
    public int restoreTab;
    /**
     * A nonzero value is selected once after the next rebuild and then reset to 0; 0 means no
     * pending tab.
     */
    public int pendingTab = 0;
    public ConstraintLayout filterAll, filterAskByMe, filterAskByOthers;
    public ImageView radioAll, radioAskByMe, radioAskByOthers;
    public Drawable radioSelected, radioUnselected;

    /**
     * Shows the filter popup below the filter icon, 5 px to the right, at three sevenths of the
     * display width; on a 1080 px wide display that is 1080 * 3 / 7 = 462 px after integer
     * division.
     */
    public View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int xOffset;
            ImageView pointersImage = filterImage;
            Context mContext = AskAnExpertActivity.this;
            WindowManager wm = (WindowManager) mContext
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int width = display.getWidth();
            filterPopup.setWidth(width * 3 / 7);
            filterPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            xOffset = 5;
            filterPopup.showAsDropDown(pointersImage, xOffset, 0);

        }
    };
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
    /**
     * Passed to every fragment as their retry hook; with a network it remembers the current tab,
     * restarts the loader and refetches, otherwise it closes the loading dialog and shows the
     * network error dialog.
     */
    public ActivityCallback retryListener = new ActivityCallback() {

        @Override
        public void onRetry() {
            if (AppUtils.isNetworkAvailable(AskAnExpertActivity.this)) {
                tabRestorePending = true;
                restoreTab = currentTab;
                LoaderUtils.startLoaderAnimation(preLoaderImageView);
                fetchPosts();
            } else {
                LoadingDialogManager.dismissLoading();
                AppUtils.showNetworkErrorDialog(AskAnExpertActivity.this);
            }
        }
    };

    /**
     * Handles the responses of the posts and FAQ requests.
     */
    @Override
    public void handleIntent(Intent intent) {
        // parcelType names which request replied, and the response body is stored under that same
        // key; both error markers are checked before any JSON parsing.
        String parcelType = intent.getExtras().getString("parcelType", "");
        String httpsResponse = intent.getExtras().getString(parcelType, "");
        if (httpsResponse
                .equals("serviceError")) {
            LoadingDialogManager.dismissLoading();
            AppUtils.showServerErrorDialog(this);
        } else if (httpsResponse.equals("networkError")) {
            LoadingDialogManager.dismissLoading();
            AppUtils.showNetworkErrorDialog(this);
        } else {
            switch (parcelType) {
                case "getAskAnExpertPostsData":
                    try {
                        LoaderUtils.stopLoaderAnimation(preLoaderImageView);
                        // Reads the same extra as httpsResponse above.
                        String httpReponse = intent.getExtras().getString(parcelType, "");
                        JSONObject response = new JSONObject(httpReponse);
                        ArrayList<Post> postsList = new ArrayList<>();
                        // The inner catch stops the loop at the first bad post but keeps the posts
                        // parsed so far; the FAQ request is still sent afterwards.
                        try {
                            JSONArray postsArray = response.optJSONArray("posts");

                            if (postsArray != null && postsArray.length() > 0) {
                                for (int index = 0; index < postsArray.length(); index++) {
                                    // Each post object goes through PostParser, and only the first
                                    // entry of its result is kept.
                                    postsList.add(PostParser.parsePosts(postsArray.getJSONObject(index)).get(0));
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        posts = postsList;
                        // Chaining the FAQ request here means the pager is built only after both
                        // replies have arrived.
                        fetchFaqDetails();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoadingDialogManager.dismissLoading();
                    }
                    break;

                case "getFAQSynoToDetails":
                    try {
                        faqList = new ArrayList<>();
                        String faqResponse = intent.getExtras().getString(parcelType, "");
                        JSONObject faqResult = new JSONObject(faqResponse);
                        // A missing statusCode throws into the outer catch, which closes the
                        // loading dialog without building the pager; any code other than "S001"
                        // leaves the FAQ list empty.
                        String faqStatusCode = faqResult.getString("statusCode");
                        if (faqStatusCode.equals("S001")) {
                            JSONArray faqResultArray = faqResult.optJSONArray("faqDetails");

                            if (faqResultArray != null && faqResultArray.length() > 0) {
                                for (int index = 0; index < faqResultArray.length(); index++) {
                                    JSONObject jsonObject = faqResultArray.getJSONObject(index);
                                    Question question = new Question();
                                    question.synoToId = jsonObject.optString("synoToID");
                                    question.questionBy = jsonObject.optString("questionBy");
                                    question.firstName = jsonObject.optString("firstName");
                                    question.lastName = jsonObject.optString("lastName");
                                    question.questionText = jsonObject.optString("questionText");
                                    question.answerText = jsonObject.optString("answerText");
                                    question.postedDate = jsonObject.optString("postedDate");
                                    question.modifiedDate = jsonObject.optString("modifiedDate");
                                    question.isFaq = jsonObject.optString("isFAQ");
                                    question.faqType = jsonObject.optString("faqType");
                                    faqList.add(question);
                                }
                            }
                        } else {
                            faqList = new ArrayList<>();
                        }

                        // Every FAQ reply creates new fragments and a new adapter, so earlier
                        // fragment state is not carried over.
                        setupViewPager();
                        tabLayout.setupWithViewPager(viewPager);

                        tabLayout.setVisibility(View.VISIBLE);

                        // setupWithViewPager fills the tabs from the adapter, so the custom tab
                        // views must be set after that call.
                        for (int tabIndex = 0; tabIndex < tabLayout.getTabCount(); tabIndex++) {
                            TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
                            tab.setCustomView(pagerAdapter.createTabView(tabIndex));
                        }

                        // Selecting or reselecting a tab both move the pager, record currentTab
                        // and toggle the ask button and filter icon together.
                        tabLayout.setOnTabSelectedListener(
                                new TabLayout.OnTabSelectedListener() {
                                    @Override
                                    public void onTabSelected(TabLayout.Tab tab) {
                                        viewPager
                                                .setCurrentItem(tab.getPosition());

                                        currentTab = tab.getPosition();
                                        if (currentTab == 2) {
                                            askQuestionButton.setVisibility(View.GONE);
                                            filterImage.setVisibility(View.GONE);
                                        } else {
                                            askQuestionButton.setVisibility(View.VISIBLE);
                                            filterImage.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    @Override
                                    public void onTabUnselected(TabLayout.Tab tab) {

                                    }

                                    @Override
                                    public void onTabReselected(TabLayout.Tab tab) {
                                        viewPager
                                                .setCurrentItem(tab.getPosition());
                                        currentTab = tab.getPosition();
                                        if (currentTab == 2) {
                                            askQuestionButton.setVisibility(View.GONE);
                                            filterImage.setVisibility(View.GONE);
                                        } else {
                                            askQuestionButton.setVisibility(View.VISIBLE);
                                            filterImage.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });

                        // Tab choice order is retry restore first, then pendingTab, then the first
                        // tab; for example, a retry while on tab 1 sets restoreTab to 1, tab 1 is
                        // selected after the rebuild, and the flag is cleared.
                        if (tabRestorePending) {
                            tabRestorePending = false;
                            viewPager.setCurrentItem(restoreTab, true);
                            TabLayout.Tab tab = tabLayout.getTabAt(restoreTab);
                            tab.select();
                        } else if (pendingTab != 0) {
                            viewPager.setCurrentItem(pendingTab, true);
                            TabLayout.Tab tab = tabLayout.getTabAt(pendingTab);
                            tab.select();
                            pendingTab = 0;
                        } else {
                            viewPager.setCurrentItem(0, true);
                            TabLayout.Tab tab = tabLayout.getTabAt(0);
                            tab.select();
                        }

                        // The posts branch already stopped the loader; the pager is shown and the
                        // loading dialog closed only here, after a successful rebuild.
                        LoaderUtils.stopLoaderAnimation(preLoaderImageView);
                        preLoaderImageView.setVisibility(View.GONE);
                        viewPager.setVisibility(View.VISIBLE);
                        LoadingDialogManager.dismissLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                        LoadingDialogManager.dismissLoading();
                    }
                    break;
            }
        }
    }

    /**
     * Through this method we setup all our view and supportive methods.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The loading dialog opened here stays up until a FAQ reply, an error reply or a failed
        // request closes it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_an_expert);
        LoadingDialogManager.showDialog(this , "Loading..");
        className = getClass().getName();
        context = this;
        // The filter is this class's name, the same string fetchPosts and fetchFaqDetails pass to
        // SessionAwareRequest, so their replies reach handleIntent.
        receiver = new WeakIntentReceiver(this);
        registerReceiver(receiver, new IntentFilter(className));
        courseId = getIntent().getIntExtra("courseId", 0);
        referenceId = getIntent().getIntExtra( "referenceId", 0);
        appCode = getIntent().getStringExtra("appCode");
        trainingProgramActivityId = getIntent().getStringExtra("trainingProgramActivityId");
        trainingEventId = getIntent().getStringExtra("TrainingEventId");
        trainingProgramId = getIntent().getStringExtra("TrainingProgramid");

        tabLayout = (TabLayout) findViewById(R.id.askAnExperttabs);
        currentTab = 0;
        askQuestionButton = findViewById(R.id.askQuestionButton);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_create_white);
        AppUtils.tintDrawable(context, drawable, R.color.blackColor);
        askQuestionButton.setImageDrawable(drawable);
        preLoaderImageView = findViewById(R.id.preLoaderImageView);

        askQuestionButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.cardview_bg)));
        viewPager = findViewById(R.id.askAnExpertViewpager);
        // Kept invisible until the first FAQ reply has built the pager.
        viewPager.setVisibility(View.INVISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        filterImage = findViewById(R.id.askAnExpertFilterImageView);
        Drawable filterDrawable = getResources().getDrawable(R.drawable.ic_tp_filter);
        filterDrawable.setColorFilter(getResources().getColor(R.color.colorPrimaryButtonColor), PorterDuff.Mode.SRC_IN);
        filterImage.setImageDrawable(filterDrawable);
        filterImage.setOnClickListener(filterClickListener);

        radioSelected = context.getResources().getDrawable(R.drawable.ic_v2_radio_selected);
        radioUnselected = context.getResources().getDrawable(R.drawable.ic_v2_radio_unselected);

        filterPopup = new PopupWindow(this);
        // The popup view is inflated once, and its radios start with "All" selected to match the
        // initial empty filterType.
        @SuppressLint("InflateParams") View dropdownView = getLayoutInflater().inflate(R.layout.v2_ask_expert_filter_pop_up, null);
        ConstraintLayout filterContainerLayout = dropdownView.findViewById(R.id.filter_ContainerLayout);
        filterAll = dropdownView.findViewById(R.id.askFilterAll);
        filterAskByMe = dropdownView.findViewById(R.id.askFilterAskByMe);
        filterAskByOthers = dropdownView.findViewById(R.id.askFilterAskByOthers);
        radioAll = dropdownView.findViewById(R.id.ask_expert_filter_radio_button);
        radioAskByMe = dropdownView.findViewById(R.id.ask_expert_filter_askByMe_radio_button);
        radioAskByOthers = dropdownView.findViewById(R.id.ask_expert_filter_askByOthers_radio_button);

        filterPopup.setContentView(dropdownView);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setFocusable(true);

        radioAll.setImageDrawable(radioSelected);
        radioAskByOthers.setImageDrawable(radioUnselected);
        radioAskByMe.setImageDrawable(radioUnselected);

        // Each filter row gets a listener holding this activity.
        filterAll.setOnClickListener(new AllFilterClickListener(this));
        filterAskByMe.setOnClickListener(new OwnPostsClickListener(this));
        filterAskByOthers.setOnClickListener(new OthersPostsClickListener(this));

        backImage = findViewById(R.id.askAnExpertBackImage);
        Drawable backDrawable = getResources().getDrawable(R.drawable.ic_back);
        backDrawable.setColorFilter(getResources().getColor(R.color.colorPrimaryButtonColor), PorterDuff.Mode.SRC_IN);
        backImage.setImageDrawable(backDrawable);
        backImage.setOnClickListener(backClickListener);
        askQuestionButton.setOnClickListener(new AskQuestionClickListener(this));
    }

    /**
     * This method is responsible for calling getAskAnExpertPosts API
     * <p>
     * to get the posts from the server
     *
     */
    public void fetchPosts() {
        try {
            // Asks for the first page (pagination 0) with empty search fields; nodeID is the
            // course id as a string.
            JSONObject requestObject = new JSONObject();
            requestObject.put("pagination", 0);
            requestObject.put("nodeID", "" + courseId);
            requestObject.put("searchFilter", "");
            requestObject.put("trainingProgramId", trainingProgramId);
            requestObject.put("searchText", "");
            requestObject.put("postType", "");
            requestObject.put("appCode", "");
            requestObject.put("trainingEventId", trainingEventId);
            requestObject.put("trainingProgramActivityId", trainingProgramActivityId);
            requestObject.put("userId", UserSessionManager.getInstance(context).getUserId());

            // The reply arrives in handleIntent under the key "getAskAnExpertPostsData".
            SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(
                    this, className, "getAskAnExpertPostsData", null);
            sessionAwareRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.apiEndpoint
                    .postsUrl, requestObject);
        } catch (Exception exception) {
            exception.printStackTrace();
            // If building or sending the request throws, no reply comes back, so the loading
            // dialog is closed here.
            LoadingDialogManager.dismissLoading();
        }
    }

    /**
     * Requests the FAQ entries of the course from the server.
     */
    public void fetchFaqDetails() {
        // Sent only with a network; without one the chain stops here and the pager is not rebuilt.
        if (AppUtils.isNetworkAvailable(context)) {
            try {
                JSONObject requestObject = new JSONObject();
                requestObject.put("userID", UserSessionManager.getInstance(context).getUserId());
                requestObject.put("courseID", "" + courseId);
                // Requests FAQ type "0" for the course and user; the reply comes back under
                // "getFAQSynoToDetails".
                requestObject.put("FAQType", "0");
                JSONObject jsonObject = new JSONObject();
                SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(
                        this, className, "getFAQSynoToDetails", null);
                sessionAwareRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.apiEndpoint
                        .faqUrl, requestObject);
            } catch (Exception e) {
                e.printStackTrace();
                LoadingDialogManager.dismissLoading();
            }
        } else {
            LoadingDialogManager.dismissLoading();
            AppUtils.showNetworkErrorDialog(context);
        }
    }

    /**
     * This method is used to unregister the BroadcastReceiver.
     */
    @Override
    public void onDestroy() {
        try {
            // Wrapped in try so that a failed unregister still lets super.onDestroy run.
            unregisterReceiver(receiver);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * This method is called whenever the activity comes to the foreground
     * <p>
     * and reloads the posts to show updated content.
     */
    @Override
    public void onResume() {
        // Runs after onCreate on first start and on every return to the activity, so the posts and
        // FAQs are always fetched again and the pager is hidden behind the loader until the FAQ
        // reply.
        super.onResume();
        if (AppUtils.isNetworkAvailable(context)) {
            viewPager.setVisibility(View.INVISIBLE);
            LoaderUtils.startLoaderAnimation(preLoaderImageView);
            preLoaderImageView.setVisibility(View.VISIBLE);
            fetchPosts();
        } else {
            LoadingDialogManager.dismissLoading();
            AppUtils.showNetworkErrorDialog(context);
        }
    }

    /**
     * This method is responsible to add three fragments into viewPager.
     */
    public void setupViewPager() {
        // The fragment order fixes the tab indexes: 0 answered, 1 unanswered, 2 FAQs, which the
        // tab listener's check against 2 depends on.
        fragments = new ArrayList<>();
        fragments.add(new AnsweredPostsFragment(this, posts, filterType, retryListener));
        fragments.add(new UnansweredPostsFragment(this, posts, filterType, retryListener));
        fragments.add(new SynoToFragment(this, faqList, filterType,retryListener));
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(initialPage, true);
        // A limit of 2 keeps all three pages alive, so applyFilter can reach both post fragments'
        // views.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        if (AppUtils.isNetworkAvailable(context)) {
            // Result code 2 is returned only when a network is available; otherwise back shows the
            // network error dialog and stays.
            setResult(2, new Intent());
            finish();
        } else {
            AppUtils.showNetworkErrorDialog(context);
        }
    }

    /**
     * This method is responsible for filtering posts based on user choice
     * <p>
     * The filters are: all (""), asked by me ("0") and asked by others ("1")
     * <p>
     * and the posts are updated in both post fragments according to the selected filter
     * <p>
     * the selected filter will be kept till the user closes the activity.
     */
    public final void applyFilter() {
        // Only the radio for the current filter shows as selected; a value other than the three
        // cases leaves the radios unchanged.
        switch (filterType) {
            case "0":
                radioAskByMe.setImageDrawable(radioSelected);
                radioAskByOthers.setImageDrawable(radioUnselected);
                radioAll.setImageDrawable(radioUnselected);
                break;
            case "1":
                radioAskByMe.setImageDrawable(radioUnselected);
                radioAskByOthers.setImageDrawable(radioSelected);
                radioAll.setImageDrawable(radioUnselected);
                break;
            case "":
                radioAskByMe.setImageDrawable(radioUnselected);
                radioAskByOthers.setImageDrawable(radioUnselected);
                radioAll.setImageDrawable(radioSelected);
                break;
        }

        // Relies on fragments built by setupViewPager; each post fragment gets filterType as its
        // category and is filtered again.
        for (Fragment fragment : fragments) {
            if (fragment instanceof AnsweredPostsFragment) {
                answeredPostsFragment = (AnsweredPostsFragment) fragment;
                answeredPostsFragment.filterPosts(answeredPostsFragment.category = filterType);

                // An empty filtered list hides the list and shows the no-data view and text
                // instead.
                if (answeredPostsFragment.filteredPosts.size() != 0) {
                    answeredPostsFragment.showPosts(answeredPostsFragment.filteredPosts);
                } else {
                    answeredPostsFragment.recyclerView.setVisibility(View.GONE);
                    answeredPostsFragment.noDataView.setVisibility(View.VISIBLE);
                    answeredPostsFragment.noDataText.setVisibility(View.VISIBLE);
                    ViewUtils.setText(answeredPostsFragment.context,R.string.noData,answeredPostsFragment.noDataText);
                }

                // Stops any pull-to-refresh spinner whether or not posts matched.
                answeredPostsFragment.swipeRefresh.setRefreshing(false);

            } else if (fragment instanceof UnansweredPostsFragment) {
                unansweredPostsFragment = (UnansweredPostsFragment) fragment;
                unansweredPostsFragment.filterPosts(unansweredPostsFragment.category = filterType);
                if (unansweredPostsFragment.filteredPosts.size() != 0) {
                    unansweredPostsFragment.showPosts(unansweredPostsFragment.filteredPosts);
                } else {
                    unansweredPostsFragment.recyclerView.setVisibility(View.GONE);
                    unansweredPostsFragment.noDataView.setVisibility(View.VISIBLE);
                    unansweredPostsFragment.noDataText.setVisibility(View.VISIBLE);
                    ViewUtils.setText(unansweredPostsFragment.context,R.string.noData,unansweredPostsFragment.noDataText);
                }

                unansweredPostsFragment.swipeRefresh.setRefreshing(false);
            }
        }

        // The popup closes only after both fragments have been updated.
        filterPopup.dismiss();
    }
}
