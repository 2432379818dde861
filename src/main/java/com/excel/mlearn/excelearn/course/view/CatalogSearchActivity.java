/*
 * Lets the user search a course catalog as they type, shows matches in a two-column grid, and
 * opens a detail dialog from which a course can be enrolled in, subscribed to, unenrolled from or
 * launched. Every server call goes through SessionAwareRequest tagged with receiverAction, and
 * replies come back as broadcasts that WeakIntentReceiver passes to handleIntent, which switches
 * on the request name. searchKey and lastSearchKey decide which search reply is current.
 * catalogItems and selectedPosition tie the clicked item to later enroll, subscribe and unenroll
 * replies. The static helpers take the activity as a parameter and read its appContext and
 * receiverAction, so they need onCreate to have run first.
 */
package com.excel.mlearn.excelearn.course.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.catalog.filter.CatalogAdapter;
import app.catalog.filter.DismissClickListener;
import app.catalog.filter.EnrollDialogListener;
import app.catalog.filter.SearchUnenrollListener;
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

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CatalogSearchActivity extends SAIBActivity implements IntentListener {
    /**
     * Set to this activity in onCreate and used as the context for requests, dialogs and image
     * loading, including from the static helpers.
     */
    public Context appContext;
    public ImageView backImage;
    /**
     * Last trimmed search text the watcher acted on; identical text after trimming is ignored, so
     * typing a trailing space sends no request.
     */
    public String lastSearchKey;
    public EditText searchEditText;
    public RecyclerView catalogRecyclerView;
    public CatalogAdapter catalogAdapter;
    /**
     * Key sent with each search; search replies whose echoed key differs from this value are
     * dropped as stale.
     */
    public String searchKey;
    public TextView noDataTextView;
    public ImageView searchIcon;
    /**
     * Broadcast action built from this class name; requests carry it so their replies reach this
     * activity's receiver.
     */
    public String receiverAction;
    public BroadcastReceiver actionReceiver;
    /**
     * catalogItems holds the list parsed from the latest accepted search reply, and searchResults
     * points to the same list once it is shown; item clicks and selectedPosition index into it.
     */
    public List<CatalogItem> catalogItems, searchResults;
    /**
     * Stays false through the first onResume so that opening the screen does not trigger a search
     * with an empty key.
     */
    public boolean hasResumed = false;
    /**
     * Index of the last item whose dialog was opened; enroll, subscribe and unenroll replies
     * update the entry at this index.
     */
    public int selectedPosition;
    /**
     * elapsedRealtime in milliseconds, cast to int, of the last accepted item click; starts at 0.
     */
    public int lastClickTime = 0;
    public ImageView preLoaderImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.catalog_search_activity);
        // The same action string is used to register the receiver and to tag every outgoing
        // request, so replies land in handleIntent.
        receiverAction = getClass().getName() + "-excel.mlearn.demo";
        actionReceiver = new WeakIntentReceiver(this);
        // Registered for the whole life of the activity and unregistered in onDestroy.
        registerReceiver(actionReceiver, new IntentFilter(receiverAction));
        AppUtils.setStatusBarColor(R.color.colorPrimaryDark, CatalogSearchActivity.this);
        catalogRecyclerView = (RecyclerView) findViewById(R.id.catalog_search_recycler_view);
        catalogRecyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(appContext, 2);
        catalogRecyclerView.setLayoutManager(layoutManager);
        searchIcon = (ImageView) findViewById(R.id.search_icon);
        searchIcon.setOnClickListener(searchClickListener);
        noDataTextView = (TextView) findViewById(R.id.no_data_text_view);
        searchEditText = (EditText) findViewById(R.id.search_edit_text);
        backImage = (ImageView) findViewById(R.id.back_image);
        backImage.setOnClickListener(backClickListener);
        preLoaderImage = (ImageView) findViewById(R.id.preLoaderImageView);
        lastSearchKey = "";
        searchKey = "";
        appContext = this;
        searchEditText.addTextChangedListener(searchTextWatcher);
        // When the stored language is empty or "en", input is limited to ASCII letters, digits,
        // dot, hyphen, underscore and space; any other language gets no filter. setRawInputType
        // keeps a text keyboard while the key listener does the filtering.
        SharedPreferences languageSP = getSharedPreferences("LANG_NAME", Context.MODE_PRIVATE);
        String sCurrentLanguage = languageSP.getString("DefalutLanguage", "");
        if (sCurrentLanguage.isEmpty() || sCurrentLanguage.equals("en")) {
            searchEditText.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.-_ "));
            searchEditText.setRawInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        }
    }

    //This text watcher monitors text changes in search box and hits the service at every change
    public TextWatcher searchTextWatcher = new TextWatcher() {
        private Pattern regex = Pattern.compile("[+%&/_=.,-:-><~√π]");

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable searchText) {
            // The text is trimmed before it is compared, so "java" and "java " count as the same
            // search.
            String newText = searchText.toString().trim();
            if (lastSearchKey.equals(newText.trim())) {
                return;
            } else {
                searchKey = newText.trim();
                lastSearchKey = searchKey;
                // For a non-empty key with a network, the old views are hidden and the loader is
                // shown before the request goes out. Typing "java" one letter at a time sends four
                // requests, and only the reply whose key matches the latest one is shown.
                if (searchKey.length() > 0) {
                    if (AppUtils.isNetworkConnected(appContext)) {
                        searchResults = new ArrayList<>();
                        catalogRecyclerView.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.GONE);
                        AppUtils2.showLoader(preLoaderImage);
                        searchCatalog();
                    } else {
                        catalogRecyclerView.setVisibility(View.GONE);
                        noDataTextView.setVisibility(View.VISIBLE);
                        noDataTextView.setText(R.string.no_network);
                    }
                } else {
                    // Clearing the box hides the loader, the grid and the message, and sends no
                    // request.
                    AppUtils2.hideLoader(preLoaderImage);
                    catalogRecyclerView.setVisibility(View.GONE);
                    noDataTextView.setVisibility(View.GONE);
                }
            }
        }
    };
    // The below method is triggered when the search icon is clicked
    public View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Unlike the watcher, this sends the raw, untrimmed text whether or not it changed,
            // and it does not check the network or show the loader.
            lastSearchKey = searchKey;
            searchKey = searchEditText.getText().toString();
            searchCatalog();
        }
    };

    // This click listener is for back button
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    /**
     * Builds the search body with a fixed app code, root node "0", the admin flag, an empty
     * category and the current key. inputData carries only the key; handleIntent reads a searchKey
     * back from the callBackData extra to tell a current reply from a stale one. JSON errors are
     * printed and swallowed, so no request is sent in that case.
     */
    public final void searchCatalog() {
        try {
            JSONObject getCatalogElementByParentId = new JSONObject();
            getCatalogElementByParentId.put("appCode", "CORPORATE-PRODUCT");
            getCatalogElementByParentId.put("userID", UserSessionManager.getInstance(appContext).getUserId());
            getCatalogElementByParentId.put("nodeId", "0");
            getCatalogElementByParentId.put("userType", UserSessionManager.getInstance(appContext).getUserType());
            getCatalogElementByParentId.put("IsAdmin", "1");
            getCatalogElementByParentId.put("categoryId", "");
            getCatalogElementByParentId.put("searchKey", searchKey);
            getCatalogElementByParentId.put("organizationId", UserSessionManager.getInstance(appContext).getOrganizationId("CORPORATE-PRODUCT"));
            getCatalogElementByParentId.put("showSelfRegistrationEnabledProductOnly", 0);
            JSONObject inputData = new JSONObject();
            try {
                inputData.put("searchKey", searchKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
            new SessionAwareRequest(appContext, receiverAction, "getCatalogElementByParentId", inputData).send(RequestType.JSON_OBJECT, 1, AppConstants.catalogElementPath, getCatalogElementByParentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in try because unregisterReceiver throws IllegalArgumentException for a
            // receiver that is not registered.
            unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume after the first repeats the search with the current key, so statuses
        // changed elsewhere, such as in the course player, show up again. If the key is empty, the
        // reply just hides the views.
        if (hasResumed) {
            searchCatalog();
        }
        if (!hasResumed) {
            hasResumed = true;
        }
    }

    //This click listener handles clicks on catalog items
    public CatalogAdapter.OnItemClickListener itemClickListener = new CatalogAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, View view) {
            try {
                // Clicks less than 1000 ms after the last accepted one are ignored. For example,
                // with a last click at 50000, a click at 50600 gives 600 and is dropped, while one
                // at 51200 gives 1200 and opens the dialog. A negative difference also passes.
                long now = SystemClock.elapsedRealtime();
                if (((int) now - lastClickTime) >= 0 && ((int) now - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = (int) SystemClock.elapsedRealtime();
                // Stored before the dialog opens so the reply to whatever the dialog sends updates
                // this item.
                selectedPosition = position;
                showCourseDialog(CatalogSearchActivity.this, catalogItems.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens the course player for the given catalog item
     */
    public static void launchCourse(CatalogSearchActivity activity, CatalogItem item) {
        // The player gets a CourseContext under the "input" extra. The course code fills both
        // courseCode and contentCode, and the user id fills both userId and learnerId.
        AppUtils.clearSessionPreferences(activity);
        Intent intent = new Intent(activity.appContext, ScoPlayer.class);
        CourseContext courseInput = new CourseContext();
        courseInput.appCode = "CORPORATE-PRODUCT";
        courseInput.courseCode = item.details.courseCode;
        courseInput.userId = UserSessionManager.getInstance(activity.appContext).getUserId();
        courseInput.userType = UserSessionManager.getInstance(activity.appContext).getUserType();
        courseInput.learnerId = UserSessionManager.getInstance(activity.appContext).getUserId();
        courseInput.isarasToken = "0";
        courseInput.contentCode = item.details.courseCode;
        // Integer.valueOf throws NumberFormatException if courseType is not numeric, and the
        // launch then fails with that exception.
        courseInput.courseType = Integer.valueOf(item.details.courseType);
        courseInput.title = item.details.title;
        courseInput.description = item.details.description;
        courseInput.offline = false;
        courseInput.bookmark = "0";
        intent.putExtra("input", courseInput);
        activity.startActivity(intent);
    }

    /**
     * Shows the loading dialog, then sends the enroll request with the product, node and license
     * codes plus the user's manager id. No callback data is attached. The reply arrives in
     * handleIntent as "EnrollUserToProduct", which dismisses the loader.
     */
    public static void enrollUserToProduct(CatalogSearchActivity activity, String productCode, String nodeId, String licenseCode) {
        try {
            LoadingDialogManager.showOrRestartDialog(activity.appContext);
            JSONObject enrollRequest = new JSONObject();
            enrollRequest.put("appCode", "CORPORATE-PRODUCT");
            enrollRequest.put("userID", UserSessionManager.getInstance(activity.getApplicationContext()).getUserId());
            enrollRequest.put("nodeId", nodeId);
            enrollRequest.put("userType", UserSessionManager.getInstance(activity.getApplicationContext()).getUserType());
            enrollRequest.put("productCode", productCode);
            enrollRequest.put("iSarasToken", "0");
            enrollRequest.put("loginName", UserSessionManager.getInstance(activity.getApplicationContext()).getLoginName());
            enrollRequest.put("organizationId", UserSessionManager.getInstance(activity.getApplicationContext()).getOrganizationId("CORPORATE-PRODUCT"));
            enrollRequest.put("managerID", UserSessionManager.getInstance(activity.getApplicationContext()).getManagerId());
            enrollRequest.put("licenseCode", licenseCode);
            new SessionAwareRequest(activity.appContext, activity.receiverAction, "EnrollUserToProduct", null).send(RequestType.JSON_OBJECT, 1, AppConstants.enrollUserToProductPath, enrollRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as enrollUserToProduct but without managerID and sent with the application
     * context. Its reply is handled as "SubscribeCourse".
     */
    public static void subscribeCourse(CatalogSearchActivity activity, String productCode, String nodeId, String licenseCode) {
        try {
            LoadingDialogManager.showOrRestartDialog(activity.appContext);
            JSONObject subscribeRequest = new JSONObject();
            subscribeRequest.put("appCode", "CORPORATE-PRODUCT");
            subscribeRequest.put("userID", UserSessionManager.getInstance(activity.getApplicationContext()).getUserId());
            subscribeRequest.put("nodeId", nodeId);
            subscribeRequest.put("userType", UserSessionManager.getInstance(activity.getApplicationContext()).getUserType());
            subscribeRequest.put("productCode", productCode);
            subscribeRequest.put("iSarasToken", "0");
            subscribeRequest.put("loginName", UserSessionManager.getInstance(activity.getApplicationContext()).getLoginName());
            subscribeRequest.put("organizationId", UserSessionManager.getInstance(activity.getApplicationContext()).getOrganizationId("CORPORATE-PRODUCT"));
            subscribeRequest.put("licenseCode", licenseCode);
            new SessionAwareRequest(activity.getApplicationContext(), activity.receiverAction, "SubscribeCourse", null)
                    .send(RequestType.JSON_OBJECT, 1, AppConstants.subscribeCoursePath, subscribeRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to show coures detail dialog
     */
    public static void showCourseDialog(final CatalogSearchActivity activity, CatalogItem item) {
        Dialog dialog;
        // From Lollipop on, the material alert theme is used with the title bar removed; older
        // versions get the default dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(activity.appContext, android.R.style.Theme_Material_Light_Dialog_Alert);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            dialog = new Dialog(activity.appContext);
        }
        // The transparent window background lets the layout's own background show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.cataelog_enroll_dialog);
        // Not cancelable, so back and outside taps do nothing; only the cancel icon or the
        // buttons' listeners can close it.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ImageView iconImage = (ImageView) dialog.findViewById(R.id.cataelogImageView);
        item.details.imageUrl = item.details.imageUrl.trim();
        if (item.details.imageUrl != null && item.details.imageUrl.length() > 0) {
            // A relative path is prefixed with imageBaseUrl and spaces become %20. For example,
            // "img/a b.png" becomes imageBaseUrl + "img/a%20b.png". The result is written back
            // into the item, so opening the dialog again finds "http" and does not prefix it a
            // second time.
            if (!item.details.imageUrl.contains("http://") && !item.details.imageUrl.contains("https://")) {
                String imageUrl = AppConstants.imageBaseUrl + item.details.imageUrl;
                item.details.imageUrl = imageUrl;
            }
            String url = item.details.imageUrl.replaceAll(" ", "%20");
            item.details.imageUrl = url;
            Bitmap bitmap = null;
            try {
                // The cache key is the URL with imageBaseUrl removed, so images on that base are
                // cached by relative path and all others by full URL.
                bitmap = ImageDownloader.loadCachedBitmap(item.details.imageUrl.replace(AppConstants.imageBaseUrl, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                iconImage.setImageBitmap(bitmap);
            } else {
                // When the image is not cached and the device is online, Picasso shows it resized
                // to 1024x768 with the default image as placeholder and on error, while
                // ImageDownloader stores it under the same cache key for the next time. When
                // offline and uncached, the view keeps its layout image.
                if (AppUtils.isNetworkConnected(activity.appContext)) {
                    if (item.details.imageUrl != null && item.details.imageUrl.trim().length() > 0) {
                        RequestCreator request = Picasso.with(activity.appContext).load(item.details.imageUrl);
                        request.resize(1024, 768).placeholder(R.drawable.default_catalog_image).error(R.drawable.default_catalog_image);
                        request.into(iconImage, null);
                        ImageDownloader iconImageDownloader = new ImageDownloader(item.details.imageUrl, item.details.imageUrl.replace(AppConstants.imageBaseUrl, ""), activity.appContext);
                        iconImageDownloader.download();
                    }
                }
            }
        } else
            Picasso.with(activity.appContext).load(R.drawable.default_catalog_image).into(iconImage);
        TextView ratingTextView = (TextView) dialog.findViewById(R.id.skillsRatingValueTextView);
        TextView descriptionTextView = (TextView) dialog.findViewById(R.id.descriptionValueTextView);
        TextView ratingOutOf = (TextView) dialog.findViewById(R.id.skillsRatingOutOfValueTextView);
        RatingBar ratingBar = (RatingBar) dialog.findViewById(R.id.skillsRatingBar);
        TextView skillTextView = (TextView) dialog.findViewById(R.id.skillsTextView);
        TextView durationTextView = (TextView) dialog.findViewById(R.id.DurationValueTextView);

        ImageView cancelImageView = (ImageView) dialog.findViewById(R.id.cancelImageView);
        Button enrollButton = (Button) dialog.findViewById(R.id.enrollButton);
        Button unenrollButton = (Button) dialog.findViewById(R.id.unenrollButton);
        EditText couponEditText = (EditText) dialog.findViewById(R.id.couponEditText);
        int approvalStatus = item.details.approvalStatus;
        int enrollmentStatus = item.details.enrollmentStatus;
        // Enrollment takes priority. An enrolled item's button reads Launch, and unenroll is
        // offered only when the unenrollment feature is on and the organization type is not
        // "Partner". Otherwise approval status 1 (waiting) or 3 (rejected) disables the button.
        // Any other state keeps the layout's button text.
        if (enrollmentStatus == 1) {
            enrollButton.setText(activity.getResources().getString(R.string.Launch_text));
            unenrollButton.setVisibility(FeatureManager.getInstance(activity).isUnenrollment() && !UserSessionManager.getInstance(activity).getOrganizationType().equalsIgnoreCase("Partner") ? View.VISIBLE : View.GONE);

        } else if (approvalStatus == 1) {
            enrollButton.setEnabled(false);
            enrollButton.setText(activity.getResources().getString(R.string.waiting_for_approval_text));
        } else if (approvalStatus == 3) {
            enrollButton.setEnabled(false);
            enrollButton.setText(activity.getResources().getString(R.string.program_rejected_text));
        }
        if (item.details.ratingVisible) {
            ratingBar.setVisibility(View.VISIBLE);
            ratingOutOf.setVisibility(View.VISIBLE);
            ratingTextView.setVisibility(View.VISIBLE);
        } else {
            ratingBar.setVisibility(View.GONE);
            ratingOutOf.setVisibility(View.GONE);
            ratingTextView.setVisibility(View.GONE);
        }
        // A flag of "0" disables the button and gives it muted colors, whatever text it shows.
        if (item.details.enrollableFlag.equals("0")) {
            enrollButton.setEnabled(false);
            enrollButton.setBackgroundTintList(ContextCompat.getColorStateList(activity.appContext, R.color.light_yellow_color));
            enrollButton.setTextColor(activity.getResources().getColor(R.color.light_dark_color));
        }
        // The coupon field appears only for "Partner" organizations, and only while the button
        // still shows the enroll text on an enrollable item.
        if (UserSessionManager.getInstance(activity).getOrganizationType().equalsIgnoreCase("Partner") && enrollButton.getText().toString().trim().equals(activity.getResources().getString(R.string.enroll_text)) && !item.details.enrollableFlag.equals("0")) {
            couponEditText.setVisibility(View.VISIBLE);
        } else {
            couponEditText.setVisibility(View.GONE);
        }
        // English symbols fix the decimal separator as "." whatever the device locale; "#.##"
        // keeps at most two decimals and drops trailing zeros.
        DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.ENGLISH);
        DecimalFormat decimalFormat = new DecimalFormat("#.##", otherSymbols);
        String ratingValue = decimalFormat.format(item.details.averageRating);
        double ratingVal = item.details.averageRating;
        // Any fractional part is drawn as a half star: 3.2 and 3.8 both become 3.5, while 4.0
        // stays 4. The text keeps the exact value, so 3.456 shows as "3.46".
        int wholeRating = (int) Math.floor(ratingVal);
        if (ratingVal != wholeRating) {
            ratingVal = wholeRating + 0.5;
        }
        ratingTextView.setText(ratingValue.replace(".00", ""));
        ratingOutOf.setText("/" + item.details.ratingOutOf);
        ratingBar.setRating((float) ratingVal);
        skillTextView.setText(item.details.title);
        // The description is rendered as HTML after empty paragraphs are stripped, using the
        // legacy mode flag on Nougat and later, and gets a leading space.
        descriptionTextView.setText(" " + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(AppUtils2.stripEmptyParagraph(item.details.description), Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(AppUtils2.stripEmptyParagraph(item.details.description))));
        cancelImageView.setOnClickListener(new DismissClickListener(activity, dialog));
        unenrollButton.setOnClickListener(new SearchUnenrollListener(activity, dialog, item));
        enrollButton.setOnClickListener(new EnrollDialogListener(activity, item, dialog, couponEditText));
        dialog.show();
    }

    /**
     * Uses the same window setup as the course dialog to show a result message. It cannot be
     * cancelled, so OK is its only way out.
     */
    public final void showConfirmDialog(String msg) {
        Dialog dialog;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            dialog = new Dialog(appContext, android.R.style.Theme_Material_Light_Dialog_Alert);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            dialog = new Dialog(appContext);
        }
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.catalogue_enroll_conf);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;


        //loading the message view and button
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
     * Handles the responses of the service calls made from this screen
     */
    @Override
    public void handleIntent(Intent intent) {
        // parcelType holds the name the request was sent under, and the reply body is stored under
        // that same name. A body of "serviceError" ends handling at once and leaves the UI as it
        // is.
        String calledFrom = intent.getExtras().getString("parcelType", "");
        String exceptionMessage = intent.getExtras().getString(calledFrom, "");
        if (exceptionMessage.equals("serviceError")) {
            return;
        }
        switch (calledFrom) {
            case "getCatalogElementByParentId":
                try {
                    String requestData = intent.getExtras().getString(calledFrom, "");
                    String requestParas = intent.getExtras().getString("callBackData");
                    JSONObject reqParas = new JSONObject(requestParas);
                    String searcKeyUsed = reqParas.getString("searchKey");
                    // Only the reply for the current key is used. A reply for "ja" that arrives
                    // after the key became "jav" is dropped.
                    if (searcKeyUsed.equals(searchKey)) {
                        AppUtils2.hideLoader(preLoaderImage);
                        // An empty key, as after an onResume with a cleared box, hides both views
                        // instead of showing results.
                        if (searchKey.equals("")) {
                            catalogRecyclerView.setVisibility(View.GONE);
                            noDataTextView.setVisibility(View.GONE);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(requestData);
                        // Only S001 is handled. Any other code leaves the grid and message hidden
                        // as the watcher left them.
                        if (jsonObject.getString("statusCode").equals("S001")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("nodes");
                            catalogItems = new ArrayList<>();
                            CourseNodeParser parser = new CourseNodeParser();
                            // Nodes are parsed with "0" as the parent id, matching the nodeId sent
                            // in searchCatalog.
                            catalogItems = (List<CatalogItem>) parser.parseNodeList(jsonArray, "0");
                            if (catalogItems.size() > 0) {
                                searchResults = new ArrayList<>();
                                searchResults = catalogItems;
                                if (searchResults.size() > 0) {
                                    noDataTextView.setVisibility(View.GONE);
                                    catalogRecyclerView.setVisibility(View.VISIBLE);
                                    AppUtils2.hideLoader(preLoaderImage);
                                    // The adapter is created on the first non-empty result and
                                    // reused afterwards; the click listener is set again each
                                    // time.
                                    if (catalogAdapter == null) {
                                        catalogAdapter = new CatalogAdapter(appContext);
                                        catalogRecyclerView.setAdapter(catalogAdapter);
                                        catalogAdapter.setItems(searchResults);
                                    } else {
                                        catalogAdapter.setItems(searchResults);
                                        catalogAdapter.notifyDataSetChanged();
                                    }
                                    catalogAdapter.itemClickListener = itemClickListener;
                                } else {
                                    catalogRecyclerView.setVisibility(View.GONE);
                                    noDataTextView.setVisibility(View.VISIBLE);
                                    noDataTextView.setText(getResources().getString(R.string.no_program_available_text));
                                }
                            } else {
                                catalogRecyclerView.setVisibility(View.GONE);
                                noDataTextView.setVisibility(View.VISIBLE);
                                noDataTextView.setText(getResources().getString(R.string.no_program_available_text));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "EnrollUserToProduct":
                try {
                    String requestData = intent.getExtras().getString(calledFrom, "");
                    JSONObject jsonObject = new JSONObject(requestData);
                    LoadingDialogManager.dismissDialog();
                    String statusMsg = "";
                    if (jsonObject.getString("statusCode").equals("S001")) {
                        // Success sets approvalStatus to 1, so reopening the dialog shows the
                        // waiting state. E005 maps to the expired-license message and every other
                        // code to the invalid-license message. The update assumes catalogItems has
                        // not been replaced by another search since the click.
                        catalogItems.get(selectedPosition).details.approvalStatus = 1;
                        catalogAdapter.notifyItemChanged(selectedPosition);
                        statusMsg = getResources().getString(R.string.course_enrolled_text_user_to_product);
                    } else if (jsonObject.getString("statusCode").equals("E005")) {
                        statusMsg = getResources().getString(R.string.license_code_expired);
                    } else {
                        statusMsg = getResources().getString(R.string.invalid_license_code);
                    }
                    showConfirmDialog(statusMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "SubscribeCourse":
                try {
                    String requestData = intent.getExtras().getString(calledFrom, "");
                    JSONObject jsonObject = new JSONObject(requestData);
                    LoadingDialogManager.dismissDialog();
                    String statusMsg = "";
                    if (jsonObject.getString("statusCode").equals("S001")) {
                        // Success marks the item enrolled, so its dialog next shows Launch; E005
                        // and other codes map to the same license messages as enroll.
                        catalogItems.get(selectedPosition).details.enrollmentStatus = 1;
                        catalogAdapter.notifyItemChanged(selectedPosition);
                        statusMsg = getResources().getString(R.string.course_enrolled_text);
                    } else if (jsonObject.getString("statusCode").equals("E005")) {
                        statusMsg = getResources().getString(R.string.license_code_expired);
                    } else {
                        statusMsg = getResources().getString(R.string.invalid_license_code);
                    }
                    showConfirmDialog(statusMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "unenroll_programs":
                // The loader is dismissed before parsing, so it closes even if parsing fails.
                // Success lowers enrolledCount by one and clears enrollmentStatus. Failure shows
                // an error dialog and returns without the confirm dialog.
                LoadingDialogManager.dismissDialog();
                try {
                    String requestData = intent.getExtras().getString(calledFrom, "");
                    JSONObject jsonObject = new JSONObject(requestData);
                    String statusMsg = "";
                    if (jsonObject.getString("statusCode").equals("S001")) {
                        catalogItems.get(selectedPosition).details.enrolledCount = catalogItems.get(selectedPosition).details.enrolledCount - 1;
                        catalogItems.get(selectedPosition).details.enrollmentStatus = 0;
                        catalogAdapter.notifyItemChanged(selectedPosition);
                        statusMsg = getResources().getString(R.string.unenrollSuccess);
                    } else {
                        AppUtils.showTwoButtonDialog(appContext, getResources().getString(R.string.errorUnenroll), getResources().getString(R.string.server_error_header), getResources().getString(R.string.ok), null, null, null);
                        return;
                    }
                    showConfirmDialog(statusMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
