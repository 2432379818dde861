/*
 * Shows one catalog product passed in the launch intent: its image, title, collapsible HTML
 * description, credit score, an asset list, and either a register button or a play image. onCreate
 * registers a broadcast receiver on a per-product action and, when online, sends the catalog
 * request. The reply comes back into handleIntent, which updates enrollment, fills the list and
 * calls populateDetails. handleIntent also handles program-download and course-subscription
 * replies arriving on the same action. Pull-to-refresh resends the catalog request. The `expanded`
 * flag drives the description's collapsed or expanded look through updateDescriptionState.
 */
package com.excel.mlearn.excelearn.course.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConstants;
import app.catalog.model.AssetEntity;
import app.catalog.model.CatalogItem;
import app.data.model.RecordData;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.catalog.filter.ActivityBackClickListener;
import app.catalog.filter.CatalogDetailAdapter;
import app.catalog.filter.ScoPlayerOpenListener;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.LoadingDialogManager;
import app.course.catalog.CourseNodeParser;
import app.course.catalog.ProductListParser;
import app.features.UserSessionManager;
import app.session.net.RequestType;

import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalogDetailActivity extends AppCompatActivity implements  IntentListener {

    /**
     * Read from the intent extra "CourseElement" and required from then on. Its details object is
     * changed in place by replies (enrolledState, enrollmentCount, userId, scoTag) and by
     * populateDetails (imageUrl).
     */
    public CatalogItem courseElement;
    public Context context;
    public BroadcastReceiver receiver;
    /**
     * Built in onCreate from the class name, a fixed suffix and the product id, and passed to
     * SessionAwareRequest as the reply action. Each product screen therefore listens only on its
     * own action.
     */
    public String receiverAction = "";
    public TextView headerText;
    public TextView descriptionText;
    /**
     * Set by the description's layout listener when the more icon is shown; it is read again on
     * the next populateDetails call.
     */
    public boolean hasMoreText = false;
    /**
     * False means the description is clamped to three lines; flipped by toggleListener.
     */
    public boolean expanded = false;
    public List<AssetEntity> elements;
    public List<RecordData> catalogElements;
    public CatalogDetailAdapter adapter;
    public RecyclerView recyclerView;
    public ConstraintLayout noDataView;
    public SwipeRefreshLayout swipeRefresh;
    public CardView cardView;
    public ImageView programImage, catalogTypeImage, moreIcon, backImage;
    public ImageView playImage;
    public Button registerButton;
    public TextView creditScoreText;
    /**
     * Defaults to "0" when the extra is absent. It must parse as an int: after a program match,
     * Integer.parseInt is called on it, and a failure there lands in the outer catch, which shows
     * the launch-error dialog.
     */
    public String categoryId;
    public ConstraintLayout registerLayout;
    /**
     * 1 or 0, kept in step with courseElement.details.enrolledState by the catalog and
     * subscription replies.
     */
    public int isEnrolled;

    /**
     * Shared by the description text, its surrounding layout and the more icon, so a tap on any of
     * them toggles the same state.
     */
    public View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            descriptionText.setClickable(true);
            expanded = !expanded;
            updateDescriptionState();
        }
    };

    public View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Offline, the spinner is stopped at once because no reply will come to stop it. Otherwise
     * handleIntent stops it when any reply arrives.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if(!AppUtils.isNetworkConnected(context)) {
                swipeRefresh.setRefreshing(false);
                AppUtils.showNoNetworkDialog(context);
                return;
            }
            loadCatalogElements();
        }
    };
    public View.OnClickListener playClickListener = new ScoPlayerOpenListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog_detail);
        context = (Context)this;

        // courseElement must come from the extras; the action string below dereferences it
        // unconditionally.
        if(getIntent() != null) {
            courseElement = getIntent().getExtras().getParcelable("CourseElement");
            categoryId = getIntent().getExtras().getString("CategoryId");
            if(categoryId == null){
                categoryId = "0";
            }
        }
        // Example: product id 42 gives "<class name>-excel.mlearn.demo42".
        receiverAction = getClass().getName() + "-excel.mlearn.demo" + courseElement.details.productId;
        receiver = new WeakIntentReceiver(this);
        registerReceiver(receiver, new IntentFilter(receiverAction));
        registerReceiver(null, new IntentFilter(receiverAction+"DB"));

        programImage = findViewById(R.id.catalog_program_image);
        headerText = findViewById(R.id.catalog_details_header_textView);
        descriptionText = findViewById(R.id.catalog_detail_description_textView);
        descriptionText.setOnClickListener(toggleListener);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(refreshListener);
        recyclerView = findViewById(R.id.catalog_detail_recyclerView);
        // Row changes are not meant to resize the list itself, so RecyclerView can skip relayout
        // of the whole view on adapter updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        TextView noDataTextView = findViewById(R.id.nodata_text_view);
        noDataView = findViewById(R.id.noDataView);
        ConstraintLayout descriptionLayout = findViewById(R.id.description_layout);
        descriptionLayout.setOnClickListener(toggleListener);
        moreIcon = findViewById(R.id.more_icon);
        moreIcon.setOnClickListener(toggleListener);
        backImage = findViewById(R.id.back_image);
        backImage.setOnClickListener(backListener);
        TextView toolbarHeaderText = findViewById(R.id.toolbar_header_text);
        cardView = findViewById(R.id.catalog_detail_card_view);
        playImage = findViewById(R.id.play_image_view);
        playImage.setOnClickListener(playClickListener);
        catalogTypeImage = findViewById(R.id.catalog_type_image_view);
        registerLayout = findViewById(R.id.register_layout);
        registerButton = findViewById(R.id.register_button);
        creditScoreText = findViewById(R.id.credit_score_text_view);
        registerButton.setOnClickListener(new ActivityBackClickListener(this));

            // Visibilities come from the parcel's enrolledState. Only the subscribeCourse reply
            // changes them later; the catalog reply updates enrolledState without touching these
            // views.
            creditScoreText.setText(courseElement.details.creditScore);
            if (courseElement.details.enrolledState == 0) {
                registerButton.setVisibility(View.VISIBLE);
            } else {
                registerButton.setVisibility(View.GONE);
                playImage.setVisibility(View.VISIBLE);
                catalogTypeImage.setVisibility(View.GONE);
            }

        AppUtils.setStatusBarColor(R.color.colorPrimary, this);
        // Without network nothing is requested, and populateDetails, which runs only from
        // handleIntent, never fills in the header, image or description.
        if(AppUtils.isNetworkConnected(context)) {
            LoadingDialogManager.showOrRestartDialog(context);
            loadCatalogElements();
        } else {
            AppUtils.showNoNetworkDialog(context);
        }
    }

    /**
     * Sends the catalog request for the current product. The id goes into callBackData, which
     * comes back with the reply under "callBackData". If a put fails, the error is printed and the
     * request is still sent.
     */
    public void loadCatalogElements() {
        JSONObject callBackData =  new JSONObject();
        try {
            callBackData.put("id", courseElement.details.productId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The third argument is the name handleIntent switches on to pick the catalog branch.
        SessionAwareRequest request = new SessionAwareRequest(context, receiverAction, "getCatalogElementByParentId", callBackData);
        JSONObject requestBody = new JSONObject();
        try {
            requestBody.put("appCode", "CORPORATE-PRODUCT");
            requestBody.put("userId", UserSessionManager.getInstance(this).getUserId());
            requestBody.put("productCode", courseElement.details.productId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.send(RequestType.JSON_OBJECT, 1 , AppConstants.catalogPath, requestBody);
    }

    /**
     * parcelType names which request replied, and the payload is stored under that same key. For
     * example, parcelType "subscribeCourse" means the payload is the extra "subscribeCourse".
     */
    @Override
    public void handleIntent(Intent intent) {
        String action = intent.getExtras().getString("parcelType", "");
        String parcelId = intent.getExtras().getString(action, "");
        // Stopped for every reply, error or not, so a refresh never stays spinning after a
        // response.
        swipeRefresh.setRefreshing(false);
        // A payload of "serviceError" only dismisses the dialog, for every action, and no error
        // dialog is shown.
        if(parcelId.equals("serviceError")) {
            LoadingDialogManager.dismissDialog();
            return;
        }
        switch(action) {
            case "getCatalogElementByParentId":
                try {
                    LoadingDialogManager.dismissDialog();
                    String jsonDataStr = intent.getExtras().getString(action, "");
                    String data = intent.getExtras().getString("callBackData", "");
                    JSONObject callBackData =  new JSONObject(data);
                    String productId = callBackData.optString("id");
                    JSONObject jsonData =  new JSONObject(jsonDataStr);
                    // Only a statusCode of "S001" leads to parsing the assets; any other code
                    // shows the fetch-error dialog.
                    if(jsonData.getString("statusCode").equals("S001")) {
                        // Compared after lowercasing, so "True" also counts. A missing key gives
                        // "" and so 0.
                        isEnrolled = jsonData.optString("isEnrolled").toLowerCase().equals("true") ? 1:0;
                        if(isEnrolled == 0) {
                            courseElement.details.enrolledState = 0;
                        } else {
                            courseElement.details.enrolledState = 1;
                        }
                        JSONArray productAssets = jsonData.getJSONArray("productAssets");
                        elements = CourseNodeParser.parseAssetTypes(productAssets);
                        // An empty asset array shows noDataView instead of the list.
                        if (elements.size()> 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            noDataView.setVisibility(View.GONE);
                            // A fresh adapter is built for every successful reply, so a refresh
                            // replaces the list rather than appending to it.
                            adapter = new CatalogDetailAdapter(context);
                            adapter.courseItems = elements;
                            recyclerView.setAdapter(adapter);

                        } else {
                            recyclerView.setVisibility(View.GONE);
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        AppUtils.showTwoButtonDialog(context,
                                getString(R.string.ErrorFetchingCourses), getString(R.string.server_error_header),
                                getString(R.string.ok), null, null, null);
                    }
                    // Runs after both the success and the error-status paths, but is skipped if
                    // parsing throws, because the catch leaves the header unfilled.
                    populateDetails();
                } catch(Exception e) {
                    e.printStackTrace();
                }
                break;
            // Looks for the course's program among all returned nodes. Every failure path (bad
            // status, missing or empty nodes, no match, exception) shows the same launch-error
            // dialog.
            case "download_get_all_programs":
                try {
                    LoadingDialogManager.dismissDialog();
                    String dataStr = intent.getExtras().getString(action, "");
                    JSONObject allPrograms =  new JSONObject(dataStr);
                    JSONObject callBackData = null;
                    try {
                        callBackData = new JSONObject(intent.getExtras().getString("callBackData"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    int selectedIndex = -1;
                    if(callBackData != null) {
                        selectedIndex = callBackData.getInt("SelectedIndex");
                    }
                    if(allPrograms.getString("statusCode").equals("S001")) {
                        JSONArray arr = allPrograms.getJSONArray("nodes");
                        if(arr != null) {
                            if(arr.length() > 0) {
                                catalogElements = new ArrayList<>();
                                catalogElements = ProductListParser.parseProductNodes(arr, context);
                                boolean dataAvailable = false;
                                // The first product whose typeId, as a string, equals scoType and
                                // whose url equals scoUrl ignoring case is taken, and the loop
                                // stops there.
                                for (RecordData product : catalogElements) {
                                    if (String.valueOf(product.typeId).equals(courseElement.details.scoType) && product.url.equalsIgnoreCase(courseElement.details.scoUrl)) {
                                        courseElement.details.userId = UserSessionManager.getInstance(this.context).getUserId();
                                        courseElement.details.scoTag = product.tag;
                                        dataAvailable = true;
                                        int tagValue = Integer.parseInt(this.categoryId);
                                        break;
                                    }
                                }
                                if(!dataAvailable) {
                                    AppUtils.showTwoButtonDialog(context,
                                            context.getString(R.string.error_launching_program), context.getString(R.string.error_label),
                                            context.getString(R.string.ok), null, null, null);
                                }
                            } else {
                                AppUtils.showTwoButtonDialog(context,
                                        context.getString(R.string.error_launching_program), context.getString(R.string.error_label),
                                        context.getString(R.string.ok), null, null, null);
                            }
                        } else {
                            AppUtils.showTwoButtonDialog(context,
                                    context.getString(R.string.error_launching_program), context.getString(R.string.error_label),
                                    context.getString(R.string.ok), null, null, null);
                        }
                    } else {
                        AppUtils.showTwoButtonDialog(context,
                                context.getString(R.string.error_launching_program), context.getString(R.string.error_label),
                                context.getString(R.string.ok), null, null, null);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                    AppUtils.showTwoButtonDialog(context,
                            context.getString(R.string.error_launching_program), context.getString(R.string.error_label),
                            context.getString(R.string.ok), null, null, null);
                }
                break;
            // Enrollment succeeds only when "message" equals "success"; a missing key defaults to
            // "failure".
            case "subscribeCourse":
                try {
                    LoadingDialogManager.dismissDialog();
                    String dataStr = intent.getExtras().getString(action, "");
                    if(dataStr.equals("serviceError")){
                        AppUtils.showTwoButtonDialog(context,
                                getResources().getString(R.string.errorEnrolling), getResources().getString(R.string.server_error_header),
                                getResources().getString(R.string.ok), null, null, null);
                        return;
                    }
                    JSONObject userDetails =  new JSONObject(dataStr);
                    String message = userDetails.optString("message", "failure");
                    if(message.equals("success")) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.enrollSuccess), Toast.LENGTH_LONG).show();
                        // On success the local counters and visibilities are updated directly,
                        // without reloading the catalog.
                        courseElement.details.enrollmentCount = courseElement.details.enrollmentCount + 1;
                        courseElement.details.enrolledState = 1;
                        isEnrolled = 1;
                        registerButton.setVisibility(View.GONE);
                        playImage.setVisibility(View.VISIBLE);
                        catalogTypeImage.setVisibility(View.GONE);

                    } else {
                        AppUtils.showTwoButtonDialog(context,
                                getResources().getString(R.string.errorEnrolling), getResources().getString(R.string.server_error_header),
                                getResources().getString(R.string.ok), null, null, null);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Fills the card from courseElement.details and schedules a measurement of the description to
     * decide whether the more icon is shown.
     */
    public final void populateDetails() {

        cardView.setVisibility(View.VISIBLE);
        if((courseElement.details.imageUrl != null) && (courseElement.details.imageUrl.trim().length() > 0)) {
            // Checks "contains" anywhere in the string, not a prefix. For example, "img/a b.png"
            // becomes imageBaseUrl + "img/a b.png", then spaces become %20 below.
            if (!courseElement.details.imageUrl.contains("http://") && !courseElement.details.imageUrl.contains("https://")) {
                courseElement.details.imageUrl = AppConstants.imageBaseUrl + courseElement.details.imageUrl;
            }
            String encodedUrl = courseElement.details.imageUrl.replaceAll(" ", "%20");
            RequestCreator request = Picasso.with(context).load(encodedUrl);
            request.placeholder(R.drawable.default_catalog_image);
            request.error(R.drawable.default_catalog_image);
            request.into(programImage, null);
        } else {
            // An empty or null URL shows the default image directly instead of starting a Picasso
            // request.
            programImage.setImageDrawable(getResources().getDrawable(R.drawable.default_catalog_image));
        }
        headerText.setText(courseElement.details.title);

        Spanned htmlAsSpanned;
        if((courseElement.details.description != null) && (!courseElement.details.description.isEmpty())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                htmlAsSpanned = Html.fromHtml(AppUtils2.stripEmptyParagraph(courseElement.details.description), Html.FROM_HTML_MODE_LEGACY); // for 24 api and more
            } else {
                htmlAsSpanned = Html.fromHtml(AppUtils2.stripEmptyParagraph(courseElement.details.description)); // or for older api
            }
            descriptionText.setText(htmlAsSpanned);
        } else {
            // When the description is hidden, the layout listener below may never see a useful
            // layout, so the more icon keeps its previous state.
            descriptionText.setVisibility(View.GONE);
        }
        // Runs once after the next layout, then removes itself. The icon is shown when the last
        // line is ellipsised, or when the text is expanded and has more than two lines. Example:
        // collapsed with 3 lines and an ellipsis gives visible; collapsed with 2 lines and no
        // ellipsis gives hidden.
        descriptionText.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        descriptionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        Layout layout = descriptionText.getLayout();
                        if (layout != null) {
                            int lines = layout.getLineCount();
                            if (lines > 0) {
                                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                                if((ellipsisCount <= 0) && ((lines <= 2) || !expanded)) {
                                    moreIcon.setVisibility(View.GONE);
                                    hasMoreText = false;
                                } else {
                                    moreIcon.setVisibility(View.VISIBLE);
                                    hasMoreText = true;
                                }

                            }
                        }
                    }
                });
        // Runs before the listener above fires, so it uses hasMoreText from the previous pass
        // (false on the first call); the listener corrects the icon after layout.
        if(hasMoreText) {
            moreIcon.setVisibility(View.VISIBLE);
        } else {
            moreIcon.setVisibility(View.GONE);
        }
        // Applies the current expanded state so the first measurement sees the three-line clamp.
        updateDescriptionState();
    }
    /**
     * Expanding lifts the line limit and reveals registerLayout. Collapsing clamps to three lines
     * with an end ellipsis and does not hide registerLayout again.
     */
    public void updateDescriptionState() {
        if (expanded) {
            descriptionText.setEllipsize(null);
            descriptionText.setMaxLines(Integer.MAX_VALUE);
            registerLayout.setVisibility(View.VISIBLE);
        } else {
            descriptionText.setEllipsize(TextUtils.TruncateAt.END);
            descriptionText.setMaxLines(3);
            descriptionText.setMovementMethod(null);
            descriptionText.setVerticalScrollBarEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Wrapped in a try so that an unregister failure is only printed and does not throw out of
        // onDestroy.
        try{
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Tints the back icon with the primary color on every resume.
        Drawable backDrawable = getResources().getDrawable(R.drawable.ic_back);
        AppUtils.tintDrawable(context, backDrawable, R.color.colorPrimary);
        backImage.setImageDrawable(backDrawable);
        super.onResume();
    }
}
