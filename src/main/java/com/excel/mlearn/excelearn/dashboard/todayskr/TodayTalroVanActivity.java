/*
 * Shows a paged, two-column grid of knowledge resources fetched from a server, with search, a
 * media-type filter, viewing, sharing and likes. onCreate builds the views, registers a receiver
 * for this screen's own broadcast action and requests page 1. Each server reply comes back as a
 * broadcast into handleIntent, which routes it by its "parcelType" tag to list parsing, the like
 * result or the rating result. parseKnowledgeBoosters sorts rows into lists by media type, and
 * filterByType picks the list for selectedType and gives it to displayList. Scrolling to the last
 * row calls onIndexSelected, which asks for the next page when the last one was full.
 */
package com.excel.mlearn.excelearn.dashboard.todayskr;

import com.excel.saksham.R;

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
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.AppConstants;
import app.dashboard.ui.OnIndexSelectedListener;
import app.knowledge.booster.ui.CloseKnowledgeClick;
import app.knowledge.booster.ui.SearchFilter;
import app.knowledge.booster.ui.TalroVanAdapter;
import app.knowledge.booster.ui.TalroVanItem;
import app.knowledge.booster.ui.KnowledgeFilterClick;
import app.features.UserSessionManager;
import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.common.util.LoaderUtils;
import app.common.util.LoadingDialogManager;

import com.excel.mlearn.excelearn.root.SAIBActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodayTalroVanActivity extends SAIBActivity implements IntentListener, OnIndexSelectedListener, TalroVanAdapter.TalroVanHost {

    /**
     * Row source for clicks while the search box holds text; items is used when the box is empty.
     */
    public List<TalroVanItem> filteredItems;
    public BroadcastReceiver broadcastReceiver;
    /**
     * Set in onCreate to the class name plus a suffix, and given to every request so that replies
     * are broadcast back to this receiver.
     */
    public String broadcastAction;
    public Context context;
    public TodayTalroVanPaginationScrollListener paginationScrollListener;
    public RecyclerView recyclerView;
    /**
     * Sent as searchText on page requests and as searchKey with likes; onResume puts it back into
     * the search box when it is not blank.
     */
    public String searchQuery;
    public TalroVanAdapter adapter;
    /**
     * Number of rows in the last parsed page; only a value of 50 lets onIndexSelected ask for
     * another page.
     */
    public int lastPageSize = 0;
    /**
     * True while a page or like request is in flight; onIndexSelected requests no page while it is
     * set.
     */
    public boolean isLoading;
    /**
     * One-based page sent to the server; reset to 1 on refresh and raised by onIndexSelected.
     */
    public int pageNumber = 1;
    public EditText searchEditText;
    public TextView noDataTextView;
    public TextWatcher searchTextWatcher;
    public List<TalroVanItem> items;
    public SwipeRefreshLayout.OnRefreshListener refreshListener;
    public ImageView backImageView;
    public ImageView preLoaderImageView;
    public ImageView filterImageView;
    public ImageView orgLogoImageView;
    public View searchLayout;
    /**
     * Static, so the value set by filterByType is shared by every instance; -1 means no type
     * filter.
     */
    public static int currentFilterIndex = -1;
    public int lastClickTime = 0;
    /**
     * Rows of the most recent page only, rebuilt on every parse.
     */
    public ArrayList<TalroVanItem> allItems = new ArrayList<>();
    public SwipeRefreshLayout swipeRefreshLayout;
    public ResourceActionHandler itemClickListener;

    /** What the knowledge rows call with their position, view and action id. */
    public interface ResourceActionHandler extends TalroVanAdapter.ItemClickListener {
        /**
         * operationType is 0 to open the file, 1 to share its link and 2 to toggle the like.
         */
        void onItemAction(int position, View view, int operationType);
    }
    /**
     * Read from the launching intent's "selectedType" extra; picks which list filterByType shows.
     */
    public String selectedType = "";
    /**
     * Grows by one page per parse; the per-type lists below are reset only on page 1, so later
     * pages are appended to them too.
     */
    public List<TalroVanItem> allKnowledgeBoosters = new ArrayList<>();
    public List<TalroVanItem> videos = new ArrayList<>();
    public List<TalroVanItem> audios = new ArrayList<>();
    public List<TalroVanItem> documents = new ArrayList<>();
    public List<TalroVanItem> images = new ArrayList<>();

    /**
     * The listeners built here use views that onCreate assigns, so they depend on onCreate having
     * run before they fire.
     */
    public TodayTalroVanActivity() {
        searchTextWatcher = new TextWatcher() {

            private final Pattern pattern;
            {
                pattern = Pattern.compile("[+%&/_=.,-:-><~√π]");
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // A new filter is built on each edit and filters by the trimmed text, so leading
                // or trailing spaces do not change the result.
                SearchFilter searchFilter = new SearchFilter(adapter);//used to search and filtered list is sent into adapter
                String query = s.toString().trim();
                searchFilter.filter(query);
            }
        };

        // Pull to refresh starts again from page 1; clearing the box also runs afterTextChanged
        // with an empty query. Offline, the spinner is stopped here because no reply will arrive
        // to stop it.
        refreshListener = () -> {
            pageNumber = 1;
            if (AppUtils.isNetworkConnected(TodayTalroVanActivity.this)) {
                searchEditText.setText("");
                searchEditText.clearFocus();
                fetchKnowledgeBoosters();
            } else {
                swipeRefreshLayout.setRefreshing(false);
                AppUtils.showNoNetworkDialog(TodayTalroVanActivity.this);
            }
        };
        itemClickListener = (pos, v, operationType) -> {
            if (AppUtils.isNetworkConnected(context)) {
                // Uses the same list the adapter shows, so pos indexes the row the user touched:
                // full items when the box is empty, the filtered list otherwise.
                List<TalroVanItem> listItems = searchEditText.getText().toString().equals("") ? items : filteredItems;
                TalroVanItem item = listItems.get(pos);
                if (operationType == 0) { // View Click
                    if (AppUtils.isNetworkConnected(context)) {
                        String widgetURL = AppConstants.ASSET_BASE_URL + item.link;
                        // The link is relative to ASSET_BASE_URL; for example "docs\My File.pdf"
                        // becomes "docs/My%20File.pdf" after the base, with spaces encoded and
                        // backslashes turned into slashes.
                        widgetURL = widgetURL.replaceAll(" ", "%20").replaceAll("\\\\", "/");
                        Log.e("AssetURL", "" + widgetURL);
                        AppUtils.openFile(widgetURL, context, "TalroVanPage");
                        String mediaResults = AppUtils.getFileType(widgetURL) + "";
                    } else {
                        showNoNetwork();
                    }
                } else if (operationType == 1) { // Share Click
                    // Backslashes are turned into slashes; the app name and the link are shared as
                    // plain text through a chooser.
                    String widgetURL = AppConstants.ASSET_BASE_URL + item.link.replaceAll("\\\\", "/");
                    Log.e("AssetURL", "" + widgetURL);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + "\n" + widgetURL);
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.shareUsing)));
                } else if (operationType == 2) { // Like Click
                    // The like is flipped before the request is sent; handleIntent adjusts the
                    // count on success or flips it back on failure.
                    if (item.isLike == 0) {
                        item.isLike = 1;
                    } else {
                        item.isLike = 0;
                    }
                    String[] headers = AppConstants.SESSION_HEADERS;
                    String userId = UserSessionManager.getInstance(context).getLmsUserId("CORPORATE-PRODUCT");
                    int krId = item.id;
                    int isLike = item.isLike;
                    // Body posted to LIKE_DETAILS_URL.
                    JSONObject jsonObject23 = new JSONObject();
                    try {
                        jsonObject23.put("appCode", "CORPORATE-PRODUCT");
                        jsonObject23.put("userId", userId);
                        jsonObject23.put("KRId", krId);
                        jsonObject23.put("isLike", isLike);
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    // Returned in the reply as the "callBackData" extra, so that handleIntent and
                    // revertLike can find the row by KrId and refresh it at position.
                    JSONObject jsonToSend = new JSONObject();
                    try {
                        jsonToSend.put("jsonRequest", item.toString());
                        jsonToSend.put("position", pos);
                        jsonToSend.put("KrId", item.id);
                        jsonToSend.put("searchKey", searchQuery);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (AppUtils.isNetworkConnected(context)) {
                        // Holds off paging until the like reply clears the flag.
                        isLoading = true;
                        SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(context, broadcastAction, "getTalroVanLikeDetails", jsonToSend);
                        sessionAwareRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.LIKE_DETAILS_URL, jsonObject23);
                    } else {
                        showNoNetwork();
                    }
                }
            } else {
                AppUtils.showNoNetworkDialog(context);
            }

        };


    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String parcelType;
        try {
            // parcelType is the tag given to SessionAwareRequest, and the reply text is stored
            // under an extra of that same name.
            parcelType = intent.getExtras().getString("parcelType", "");
            String response;
            try {
                response = intent.getExtras().getString(parcelType, "");
            } catch (Exception e) {
                e.printStackTrace();
                response = "";
            }
            // A failed like is undone first, and the shared error handling below then runs as
            // well.
            if ((response.equals("serviceError") || response.equals("networkError")) && parcelType.equals("getTalroVanLikeDetails")) {
                isLoading = false;
                revertLike(intent);
            }
            // Both error kinds stop the spinner, close the loading dialog, show the same server
            // error dialog and end here.
            if (response.equals("serviceError")) {
                swipeRefreshLayout.setRefreshing(false);
                LoadingDialogManager.dismissDialog();
                showServerError();
                return;
            }
            if (response.equals("networkError")) {
                swipeRefreshLayout.setRefreshing(false);
                LoadingDialogManager.dismissDialog();
                showServerError();
                return;
            }
            swipeRefreshLayout.setRefreshing(false);
            int i = -1;
            // A string switch written as a hash match plus equals: i is 0 for a list page, 1 for a
            // like reply and 2 for a rating reply, and stays -1 for any other tag.
            switch (parcelType.hashCode()) {
                case 510638478:
                    if (parcelType.equals("getTalroVanLikeDetails")) {
                        i = 1;
                    }

                    break;
                case 590898684:
                    if (!parcelType.equals("submitKRRating")) break;
                    i = 2;
                    break;
                case 948865097:
                    if (!parcelType.equals("getTalroVanOne")) break;
                    i = 0;
                    break;
            }

            // Like reply: the row is found by KrId. On S001 the count follows the new state, so
            // isLike 1 with likeCount 4 gives 5, while isLike 0 with count 0 stays 0. Any other
            // status flips isLike back.
            if (i == 1) {
                LoaderUtils.hideLoader(preLoaderImageView);
                isLoading = false;
                String likeResponse = intent.getExtras().getString(parcelType, "");
                JSONObject intentData = new JSONObject(likeResponse);
                String callBackJsonString = intent.getExtras().getString("callBackData");
                JSONObject callBackJsonObject = new JSONObject(callBackJsonString);
                int position = callBackJsonObject.optInt("position");
                int krId = callBackJsonObject.optInt("KrId");
                String statusCode = intentData.getString("statusCode");
                for (int j = 0; j < items.size(); j++) {
                    if (items.get(j).id == krId) {
                        if (statusCode.equals("S001")) {
                            if (items.get(j).isLike == 1) {
                                items.get(j).likeCount = items.get(j).likeCount + 1;
                            } else {
                                if (items.get(j).likeCount > 0)
                                    items.get(j).likeCount = items.get(j).likeCount - 1;
                            }
                        } else {
                            items.get(j).isLike = items.get(j).isLike == 0 ? 1 : 0;
                        }
                        recyclerView.getAdapter().notifyItemChanged(position);
                        break;
                    }
                }
                return;
            }
            // Rating reply: the callback carries userRatedValue, selectedPosition and KRID. On
            // S001 the rating is stored as text, so 4.0 becomes "4.0", and a success dialog is
            // shown.
            if (i == 2) {
                LoadingDialogManager.dismissDialog();
                String jsonResponse = intent.getExtras().getString(parcelType, "");
                JSONObject responseObject = new JSONObject(jsonResponse);

                String callBackJsonString = intent.getExtras().getString("callBackData");
                JSONObject callBackJsonObject = new JSONObject(callBackJsonString);
                double ratedValue = callBackJsonObject.optDouble("userRatedValue");
                int selectedPosition = callBackJsonObject.optInt("selectedPosition");
                int krId = callBackJsonObject.optInt("KRID");
                if (responseObject.length() > 0) {
                    String apiStatusCode = responseObject.getString("statusCode");

                    if (apiStatusCode.equals("S001")) {
                        for (int j = 0; j < items.size(); j++) {
                            if (items.get(j).id == krId) {
                                items.get(j).rating = String.valueOf(ratedValue);
                                recyclerView.getAdapter().notifyItemChanged(selectedPosition);
                            }

                        }
                        AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.rating_success_message), getResources().getString(R.string.info), getResources().getString(R.string.ok), null, null, null);
                    } else {
                        AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.rating_error_message), getResources().getString(R.string.info), getResources().getString(R.string.ok), null, null, null);
                        for (int j = 0; j < items.size(); j++) {
                            if (items.get(j).id == krId) {
                                adapter.items = items;
                                adapter.notifyItemRangeChanged(selectedPosition, 1);
                                recyclerView.getAdapter().notifyItemChanged(selectedPosition);

                            }
                        }
                    }
                }
                return;
            }
            // Any tag other than a list page stops here.
            if (i != 0) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // The list is hidden first; on success displayList shows it again.
            recyclerView.setVisibility(View.GONE);
            String response = intent.getExtras().getString(parcelType, "");
            JSONObject intentData = new JSONObject(response);
            // S001 marks success; any other status shows the no-resource text.
            if (intentData.getString("statusCode").equals("S001")) {
                JSONObject jsonObject = intentData.getJSONObject("response");
                if (jsonObject != null) {
                    JSONArray jsonData = jsonObject.getJSONArray("TalroVan");
                    if (jsonData != null) {
                        // isLoading is cleared here and on the like response. Until it is
                        // cleared, onIndexSelected requests no further page.
                        isLoading = false;
                        // parseKnowledgeBoosters leads to filterByType, which closes the loading
                        // dialog, so the success path returns before the dismiss below.
                        parseKnowledgeBoosters(jsonData);
                        return;
                    } else {
                        noDataTextView.setVisibility(View.VISIBLE);
                        noDataTextView.setText(getResources().getString(R.string.no_resouce_found));
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    noDataTextView.setVisibility(View.VISIBLE);
                    noDataTextView.setText(getResources().getString(R.string.no_resouce_found));
                    recyclerView.setVisibility(View.GONE);
                }
            } else {
                noDataTextView.setVisibility(View.VISIBLE);
                noDataTextView.setText(getResources().getString(R.string.no_resouce_found));
                recyclerView.setVisibility(View.GONE);
            }
            LoadingDialogManager.dismissDialog();
        } catch (Exception e) {
            // A parse failure falls back to the no-resource text, and the dialog is closed here
            // instead.
            try {
                noDataTextView.setVisibility(View.VISIBLE);
                noDataTextView.setText(getResources().getString(R.string.no_resouce_found));
                recyclerView.setVisibility(View.GONE);
                LoadingDialogManager.dismissDialog();
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }


    /**
     * Requests page pageNumber with 50 rows per page, the same size onIndexSelected tests for. The
     * fixed app code selects the user id.
     */
    public void fetchKnowledgeBoosters() {
        JSONObject request = new JSONObject();
        String[] headers = AppConstants.SESSION_HEADERS;
        String userId = UserSessionManager.getInstance(this).getLmsUserId("CORPORATE-PRODUCT");
        try {
            request.put("appCode", "CORPORATE-PRODUCT");
            request.put("userId", userId);
            request.put("pageNumber", pageNumber);
            request.put("itemsInPage", "50");
            request.put("searchText", searchQuery);
            request.put("KRCategoryID", "");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Offline, no request is sent and isLoading is left unchanged.
        if (AppUtils.isNetworkConnected(this)) {
            isLoading = true;
            // handleIntent matches the tag "getTalroVanOne" to route the response to the
            // list parser.
            SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(this, broadcastAction, "getTalroVanOne", request);
            sessionAwareRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.KNOWLEDGE_BOOSTER_URL, request);
        } else {
            AppUtils.showNoNetworkDialog(this);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_knowledge_booster);
        context = TodayTalroVanActivity.this;
        // A per-class action name, so only replies to this screen's requests reach its receiver.
        this.broadcastAction = getClass().getName() + "-sample.app.demo";
        this.broadcastReceiver = new WeakIntentReceiver(this);
        // Registered before the first fetch so that the reply can be delivered; onDestroy
        // unregisters it.
        context.registerReceiver(broadcastReceiver, new IntentFilter(broadcastAction));
        // Keeps the keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.selectedType = getIntent().getStringExtra("selectedType");
        recyclerView = findViewById(R.id.today_knowledge_bosster_recycler_view);
        recyclerView.setHasFixedSize(true);
        // The layout manager also drives paging: it calls onIndexSelected on this activity when
        // the last row becomes visible.
        paginationScrollListener = new TodayTalroVanPaginationScrollListener(this, this);
        recyclerView.setLayoutManager(paginationScrollListener);
        adapter = new TalroVanAdapter(this, this);
        // Adapter rows report view, share and like taps through this listener.
        adapter.itemClickListener = itemClickListener;
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        searchLayout = findViewById(R.id.search_layout);
        ImageView searchIcon = findViewById(R.id.search_icon);
        ImageView lineImageView = findViewById(R.id.uploadImageView);
        View lineView = findViewById(R.id.tabSeparatorView);
        searchEditText = (android.widget.EditText) findViewById(R.id.search_edit_text);
        // Must be non-null before onResume, which calls trim on it.
        searchQuery = "";
        searchEditText.addTextChangedListener(searchTextWatcher);
        SharedPreferences langPref = getSharedPreferences("LANG_NAME", MODE_PRIVATE);
        String language = langPref.getString("DefalutLanguage", "");
        // For English or no saved language, typing is limited to ASCII letters, digits and spaces.
        if (language.isEmpty() || language.equals("en")) {
            searchEditText.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 "));
            searchEditText.setRawInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        }
        orgLogoImageView = (ImageView) findViewById(R.id.orgLogoImageview);
        orgLogoImageView.setVisibility(View.INVISIBLE);
        noDataTextView = (TextView) findViewById(R.id.no_data_text_view);
        noDataTextView.setVisibility(View.GONE);
        preLoaderImageView = (ImageView) findViewById(R.id.preLoaderImageView);
        filterImageView = (ImageView) findViewById(R.id.filterImageView);
        AppUtils.tintDrawable(context, context.getResources().getDrawable(R.drawable.ic_filter), R.color.darkGrayforTodaysKRFilter);
        filterImageView.setImageResource(R.drawable.ic_filter);
        filterImageView.setOnClickListener(filterClickListener);
        TextView likeCountTexView = (TextView) findViewById(R.id.knowled_booster_like_count_text);
        backImageView = (ImageView) findViewById(R.id.back_image);
        backImageView.setOnClickListener(new CloseKnowledgeClick(this));
        // Shown before the first fetch; closed by filterByType, displayList or the error paths.
        LoadingDialogManager.showDialogWithReset(this.context, getResources().getString(R.string.loading), false);
        pageNumber = 1;
        this.items = new ArrayList<>();
        fetchKnowledgeBoosters();
    }

    /**
     * Passed as the button action of the server error dialog; it does nothing.
     */
    public View.OnClickListener emptyClickListener = view -> {

    };

    public final void parseKnowledgeBoosters(JSONArray jsonArray) {
        // Page 1 also clears every per-type list, so a refresh does not keep rows from earlier
        // pages.
        this.allItems = new ArrayList<>();
        if (pageNumber == 1) {
            allKnowledgeBoosters = new ArrayList<>();
            videos = new ArrayList<>();
            audios = new ArrayList<>();
            documents = new ArrayList<>();
            images = new ArrayList<>();
        }
        try {
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    TalroVanItem item = new TalroVanItem();
                    // Missing fields fall back to 0 or an empty string, so a row without a link is
                    // parsed but matches no type.
                    item.id = jsonObject.optInt("id", 0);
                    item.name = jsonObject.optString("name", "");
                    item.summary = jsonObject.optString("Summary", "");
                    item.contentType = jsonObject.optString("cType", "");
                    item.link = jsonObject.optString("link", "");
                    item.isLike = jsonObject.optInt("isLike", 0);
                    item.likeCount = jsonObject.optInt("likeCount", 0);
                    item.rating = jsonObject.optString("rating", "");
                    allItems.add(item);
                    List<TalroVanItem> boosterItems;
                    // The type comes from the lowercased link ending, so "Intro.MP4" becomes
                    // VIDEO. Rows with any other ending stay in allItems but join no type list.
                    String link = item.link.toLowerCase();
                    if (link.endsWith(".mp4") || link.endsWith(".3gp") || link.endsWith(".mov")) {
                        item.mediaType = "VIDEO";
                        boosterItems = videos;
                    } else if (link.endsWith(".mp3") || link.endsWith(".3gp") || link.endsWith(".m4a") || link.endsWith(".wav")) {
                        item.mediaType = "AUDIO";
                        boosterItems = audios;
                    } else if (link.endsWith(".jpg") || link.endsWith(".png") || link.endsWith(".jpeg")) {
                        item.mediaType = "IMAGE";
                        boosterItems = images;
                    } else if (link.endsWith(".docx") || link.endsWith(".doc") || link.endsWith(".xlsx") || link.endsWith(".xls") || link.endsWith(".pdf") || link.endsWith(".pptx") || link.endsWith(".ppt") || link.endsWith(".html") || link.endsWith(".txt")) {
                        item.mediaType = "WORD_EXCEL";
                        boosterItems = documents;
                    } else {
                        continue;
                    }
                    boosterItems.add(item);
                }
                // Counts every parsed row, classified or not. onIndexSelected compares this count
                // with 50.
                this.lastPageSize = allItems.size();
                // Page 1 replaces the combined list; later pages are appended to it.
                if (this.pageNumber == 1) {
                    allKnowledgeBoosters = allItems;
                } else if (!(allItems == null || allKnowledgeBoosters == null)) {
                    allKnowledgeBoosters.addAll(allItems);
                }
                filterByType();
            } else {
                noDataTextView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                LoadingDialogManager.dismissDialog();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            noDataTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            LoadingDialogManager.dismissDialog();
        }
    }

    /**
     * items becomes the given list itself, and the adapter, its filtered list and the layout
     * manager all point at that same list.
     */
    public void displayList(List<TalroVanItem> newItems) {
        if (newItems.size() > 0) {
            this.items = new ArrayList<>();
            this.items = newItems;

            recyclerView.setAdapter(adapter);
            adapter.items = items;
            adapter.filteredItems = items;
            paginationScrollListener.adapterItems = items;
            recyclerView.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            // Clearing the box runs the search watcher with an empty query, so an old search no
            // longer narrows the new rows.
            searchEditText.setText("");
            searchEditText.clearFocus();
        } else {
            // An empty list shows the no-data text even when other types have rows, for example
            // AUDIO selected with only videos loaded.
            noDataTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            LoadingDialogManager.dismissDialog();
        }
    }

    @Override
    public void onIndexSelected(int index) {
        // Another page is requested only when the last response held exactly 50 rows and no
        // request is in flight.
        if (lastPageSize == 50) {
            if (!isLoading) {
                if (!AppUtils.isNetworkConnected(context))
                    return;
                pageNumber++;
                fetchKnowledgeBoosters();
            }
        }
    }

    /**
     * Applies the type filter again to rows already loaded, without a request; the isLoading it
     * sets holds off paging until a list or like reply clears it.
     */
    public final void refreshDisplay() {
        if (AppUtils.isNetworkConnected(context)) {
            isLoading = true;
            noDataTextView.setVisibility(View.GONE);
            filterByType();
        } else {
            AppUtils.showNoNetworkDialog(context);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // A failure to unregister is logged and ignored.
            context.unregisterReceiver(this.broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!searchQuery.trim().isEmpty()) {
            searchEditText.setText(searchQuery);
            // Puts the cursor at the end of the restored text.
            searchEditText.setSelection(searchQuery.length());
        }
        searchEditText.addTextChangedListener(searchTextWatcher);
    }

    public View.OnClickListener filterClickListener = new KnowledgeFilterClick(this);

    /**
     * Maps selectedType to a filter index: VIDEO 0, AUDIO 1, IMAGE 2, WORD_EXCEL 3. Any other
     * value shows every row and stores -1.
     */
    public final void filterByType() {
        int filterIndex = -1;
        List<TalroVanItem> list;
        switch (this.selectedType) {
            case "VIDEO":
                filterIndex = 0;
                list = videos;
                break;
            case "AUDIO":
                filterIndex = 1;
                list = audios;
                break;
            case "WORD_EXCEL":
                filterIndex = 3;
                list = documents;
                break;
            case "IMAGE":
                filterIndex = 2;
                list = images;
                break;
            default:
                list = allKnowledgeBoosters;
                break;
        }
        currentFilterIndex = filterIndex;
        displayList(list);
        LoadingDialogManager.dismissDialog();
    }

    public final void showServerError() {
        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.noData), getResources().getString(R.string.server_error_header), getResources().getString(R.string.ok), emptyClickListener, null, null);
        return;
    }

    /**
     * Undoes a local like toggle after a failed request. The count is left as it is because it
     * only changes on success.
     */
    private void revertLike(Intent intent) {
        try {
            JSONObject callBack = new JSONObject(intent.getExtras().getString("callBackData"));
            int krId = callBack.optInt("KrId");
            for (TalroVanItem it : items) {
                if (it.id == krId) {
                    it.isLike = it.isLike == 0 ? 1 : 0;
                    recyclerView.getAdapter().notifyItemChanged(callBack.optInt("position"));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the list with a tap-to-reload message and stops both loading indicators.
     */
    public final void showNoNetwork() {
        noDataTextView.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        noDataTextView.setText(context.getString(R.string.no_network_tap_to_reload));
        recyclerView.setVisibility(View.GONE);
        LoadingDialogManager.dismissDialog();
        preLoaderImageView.setVisibility(View.GONE);
    }

}
