/*
 * Shows a searchable, paged list of knowledge items along with a tabbed category browser, and
 * handles opening, sharing, liking and rating each row. At startup it registers a broadcast
 * receiver on an action built from the class name and requests the category list; the reply builds
 * the tabs and the ViewPager. Typing, voice input or the search icon sends a paged list request.
 * Every server reply comes back as a broadcast to handleIntent, which picks the handler by
 * parcelType. The handlers share items, pageNumber, pageSize, totalItems, isLoading and the two
 * search-text fields. Each list request carries a searchKey, so replies for text that has since
 * changed are dropped.
 */
package com.excel.mlearn.excelearn.talrovan;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.config.AppConstants;
import app.dashboard.ui.JsonListParser;
import app.dashboard.ui.OnIndexSelectedListener;
import app.talrovan.CategoriesPagerAdapter;
import app.talrovan.TalroVanAdapter;
import app.talrovan.TalroVanCreateListener;
import app.talrovan.TalroVanFinishListener;
import app.common.CourseItem;
import app.common.CustomContentCategory;
import app.features.FeatureManager;
import app.features.UserSessionManager;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.LoadingDialogManager;

import com.excel.mlearn.excelearn.dashboard.TalroVanPaginationScrollListener;
import com.excel.mlearn.excelearn.talrovan.kr_discussion.KRDiscussionForumActivity;
import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the IntentListener that receives broadcast replies and as the OnIndexSelectedListener
 * whose onIndexSelected loads the next page. The instance is handed to the pagination scroll
 * listener as both of its arguments.
 */
public class TalroVanActivity extends SAIBActivity implements IntentListener, OnIndexSelectedListener {
    public RecyclerView recyclerView;
    public TextView headerTextView;
    public ImageView searchIcon;
    /**
     * Backing list for the rows, starting as null. After each page reply the adapter and the
     * pagination listener are pointed at this same list. Row callbacks index into it by adapter
     * position. A new search or page 1 replaces it, and later pages append to it.
     */
    public List<CourseItem> items;
    public TalroVanAdapter adapter;
    public TalroVanPaginationScrollListener paginationListener;
    public EditText searchEditText;
    public ImageView backImageView;
    public ImageView preLoaderImageView;
    public ImageView listenImageView;
    public ImageView uploadImageView;
    public Context context;
    public TextView noDataTextView;
    public View tabSeparatorView;
    public ViewPager categoryViewPager;
    public TabLayout categoryTabLayout;
    public ConstraintLayout categoriesContainer;

    /**
     * Holds the size of the most recent page only, not a running total. onIndexSelected compares
     * it with 10 to decide whether another page may exist.
     */
    public int totalItems = 0;
    /**
     * pageNumber starts at 1, is advanced by onIndexSelected and is stepped back by showNoResults.
     * pageSize is 1 after onCreate and becomes 10 on a non-empty search. Refresh and empty-text
     * searches send whatever value it currently holds.
     */
    public int pageNumber = 1, pageSize = 10;
    /**
     * Set when a list, category or like request is sent, and cleared by the matching reply or by
     * revertLike. onIndexSelected will not page while it is set. Rating requests do not touch it.
     */
    public boolean isLoading;
    /**
     * Gates onSearchChanged. It is false from onPause until onResume or a voice result, so text
     * set in code during that time starts no search.
     */
    public boolean isSearchActive = false;
    /**
     * The receiver filter and every SessionAwareRequest use this one action string, which is how
     * replies find their way back to handleIntent.
     */
    public String broadcastAction;
    public ArrayList<CustomContentCategory> categories = new ArrayList<>();
    public BroadcastReceiver receiver;
    /**
     * Screen width in dp, measured once in onCreate. setupTabs divides it by minTabWidthDp to
     * decide how many tabs fit.
     */
    public float screenWidthDp;
    public int lastClickTime = 0;
    // Approximate tab width in dp used to choose between fixed and scrollable tabs
    public int minTabWidthDp = 80;
    public FloatingActionButton discussionForumFab;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The last search text that was acted on. onSearchChanged and the search icon compare against
     * it so the same text is not requested twice in a row.
     */
    public String previousSearchText;
    /**
     * Opens the discussion forum screen, or shows the no-network dialog instead when offline.
     */
    public View.OnClickListener discussionForumClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!AppUtils.isNetworkConnected(context)) {
                AppUtils.showNoNetworkDialog(context);
            } else {
                Intent i = new Intent(TalroVanActivity.this, KRDiscussionForumActivity.class);
                startActivity(i);
            }
        }
    };
    /**
     * Pull-to-refresh starts over at page 1 and reloads the categories rather than the item list.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            TalroVanActivity.this.pageNumber = 1;  // Reset to first page
            if (!AppUtils.isNetworkConnected(TalroVanActivity.this)) {
                // No request is sent on this path, so no reply reaches handleIntent's finally
                // block to stop the spinner; it has to be stopped here.
                swipeRefreshLayout.setRefreshing(false);
                AppUtils.showNoNetworkDialog(TalroVanActivity.this);
            } else {
                recyclerView.setVisibility(View.GONE);
                // Clearing the field runs the text watcher. If the previous search text was
                // non-empty and search is active, that also sends a list request for empty text,
                // alongside the category request below.
                searchEditText.setText("");
                searchEditText.clearFocus();
                loadCategories(pageSize);
            }
        }
    };
    /**
     * Every edit to the search box, whether typed or set in code while attached, is passed to
     * onSearchChanged as trimmed text after the no-data message is hidden.
     */
    public TextWatcher searchTextWatcher = new TextWatcher() {
        private Pattern specialCharacterPattern = Pattern.compile("[+%&/_=.,-:-><~√π]");

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            noDataTextView.setVisibility(View.GONE);
            onSearchChanged(editable.toString().trim());
        }
    };
    public String currentSearchText;
    /**
     * Search icon path. It runs only for non-empty text that differs from what the icon last
     * recorded, and compares untrimmed text. Example: typing "math" lets the watcher set both
     * search fields to "math", so a click then sends nothing. With "math " in the box, the click
     * sees "math " differ and requests the untrimmed text.
     */
    public View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shifting the old value into previousSearchText before reading the field means a
            // repeated click with unchanged text does nothing.
            previousSearchText = currentSearchText;
            currentSearchText = searchEditText.getText().toString();
            if (currentSearchText.length() > 0 && !currentSearchText.equals(previousSearchText)) {
                if (!AppUtils.isNetworkConnected(context)) {
                    showNoNetwork();
                } else {
                    AppUtils2.showLoader(preLoaderImageView);
                    preLoaderImageView.setVisibility(View.VISIBLE);

                    if (AppUtils.isNetworkConnected(TalroVanActivity.this)) {
                        // A fresh list on page 1 makes the reply replace the rows rather than
                        // append to an old list.
                        items = new ArrayList<>();
                        pageNumber = 1;
                        pageSize = 10;
                        AppUtils2.showLoader(preLoaderImageView);
                        recyclerView.setVisibility(View.GONE);
                        categoriesContainer.setVisibility(View.GONE);
                        loadKnowledgeBoosters(pageSize);
                    }
                }
            }
        }
    };
    /**
     * Keeps the ViewPager on the tab's page for both selection and reselection. Selection also
     * scrolls the tab strip so the chosen tab is in view.
     */
    public TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            categoryViewPager.setCurrentItem(tab.getPosition());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabSelected(final TabLayout.Tab tab) {
            categoryViewPager.setCurrentItem(tab.getPosition());
            categoryTabLayout.setScrollPosition(tab.getPosition(), 0, true);
        }
    };
    /**
     * Launches the system speech recognizer, using the device's default language and a free-form
     * model. A device with no recognizer gets a short toast instead.
     */
    public View.OnClickListener voiceSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, context.getResources()
                    .getString(R.string.search_knowledge_booster_text));
            try {
                // Request code 100 must match the case in onActivityResult that reads the spoken
                // text.
                startActivityForResult(intent, 100);
            } catch (ActivityNotFoundException e) {
                Toast toast = Toast.makeText(context,
                        getString(R.string.notSuported),
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    };
    /**
     * Row callbacks from the adapter. position indexes items, so items must still be the list the
     * adapter shows. Each path checks the network first and shows the dialog when offline.
     */
    public TalroVanAdapter.OnRowActionListener rowActionListener = new TalroVanAdapter.OnRowActionListener() {
        @Override
        public void onItemAction(int position, View view, int actionType) {
            if (!AppUtils.isNetworkConnected(context)) {
                AppUtils.showNoNetworkDialog(context);
            } else {
                CourseItem item = items.get(position);  // Get the current item
                if (actionType == 0) {  // Open the asset
                    if (!AppUtils.isNetworkConnected(context)) {
                        showNoNetwork();
                    } else {
                        // Records the view through the same broadcast action. Its reply arrives as
                        // SendTalroVanCount, which only hides the loader.
                        AppUtils.sendKrViewRequest(item, context, broadcastAction, "SendTalroVanCount");

                        // Build the asset URL from the item
                        String strUrl = AppConstants.assetBaseUrl + item.link;
                        // Spaces are encoded on the whole URL before backslashes are swapped.
                        // Example: a link of docs\a b.pdf becomes the base URL followed by
                        // docs/a%20b.pdf.
                        strUrl = strUrl.replaceAll(" ", "%20");  // Replacing any spaces
                        // The Java literal here is the regex for a single backslash, so each
                        // backslash in the path becomes a forward slash.
                        strUrl = strUrl.replaceAll("\\\\", "/");  // Turn backslashes into slashes
                        Log.e("AssetURL", "" + strUrl);

                        AppUtils.openFile(strUrl, context, "TalroVanPage");

                        String fileType = "" + AppUtils.getFileType(strUrl);
                    }
                } else if (actionType == 1) {  // Share the asset link
                    // The share path only swaps backslashes for slashes; unlike the open path, it
                    // leaves spaces as they are.
                    String path = AppConstants.assetBaseUrl + item.link.replaceAll("\\\\", "/");
                    Log.e("AssetURL", "" + path);

                    // A plain-text SEND intent carrying the app name and the link on separate
                    // lines, shown through a chooser titled with the shareUsing string.
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra("android.intent.extra.TEXT", context.getString(R.string.app_name) + "\n" + path);

                    startActivity(Intent.createChooser(shareIntent, getString(R.string.shareUsing)));
                } else if (actionType == 2) {  // Toggle the like state
                    // The like flag flips before the request goes out. The getTalroVanLikeDetails
                    // reply then either adjusts likeCount or flips the flag back, and a failed
                    // request reverts it through revertLike.
                    if (item.isLiked == 0) {
                        item.isLiked = 1;
                    } else {
                        item.isLiked = 0;
                    }

                    String userId = UserSessionManager.getInstance(context).getLmsUserId("CORPORATE-PRODUCT");
                    int krId = item.id;
                    int isLike = item.isLiked;
                    JSONObject requestParams = new JSONObject();
                    try {
                        requestParams.put("appCode", "CORPORATE-PRODUCT");
                        requestParams.put("userId", userId);
                        requestParams.put("KRId", krId);
                        requestParams.put("isLike", isLike);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The position stored here is how the reply finds the row again, so the list
                    // must not be replaced while the request is out.
                    JSONObject callBackData = new JSONObject();
                    try {
                        callBackData.put("jsonRequest", item.toString());
                        callBackData.put("position", position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (AppUtils.isNetworkConnected(context)) {
                        // Setting isLoading also blocks paging while the like request is pending.
                        isLoading = true;
                        SessionAwareRequest request = new SessionAwareRequest(context, broadcastAction,
                                "getTalroVanLikeDetails", callBackData);
                        request.send(RequestType.JSON_OBJECT, 1, AppConstants.likeDetailsUrl, requestParams);
                    } else {
                        showNoNetwork();
                    }
                }
            }
        }

        // Sends the chosen rating for the row. The callback JSON keeps the rating and the position
        // so the submitKRRating reply can write the rating back into that row. Nothing changes
        // locally before the reply arrives.
        @Override
        public void onRatingConfirmed(int position, int rating) {
            // The position is read outside the try block, so it must be a valid index into items.
            int krid = items.get(position).id;

            try {
                if (AppUtils.isNetworkConnected(context)) {
                    JSONObject jsonRequest = new JSONObject();
                    jsonRequest.put("KRID", krid);
                    jsonRequest.put("userID", UserSessionManager.getInstance(context).getUserId());
                    jsonRequest.put("rating", rating);

                    JSONObject callbackJson = new JSONObject();
                    callbackJson.put("userRatedValue", rating);  // Put the rating in the callback data
                    callbackJson.put("selectedPosition", position);  // Also store the selected position

                    SessionAwareRequest request = new SessionAwareRequest(context, broadcastAction, "submitKRRating", callbackJson);
                    request.send(RequestType.JSON_OBJECT, 1, AppConstants.submitRatingUrl, jsonRequest);

                    // Log the request
                    Log.v("SubmitKrratingReq", "" + jsonRequest);
                } else {
                    showNoNetwork();  // If there's no network connection, show a "no network" message
                }
            } catch (Exception ex) {
                ex.printStackTrace();  // Log any exceptions
            }
        }

    };

    /**
     * The order of steps matters. The receiver is registered before any request is sent, and every
     * view used by handleIntent and showNoNetwork is bound before loadCategories runs at the end.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.knowledge_booster_activity);
        this.context = this;
        // Built from the class name, so every instance of this screen listens on the same action.
        this.broadcastAction = this.getClass().getName() + "-sample.learning.demo";
        // The receiver is given this activity as its IntentListener; broadcasts matching the
        // filter are passed to handleIntent.
        this.receiver = new WeakIntentReceiver(this);
        this.context.registerReceiver(this.receiver, new IntentFilter(this.broadcastAction));

        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        recyclerView = (RecyclerView) this.findViewById(R.id.knowledge_bosster_recycler_view);

        // The pagination scroll listener also serves as the layout manager. Its items field is
        // repointed at the current list after each page reply.
        recyclerView.setHasFixedSize(true);
        paginationListener = new TalroVanPaginationScrollListener(this, this);
        recyclerView.setLayoutManager(paginationListener);

        // Initialize adapter for TalroVan list
        adapter = new TalroVanAdapter(this);
        recyclerView.setAdapter(adapter);
        // Row actions from the adapter call back through rowActionListener.
        adapter.listener = rowActionListener;

        // Initialize swipe-to-refresh functionality
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);

        // Setup search icon and upload image view
        searchIcon = findViewById(R.id.search_icon);
        uploadImageView = findViewById(R.id.uploadImageView);

        // Initialize FloatingActionButton for discussion forum
        discussionForumFab = findViewById(R.id.fabDisscusionForum);

        // Check features for discussion forum
        FeatureManager.getInstance(this);
        // The forum button is shown only when the generalDiscussionForum feature flag is on.
        if (FeatureManager.instance.features.generalDiscussionForum) {
            discussionForumFab.setVisibility(View.VISIBLE);
        } else {
            discussionForumFab.setVisibility(View.GONE);
        }

        // Set click listener for the FloatingActionButton
        discussionForumFab.setOnClickListener(discussionForumClickListener);

        tabSeparatorView = findViewById(R.id.tabSeparatorView);
        searchIcon.setOnClickListener(searchClickListener);
        searchEditText = (EditText) findViewById(R.id.search_edit_text);

        // Both start empty. This makes the first watcher event with empty text a no-op, and stops
        // onResume from refilling the field.
        currentSearchText = "";
        previousSearchText = "";

        noDataTextView = findViewById(R.id.no_data_text_view);
        preLoaderImageView = findViewById(R.id.preLoaderImageView);

        listenImageView = findViewById(R.id.listenImageView);

        // Tint the listen image
        AppUtils.tintDrawable(this.context,
                this.context.getResources().getDrawable(R.drawable.ic_v2_listen),
                R.color.darkGray);
        listenImageView.setImageResource(R.drawable.ic_v2_listen);
        listenImageView.setOnClickListener(voiceSearchClickListener);

        final TextView likeCountTextView = (TextView) this.findViewById(R.id.knowled_booster_like_count_text);

        ImageView orgLogoImageView = (ImageView) this.findViewById(R.id.orgLogoImageview);

        headerTextView = findViewById(R.id.headerText);
        headerTextView.setText(this.getResources().getString(R.string.knowledge_booster_text));

        backImageView = findViewById(R.id.back_image);
        backImageView.setOnClickListener(new TalroVanFinishListener(this));

        uploadImageView.setOnClickListener(new TalroVanCreateListener(this));

        categoriesContainer = findViewById(R.id.CatgoriesKRContainer);
        categoryTabLayout = (TabLayout) findViewById(R.id.krCatagoryTabLayout);
        categoryTabLayout.addOnTabSelectedListener(tabSelectedListener);  // Add the tab listener
        // The strip stays empty until a successful GetKRCategories reply reaches setupTabs.
        categoryTabLayout.removeAllTabs();

        // Get the screen width in dp (density-independent pixels)
        DisplayMetrics displayMetrics = TalroVanActivity.this.getResources().getDisplayMetrics();
        // widthPixels divided by density gives dp. Example: 1080 px at density 3.0 gives 360 dp.
        screenWidthDp = (float) displayMetrics.widthPixels / displayMetrics.density;

        // Initialize the ViewPager
        categoryViewPager = (ViewPager) this.findViewById(R.id.krCatagory_tab_container_view_pager);
        // ViewPager treats values below 1 as 1; setupTabs sets 1 explicitly once it has an
        // adapter.
        categoryViewPager.setOffscreenPageLimit(0);  // Set offscreen page limit to 0

        // Add the TextWatcher to the EditText for search
        searchEditText.addTextChangedListener(searchTextWatcher);

        // Handle language-specific keyboard input for the search field
        String value;
        // When no language is stored, or the stored one is en, the field accepts only ASCII
        // letters, digits and space. Any other language keeps the default key listener.
        if ((value = this.getSharedPreferences("LANG_NAME", MODE_PRIVATE).
                getString("DefalutLanguage", "")).isEmpty() || value.equals("en")) {
            value = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 ";
            // DigitsKeyListener limits input to the given characters. setRawInputType then sets
            // the keyboard type without replacing that filter.
            this.searchEditText.setKeyListener(DigitsKeyListener.getInstance(value));
            this.searchEditText.setRawInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        }

        // Set pagination variables for category loading
        pageNumber = 1;
        // The categories are requested with page 1 and a size of 1. pageSize keeps the value 1
        // until a non-empty search sets it to 10, so a refresh before that also sends 1.
        pageSize = 1;
        loadCategories(pageSize);
    }

    /**
     * Single entry point for every request reply. parcelType names the request, and the extra
     * under that same key holds either the reply body or the text serviceError or networkError.
     * Error payloads return early; other replies go to the switch. Any exception is printed, and
     * the finally block still stops the refresh spinner and hides the loader.
     */
    @Override
    public void handleIntent(Intent intent) {
        try {
            if (intent != null) {
                // getExtras() is expected to be non-null. An intent without extras throws into the
                // outer catch, and the finally block still runs.
                String actionType = intent.getExtras().getString("parcelType", "");
                String payload = "";
                try {
                    payload = intent.getExtras().getString(actionType, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If there is a service error
                if (payload.equals("serviceError")) {
                    // For list requests, the error dialog is replaced by the no-data message. That
                    // happens only if the failed reply's searchKey matches the text now in use, so
                    // an error from an older search does not blank newer results.
                    if (!actionType.equals("getTalroVan")) {
                        AppUtils.showServerErrorDialog(this);
                        if (actionType.equals("getTalroVanLikeDetails")) {
                            // The like flag was flipped before sending, so a failed like request
                            // flips it back.
                            revertLike(intent);
                        }
                    } else {
                        String callBackData = intent.getExtras().getString("callBackData");
                        JSONObject callBackObject = new JSONObject(callBackData);
                        String searchKey = callBackObject.getString("searchKey");

                        // When the searchKey differs, isLoading stays set and paging stays blocked
                        // until another list reply clears it.
                        if (searchKey.equals(currentSearchText)) {
                            showNoResults();  // Show "No Results" message
                            isLoading = false;  // Stop loading
                        }
                    }
                    return;
                }

                // If there is a network error
                if (payload.equals("networkError")) {
                    if (!actionType.equals("getTalroVan")) {
                        AppUtils.showNoNetworkDialog(this);
                        if (actionType.equals("getTalroVanLikeDetails")) {
                            revertLike(intent);
                        }
                    } else {
                        String callBackData = intent.getExtras().getString("callBackData");
                        JSONObject callBackObject = new JSONObject(callBackData);
                        String searchKey = callBackObject.getString("searchKey");

                        if (searchKey.equals(currentSearchText)) {
                            showNoResults();  // Show "No Results" message
                            isLoading = false;  // Stop loading
                        }
                    }
                    return;
                }

                switch (actionType) {
                    case "getTalroVan":
                        // Handle getTalroVan response
                        String responseData = intent.getExtras().getString(actionType, "");
                        JSONObject responseObject = new JSONObject(responseData);
                        JSONArray talroVanArray;
                        String callBackData = intent.getExtras().getString("callBackData");
                        JSONObject callBackObject = new JSONObject(callBackData);
                        String searchKey = callBackObject.getString("searchKey");

                        // A reply is applied if it matches the current text or the current text is
                        // empty. Example: typing "ab" then "abc" sends two requests. If the "ab"
                        // reply arrives after currentSearchText has become "abc", it returns here
                        // without touching the list or isLoading, though the finally block still
                        // runs.
                        if (searchKey.equals(currentSearchText) || currentSearchText.equals("")) {
                            if (responseObject.getString("statusCode").equals("S001")) {
                                String response = responseObject.getString("response");
                                // items is null until a search creates a list, so a reply that
                                // arrives before then is shown as no results.
                                if (response != null && !response.equals("null") && items != null) {
                                    JSONObject responseObjectInner = new JSONObject(response);
                                    talroVanArray = responseObjectInner.getJSONArray("TalroVan");

                                    if (talroVanArray.length() == 0) {
                                        showNoResults();
                                    } else {
                                        noDataTextView.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        categoriesContainer.setVisibility(View.GONE);
                                        swipeRefreshLayout.setVisibility(View.VISIBLE);

                                        AppUtils2.hideLoader(preLoaderImageView);

                                        List<CourseItem> courseItems = JsonListParser.parseProgramList(talroVanArray);
                                        // totalItems counts only this page. A full page of 10 lets
                                        // onIndexSelected request the next one.
                                        totalItems = courseItems.size();

                                        // Page 1 replaces the list. Later pages append to the list
                                        // the adapter already holds.
                                        if (pageNumber == 1) {
                                            items = courseItems;
                                        } else {
                                            appendItems(courseItems);
                                        }

                                        if (items != null) {
                                            // The adapter and the pagination listener share this
                                            // one list object, so later appends are visible to
                                            // both.
                                            adapter.items = items;
                                            paginationListener.items = items;
                                            adapter.notifyDataSetChanged();  // Notify adapter of changes
                                            noDataTextView.setVisibility(View.GONE);
                                        } else {
                                            noDataTextView.setVisibility(View.VISIBLE);
                                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.GONE);
                                            noDataTextView.setText(this.getResources().getString(R.string.noKnowledgeBoosters));
                                        }
                                    }
                                } else {
                                    showNoResults();
                                }
                            }
                            // Reached for any statusCode. A reply other than S001 leaves the list
                            // as it was but still ends loading.
                            isLoading = false;
                            break;
                        } else {
                            return;
                        }
                    // Download and view-count replies only need the loader hidden; their bodies
                    // are not read.
                    case "downloadTalroVan":
                        // Handle downloadTalroVan response
                        AppUtils2.hideLoader(preLoaderImageView);
                        break;

                    case "SendTalroVanCount":
                        // Handle sendTalroVanCount response
                        System.out.println("SEND_KNOWLEDGE_BOOSTER_COUNT");
                        AppUtils2.hideLoader(preLoaderImageView);
                        break;

                    case "getTalroVanLikeDetails":
                        // Handle likeDetails response
                        isLoading = false;
                        AppUtils2.hideLoader(preLoaderImageView);
                        String likeDetailsData = intent.getExtras().getString(actionType, "");
                        JSONObject likeDetailsObject = new JSONObject(likeDetailsData);
                        JSONObject callBackObjectLike = new JSONObject(intent.getExtras().getString("callBackData"));
                        // optInt returns 0 when position is missing, which would target the first
                        // row.
                        int selectedPosition = callBackObjectLike.optInt("position");

                        CourseItem selectedItem = items.get(selectedPosition);

                        // On S001, the already-flipped flag decides the count: liked adds one, and
                        // unliked subtracts one without going below zero. Any other status flips
                        // the flag back. Example: a row with isLiked 0 and likeCount 5 is tapped,
                        // flips to 1, and an S001 reply raises likeCount to 6.
                        if (likeDetailsObject.getString("statusCode").equals("S001")) {
                            if (selectedItem.isLiked == 1) {
                                selectedItem.likeCount++;
                            } else if (selectedItem.likeCount > 0) {
                                selectedItem.likeCount = selectedItem.likeCount - 1;
                            }
                        } else {
                            selectedItem.isLiked = selectedItem.isLiked == 1 ? 0 : 1;
                        }

                        // Update the selected item with the new data
                        items.set(selectedPosition, selectedItem);
                        adapter.items.set(selectedPosition, selectedItem);
                        adapter.notifyItemRangeChanged(selectedPosition, 1);  // Notify adapter of the change
                        break;

                    case "GetKRCategories":
                        // Handle GetKRCategories response
                        String categoriesData = intent.getExtras().getString(actionType, "");
                        AppUtils2.hideLoader(preLoaderImageView);  // Hide the loading spinner
                        JSONObject categoryJsonObject = new JSONObject(categoriesData);

                        // An empty category list and a status other than S001 both hide the
                        // refresh area and the search bar, then bring the no-data text to the
                        // front.
                        if (categoryJsonObject.getString("statusCode").equals("S001")) {
                            // The full body string is parsed again here to read its KRCategories
                            // array.
                            categories = parseCategories(categoriesData);
                            if (categories.size() > 0) {
                                tabSeparatorView.setVisibility(View.VISIBLE);
                                noDataTextView.setVisibility(View.GONE);
                                setupTabs();
                            } else {
                                swipeRefreshLayout.setVisibility(View.GONE);
                                tabSeparatorView.setVisibility(View.GONE);
                                findViewById(R.id.search_layout).setVisibility(View.INVISIBLE);
                                noDataTextView.setText(this.getResources().getString(R.string.noKnowledgeBoosters));
                                noDataTextView.setVisibility(View.VISIBLE);
                                noDataTextView.bringToFront();
                            }
                        } else {
                            swipeRefreshLayout.setVisibility(View.GONE);
                            tabSeparatorView.setVisibility(View.GONE);
                            findViewById(R.id.search_layout).setVisibility(View.INVISIBLE);
                            noDataTextView.setText(this.getResources().getString(R.string.noKnowledgeBoosters));
                            noDataTextView.setVisibility(View.VISIBLE);
                            noDataTextView.bringToFront();
                        }

                        isLoading = false;  // Stop loading
                        break;

                    case "submitKRRating":
                        // Handle submitKRRating response
                        LoadingDialogManager.dismissDialog();
                        String ratingData = intent.getExtras().getString(actionType, "");
                        JSONObject ratingResponse = new JSONObject(ratingData);
                        String ratingCallBackData = intent.getExtras().getString("callBackData");
                        JSONObject ratingCallBackObject = new JSONObject(ratingCallBackData);
                        // The rating was stored as an int. optDouble reads it back as a double, so
                        // 4 is saved to the row as the string 4.0.
                        double userRatedValue = ratingCallBackObject.optDouble("userRatedValue");
                        int selectedPos = ratingCallBackObject.optInt("selectedPosition");

                        // An empty JSON body skips both the row update and the dialogs.
                        if (ratingResponse.length() > 0) {
                            if (ratingResponse.getString("statusCode").equals("S001")) {
                                this.items.get(selectedPos).rating = String.valueOf(userRatedValue);
                                this.recyclerView.getAdapter().notifyItemChanged(selectedPos);
                                AppUtils.showTwoButtonDialog(this.context,
                                        getResources().getString(R.string.rating_success_message),
                                        getResources().getString(R.string.info),
                                        getResources().getString(R.string.ok), null, null, null);
                            } else {
                                AppUtils.showTwoButtonDialog(this.context,
                                        getResources().getString(R.string.rating_error_message),
                                        getResources().getString(R.string.info),
                                        getResources().getString(R.string.ok), null, null, null);
                                // On failure the row is redrawn from items, whose rating was left
                                // unchanged.
                                TalroVanAdapter boosterAdapter = this.adapter;
                                boosterAdapter.items = this.items;
                                boosterAdapter.notifyItemRangeChanged(selectedPos, 1);
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs after the early returns too, so every reply, including stale or failed
            // ones, ends the pull-to-refresh spinner.
            swipeRefreshLayout.setRefreshing(false);  // Stop refreshing the swipe layout
            AppUtils2.hideLoader(preLoaderImageView);  // Hide the loading spinner
        }
    }

    /**
     * Requests the category list with the current pageNumber and the given size, and the reply
     * arrives as GetKRCategories. The callback JSON is empty because that handler reads nothing
     * from it. When offline, it shows the no-network message and sends nothing.
     */
    public void loadCategories(int size) {
        if (!AppUtils.isNetworkConnected(this.context)) {
            this.showNoNetwork();
        } else {
            try {
                this.isLoading = true;
                JSONObject params = new JSONObject();
                params.put("userId", UserSessionManager.getInstance(this).getUserId());
                params.put("organizationID", UserSessionManager.getInstance(this).getOrganizationId("CORPORATE-PRODUCT"));
                params.put("pageNumber", this.pageNumber);
                params.put("pageSize", size);
                params.put("filter", "");
                // If building the params throws, the catch only prints it and isLoading stays set
                // with no request sent.
                SessionAwareRequest request = new SessionAwareRequest(this, this.broadcastAction, "GetKRCategories", new JSONObject());
                request.send(RequestType.JSON_OBJECT, 1, AppConstants.categoryUrl, params);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends one page request for currentSearchText at the current pageNumber, so callers set
     * pageNumber first. The searchKey in the callback data lets handleIntent drop replies for text
     * that has since changed. When offline, it shows the no-network message and leaves isLoading
     * as it was.
     */
    public void loadKnowledgeBoosters(int itemsPerPage) {
        categoriesContainer.setVisibility(View.GONE);  // Hide the category container

        // Get user session details
        String userId = UserSessionManager.getInstance(context).getLmsUserId("CORPORATE-PRODUCT");
        // Values are captured when the request is built, so later changes to pageNumber or the
        // search text do not alter this request.
        int page = pageNumber;  // Save current page number
        String searchText = currentSearchText;  // Save search text

        // Building request parameters
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("appCode", "CORPORATE-PRODUCT");
            requestParams.put("userId", userId);
            requestParams.put("pageNumber", page);
            requestParams.put("itemsInPage", itemsPerPage);
            requestParams.put("searchText", searchText);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Prepare callback data
        JSONObject callBackData = new JSONObject();
        try {
            callBackData.put("jsonRequest", requestParams.toString());
            callBackData.put("searchKey", currentSearchText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (AppUtils.isNetworkConnected(context)) {
            isLoading = true;  // Set loading state

            SessionAwareRequest request = new SessionAwareRequest(
                    context,
                    broadcastAction,
                    "getTalroVan",
                    callBackData
            );

            request.send(
                    RequestType.JSON_OBJECT,
                    1,
                    AppConstants.talroVanUrl,
                    requestParams
            );
        } else {
            showNoNetwork();  // Show "no network" message if not connected
        }
    }

    /**
     * Replaces the list with the no-network text inside the refresh area and hides the loader;
     * isLoading is not changed.
     */
    public final void showNoNetwork() {
        noDataTextView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        noDataTextView.setText(this.context.getString(R.string.no_network_tap_to_reload));
        recyclerView.setVisibility(View.GONE);
        this.preLoaderImageView.setVisibility(View.GONE);
    }

    /**
     * Code 100 is the voice search result. The first recognition result fills the box and runs a
     * search.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The watcher was removed in onPause and is added back in onResume, which runs
                    // after this. So setText here starts no search, and isSearchActive is raised
                    // to let the direct onSearchChanged call go through.
                    searchEditText.setText(results.get(0));
                    isSearchActive = true;
                    onSearchChanged(results.get(0));
                }
            default:
        }
    }

    /**
     * Unregisters the receiver added in onCreate. A failure, such as a receiver that is not
     * registered, is printed rather than thrown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            this.context.unregisterReceiver(this.receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Search is disabled before the field is cleared, so the watcher does not fire an empty
     * search, and then the watcher is detached. currentSearchText keeps the last search for
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();

        try {
            this.isSearchActive = false;
            this.searchEditText.setText("");
            this.searchEditText.removeTextChangedListener(this.searchTextWatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts the last search back with the cursor at the end before adding the watcher again, so
     * restoring the text sends no new request.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!currentSearchText.trim().isEmpty()) {
            searchEditText.setText(currentSearchText);
            searchEditText.setSelection(currentSearchText.length());
        }

        isSearchActive = true;
        searchEditText.addTextChangedListener(searchTextWatcher);
    }

    /**
     * Builds one category per KRCategories entry, using empty strings for missing fields. Several
     * JSON keys differ in case from the fields, such as assetpath, krID, parentID and
     * kindOfNodeID. A parse error returns the entries read so far, or an empty list if the array
     * is missing.
     */
    public ArrayList<CustomContentCategory> parseCategories(String json) {
        ArrayList<CustomContentCategory> result = new ArrayList<>();
        try {
            JSONArray categoryArray = (new JSONObject(json)).getJSONArray("KRCategories");

            for (int index = 0; index < categoryArray.length(); ++index) {
                JSONObject categoryObject = categoryArray.getJSONObject(index);
                CustomContentCategory category = new CustomContentCategory();
                category.assetCode = categoryObject.optString("assetCode", "");
                category.assetName = categoryObject.optString("assetName", "");
                category.assetDescription = categoryObject.optString("assetDescription", "");
                category.assetPath = categoryObject.optString("assetpath", "");
                category.krId = categoryObject.optString("krID", "");
                category.parentId = categoryObject.optString("parentID", "");
                category.kindOfNodeId = categoryObject.optString("kindOfNodeID", "");
                category.categoryLogoPath = categoryObject.optString("categoryLogoPath", "");
                result.add(category);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs only while search is active and the trimmed text differs from previousSearchText. When
     * offline, it shows the dialog and puts the previous text back. That setText comes back here
     * through the watcher, and for text without surrounding spaces it finds no change. When
     * online, both texts are updated before the request, so repeat events with the same text are
     * ignored.
     */
    public void onSearchChanged(String text) {
        if (!this.previousSearchText.equals(text.toString().trim()) && this.isSearchActive) {
            if (!AppUtils.isNetworkConnected(this.context)) {
                AppUtils.showNoNetworkDialog(this);
                this.searchEditText.setText(this.previousSearchText);
                this.searchEditText.setSelection(this.previousSearchText.length());
            } else {
                this.currentSearchText = text.trim();
                this.previousSearchText = this.currentSearchText;
                // A non-empty search starts over at page 1 with 10 items and a fresh list. Empty
                // text only goes back to page 1 and requests the unfiltered list with the current
                // page size.
                if (!this.currentSearchText.equals("")) {
                    this.pageNumber = 1;
                    this.pageSize = 10;
                    this.items = new ArrayList<>();
                    this.noDataTextView.setVisibility(View.GONE);
                    AppUtils2.showLoader(this.preLoaderImageView);
                    this.recyclerView.setVisibility(View.GONE);
                    this.swipeRefreshLayout.setVisibility(View.INVISIBLE);
                } else {
                    this.pageNumber = 1;
                }

                this.loadKnowledgeBoosters(this.pageSize);
            }

        }
    }

    /**
     * Paging trigger from the scroll listener; the index itself is not used. Example: a first page
     * of 10 rows sets totalItems to 10, so the next trigger raises pageNumber to 2, while a page
     * of 7 rows stops further paging. When offline, it returns without changing pageNumber.
     */
    @Override
    public void onIndexSelected(int index) {
        // Load the next page only when the last page was full and no request is running
        if (this.totalItems == 10 && !this.isLoading) {
            if (!AppUtils.isNetworkConnected(this.context)) {
                return;
            }
            ++this.pageNumber;

            this.loadKnowledgeBoosters(this.pageSize);
        }

    }

    /**
     * Restores the like flag for the row named by position in the callback data and redraws that
     * row. likeCount changes only on an S001 reply, so the flag is all that needs restoring.
     */
    private void revertLike(Intent intent) throws JSONException {
        isLoading = false;
        int position = new JSONObject(intent.getExtras().getString("callBackData")).optInt("position");
        CourseItem item = items.get(position);
        item.isLiked = item.isLiked == 1 ? 0 : 1;
        adapter.notifyItemChanged(position);
    }

    /**
     * Adds the new page, in order, to the end of items, which must be non-null. Because the
     * adapter holds the same list, the caller's notifyDataSetChanged shows the added rows.
     */
    public final void appendItems(List<CourseItem> newItems) {
        Iterator<CourseItem> iterator = newItems.iterator();

        while (iterator.hasNext()) {
            CourseItem item = iterator.next();
            this.items.add(item);
        }

    }

    /**
     * An empty or failed page after the first undoes the pageNumber increment from
     * onIndexSelected. Example: an empty page 3 puts pageNumber back to 2.
     */
    public final void showNoResults() {
        // On the first page show the "No Knowledge Boosters" message
        if (pageNumber == 1) {
            noDataTextView.setText(this.getResources().getString(R.string.noKnowledgeBoosters));
            noDataTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            AppUtils2.hideLoader(preLoaderImageView);  // Hide the loader
        } else {
            pageNumber--;  // Otherwise, go back to the previous page
        }
    }

    /**
     * Rebuilds the tab strip and the pager from categories. It runs on every successful
     * GetKRCategories reply that has at least one category, so old tabs and pager listeners are
     * cleared first.
     */
    public void setupTabs() {
        // Setup the categories and show/hide the relevant UI elements
        recyclerView.setVisibility(View.GONE);
        categoriesContainer.setVisibility(View.VISIBLE);
        categoryTabLayout.removeAllTabs();

        // Loop through the categories and add them as tabs
        for (int i = 0; i < this.categories.size(); i++) {
            TabLayout.Tab tab = categoryTabLayout.newTab();
            tab.setText(this.categories.get(i).assetCode);
            // The second argument selects a tab only when the strip is still empty, so only the
            // first added tab is selected.
            categoryTabLayout.addTab(tab, categoryTabLayout.getTabCount() == 0);
        }

        // Set up the pager adapter to handle the categories
        CategoriesPagerAdapter pagerAdapter = new CategoriesPagerAdapter(getSupportFragmentManager(), categoryTabLayout.getTabCount(), this.categories);
        categoryViewPager.setAdapter(pagerAdapter);

        // Keep the tabs and the pager in sync
        categoryViewPager.clearOnPageChangeListeners();
        // Moves the tab indicator and selection as pages are swiped.
        categoryViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(categoryTabLayout));
        categoryViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Select the tab that matches the page
                categoryViewPager.setCurrentItem(position);
                categoryTabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Enable swipe-to-refresh only while the pager is idle
                boolean enableRefresh = state == ViewPager.SCROLL_STATE_IDLE;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(enableRefresh);
                }
            }
        });

        categoryViewPager.setOffscreenPageLimit(1);  // Set how many pages to keep off-screen

        // Handle tab layout and scrollable mode based on the number of tabs
        if (categoryTabLayout.getTabCount() < screenWidthDp / minTabWidthDp) {
            categoryTabLayout.setTabMode(TabLayout.MODE_FIXED);  // Fixed mode for fewer tabs
            categoryTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);  // Fill the width of the tabs
        } else {
            categoryTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);  // Scrollable mode for more tabs
        }
    }

}
