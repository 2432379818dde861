/*
 * Runs a combined search screen: text typed or spoken is sent as up to two server requests, one
 * for catalog programs and one for TalroVan items, each only when its feature is switched on.
 * Requests are tagged with receiverAction, and handleIntent reads each reply by its parcelType,
 * drops replies whose searchKey no longer matches searchText, and fills either the horizontal
 * program list or the paged TalroVan list. The two search replies are counted so the no-data
 * message is settled only once both have arrived. Tapping a program opens the static catalog
 * dialog, whose enrol, subscribe and unenrol replies update the item at selectedIndex. onPause
 * clears the box, and onResume reruns the last search from page one.
 */
package com.excel.mlearn.excelearn.dashboard;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import app.common.view.ViewUtils;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;
import app.catalog.filter.CatalogAdapter;
import app.catalog.model.CatalogItem;
import app.course.catalog.CourseNodeParser;
import app.config.AppConstants;
import app.dashboard.ui.DialogDismissListener;
import app.dashboard.ui.JsonListParser;
import app.dashboard.ui.LaunchCourseClickListener;
import app.dashboard.ui.OnIndexSelectedListener;
import app.dashboard.ui.SearchCloseListener;
import app.dashboard.ui.SearchKeyListener;
import app.dashboard.ui.UnenrollClickListener;
import app.talrovan.TalroVanAdapter;
import app.common.CourseItem;
import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.course.player.listener.CourseContext;
import elearning.search.AdvanceSearchAdapter;
import app.features.FeatureManager;
import app.features.UserSessionManager;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.ImageDownloader;
import app.common.util.LoadingDialogManager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IntentListener so request replies reach handleIntent, and OnIndexSelectedListener so
 * the TalroVan scroll listener can ask for the next page.
 */
public class AdvanceSearchActivity extends SAIBActivity implements IntentListener, OnIndexSelectedListener {

    public Context context;
    public EditText searchEditText;
    public ImageView backButton;
    public TextView noDataTextView;
    public ImageView listenIcon;

    public RecyclerView talroVanRecyclerView;


    /**
     * TalroVan results shown so far: page one replaces this list and later pages are appended to
     * it, so its order matches adapter positions used by itemClickListener.
     */
    public List<CourseItem> searchResults;
    /**
     * Set while a TalroVan page request is in flight; onIndexSelected refuses to ask for another
     * page until a reply or an error clears it.
     */
    public boolean isLoading;
    /**
     * Size of the last TalroVan page received; onIndexSelected loads more only when it equals 10,
     * meaning that page was full.
     */
    public int resultCount = 0;
    /**
     * One-based TalroVan page sent with the next request; it is rolled back by decrementPageNumber
     * when a page request fails.
     */
    public int pageNumber = 1;
    public int itemsPerPage = 10;
    /**
     * Gate for performSearch: it is true after onResume or a voice result and false after onPause,
     * and a new search runs only while it is true.
     */
    public boolean searchRequested = false;
    public BroadcastReceiver resultReceiver;
    /**
     * Counts search replies, including error replies, since the last search started; the finally
     * block in handleIntent settles the no-data text when it reaches 2.
     */
    public int searchResponseCount = 0;
    /**
     * Broadcast action that every request from this screen is tagged with and that resultReceiver
     * is registered for in onCreate.
     */
    public String receiverAction;
    public ImageView searchIcon;
    /**
     * Whether the current search found any TalroVan items or any programs; the empty message is
     * shown only when both are false.
     */
    public boolean hasKnowledgeBoosters = false;
    public  boolean hasPrograms = false;
    /**
     * Checked for evenness by updateEmptyState; resetSearchToggle always leaves it at 0.
     */
    public  int visibilityToggle = 0;
    /**
     * searchText is the query the pending requests were sent for and is compared with each reply's
     * searchKey; lastSearchText is the last query performSearch accepted, so repeating it sends
     * nothing.
     */
    public String searchText, lastSearchText;

    public FeatureManager featureManager;

     /**
      * Cards that hold the two result lists; both are hidden at the start of every new search and
      * shown again when a reply has items.
      */
     public CardView searchedProgramsCard;
     public CardView searchedKnowledgeBoostersCard;
     public RecyclerView programsRecyclerView;
    /** Used to store the items for programs*/
    public List<CatalogItem> nodeItems;

    /** Used to store the items for programs*/
    public List<CatalogItem> programItems;

    /**
     * Created on the first program reply that has items and reused afterwards through setItems and
     * refresh.
     */
    public CatalogAdapter programsAdapter;
    /** Used to store the selected index */
    public int selectedIndex;


    /**
     * Serves as the TalroVan list's layout manager and, given this activity as listener, triggers
     * onIndexSelected for pagination.
     */
    public TalroVanPaginationScrollListener talroVanScrollListener;
    public AdvanceSearchAdapter searchAdapter;

    public int pendingRequestCount = 0;
    /**
     * Handle the intent which receive from server.
     *
     * @param intent that is used for refresh the content when intent  get from service
     */
    @Override
    public void handleIntent(Intent intent) {
        // Starts empty so the finally block can compare it safely even when the method returns
        // before reading parcelType.
        String action = "";
        try {

            if (intent == null) {
                return;
            }

            // Runs for every non-null reply: it shows the search icon again and leaves
            // visibilityToggle at 0, so updateEmptyState below passes its even check.
            resetSearchToggle();
            // parcelType names the request this reply answers, and the reply body is stored under
            // that same name as its key.
            action = intent.getExtras().getString("parcelType", "");

            String reply = "";
            try {
                reply = intent.getExtras().getString(action, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A service error still counts as a search reply so the empty message can settle;
            // then, if the reply belongs to the current query, the page number is rolled back and
            // paging unlocked so the same page can be requested again.
            if (reply.equals("serviceError")) {
                switch (action) {
                    case "getSearchedTalroVan": {
                        searchResponseCount++;
                        break;
                    }
                    case "GetAllPrograms": {
                        searchResponseCount++;
                        break;
                    }
                }

                LoadingDialogManager.dismissDialog();
                String callBackJsonString = intent.getExtras().getString("callBackData");
                JSONObject callBackJsonObject= new JSONObject(callBackJsonString);

                String searchKey = callBackJsonObject.getString("searchKey");
                if(!(searchKey.equals(searchText))){
                    return;
                }

                decrementPageNumber();
                isLoading=false;
                return;
            }

            // Handled exactly like a service error: counted, dialog dismissed, and for the current
            // query the page rolled back and loading cleared.
            if (reply.equals("networkError")) {
                switch (action) {
                    case "getSearchedTalroVan": {
                        searchResponseCount++;
                        break;
                    }
                    case "GetAllPrograms": {
                        searchResponseCount++;
                        break;
                    }
                }
                LoadingDialogManager.dismissDialog();

                String callBackJsonString = intent.getExtras().getString("callBackData");
                JSONObject callBackJsonObject= new JSONObject(callBackJsonString);

                String searchKey = callBackJsonObject.getString("searchKey");
                if(!(searchKey.equals(searchText))){
                    return;
                }
                decrementPageNumber();
                isLoading=false;
                return;
            }

            String parcelData;
            switch (action) {
                case "getSearchedTalroVan":
                    // Counted before the stale-reply check, so a reply for an older query still
                    // adds to searchResponseCount.
                    searchResponseCount++;
                {
                    parcelData = intent.getExtras().getString(action, "");
                    JSONObject data = new JSONObject(parcelData);

                    String callBackJsonString = intent.getExtras().getString("callBackData");
                    JSONObject callBackJsonObject= new JSONObject(callBackJsonString);

                    // Each request carries the searchKey it was sent with; a reply for "java" that
                    // arrives after the user searched "python" is dropped here.
                    String searchKey = callBackJsonObject.getString("searchKey");
                    if(!(searchKey.equals(searchText))){
                        return;
                    }

                    LoadingDialogManager.dismissDialog();

                    // Only the status code "S001" is treated as success; any other code just
                    // unlocks paging and leaves the shown lists untouched.
                    boolean isSuccess = data.getString("statusCode").equals("S001");
                    if (isSuccess) {
                        try {
                            String talroVanDataString = data.getString("response");
                            // The response may be missing or the literal text "null"; both are
                            // treated as no results.
                            if (talroVanDataString != null && !talroVanDataString.equals("null")) {
                                if (searchResults == null) {
                                    hasKnowledgeBoosters=false;

                                    updateEmptyState();
                                    isLoading = false;
                                } else {
                                    JSONObject talroVanData = new JSONObject(talroVanDataString);

                                    JSONArray kbListData = talroVanData.getJSONArray("TalroVan");

                                    if (kbListData.length() == 0) {
                                        hasKnowledgeBoosters=false;

                                        updateEmptyState();
                                        isLoading = false;

                                    }
                                    else {
                                        noDataTextView.setVisibility(View.GONE);
                                        searchedKnowledgeBoostersCard.setVisibility(View.VISIBLE);
                                        // resultCount becomes this page's size, which
                                        // onIndexSelected compares with 10 to decide whether
                                        // another page exists.
                                        List<CourseItem> kbList = JsonListParser.parseProgramList(kbListData);
                                        resultCount = kbList.size();
                                        // Example: page 1 with 10 items replaces the list; page 2
                                        // with 4 items is appended, giving 14 rows and resultCount
                                        // 4, so no further page is requested.
                                        if (pageNumber == 1) {
                                            searchResults = kbList;
                                        } else {
                                            appendSearchResults(kbList);
                                        }
                                        // The whole accumulated list is handed to the adapter
                                        // again, not just the new page.
                                        if (searchResults != null && searchResults.size() != 0) {
                                            hasKnowledgeBoosters = true;
                                            showSearchResults(searchResults);
                                            noDataTextView.setVisibility(View.GONE);
                                        } else {
                                            hasKnowledgeBoosters=false;
                                            updateEmptyState();
                                        }
                                        isLoading = false;
                                    }
                                }
                            }
                            else {
                                hasKnowledgeBoosters=false;

                                updateEmptyState();
                                isLoading = false;

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    } else {
                        isLoading = false;
                    }

                    return;
                }

                // Program replies are counted before the stale check, the same way TalroVan
                // replies are.
                case "GetAllPrograms": {
                    LoadingDialogManager.dismissDialog();
                    searchResponseCount++;
                    parcelData = intent.getExtras().getString(action, "");
                    String callBackJsonString = intent.getExtras().getString("callBackData");
                    JSONObject callBackJsonObject = new JSONObject(callBackJsonString);

                    String searchKey = callBackJsonObject.getString("searchKey");
                    if(!(searchKey.equals(searchText))){
                        return;
                    }
                    LoadingDialogManager.dismissDialog();

                    // A reply that arrives after the query became empty only hides the program
                    // list.
                    if(searchText.equals("")){
                        hidePrograms();
                        return;
                    }
                    JSONObject data = new JSONObject(parcelData);
                    boolean isSuccess = data.getString("statusCode").equals("S001");

                    if (isSuccess) {
                        // Nodes are parsed with the same "0" node id that loadAllPrograms sent in
                        // its request.
                        JSONArray nodesListData = data.getJSONArray("nodes");
                        nodeItems = new ArrayList<CatalogItem>();

                        CourseNodeParser parser = new CourseNodeParser();
                        nodeItems = parser.parseNodeList(nodesListData, "0");

                        if(nodeItems.size()>0){
                            // programItems ends up as the same list object as nodeItems, so a
                            // position tapped in programItems matches the index the enrol and
                            // unenrol replies update in nodeItems.
                            programItems = new ArrayList<>();
                            programItems = nodeItems;

                            if(programItems.size()>0) {
                                noDataTextView.setVisibility(View.GONE);
                                programsRecyclerView.setVisibility(View.VISIBLE);
                                searchedProgramsCard.setVisibility(View.VISIBLE);

                                hasPrograms=true;
                                // The adapter is attached to the RecyclerView only once; later
                                // searches swap its items and refresh it.
                                if (programsAdapter == null) {
                                    programsAdapter = new CatalogAdapter(context);
                                    programsRecyclerView.setAdapter(programsAdapter);
                                    programsAdapter.setItems(programItems);
                                } else {
                                    programsAdapter.setItems(programItems);
                                    programsAdapter.refresh();
                                }

                                // Reattached on every program reply that has items, so clicks
                                // always go to programClickListener.
                                programsAdapter.setOnItemClickListener(programClickListener);
                            }
                            else {
                                hasPrograms=false;
                                programsRecyclerView.setVisibility(View.GONE);
                            }
                        }
                        else {
                            hasPrograms=false;
                            programsRecyclerView.setVisibility(View.GONE);

                        }

                    }

                    return;
                }

                // Replies to subscribeCourse carry no searchKey and are not checked against
                // searchText; they update the program at selectedIndex, set by the last program
                // tap.
                case "SubscribeCourse": {
                    parcelData = intent.getExtras().getString(action, "");
                    JSONObject data = new JSONObject(parcelData);
                    LoadingDialogManager.dismissDialog();
                    String msg;
                    // Setting enrollmentStatus to 1 makes the next catalog dialog for this item
                    // show the launch text instead of enrol.
                    if (data.getString("statusCode").equals("S001")) {
                        nodeItems.get(selectedIndex).details.enrollmentStatus = 1;
                        programsAdapter.refreshItem(selectedIndex);
                        msg = getResources().getString(R.string.course_enrolled_text);
                    } else {
                        // "E005" maps to the expired-licence message; every other failure code
                        // maps to the invalid-licence message.
                        if (data.getString("statusCode").equals("E005"))
                            msg = getResources().getString(R.string.license_code_expired);
                        else
                            msg = getResources().getString(R.string.invalid_license_code);
                    }

                    showMessageDialog(msg);
                    break;
                }

                case "EnrollUserToProduct": {
                    parcelData = intent.getExtras().getString(action, "");
                    JSONObject data = new JSONObject(parcelData);
                    LoadingDialogManager.dismissDialog();
                    String msg;
                    if (data.getString("statusCode").equals("S001")) {
                        // approvalStatus 1 makes the next catalog dialog show the disabled
                        // waiting-for-approval button.
                        nodeItems.get(selectedIndex).details.approvalStatus = 1;
                        programsAdapter.refreshItem(selectedIndex);
                        msg = getResources().getString(R.string.course_enrolled_text_user_to_product);
                    } else {
                        if (data.getString("statusCode").equals("E005"))
                            msg = getResources().getString(R.string.license_code_expired);
                        else
                            msg = getResources().getString(R.string.invalid_license_code);
                    }

                    showMessageDialog(msg);

                    break;
                }

                // On success the item's enrolled count drops by one and enrollmentStatus returns
                // to 0, so its dialog offers enrolment again; a failure shows a server-error
                // dialog with one OK button.
                case "unenroll_programs": {
                    LoadingDialogManager.dismissDialog();

                    parcelData = intent.getExtras().getString(action, "");
                    JSONObject data = new JSONObject(parcelData);

                    if (data.getString("statusCode").equals("S001")) {
                        nodeItems.get(selectedIndex).details.enrolledCount--;
                        nodeItems.get(selectedIndex).details.enrollmentStatus = 0;
                        programsAdapter.refreshItem(selectedIndex);

                        showMessageDialog(getResources().getString(R.string.unenrollSuccess));

                    } else {
                        AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.errorUnenroll), getResources().getString(R.string.server_error_header), getResources().getString(R.string.ok), null, null, null);

                    }

                    break;
                }


            }
        } catch (Exception e) {
            e.printStackTrace();

        }
         finally {
            // Runs after every return above, but acts only on the two search replies: after the
            // first it hides the text, even one updateEmptyState just showed; after the second it
            // shows "No data found" only when neither list found anything.
            if (action.equals("getSearchedTalroVan")|| action.equals("GetAllPrograms")) {
                if (searchResponseCount == 2) {
                    // response from both api are  finished
                    if(!hasPrograms &&!hasKnowledgeBoosters) {
                        noDataTextView.setText("No data found");
                        noDataTextView.setVisibility(View.VISIBLE);
                    }
                    else {
                        noDataTextView.setVisibility(View.GONE);
                    }
                } else {
                    noDataTextView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Called by the TalroVan scroll listener; the next page is requested only when the last page
     * was full, nothing is loading, and the device is online.
     */
    @Override
    public void onIndexSelected(int index) {
        // Example: a first page of 10 items leaves resultCount at 10, so this raises pageNumber to
        // 2 and requests page 2; a page of 7 stops further loading.
        if (resultCount == 10) {
            if (!isLoading) {
                if (!AppUtils.isNetworkConnected(getApplicationContext())) {
                    return;
                }
                pageNumber++;
                loadSearchedKnowledgeBoosters(itemsPerPage);
            }
        }
    }


    /**
     * Opens the catalog dialog for the tapped program and remembers its position for the enrol,
     * subscribe and unenrol replies.
     */
    public CatalogAdapter.OnCatalogClickListener programClickListener = new CatalogAdapter.OnCatalogClickListener() {
        @Override
        public void onItemClick(int position) {
            // The enrol and launch replies update the program at selectedIndex.
            selectedIndex = position;
            showCatalogDialog(AdvanceSearchActivity.this, programItems.get(position));
        }
    };

    /**
     * Show the catalog launch dialog
     *
     * @param activityReference the activity that shows the dialog
     * @param item used CatalogItem to show item details
     */

    public static void showCatalogDialog(AdvanceSearchActivity activityReference, final CatalogItem item) {
        final Dialog dialog;
        // On Lollipop and later the dialog uses the Material light alert theme with no title bar;
        // older versions get the default dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            dialog = new Dialog(activityReference.context, android.R.style.Theme_Material_Light_Dialog_Alert);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        } else {
            dialog = new Dialog(activityReference.context);
        }
        ViewUtils.createDialogWindow(dialog, android.R.color.transparent, R.layout.cataelog_enroll_dialog, false).windowAnimations = R.style.DialogAnimation;

        ImageView cataelogImageView = (ImageView) dialog.findViewById(R.id.cataelogImageView);
        // The item's imageUrl is rewritten in place; because a full URL is not prefixed again,
        // reopening the dialog for the same item keeps the URL unchanged.
        item.details.imageUrl = item.details.imageUrl.trim();

       Bitmap LoadedBitmap = null;
        if(item.details.imageUrl!=null&&item.details.imageUrl.length()>0){
            // Example: "img/a b.png" becomes imageBaseUrl + "img/a%20b.png", and its cache key,
            // with the base stripped, is "img/a%20b.png".
            if(!item.details.imageUrl.contains("http://") && !item.details.imageUrl.contains("https://")){
                item.details.imageUrl=AppConstants.imageBaseUrl+item.details.imageUrl;
            }
            item.details.imageUrl= item.details.imageUrl.replaceAll(" ", "%20");
            try
            {
                // Looks up a bitmap cached under the URL with imageBaseUrl removed; a lookup
                // exception is logged and treated as a miss.
                LoadedBitmap = ImageDownloader.loadCachedBitmap(item.details.imageUrl.replace(AppConstants.imageBaseUrl,""));
            }
            catch (Exception e){
                e.printStackTrace();
            }

            if(LoadedBitmap!=null)
            {
                cataelogImageView.setImageBitmap(LoadedBitmap);
            }
            else {
                // On a cache miss and only when online, Picasso shows the image at 1024 by 768
                // with the default catalog image as placeholder and error image, and
                // ImageDownloader fetches it under the same cache key for later use.
                if (AppUtils.isNetworkConnected(activityReference.context)) {
                    if (item.details.imageUrl != null && item.details.imageUrl.trim().length() > 0) {
                        RequestCreator requestImage = Picasso.with(activityReference.context).load(item.details.imageUrl);
                            ViewUtils.setImageSize(1024, 768, requestImage, R.drawable.default_catalog_image, R.drawable.default_catalog_image);
                            requestImage.into(cataelogImageView, null);

                        ImageDownloader imageDownloader = new ImageDownloader(item.details.imageUrl, item.details.imageUrl.replace(AppConstants.imageBaseUrl, ""), activityReference.context);
                         imageDownloader.download();
                    }
                }
            }

        }
        else {
            // An empty URL shows the default catalog image directly.
            ViewUtils.setPlaceholderImage(activityReference.context, R.drawable.default_catalog_image, cataelogImageView);
        }




        TextView ratingTextView = (TextView) dialog.findViewById(R.id.skillsRatingValueTextView);
        TextView descriptionTextView = (TextView) dialog.findViewById(R.id.descriptionValueTextView);
        TextView maxRatingTextView = (TextView) dialog.findViewById(R.id.skillsRatingOutOfValueTextView);
        RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.skillsRatingBar);
        TextView skillsTextView = (TextView) dialog.findViewById(R.id.skillsTextView);

        TextView durationValueTextView = (TextView) dialog.findViewById(R.id.DurationValueTextView);

        ImageView cancelImageView = (ImageView) dialog.findViewById(R.id.cancelImageView);
        Button enrollButton = (Button) dialog.findViewById(R.id.enrollButton);
        Button unenrollButton = (Button) dialog.findViewById(R.id.unenrollButton);

        EditText couponEditText = (EditText) dialog.findViewById(R.id.couponEditText);

        int approvalStatus = item.details.approvalStatus;
        int enrollmentStatus = item.details.enrollmentStatus;
        // Enrolled items get the launch text; the unenrol button appears only when the unenrolment
        // feature is on and the organisation type is not "Partner".
        if (enrollmentStatus == 1) {
            enrollButton.setText(activityReference.getResources().getString(R.string.Launch_text));

            if (FeatureManager.getInstance(activityReference).isUnenrollment() && !UserSessionManager.getInstance(activityReference).getOrganizationType().equalsIgnoreCase("Partner")) {
                unenrollButton.setVisibility(View.VISIBLE);

            } else {
                unenrollButton.setVisibility(View.GONE);
            }
        } else {
            // For items not enrolled, approvalStatus 1 gives a disabled waiting button and 3 a
            // disabled rejected button; other values leave the button as the layout defines it.
            if (approvalStatus == 1) {
                enrollButton.setEnabled(false);
                enrollButton.setText(activityReference.getResources().getString(R.string.waiting_for_approval_text));
            } else if (approvalStatus == 3) {
                enrollButton.setEnabled(false);
                enrollButton.setText(activityReference.getResources().getString(R.string.program_rejected_text));

            }
        }

        if(item.details.isRatingEnabled) {
            ratingBar.setVisibility(View.VISIBLE);
            maxRatingTextView.setVisibility(View.VISIBLE);
            ratingTextView.setVisibility(View.VISIBLE);
        }
        else {
            ratingBar.setVisibility(View.GONE);
            maxRatingTextView.setVisibility(View.GONE);
            ratingTextView.setVisibility(View.GONE);
        }

        // An enabledFlag of "0" disables the button and greys it, whatever text it was given
        // above.
        if (item.details.enabledFlag.equals("0")) {
            enrollButton.setEnabled(false);
            enrollButton.setBackgroundColor(activityReference.getResources().getColor(R.color.light_yellow_color));
            enrollButton.setTextColor(activityReference.getResources().getColor(R.color.light_dark_color));
        }

        // Must follow the text setup above: the coupon box appears only for "Partner"
        // organisations when the button still reads the enrol text and the item is enabled.
        if (UserSessionManager.getInstance(activityReference).getOrganizationType().equalsIgnoreCase("Partner") && enrollButton.getText().toString().trim().equals(activityReference.getResources().getString(R.string.enroll_text)) && !item.details.enabledFlag.equals("0")) {
            couponEditText.setVisibility(View.VISIBLE);

        } else {
            couponEditText.setVisibility(View.GONE);
        }
        // English symbols keep the decimal point a dot in every locale; "#.##" gives at most two
        // decimals, so 3.456 shows as "3.46" and 4.0 as "4".
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        DecimalFormat f = new DecimalFormat("#.##", otherSymbols);
        String avgRatingDisplay = f.format(item.details.averageRating);
        double rating = item.details.averageRating;
        // Whole ratings stay as they are; any fraction becomes a half star, so 3.2 and 3.9 both
        // draw 3.5 stars.
        int floor = (int) Math.floor(rating);
        Log.e("floarValue", "" + floor);
        if (rating == floor) {
            Log.e("drfrfghh", "zz");
        } else {
            rating = floor + (0.5);
        }
        Log.e("qweweee", "zz" + rating);
        ratingTextView.setText(avgRatingDisplay.replace(".00",""));
        // The count is shown after a "/" prefix in the text beside the rating.
        ViewUtils.setTextWithSuffix(new StringBuilder().append("/"), item.details.ratingCount, maxRatingTextView);
        ratingBar.setRating((float) rating);
        skillsTextView.setText(item.details.title);
        // The description has empty paragraphs stripped and is rendered as HTML, using the flags
        // overload on Android N and later, with one leading space.
        descriptionTextView.setText(" " + (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N?(Html.fromHtml(AppUtils2.stripEmptyParagraph(item.details.description), 0)):(Html.fromHtml(AppUtils2.stripEmptyParagraph(item.details.description)))));
        // The three buttons are wired to shared listener classes that get the dialog and, for
        // unenrol and launch, the item.
        cancelImageView.setOnClickListener(new DialogDismissListener(activityReference, dialog));
        unenrollButton.setOnClickListener(new UnenrollClickListener(activityReference, dialog, item));
        enrollButton.setOnClickListener(new LaunchCourseClickListener(activityReference, item, dialog, couponEditText));
        dialog.show();
    }

    /**
     * This method is used to  launch the ScoPlayer Activity
     * @param activityReference the activity that starts the player
     * @param item which map with ScoPlayer CourseContext.
     */
    public static void launchScoPlayer(AdvanceSearchActivity activityReference, CatalogItem item) {
        // Clears session preferences, then starts ScoPlayer with a CourseContext that uses the
        // product code as the course code too, the user id as login name, zero progress, and no
        // download.
        AppUtils.clearSessionPreferences(activityReference);
        Intent playerIntent = new Intent(activityReference.context, ScoPlayer.class);
        CourseContext objCourseContext = new CourseContext();

        objCourseContext.appCode= "CORPORATE-PRODUCT";
        objCourseContext.productCode = item.details.productCode;
        objCourseContext.userId = UserSessionManager.getInstance(activityReference.context).getUserId();
        objCourseContext.userType = UserSessionManager.getInstance(activityReference.context).getUserType();
        objCourseContext.loginName = UserSessionManager.getInstance(activityReference.context).getUserId();
        objCourseContext.progressStatus = "0";
        objCourseContext.courseCode = item.details.productCode;
        objCourseContext.productId = item.details.productId;
        objCourseContext.courseTitle = item.details.title;
        objCourseContext.courseDescription = item.details.description;
        objCourseContext.isDownloadable = false;
        objCourseContext.progressValue = "0";
        playerIntent.putExtra("input", objCourseContext);
        activityReference.startActivity(playerIntent);
    }

    /**
     * Method used to enroll the product
     *
     * @param productCode which corresponding to the product
     * @param nodeId which corresponding to the node Id
     * @param isCouponCode which about coupon Code
     */

    public static void  enrollUserToProduct(AdvanceSearchActivity activityReference,String productCode,String nodeId,String isCouponCode){
        try {

            // Shows or restarts the loading dialog; the EnrollUserToProduct reply in handleIntent
            // dismisses it and updates the item at selectedIndex.
            LoadingDialogManager.showOrRestartDialog(activityReference.context);

            JSONObject obj = new JSONObject();
            obj.put("appCode", "CORPORATE-PRODUCT");

            obj.put("userID", UserSessionManager.getInstance(activityReference.getApplicationContext()).getUserId());
            obj.put("nodeId", nodeId);
            obj.put("userType", UserSessionManager.getInstance(activityReference.getApplicationContext()).getUserType());
            obj.put("productCode", productCode);
            obj.put("iSarasToken", "0");
            obj.put("loginName", UserSessionManager.getInstance(activityReference.getApplicationContext()).getUserName());
            obj.put("organizationId", UserSessionManager.getInstance(activityReference.getApplicationContext()).getOrganizationId("CORPORATE-PRODUCT"));
            obj.put("managerID", UserSessionManager.getInstance(activityReference.getApplicationContext()).getManagerId());
            // The coupon typed in the dialog is sent as the licence code.
            obj.put("licenseCode", isCouponCode);
            // The reply comes back on receiverAction under the name "EnrollUserToProduct" with no
            // callback data, so it is never treated as stale.
            SessionAwareRequest loginRequest = new SessionAwareRequest(activityReference.context, activityReference.receiverAction, "EnrollUserToProduct", null);
            loginRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.enrollUserPath, obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends the same request fields as enrollUserToProduct except managerID, to the subscribe
     * path, with the application context; its reply is handled under "SubscribeCourse".
     */
    public static void subscribeCourse(AdvanceSearchActivity activityReference,String productCode,String nodeId,String isCouponCode) {
        try {

            LoadingDialogManager.showOrRestartDialog(activityReference.context);

            JSONObject obj = new JSONObject();
            obj.put("appCode", "CORPORATE-PRODUCT");
            obj.put("userID", UserSessionManager.getInstance(activityReference.getApplicationContext()).getUserId());
            obj.put("nodeId", nodeId);
            obj.put("userType", UserSessionManager.getInstance(activityReference.getApplicationContext()).getUserType());
            obj.put("productCode", productCode);
            obj.put("iSarasToken", "0");
            obj.put("loginName", UserSessionManager.getInstance(activityReference.getApplicationContext()).getUserName());
            obj.put("organizationId", UserSessionManager.getInstance(activityReference.getApplicationContext()).getOrganizationId("CORPORATE-PRODUCT"));
            obj.put("licenseCode", isCouponCode);

            SessionAwareRequest loginRequest = new SessionAwareRequest(activityReference.getApplicationContext(), activityReference.receiverAction, "SubscribeCourse", null);
            loginRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.subscribeCoursePath, obj);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Method used to loadAllPrograms
     *
     */
    public void loadAllPrograms() {

         try {


            JSONObject obj = new JSONObject();
            // The request body carries searchText as searchKey and node id "0"; building it also
            // hides any earlier no-data text.
            noDataTextView.setVisibility(View.GONE);


            obj.put("appCode", "CORPORATE-PRODUCT");
            obj.put("userID", UserSessionManager.getInstance(context).getUserId());
            obj.put("nodeId", "0");
            obj.put("userType", UserSessionManager.getInstance(context).getUserType());
            obj.put("IsAdmin", "1");
            obj.put("categoryId", "");
            obj.put("searchKey", searchText);
            obj.put("organizationId", UserSessionManager.getInstance(context).getOrganizationId("CORPORATE-PRODUCT"));

            obj.put("showSelfRegistrationEnabledProductOnly", 0);


            // The callback data copies searchKey so handleIntent can tell whether the reply still
            // matches the current query.
            JSONObject callBackData = new JSONObject();
                if (AppUtils.isNetworkConnected(context)) {

                // hasPrograms is cleared only when the request is actually sent; offline, the
                // no-network state is shown instead and no reply will be counted.
                hasPrograms=false;

                LoadingDialogManager.showDialog(this, getString(R.string.loading));
                try {

                    callBackData.put("searchKey", searchText);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                SessionAwareRequest request = new SessionAwareRequest(context, receiverAction, "GetAllPrograms",callBackData);


                request.send(RequestType.JSON_OBJECT, 1, AppConstants.allProgramsPath, obj);
            } else {
                 showNoNetworkState();
            }

        } catch (Exception exception) {
            // Any failure while building or sending dismisses the loading dialog so it does not
            // stay on screen.
            exception.printStackTrace();
             LoadingDialogManager.dismissDialog();
        }
    }

    /**
     * Hide the programs
     *
     */
    public final void hidePrograms() {
        // Used when a program reply arrives after the query was emptied.
        programsRecyclerView.setVisibility(View.GONE);
        noDataTextView.setVisibility(View.GONE);

    }


    /**
     * Method invoked when there is no network
     *
     */
    public final void showNoNetworkState(){
        // Reuses the no-data text view to show the no-network message and hides the program list.
        noDataTextView.setVisibility(View.VISIBLE);
        noDataTextView.setText(context.getString(R.string.no_network_tap_to_reload));
        programsRecyclerView.setVisibility(View.GONE);


    }



    /**
     * Sets up the views, the listeners and the result receiver.
     *
     * @param savedInstanceState store the activity data
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The theme is applied before super.onCreate and the saved language before setContentView,
        // so the inflated layout picks up both.
        AppUtils.applyAppTheme(this);
        super.onCreate(savedInstanceState);

        AppUtils.applySavedLanguage(this);
        setContentView(R.layout.advance_search_activity);
        context = this;
        featureManager =  FeatureManager.getInstance(this);

        // An action unique to this class; the receiver registered for it is built on this activity
        // as its IntentListener and is unregistered in onDestroy.
        receiverAction = getClass().getName() + "-example.app.demo";
        resultReceiver = new WeakIntentReceiver(this);
        context.registerReceiver(resultReceiver, new IntentFilter(receiverAction));


        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchIcon.setOnClickListener(searchClickListener);
        searchIcon.setBackground(app.util.AppUtils.createPressedDrawable(getResources().getColor(R.color.light_grey_color)));


        searchedProgramsCard = (CardView) findViewById(R.id.searchedPrograms);
        searchedKnowledgeBoostersCard = (CardView) findViewById(R.id.searchedTalroVan);

        searchedProgramsCard.setVisibility(View.GONE);
        searchedKnowledgeBoostersCard.setVisibility(View.GONE);


      programsRecyclerView = (RecyclerView) findViewById(R.id.asProgramsRecyclerView);
      programsRecyclerView.setHasFixedSize(true);
      // Programs scroll horizontally; the TalroVan list uses the pagination listener as its layout
      // manager.
      programsRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));


      talroVanRecyclerView = (RecyclerView) findViewById(R.id.asTalroVanRecyclerView);
      talroVanRecyclerView.setHasFixedSize(true);
      talroVanScrollListener = new TalroVanPaginationScrollListener(getApplicationContext(), this, 1);
      talroVanRecyclerView.setLayoutManager(talroVanScrollListener);

        // The adapter reports row taps to itemClickListener, which indexes into searchResults.
        searchAdapter = new AdvanceSearchAdapter(getApplicationContext());
        searchAdapter.listener = itemClickListener;
        talroVanRecyclerView.setAdapter(searchAdapter);



        searchEditText = (EditText) findViewById(R.id.search_edit_text);
        searchEditText.addTextChangedListener(searchTextWatcher);
        SharedPreferences languagePreference = getSharedPreferences("LANG_NAME", MODE_PRIVATE);
        String languagePref = languagePreference.getString("DefalutLanguage", "");
        // With no saved language or English, typing is limited to ASCII letters, digits and space;
        // other languages keep the default keyboard.
        if (languagePref.isEmpty() || languagePref.equals("en")) {
            searchEditText.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 "));
            // setKeyListener replaces the field's input type, so the raw input type is set again
            // afterwards.
            searchEditText.setRawInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        }

        searchEditText.setHint(getApplication().getResources().getString(R.string.advanceSearchPlaceHolder));
        searchEditText.setOnKeyListener(new SearchKeyListener(this));

        // Both start empty so onResume can trim searchText and performSearch can compare against
        // lastSearchText without null checks.
        searchText="";
        lastSearchText = "";

        listenIcon = (ImageView) findViewById(R.id.listenImageView);
        Drawable voiceAssistantContainerDrawable = getResources().getDrawable(R.drawable.ic_v2_listen);
        voiceAssistantContainerDrawable.setColorFilter(getResources().getColor(R.color.darkGray), PorterDuff.Mode.SRC_IN);

        listenIcon.setImageResource(R.drawable.ic_v2_listen);
        listenIcon.setOnClickListener(voiceSearchClickListener);
        listenIcon.setBackground(app.util.AppUtils.createPressedDrawable(getResources().getColor(R.color.light_grey_color)));

        noDataTextView = (TextView) findViewById(R.id.no_data_text_view);
        noDataTextView.setVisibility(View.GONE);

        ImageView preLoadImageView = (ImageView) findViewById(R.id.preLoaderImageView);


        backButton = (ImageView) findViewById(R.id.backBtn);
        backButton.setBackground(app.util.AppUtils.createPressedDrawable(getResources().getColor(R.color.light_grey_color)));
        backButton.setImageResource(R.drawable.ic_back);
        backButton.setOnClickListener(new SearchCloseListener(this));

        // Paging starts from page 1 with 10 items per page.
        searchResults = new ArrayList<>();
        pageNumber = 1;
        itemsPerPage = 10;

    }

    /**
     * Show the voice assistance dialog
     */

    public View.OnClickListener voiceSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Free-form speech in the device's default language; request code 100 is matched in
            // onActivityResult.
            Intent voiceIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            voiceIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
            voiceIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, getApplicationContext().getResources().getString(R.string.advanceSearchPlaceHolder));
            try {
                // Devices without a speech recogniser raise ActivityNotFoundException, shown here
                // as a short toast.
                startActivityForResult(voiceIntent, 100);
            } catch (ActivityNotFoundException exc) {
                Toast.makeText(AdvanceSearchActivity.this, "Not supported", Toast.LENGTH_SHORT).show();
            }

        }


    };

    public TalroVanAdapter.OnRowActionListener itemClickListener = new TalroVanAdapter.OnRowActionListener() {
        @Override
        public void onItemAction(int position, View view, int actionId) {
            if (!AppUtils.isNetworkConnected(AdvanceSearchActivity.this)) {
                AppUtils.showNoNetworkDialog(AdvanceSearchActivity.this);
                return;
            }
            
            // The position indexes searchResults, which holds every page loaded so far.
            CourseItem item = searchResults.get(position);
            // Spaces become %20 and backslashes become forward slashes: link "docs\a b.pdf" opens
            // talroVanBaseUrl + "docs/a%20b.pdf".
            String path = (((AppConstants.talroVanBaseUrl + item.link)
                    .replaceAll(" ", "%20"))
                    .replaceAll("\\\\", "/"));

            AppUtils.openFile(
                path,
                context,
                "TalroVanPage");
        }

        @Override
        public void onRatingConfirmed(int position, int rating) {

        }
    };

    public View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (AppUtils.isNetworkConnected(context)) {
                // Offline shows the no-network dialog; an empty box is ignored; otherwise
                // performSearch decides whether a new search is needed.
                if (searchEditText.getText().length() == 0) {
                    return;
                }

                performSearch();

            } else {

                AppUtils.showNoNetworkDialog(context);
            }
        }
    };

    // Called after the search text has changed
    public void onSearchTextChanged() {
    }   // Text watcher for searchBox
    public  TextWatcher searchTextWatcher = new TextWatcher() {

        {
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
            // Clearing the box also clears the no-data message.
            if (s.length() == 0 ) {
                noDataTextView.setText("");
            }
            s.toString().trim();
            onSearchTextChanged();

        }
    };

    /** Method is used to load search result. */
    public void loadSearchedKnowledgeBoosters(int itemsPerPage) {
        String appCode=  "CORPORATE-PRODUCT";

        // The request asks for pageNumber at the given page size; the reply handler uses the
        // returned count to decide whether more pages exist.
        String userId= UserSessionManager.getInstance(context).getUserIdForApp("CORPORATE-PRODUCT");
        int pageNumber= this.pageNumber;
        String searchKey=searchText;

        // Create a JSONObject
        JSONObject jsonObject = new JSONObject();

        // Add key-value pairs to the JSONObject

        try {
            jsonObject.put("appCode",  appCode);
            jsonObject.put("userId",  userId);
            jsonObject.put("pageNumber", pageNumber);
            jsonObject.put("itemsInPage", itemsPerPage);
            jsonObject.put("searchText",  searchKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }



        // The callback data carries the request and the query text, so handleIntent can drop
        // replies for an older query.
        JSONObject callBackData = new JSONObject();
        try {
                    callBackData.put("jsonRequest", jsonObject.toString());
                    callBackData.put("searchKey", searchText);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Online, paging is locked and hasKnowledgeBoosters cleared before sending; offline, the
        // no-network state is shown and isLoading stays as it was.
        if (AppUtils.isNetworkConnected(context)) {
            isLoading = true;
            noDataTextView.setVisibility(View.GONE);
            LoadingDialogManager.showDialog(this, getString(R.string.loading));


            this.hasKnowledgeBoosters=false;
            SessionAwareRequest getSearchedTalroVan = new SessionAwareRequest(context, receiverAction, "getSearchedTalroVan", callBackData);


            getSearchedTalroVan.send(RequestType.JSON_OBJECT, 1, AppConstants.searchTalroVanPath, jsonObject);
        } else {
            showNoNetworkState();
        }
    }

    /**
     * Method is used to show search result
     *
     * @param searchResultList which contains list of search result.
     */
    public void showSearchResults(List<CourseItem> searchResultList) {
        searchAdapter.items = searchResultList;

        // The scroll listener gets the same list so its pagination check sees the current item
        // count.
        talroVanScrollListener.items = searchResultList;
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a dialog with the given message.
     *
     * @param msg  the message to show
     */

    public final void showMessageDialog(String msg) {
        final Dialog dialog;
        // Built the same way as the catalog dialog, with a single OK button that dismisses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            dialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        } else {
            dialog = new Dialog(context);
        }
        ViewUtils.createDialogWindow(dialog, android.R.color.transparent, R.layout.catalogue_enroll_conf, false).windowAnimations = R.style.DialogAnimation;

        TextView msgTextView = (TextView) dialog.findViewById(R.id.msgTextView);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        msgTextView.setText(msg);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }


    /**
     * Runs the search for the text in the search box.
     *
     */
    public void performSearch()  {
        // Both result flags and the empty message are reset first; the search icon stays hidden
        // until a reply or a repeated query shows it again.
        hasKnowledgeBoosters=false;
        hasPrograms=false;
         noDataTextView.setVisibility(View.GONE);
        searchIcon.setVisibility(View.GONE);


        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden only when it is open.
        if (imm.isAcceptingText()) { // verify if the soft keyboard is open
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }



        // A blank query hides both cards and shows the empty message, since both result flags were
        // just cleared.
        if(searchEditText.getText().toString().trim().isEmpty())
        {
            searchedProgramsCard.setVisibility(View.GONE);
            searchedKnowledgeBoostersCard.setVisibility(View.GONE);
            updateEmptyState();
            return;
        }

        // A new search runs only when the trimmed text differs from lastSearchText and
        // searchRequested is true; searching "java" twice sends nothing the second time.
        if (!(lastSearchText.equals(searchEditText.getText().toString().trim()))&&searchRequested) {
            if (!AppUtils.isNetworkConnected(context)) {
                AppUtils.showNoNetworkDialog(context);
                // Offline, the box is put back to the last accepted query with the cursor at its
                // end, so searchText and the shown text stay in step.
                searchEditText.setText(lastSearchText);
                searchEditText.setSelection(lastSearchText.length());

                return;
            } else {
                // A new query restarts paging at page 1, drops earlier TalroVan results and resets
                // the reply counter before either request is sent.
                searchText = lastSearchText = searchEditText.getText().toString().trim();
                pageNumber = 1;
                itemsPerPage = 10;
                searchResults = new ArrayList<>();
                searchResponseCount = 0;
                searchedProgramsCard.setVisibility(View.GONE);
                searchedKnowledgeBoostersCard.setVisibility(View.GONE);
                // Each request is sent only when its feature is enabled; a disabled feature keeps
                // its card hidden.
                if (featureManager.isCatalog()) {
                    loadAllPrograms();

                }
                else {
                    searchedProgramsCard.setVisibility(View.GONE);

                }

                if (featureManager.isKnowledgeRepository()) {
                    loadSearchedKnowledgeBoosters(itemsPerPage);

                }
                else {
                    searchedKnowledgeBoostersCard.setVisibility(View.GONE);
                }

            }
        } else {
            // A repeated query or a blocked search just brings the search icon back.
            searchIcon.setVisibility(View.VISIBLE);
        }
    }/**
     * Method invoked in case of no data found.
     *
     * */
    public final void updateEmptyState(){

        // Shows the search icon and the empty message only when neither programs nor TalroVan
        // items were found; otherwise the message is hidden.
        if(visibilityToggle%2==0) {
            if (!hasPrograms && !hasKnowledgeBoosters) {
                searchIcon.setVisibility(View.VISIBLE);
                noDataTextView.setVisibility(View.VISIBLE);
                noDataTextView.setText(getResources().getString(R.string.noAdvanceSearchKnowledgeBoosters));
            } else {

                noDataTextView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows the search icon and leaves visibilityToggle at 0, so the next updateEmptyState call
     * passes its even check.
     */
    public final void resetSearchToggle(){
        visibilityToggle++;
        int toggleTemp= visibilityToggle%2;

        searchIcon.setVisibility(View.VISIBLE);
        visibilityToggle=0;

    }

    /**
     * Activity for result
     *
     * @param requestCode store the value for reference
     * @param resultCode  store result code
     * @param data        store intent object
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.applySavedLanguage(this);
        switch (requestCode) {
            // Code 100 is the speech request; the first recognised phrase becomes the query.
            case 100: {
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    searchEditText.setText("");
                    searchEditText.setText(result.get(0));

                    // searchRequested is forced true so performSearch runs the spoken query right
                    // away.
                    searchRequested=true;
                    performSearch();
                }
                break;
            }
        }
    }



    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {


        return super.onCreateView(name, context, attrs);

    }

    /**
     * Unregisters the result receiver.
     */
    @Override
    public void onDestroy() {

        try {
            // Unregistering a receiver that was never registered throws; such exceptions are
            // logged and shutdown continues.
            context.unregisterReceiver(resultReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onDestroy();
    }

    /**
     * Clears the search box and stops listening for text changes.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {
            // The box is cleared while the watcher is still attached, so it also clears the
            // no-data text; searchText is kept for onResume.
            searchRequested =false;
            searchEditText.setText("");
            searchEditText.removeTextChangedListener(searchTextWatcher);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Repeats the last search, if any, and listens for text changes again.
     */
    @Override
    public void onResume() {
        super.onResume();

        AppUtils.applySavedLanguage(this);
        AppUtils.tintDrawable(context, context.getResources().getDrawable(R.drawable.ic_back), R.color.darkGray);


        // If a query ran before the pause, the box is refilled and both enabled requests are
        // resent from page 1 with a fresh reply count.
        if(!searchText.trim().isEmpty())
        {
            searchEditText.setText(searchText);
            searchEditText.setSelection(searchText.length());
            pageNumber = 1;
            searchResponseCount = 0;
            if (featureManager.isCatalog()) {
                loadAllPrograms();
            }
            else {
                searchedProgramsCard.setVisibility(View.GONE);

            }
            if (featureManager.isKnowledgeRepository()) {
                loadSearchedKnowledgeBoosters(itemsPerPage);
            }
            else {
                searchedKnowledgeBoostersCard.setVisibility(View.GONE);

            }
            // Shows the loading dialog after the requests are sent, whichever features are on.
            LoadingDialogManager.showDialog(this, getString(R.string.loading));


        }
        // Set after any rerun, so performSearch can start new searches again.
        searchRequested =true;

        searchEditText.addTextChangedListener(searchTextWatcher);

    }

    /** appendSearchResults method is uses to append record
     * into searchResult List
     * @param List caller when pagination activated.
     */
    public final void  appendSearchResults(List<CourseItem> List)
    {
            // Adds each item to the end of searchResults in order; it is called only for pages
            // after the first, when searchResults already holds page 1.
            for (CourseItem item:List)
            {
                searchResults.add(item);
            }
    }
    /**
     * On a failed page request, page 1 shows the empty state, while a later page is rolled back
     * one, so page 3 failing leaves 2 and the next scroll asks for 3 again.
     */
    public final void decrementPageNumber(){
        if (pageNumber == 1) {
            updateEmptyState();
        } else {
            pageNumber = pageNumber - 1;
        }
    }
}
