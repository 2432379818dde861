/*
 * Shows a paged list of course items for one category passed in the fragment arguments, fetched
 * from a server and extended page by page as the user scrolls. Requests go out through
 * SessionAwareRequest under requestTag. Replies come back as broadcasts on that same action to the
 * receiver registered in onCreate, and handleIntent routes them by parcelType. Each request is
 * sent with callback data (search key, row position, rating), which handleIntent reads back from
 * the reply's callBackData extra to drop outdated list pages and to find the row a like or rating
 * refers to. The fields pageNumber, lastPageSize and isLoading link onIndexSelected's pagination
 * to reply handling: a fetch sets isLoading, the reply clears it, and an empty page rolls
 * pageNumber back.
 */
package app.talrovan;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.common.util.LoaderUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.dashboard.ui.JsonListParser;
import app.dashboard.ui.OnIndexSelectedListener;
import app.features.UserSessionManager;
import app.common.CourseItem;
import app.common.CustomContentCategory;

import com.excel.mlearn.excelearn.dashboard.TalroVanPaginationScrollListener;
import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IntentListener so the WeakIntentReceiver can hand it broadcast replies, and
 * OnIndexSelectedListener so the scroll listener can ask for the next page.
 */
public class TalroVanFragment extends Fragment implements IntentListener, OnIndexSelectedListener {

    public RecyclerView recyclerView;
    public TalroVanPaginationScrollListener scrollListener;
    public ImageView preLoaderImageView;
    public TextView noDataTextView;
    public TalroVanAdapter adapter;

    /**
     * Backing list for the screen; after a page arrives the adapter and scroll listener hold this
     * same reference, and row positions from callbacks index into it.
     */
    public List<CourseItem> knowledgeBoosters;
    public BroadcastReceiver responseReceiver;
    public CustomContentCategory category;
    public View rootView;
    /**
     * Broadcast action used both for the receiver's filter and for every request sent, so replies
     * for this fragment arrive only here.
     */
    public String requestTag;
    /**
     * One-based page counter, raised by onIndexSelected and lowered again by handleEmptyPage when
     * a later page comes back empty.
     */
    public int pageNumber = 1;
    public int itemsPerPage = 10;
    public String searchText = "";
    /**
     * Size of the most recent non-empty page; pagination continues only while this is 10, a full
     * page.
     */
    public int lastPageSize = 0;
    /**
     * Set when a list request is actually sent and cleared when its reply or error is handled, so
     * scrolling cannot queue a second fetch.
     */
    public boolean isLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retrieve information about the content to display
        category = getArguments().getParcelable("catagoriesList");
        // Appending the category id gives each category's fragment its own action, so fragments
        // for different categories do not receive each other's replies.
        this.requestTag = this.getClass().getName() + "-excel.mlearn.demo" + category.krId;

        responseReceiver = new WeakIntentReceiver(this);
        // Registration lasts from onCreate to onDestroy, where the receiver is unregistered.
        getActivity().registerReceiver(responseReceiver, new IntentFilter(requestTag));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.knowledge_booster_catagory_layout, container, false);
        recyclerView = rootView.findViewById(R.id.knowledge_bosster_recycler_view);
        recyclerView.setHasFixedSize(true);
        // The scroll listener is installed as the layout manager and gets this fragment so it can
        // call onIndexSelected.
        scrollListener = new TalroVanPaginationScrollListener(getActivity(), this);
        recyclerView.setLayoutManager(scrollListener);
        adapter = new TalroVanAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // Row taps, shares, likes and ratings from the adapter all go to itemActionListener.
        adapter.listener = itemActionListener;

        noDataTextView = rootView.findViewById(R.id.no_data_text_view);
        preLoaderImageView = rootView.findViewById(R.id.preLoaderImageView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Log.v("getTalroVan", category.krId);
        // Offline, only the no-network message is shown and no request is made.
        if (!AppUtils.isNetworkConnected(getActivity())) {
            showNoNetworkView();
        } else {

            LoaderUtils.showLoader(preLoaderImageView);
            preLoaderImageView.setVisibility(View.VISIBLE);

            if (AppUtils.isNetworkConnected(getActivity())) {
                // Resetting the list and paging to page 1 makes the first reply replace the list
                // rather than append to it.
                knowledgeBoosters = new ArrayList<>();
                pageNumber = 1;
                itemsPerPage = 10;
                LoaderUtils.showLoader(preLoaderImageView);
                // The list stays hidden until the first non-empty page arrives and handleIntent
                // makes it visible.
                recyclerView.setVisibility(View.GONE);
                fetchKnowledgeBoosters(itemsPerPage);
            }
        }
    }

    /**
     * Handles row actions by type: 0 opens the asset, 1 shares its link, 2 toggles the like; any
     * other type does nothing after the network check.
     */
    public TalroVanAdapter.OnRowActionListener itemActionListener = new TalroVanAdapter.OnRowActionListener() {
        @Override
        public void onItemAction(int position, View view, int actionType) {
            if (!AppUtils.isNetworkConnected(getActivity())) {
                AppUtils.showNoNetworkDialog(getActivity());
                return;
            }
            // Looked up before the type check, so the position must be valid in the shared list
            // even for type values that are then ignored.
            CourseItem item = knowledgeBoosters.get(position);
            if (actionType == 0) {
                if (!AppUtils.isNetworkConnected(getActivity())) {
                    showNoNetworkView();
                    return;
                }

                // Reports the view under parcelType "SendTalroVanCount"; handleIntent only logs
                // that reply.
                AppUtils.sendKrViewRequest(item, getActivity(), requestTag, "SendTalroVanCount");

                String fullAssetUrl = AppConstants.BASE_URL + item.link;
                // replaceAll takes a regex; spaces become %20 across the whole URL, e.g. a link
                // "docs\My File.pdf" becomes BASE_URL + "docs/My%20File.pdf" after the next line.
                fullAssetUrl = fullAssetUrl.replaceAll(" ", "%20");
                // The pattern "\\\\" is a regex matching one backslash, so every backslash turns
                // into a forward slash.
                fullAssetUrl = fullAssetUrl.replaceAll("\\\\", "/");

                Log.e("AssetURL", "" + fullAssetUrl);

                AppUtils.openFile(fullAssetUrl, getActivity(), "TalroVanPage");

            } else if (actionType == 1) {

                // Only the asset path has its backslashes replaced
                String fullAssetUrl = AppConstants.BASE_URL + item.link.replaceAll("\\\\", "/");

                Log.e("AssetURL", "" + fullAssetUrl);
                // Shares plain text made of the app name and the link on the next line; spaces in
                // the shared link are left as they are.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getActivity().getString(R.string.app_name) + "\n" + fullAssetUrl);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.shareUsing)));

            } else if (actionType == 2) {
                // The like is flipped locally before the server answers; a successful reply then
                // adjusts likeCount, and a failed one flips isLiked back.
                if (item.isLiked == 0) {
                    item.isLiked = 1;
                } else {
                    item.isLiked = 0;
                }

                String appCode = "CORPORATE-PRODUCT";
                // The same fixed app code is used to find the LMS user id and is also sent in the
                // request body.
                String lmsUserId = UserSessionManager.getInstance(getActivity()).getLmsUserId(appCode);
                int krId = item.id;
                int isLike = item.isLiked;

                JSONObject request = new JSONObject();
                try {
                    request.put("appCode", appCode);
                    request.put("userId", lmsUserId);
                    request.put("KRId", krId);
                    request.put("isLike", isLike);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject jsonRequest = new JSONObject();

                try {
                    // Only "position" is read back when the like reply arrives; it picks the row
                    // to update or revert.
                    jsonRequest.put("jsonRequest", item.toString());
                    jsonRequest.put("position", position);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (AppUtils.isNetworkConnected(getActivity())) {
                    // Uses parcelType "getTalroVanLikeDetails", which handleIntent uses to route
                    // both success and error replies for likes.
                    SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(getActivity(), requestTag, "getTalroVanLikeDetails", jsonRequest);
                    sessionAwareRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.LIKEURLPATH, request);
                } else {
                    showNoNetworkView();
                }

            }

        }

        @Override
        public void onRatingConfirmed(int position, int userRatedValue) {
            // The item id is read before the network check, so the position must be valid even
            // when offline.
            int krId = knowledgeBoosters.get(position).id;
            try {
                if (AppUtils.isNetworkConnected(getActivity())) {

                    JSONObject ratingRequest = new JSONObject();
                    ratingRequest.put("KRID", krId);
                    ratingRequest.put("userID", UserSessionManager.getInstance(getActivity()).getUserId());
                    ratingRequest.put("rating", userRatedValue);

                    // Callback data lets the reply handler store the rating on the right row
                    // without keeping state in the fragment.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userRatedValue", userRatedValue);
                    jsonObject.put("selectedPosition", position);

                    SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(getActivity(), requestTag, "submitKRRating", jsonObject);
                    sessionAwareRequest.send(
                            RequestType.JSON_OBJECT,
                            1,
                            AppConstants.RATINGPATH,
                            ratingRequest
                    );
                    // Logged only after the send call returns; an exception from the JSON puts or
                    // the send skips it and lands in the catch below.
                    Log.v("SubmitKrratingReq", ratingRequest + "");
                } else
                    showNoNetworkView();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The parameter shadows the field of the same name; the page number and search text are read
     * from the fields at call time.
     */
    public void fetchKnowledgeBoosters(int itemsPerPage) {
        String appCode = "CORPORATE-PRODUCT";

        String lmsUserId = UserSessionManager.getInstance(getActivity()).getLmsUserId(appCode);
        int pageNumber = this.pageNumber;
        int itemsInPage = itemsPerPage;
        String searchText = this.searchText;

        JSONObject request = new JSONObject();
        try {
            request.put("appCode", appCode);
            request.put("userId", lmsUserId);
            request.put("pageNumber", pageNumber);
            request.put("itemsInPage", itemsInPage);
            request.put("searchText", searchText);
            // Limits results to the category received in the arguments.
            request.put("KRCategoryID", category.krId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("jsonRequest", request.toString());
            // Records the search text as it is at send time; handleIntent ignores list replies
            // whose searchKey no longer matches the current searchText.
            jsonRequest.put("searchKey", searchText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (AppUtils.isNetworkConnected(getActivity())) {
            // Set only when a request is really sent, so going offline cannot leave isLoading
            // stuck on true.
            isLoading = true;
            SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(getActivity(), requestTag, "getTalroVan", jsonRequest);
            sessionAwareRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.KNOWLEDGEBOOSTERPATH, request);
        } else {
            showNoNetworkView();
        }
    }

    /**
     * On page 1 an empty result means there is no content at all; on later pages it undoes the
     * increment from onIndexSelected, e.g. an empty page 3 sets pageNumber back to 2, so the next
     * scroll asks for page 3 again.
     */
    public final void handleEmptyPage() {
        if (pageNumber == 1) {
            noDataTextView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            noDataTextView.setText(getContext().getString(R.string.no_resouce_found));
            LoaderUtils.hideLoader(preLoaderImageView);
        } else {
            pageNumber--;
        }
    }

    /**
     * Broadcast replies arrive here through the receiver registered in onCreate.
     */
    @Override
    public void handleIntent(Intent intent) {
        if (intent == null)
            return;
        try {
            // parcelType names the request kind and is also the extras key under which the reply
            // payload is stored.
            String parcelType = intent.getExtras().getString("parcelType", "");

            String jsonResponse = "";
            try {
                jsonResponse = intent.getExtras().getString(parcelType, "");
            } catch (Exception e) {
                e.printStackTrace();
            }


            // On failure the payload under the parcelType key is the marker string itself. List
            // fetches react to it and a failed like is flipped back; ratings return with no change.
            if (jsonResponse.equals("serviceError")) {
                // The callback data is parsed here to check the search key for list fetches or
                // find the row for likes.
                String reqJsonObj = intent.getExtras().getString("callBackData");

                JSONObject reqJsonObject = new JSONObject(reqJsonObj);

                if (parcelType.equals("getTalroVan")) {
                    if (reqJsonObject.getString("searchKey").equals(searchText)) {
                        handleEmptyPage();
                        isLoading = false;
                    }
                } else if (parcelType.equals("getTalroVanLikeDetails")) {
                    revertLike(reqJsonObject.optInt("position"));
                }
                return;
            } else if (jsonResponse.equals("networkError")) {
                // Network errors are handled the same way as service errors.
                String reqJsonObj = intent.getExtras().getString("callBackData");

                JSONObject reqJsonObject = new JSONObject(reqJsonObj);

                if (parcelType.equals("getTalroVan")) {
                    if (reqJsonObject.getString("searchKey").equals(searchText)) {
                        handleEmptyPage();
                        isLoading = false;
                    }
                } else if (parcelType.equals("getTalroVanLikeDetails")) {
                    revertLike(reqJsonObject.optInt("position"));
                }
                return;
            }

            // Only successful transport replies reach this point; each case still checks the
            // server status code.
            switch (parcelType) {

                case "SendTalroVanCount":
                    System.out.println("SEND_KNOWLEDGE_BOOSTER_COUNT");
                    return;

                case "getTalroVan":

                    jsonResponse = intent.getExtras().getString(parcelType, "");
                    JSONObject jsonObject = new JSONObject(jsonResponse);

                    String reqJsonObj = intent.getExtras().getString("callBackData");
                    JSONObject reqJsonObject = new JSONObject(reqJsonObj);

                    if (reqJsonObject.getString("searchKey").equals(searchText)) {
                        // "S001" is the success code; any other code leaves the list as it is and
                        // only clears isLoading further down.
                        if (jsonObject.getString("statusCode").equals("S001")) {
                            String jsonData = jsonObject.getString("response");

                            // The response field may hold the literal text "null", which is
                            // treated as an empty page.
                            if (jsonData == null || jsonData.equals("null") || knowledgeBoosters == null) {
                                handleEmptyPage();
                                isLoading = false;
                                return;
                            } else {
                                JSONObject data = new JSONObject(jsonData);
                                // The page's items are expected under the "TalroVan" key of the
                                // parsed response.
                                JSONArray knowledgeBoostersList = data.getJSONArray("TalroVan");
                                if (knowledgeBoostersList.length() == 0) {
                                    handleEmptyPage();
                                    isLoading = false;
                                    return;
                                } else {
                                    noDataTextView.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    LoaderUtils.hideLoader(preLoaderImageView);

                                    // Parse the received page
                                    List<CourseItem> parseProgramList = JsonListParser.parseProgramList(knowledgeBoostersList);

                                    // Saved before merging so onIndexSelected can tell whether
                                    // this page was full.
                                    lastPageSize = parseProgramList.size();
                                    // Page 1 replaces the list; later pages are appended, e.g. two
                                    // full pages leave 20 items.
                                    if (pageNumber == 1) {
                                        knowledgeBoosters = parseProgramList;
                                    } else {
                                        for (CourseItem item : parseProgramList) {
                                            knowledgeBoosters.add(item);
                                        }
                                    }

                                    if (knowledgeBoosters != null) {
                                        // The adapter and scroll listener get the same list
                                        // object, so later appends and like changes reach them
                                        // without copying.
                                        adapter.items = knowledgeBoosters;
                                        scrollListener.items = knowledgeBoosters;
                                        // Notify the adapter that the whole data set changed
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        noDataTextView.setVisibility(View.VISIBLE);
                                        recyclerView.setVisibility(View.GONE);
                                        noDataTextView.setText(getContext().getString(R.string.no_resouce_found));
                                    }
                                }
                            }
                        }
                        // Cleared for every reply whose search key matches, whatever its status
                        // code.
                        isLoading = false;
                    }
                    break;

                case "getTalroVanLikeDetails":
                    jsonResponse = intent.getExtras().getString(parcelType, "");
                    JSONObject likeJsonObject = new JSONObject(jsonResponse);

                    String callbackData = intent.getExtras().getString("callBackData");
                    JSONObject callbackDataJsonObject = new JSONObject(callbackData);
                    // optInt returns 0 when the key is missing, so the first row would be used.
                    int position = callbackDataJsonObject.optInt("position");

                    CourseItem talroVan = knowledgeBoosters.get(position);

                    // On success, likeCount follows the new state: +1 if now liked, otherwise -1
                    // but never below zero.
                    if (likeJsonObject.getString("statusCode").equals("S001")) {
                        if (talroVan.isLiked == 1) {
                            talroVan.likeCount += 1;
                        } else if (talroVan.likeCount > 0) {
                            talroVan.likeCount -= 1;
                        }
                    } else {
                        // On a failure status, the optimistic flip made in onItemAction is undone.
                        talroVan.isLiked = talroVan.isLiked == 1 ? 0 : 1;
                    }

                    knowledgeBoosters.set(position, talroVan);
                    adapter.items.set(position, talroVan);
                    // Notify the adapter that this single item changed
                    adapter.notifyItemRangeChanged(position, 1);
                    break;



                case "submitKRRating":
                    // A loading dialog is dismissed before the rating reply is parsed.
                    LoadingDialogManager.dismissDialog();

                    jsonResponse = intent.getExtras().getString(parcelType, "");
                    JSONObject ratingResponse = new JSONObject(jsonResponse);

                    String ratingCallBackData = intent.getExtras().getString("callBackData");
                    JSONObject callBackDataJsonObject = new JSONObject(ratingCallBackData);
                    // Stored as a string, e.g. a rating of 4 becomes "4.0".
                    double rating = callBackDataJsonObject.optDouble("userRatedValue");
                    int selectedPosition = callBackDataJsonObject.optInt("selectedPosition");

                    // An empty response object produces no dialog and no change.
                    if (ratingResponse.length() > 0) {
                        if (ratingResponse.getString("statusCode").equals("S001")) {
                            knowledgeBoosters.get(selectedPosition).rating = String.valueOf(rating);
                            recyclerView.getAdapter().notifyItemChanged(selectedPosition);
                            AppUtils.showTwoButtonDialog(getActivity(), getContext().getString(R.string.rating_success_message), getContext().getString(R.string.info), getContext().getString(R.string.ok), null, null, null);
                        } else {
                            AppUtils.showTwoButtonDialog(getActivity(), getContext().getString(R.string.rating_error_message), getContext().getString(R.string.info), getContext().getString(R.string.ok), null, null, null);
                            // The adapter is pointed back at the shared list and the row is
                            // redrawn, so the row shows the rating stored in the list.
                            adapter.items = knowledgeBoosters;
                            adapter.notifyItemRangeChanged(selectedPosition, 1);
                        }
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Any parse or lookup failure ends up here; for list fetches isLoading is cleared so
            // scrolling can request pages again.
            e.printStackTrace();
            if ("getTalroVan".equals(intent.getStringExtra("parcelType"))) {
                isLoading = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is created in onCreate; this check covers the case where onCreate failed
        // before assigning it.
        if (responseReceiver != null) {
            getActivity().unregisterReceiver(responseReceiver);
        }
    }

    /**
     * Shared by the service-error and network-error branches to undo the optimistic like toggle
     * for one row.
     */
    private void revertLike(int position) {
        CourseItem item = knowledgeBoosters.get(position);
        item.isLiked = item.isLiked == 1 ? 0 : 1;
        adapter.notifyItemChanged(position);
    }

    /**
     * Replaces the list and loader with a no-network message.
     */
    public final void showNoNetworkView() {
        noDataTextView.setVisibility(View.VISIBLE);
        noDataTextView.setText(getActivity().getResources().getString(R.string.no_network_tap_to_reload));
        recyclerView.setVisibility(View.GONE);
        preLoaderImageView.setVisibility(View.GONE);
    }

    @Override
    public void onIndexSelected(int index) {
        // A page of fewer than 10 items is taken as the last one, so no further page is requested.
        if (lastPageSize == 10) {
            // If the last page was full then perform pagination
            // If the loading is not in progress then only the page number increases
            if (!isLoading) {
                // Returning before the increment keeps pageNumber unchanged when offline.
                if (!AppUtils.isNetworkConnected(getActivity())) {
                    return;
                }
                // Raised before fetching; handleEmptyPage lowers it again if this page turns out
                // to be empty.
                pageNumber++;

                fetchKnowledgeBoosters(itemsPerPage);
            }
        }
    }
}
