/*
 * Shows one peer's profile together with two program lists: the programs the current user shares
 * with that peer, and the peer's other programs. It also runs an enrollment dialog for catalog
 * programs. onCreate reads the peer from the launching intent, registers a receiver under
 * requestTag and fires the two list requests, which need peer.peerUserId. Every request is built
 * with requestTag and a parcel type, and each reply arrives in handleIntent, which dispatches on
 * that parcel type. The enrollment path runs through loadCatalogNodes, showEnrollDialog,
 * enrollUser, subscribeCourse or unenrollProduct, then showEnrollMessage, whose OK button reloads
 * both lists. catalogElements, selectedIndex and nodeId are shared across these steps.
 */
package com.excel.mlearn.excelearn.my_peers;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.catalog.model.CatalogItem;
import app.course.catalog.CourseNodeParser;
import app.config.AppConstants;
import app.vellevel.ui.AskQuestionAdapter;
import app.vellevel.ui.ChatOpenClickListener;
import app.vellevel.ui.MyPeerCoursesAdapter;
import app.vellevel.ui.NotificationClickListener;
import app.vellevel.ui.PeerCourse;
import app.vellevel.ui.PeerCourseListener;
import app.vellevel.ui.PeerDetailFinishListener;
import app.vellevel.ui.PeerInfo;
import app.vellevel.ui.ProfileClickListener;
import app.vellevel.ui.ProgressEntry;
import app.features.FeatureManager;
import app.features.UserSessionManager;
import app.common.util.AppUtils;
import app.course.player.listener.CourseContext;
import app.common.util.AppUtils2;
import app.common.util.CircleImageTarget;
import app.common.util.LoadingDialogManager;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IntentListener so that handleIntent can be the single entry point for every network
 * reply this screen requests.
 */
public class MyPeerDetailActivity extends SAIBActivity implements IntentListener {

    public Context context;
    /**
     * requestTag is the broadcast action the receiver listens on, and it is also the tag given to
     * every request. peerName is the peer's first name, which is passed to the second list's
     * adapter.
     */
    public String requestTag, peerName, peerCode, peerRole;
    /**
     * Set in onCreate from the "myPeerList" parcelable. It is read unconditionally afterwards, so
     * the activity needs that extra to be present.
     */
    public PeerInfo peer;
    public RecyclerView differentCoursesRecyclerView, commonCoursesRecyclerView;
    public ImageView peerImageView, backImageView, notificationImageView, chatBotImageView;
    public TextView chatTextView,branchTextView, commonCourseNoDataTextView, differentCourseNoDataTextView, peerNameTextView, coursesTitleTextView, peerTitleTextView;
    public AskQuestionAdapter differentCourseAdapter;
    public BroadcastReceiver responseReceiver;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Both lastClickTime and nodeId start at 0. nodeId is sent as the catalog node in the catalog,
     * enroll and subscribe requests.
     */
    public int lastClickTime = 0;
    public int nodeId = 0;
    public boolean refreshPending = false;
    /**
     * Filled by the "getCatalogElementByParentId" reply. Its first element feeds the enroll
     * dialog, and the enroll and unenroll replies patch entries in it.
     */
    public List<CatalogItem> catalogElements;
    public MyPeerCoursesAdapter commonCourseAdapter;
    /**
     * Rebuilt from scratch on every reply, so a refresh replaces the previous contents instead of
     * appending to them.
     */
    public ArrayList<PeerCourse> commonPrograms, differentPrograms;
    public ArrayList<ProgressEntry> progressions;
    /**
     * The index into catalogElements that the unenroll and EnrollUserToProduct replies update. It
     * is not set anywhere in this class.
     */
    public int selectedIndex;

    public View.OnClickListener backClickListener = new PeerDetailFinishListener(this);
    /**
     * Pull-to-refresh refetches both lists when online. When offline it stops the spinner at once,
     * because no reply will arrive to stop it in handleIntent.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (AppUtils.isNetworkConnected(context)) {
                LoadingDialogManager.showOrRestartDialog(context);
                loadCommonPrograms();
                loadDifferentPrograms();
            } else {
                swipeRefreshLayout.setRefreshing(false);
                AppUtils.showNoNetworkDialog(context);
            }
        }
    };

    /**
     * Receives clicks on the shared-program list, which is wired up when the getCommonProgram
     * reply builds its adapter.
     */
    public MyPeerCoursesAdapter.CourseClickListener commonCourseListener = new PeerCourseListener(this);

    /**
     * An empty anonymous subclass, so the listener handed to the second list is a
     * PeerDetailCallbacks that carries the activity reference.
     */
    public AskQuestionAdapter.AskCourseClickListener differentCourseListener = new PeerDetailCallbacks() {
    };

    /**
     * The listener of the peer's other programmes. The list casts it to this class to reach the
     * activity.
     */
    public class PeerDetailCallbacks implements AskQuestionAdapter.AskCourseClickListener {
        /**
         * Captured when the field initializer runs, so the listener always points at the activity
         * instance that created it.
         */
        public final MyPeerDetailActivity activity = MyPeerDetailActivity.this;
    }

    /**
     * Dispatches a reply by the "parcelType" extra. That extra names both the request and the key
     * under which the response body is stored, so parcelType "getCommonProgram" means the body is
     * read from the "getCommonProgram" extra. A null intent only stops the refresh spinner.
     */
    @Override
    public void handleIntent(Intent intent) {

        if (intent == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        String requestType = intent.getExtras().getString("parcelType", "");
        String response = intent.getExtras().getString(requestType, "");
        // The error markers are checked before the switch, but the switch still runs. A non-JSON
        // body like these makes the JSONObject constructor throw, and each case's catch absorbs
        // that.
        if (response.equals("serviceError")) {
            LoadingDialogManager.dismissDialog();
            swipeRefreshLayout.setRefreshing(false);
            AppUtils.showTwoButtonDialog(context, context.getString(R.string.server_error_message), context.getString(R.string.server_error_header),
                    context.getString(R.string.ok), null, null, null);
        }
        if (response.equals("networkError")) {
            LoadingDialogManager.dismissDialog();
            swipeRefreshLayout.setRefreshing(false);
            AppUtils.showNoNetworkDialog(context);
        }

        // Stops the spinner for every reply, whether or not an error was reported above.
        swipeRefreshLayout.setRefreshing(false);

        switch (requestType) {

            // On "S001", the item at selectedIndex is marked not enrolled and its enrollment count
            // is lowered by one, for example 12 becomes 11. Any other code shows an error dialog
            // instead of the confirmation.
            case "unenroll_programs":
                LoadingDialogManager.dismissDialog();
                try {
                    String result1 = intent.getExtras().getString(requestType, "");
                    JSONObject jso1 = new JSONObject(result1);
                    // getString throws when statusCode is absent, and the catch then skips the
                    // dialog entirely.
                    if (jso1.getString("statusCode").equals("S001")) {
                        catalogElements.get(selectedIndex).details.enrollmentCount = catalogElements.get(selectedIndex).details.enrollmentCount - 1;
                        catalogElements.get(selectedIndex).details.enrollmentStatus = 0;
                        String msg = getResources().getString(R.string.unenrollSuccess);
                        showEnrollMessage(msg);
                    } else {
                        String msg = getResources().getString(R.string.errorUnenroll);
                        AppUtils.showTwoButtonDialog(context, msg, getResources().getString(R.string.server_error_header),
                                getResources().getString(R.string.ok), null, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // "S001" sets approvalStatus to 1, so a reopened dialog reads "waiting for approval".
            // "E005" maps to the expired-license message, and every other code maps to the
            // invalid-license message. All three outcomes go through showEnrollMessage.
            case "EnrollUserToProduct":
                try {
                    String result1 = intent.getExtras().getString(requestType, "");
                    JSONObject jso1 = new JSONObject(result1);
                    LoadingDialogManager.dismissDialog();
                    String msg = "";
                    if (jso1.getString("statusCode").equals("S001")) {
                        catalogElements.get(selectedIndex).details.approvalStatus = 1;
                        msg = getResources().getString(R.string.course_enrolled_text_user_to_product);
                    } else if (jso1.getString("statusCode").equals("E005")) {
                        msg = getResources().getString(R.string.license_code_expired);
                    } else {
                        msg = getResources().getString(R.string.invalid_license_code);
                    }
                    showEnrollMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Subscription success marks element 0, the element the enroll dialog was opened for,
            // as enrolled. The status codes map to messages the same way as for
            // EnrollUserToProduct.
            case "SubscribeCourse":
                try {
                    String result = intent.getExtras().getString(requestType, "");
                    JSONObject jObject = new JSONObject(result);
                    LoadingDialogManager.dismissDialog();
                    String msg = "";
                    if (jObject.getString("statusCode").equals("S001")) {
                        catalogElements.get(0).details.enrollmentStatus = 1;
                        msg = getResources().getString(R.string.course_enrolled_text);
                    } else if (jObject.getString("statusCode").equals("E005")) {
                        msg = getResources().getString(R.string.license_code_expired);
                    } else {
                        msg = getResources().getString(R.string.invalid_license_code);
                    }
                    showEnrollMessage(msg);
                    // Returning here leaves handleIntent exactly as the break would, since nothing
                    // follows the switch.
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "getCommonProgram":

                try {
                    LoadingDialogManager.dismissDialog();
                    JSONObject jObject = new JSONObject(response);
                    // Both lists are reset before the status check, so a non-success reply leaves
                    // them empty and shows the empty state.
                    commonPrograms = new ArrayList<>();
                    progressions = new ArrayList<>();
                    if (jObject.getString("statusCode").equals("S001")) {

                        // getJSONArray throws if the key is missing, and the catch then skips the
                        // rest of this case, leaving the previous list on screen.
                        JSONArray tempProgression = jObject.getJSONArray("commonProgramProgression");

                        // An empty progression array shows the empty state here, but the program
                        // array handled below can still replace it with a populated list.
                        if (tempProgression != null && tempProgression.length() != 0) {

                            for (int index = 0; index < tempProgression.length(); index++) {

                                JSONObject progressionObj = tempProgression.getJSONObject(index);

                                // Missing numeric fields default to 0 through optInt.
                                ProgressEntry entry = new ProgressEntry(
                                        progressionObj.optInt("productID"),
                                        progressionObj.optInt("progression"),
                                        progressionObj.optInt("userID")
                                );

                                progressions.add(entry);
                            }

                        }else{
                            showCommonEmpty();
                        }

                        // The program array is required in the same way. Each element becomes a
                        // PeerCourse with id, name and image path, and missing fields default to 0
                        // or an empty string.
                        JSONArray tempArray = jObject.getJSONArray("myPeerCommonPrograms");

                        if (tempArray != null && tempArray.length() != 0) {

                            for (int index = 0; index < tempArray.length(); index++) {

                                JSONObject courseObj = tempArray.getJSONObject(index);

                                PeerCourse tempCourse = new PeerCourse();
                                tempCourse.setProductId(courseObj.optInt("ProductID"));
                                tempCourse.setProductName(courseObj.optString("ProductName"));
                                tempCourse.setImage(courseObj.optString("productImagePath"));
                                commonPrograms.add(tempCourse);

                            }
                            if (commonPrograms != null && commonPrograms.size() != 0) {
                                commonCourseNoDataTextView.setVisibility(View.GONE);
                                commonCoursesRecyclerView.setVisibility(View.VISIBLE);
                                // A new adapter is created on every reply instead of updating the
                                // old one, and the click listener is attached to each new adapter.
                                commonCourseAdapter = new MyPeerCoursesAdapter(context, commonPrograms);
                                commonCoursesRecyclerView.setAdapter(commonCourseAdapter);
                                commonCourseAdapter.setCourseClickListener(commonCourseListener);
                            } else {
                                showCommonEmpty();
                            }
                        } else {
                            showCommonEmpty();
                        }
                    } else {
                        showCommonEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "getDifferentProgram":

                try {
                    LoadingDialogManager.dismissDialog();
                    JSONObject jObject = new JSONObject(response);
                    differentPrograms = new ArrayList<PeerCourse>();
                    // This array is read before the status check. A reply that lacks
                    // "myPeerDifferentPrograms" yields null here, and the empty state is shown.
                    JSONArray tempArray = jObject.optJSONArray("myPeerDifferentPrograms");
                    if (jObject.getString("statusCode").equals("S001")) {
                        if (tempArray != null && tempArray.length() != 0) {

                            for (int index = 0; index < tempArray.length(); index++) {

                                JSONObject courseObj = tempArray.getJSONObject(index);

                                PeerCourse tempCourse = new PeerCourse();
                                tempCourse.setProductId(courseObj.optInt("ProductID"));
                                tempCourse.setProductName(courseObj.optString("ProductName"));
                                tempCourse.setImage(courseObj.optString("productImagePath"));
                                differentPrograms.add(tempCourse);
                            }

                            if (differentPrograms != null && differentPrograms.size() != 0) {
                                differentCourseNoDataTextView.setVisibility(View.GONE);
                                differentCoursesRecyclerView.setVisibility(View.VISIBLE);
                                // peerName is passed into this adapter. The list is rebuilt on
                                // every reply, like the shared list.
                                differentCourseAdapter = new AskQuestionAdapter(context, differentPrograms, peerName);
                                differentCoursesRecyclerView.setAdapter(differentCourseAdapter);
                                differentCourseAdapter.setCourseClickListener(differentCourseListener);
                                differentCourseAdapter.notifyDataSetChanged();
                            } else {
                                showDifferentEmpty();
                            }
                        } else {
                            showDifferentEmpty();
                        }
                    } else {
                        showDifferentEmpty();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // A successful reply is parsed into catalogElements and its first element opens the
            // enroll dialog. A non-success code or an empty node list shows an info dialog
            // instead.
            case "getCatalogElementByParentId":

                try {
                    LoadingDialogManager.dismissDialog();
                    JSONObject jObject = new JSONObject(response);
                    if (jObject.getString("statusCode").equals("S001")) {
                        JSONArray array = jObject.getJSONArray("nodes");
                        CourseNodeParser nodeParser = new CourseNodeParser();
                        // The "0" argument is passed straight to CourseNodeParser.parseNodeList.
                        catalogElements = nodeParser.parseNodeList(array, "0");
                        if (catalogElements.size() > 0 && catalogElements != null) {
                            showEnrollDialog(catalogElements.get(0));
                        } else {
                            AppUtils.showTwoButtonDialog(context, context.getString(R.string.server_error_message), context.getString(R.string.info),
                                    context.getString(R.string.ok), null, null, null);
                        }
                    } else {
                        AppUtils.showTwoButtonDialog(context, context.getString(R.string.server_error_message), context.getString(R.string.info),
                                context.getString(R.string.ok), null, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before any findViewById call, and context is set before the
        // listeners that read it run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_peer_detail_activity);
        context = this;

        // The peer is taken from the "myPeerList" extra. Everything after this point, including
        // both list requests, dereferences peer.
        if (getIntent() != null) {
            peer = getIntent().getExtras().getParcelable("myPeerList");
        }
        // Builds the action string from the class name plus a fixed suffix. The receiver is
        // registered for exactly this action, and onDestroy unregisters it.
        requestTag = this.getClass().getName() + "-excel.mlearn.demo";
        responseReceiver = new WeakIntentReceiver(this);
        registerReceiver(responseReceiver, new IntentFilter(requestTag));
        AppUtils.setStatusBarColor(R.color.gray, this);

        commonCoursesRecyclerView = findViewById(R.id.myPeerCommonCourseRecyclerView);
        commonCoursesRecyclerView.setHasFixedSize(true);
        // The shared programs scroll horizontally, while the other programs below use a vertical
        // list with item animations turned off.
        commonCoursesRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        notificationImageView = findViewById(R.id.notificationImageView);
        backImageView = findViewById(R.id.back_image);
        chatBotImageView = findViewById(R.id.chatBotImageView);
        chatTextView = findViewById(R.id.chatTextView);
        branchTextView=findViewById(R.id.myPeerBranchTextView);

        backImageView.setOnClickListener(backClickListener);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        differentCoursesRecyclerView = findViewById(R.id.myPeerCoursesRecyclerView);
        differentCoursesRecyclerView.setHasFixedSize(true);
        differentCoursesRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        differentCoursesRecyclerView.setItemAnimator(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            differentCoursesRecyclerView.setNestedScrollingEnabled(true);
        }
        peerNameTextView = findViewById(R.id.myPeerNameTextView);
        peerTitleTextView=findViewById(R.id.myPeerTitleTextView);
        peerImageView = findViewById(R.id.myPeerImageView);
        coursesTitleTextView = findViewById(R.id.myPeerCoursesTitleTextView);
        commonCourseNoDataTextView = findViewById(R.id.myPeerCommonCourseNoDataTextView);
        differentCourseNoDataTextView = findViewById(R.id.myPeerDifferentCourseNoDataTextView);

        notificationImageView.setOnClickListener(new NotificationClickListener(this));
        chatBotImageView.setOnClickListener(new ProfileClickListener(this));
        chatTextView.setOnClickListener(new ChatOpenClickListener(this));

        FeatureManager featureManager = FeatureManager.getInstance(this);
        // The chat icon and the chat text are shown or hidden together, according to the peerChat
        // feature flag.
        if (featureManager.features.peerChat) {
            chatBotImageView.setVisibility(View.VISIBLE);
            chatTextView.setVisibility(View.VISIBLE);
        } else {
            chatBotImageView.setVisibility(View.GONE);
            chatTextView.setVisibility(View.GONE);
        }

        peerName = peer.firstName;
        peerNameTextView.setText(peer.firstName + " " + peer.lastName);
        String title= peer.designationName;
        // A null or empty designation or branch is shown as "-" after its label.
        if(title==null||title.isEmpty()){
            title="-";
        }
        peerTitleTextView.setText(getResources().getString(R.string.title_text)+" "+title);
        String branch= peer.branchName;
        if(branch==null||branch.isEmpty()){
            branch="-";
        }
        branchTextView.setText(getResources().getString(R.string.branch_text)+" "+branch);

        // A relative image path gets the image base URL prepended, and spaces become %20. For
        // example, "img/a b.png" becomes the base URL followed by "img/a%20b.png". Absolute URLs
        // are left alone apart from the space encoding.
        if (peer.imageUrl != null && peer.imageUrl.length() != 0) {
            if (!peer.imageUrl.contains("http")) {
                // This rewrites peer.imageUrl itself, so the stored URL is absolute from here on.
                peer.imageUrl = AppConstants.imageBaseUrl + peer.imageUrl;
            }

            String imageUrl = peer.imageUrl.replaceAll(" ", "%20");
            RequestCreator request = Picasso.with(context).load(imageUrl);
            request.placeholder(R.drawable.round_shape_user_ic);
            request.error(R.drawable.round_shape_user_ic);
            CircleImageTarget target = new CircleImageTarget(context, peerImageView);
            request.into(target);
            // Keeps a strong reference to the target while the image loads
            peerImageView.setTag(target);
        } else {
            peerImageView.setImageResource(R.drawable.round_shape_user_ic);
        }

        // The peer's first name is joined directly to the s_program_text string, with no separator
        // added here.
        coursesTitleTextView.setText(peer.firstName + getResources().getString(R.string.s_program_text));

        // The first load of both lists happens only when online. Offline, the lists keep their
        // layout state until the user pulls to refresh.
        if (AppUtils.isNetworkConnected(MyPeerDetailActivity.this)) {
            loadCommonPrograms();
            loadDifferentPrograms();
        } else {
            AppUtils.showNoNetworkDialog(MyPeerDetailActivity.this);
        }
    }

    /**
     * Requests the first page of up to 10 catalog elements under nodeId, for the current user and
     * organization. The reply arrives as "getCatalogElementByParentId" and opens the enroll
     * dialog.
     */
    public final void loadCatalogNodes() {
        try {

            LoadingDialogManager.showOrRestartDialog(context);

            JSONObject params = new JSONObject();

            params.put("appCode", "CORPORATE-PRODUCT");
            params.put("userID", UserSessionManager.getInstance(getApplicationContext()).getUserId());
            // nodeId is sent as a number here, but as a string in enrollUser and subscribeCourse.
            params.put("nodeId", nodeId);
            params.put("userType", UserSessionManager.getInstance(getApplicationContext()).getUserType());
            params.put("IsAdmin", "1");
            params.put("categoryId", 0);
            params.put("searchKey", "");
            params.put("pageSize", 10);
            params.put("pageNo", 1);
            params.put("showSelfRegistrationEnabledProductOnly", 0);
            params.put("organizationId", UserSessionManager.getInstance(getApplicationContext()).getOrganizationId("CORPORATE-PRODUCT"));

            SessionAwareRequest courseRequest = new SessionAwareRequest(context, requestTag, "getCatalogElementByParentId", null);

            courseRequest.send(RequestType.JSON_OBJECT, com.android.volley.Request.Method.POST, AppConstants.catalogElementsEndpoint, params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the programs the current user shares with the peer, using type "common". The reply
     * arrives as "getCommonProgram". Both userID and myUserID carry the current user's id.
     */
    public final void loadCommonPrograms() {
        try {

            // The loading dialog is shown before the connectivity check, so it is raised even when
            // the request is not sent.
            LoadingDialogManager.showOrRestartDialog(context);
            JSONObject jObject = new JSONObject();
            jObject.put("userID", UserSessionManager.getInstance(context).getUserId());
            jObject.put("myUserID", UserSessionManager.getInstance(context).getUserId());
            jObject.put("myPeerUserID", peer.peerUserId);
            jObject.put("type", "common");

            JSONObject params = new JSONObject();
            if (AppUtils.isNetworkConnected(context)) {
                // params is an empty object given as the request's fourth argument, while jObject
                // is the body that is sent.
                SessionAwareRequest request = new SessionAwareRequest(context, requestTag, "getCommonProgram", params);
                request.send(RequestType.JSON_OBJECT, com.android.volley.Request.Method.POST, AppConstants.myPeerProgramsEndpoint, jObject);
            } else {
                AppUtils.showNoNetworkDialog(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadCommonPrograms except that the type is "difference" and the reply arrives as
     * "getDifferentProgram".
     */
    public final void loadDifferentPrograms() {
        try {

            LoadingDialogManager.showOrRestartDialog(context);
            JSONObject jObject = new JSONObject();
            jObject.put("userID", UserSessionManager.getInstance(context).getUserId());
            jObject.put("myUserID", UserSessionManager.getInstance(context).getUserId());
            jObject.put("myPeerUserID", peer.peerUserId);
            jObject.put("type", "difference");

            JSONObject params = new JSONObject();
            if (AppUtils.isNetworkConnected(context)) {
                SessionAwareRequest request = new SessionAwareRequest(context, requestTag, "getDifferentProgram", params);
                request.send(RequestType.JSON_OBJECT, com.android.volley.Request.Method.POST, AppConstants.myPeerProgramsEndpoint, jObject);
            } else {
                AppUtils.showNoNetworkDialog(context);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Enrolls the user in a product that requires a license code. The reply arrives as
     * "EnrollUserToProduct". Unlike subscribeCourse, it also sends the manager id.
     */
    public final void enrollUser(String productCode, String productLicenseCode) {

        try {

            LoadingDialogManager.showOrRestartDialog(context);

            JSONObject params = new JSONObject();

            params.put("appCode", "CORPORATE-PRODUCT");
            params.put("userID", UserSessionManager.getInstance(context).getUserId());
            // nodeId + "" turns the int into its decimal string, so 0 becomes "0".
            params.put("nodeId", nodeId + "");
            params.put("userType", UserSessionManager.getInstance(context).getUserType());
            params.put("productCode", productCode);
            params.put("iSarasToken", "0");
            params.put("loginName", UserSessionManager.getInstance(context).getUserName());
            params.put("organizationId", UserSessionManager.getInstance(context).getOrganizationId("CORPORATE-PRODUCT"));
            params.put("managerID", UserSessionManager.getInstance(context).getManagerId());
            // Non-partner users send an empty string as the license code, because showEnrollDialog
            // passes "" for them.
            params.put("licenseCode", productLicenseCode);

            SessionAwareRequest enrollProductRequest = new SessionAwareRequest(context, requestTag, "EnrollUserToProduct", null);

            enrollProductRequest.send(RequestType.JSON_OBJECT, com.android.volley.Request.Method.POST, AppConstants.enrollUserEndpoint, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subscribes to a product that needs no license code, posting to the subscribe endpoint. The
     * reply arrives as "SubscribeCourse".
     */
    public final void subscribeCourse(String productCode, String productLicenseCode) {

        try {

            LoadingDialogManager.showOrRestartDialog(context);

            JSONObject params = new JSONObject();

            params.put("appCode", "CORPORATE-PRODUCT");
            params.put("userID", UserSessionManager.getInstance(context).getUserId());
            params.put("nodeId", nodeId + "");
            params.put("userType", UserSessionManager.getInstance(context).getUserType());
            params.put("productCode", productCode);
            params.put("iSarasToken", "0");
            params.put("loginName", UserSessionManager.getInstance(context).getUserName());
            params.put("organizationId", UserSessionManager.getInstance(context).getOrganizationId("CORPORATE-PRODUCT"));
            params.put("licenseCode", productLicenseCode);

            SessionAwareRequest enrollProductRequest = new SessionAwareRequest(context, requestTag, "SubscribeCourse", null);

            enrollProductRequest.send(RequestType.JSON_OBJECT, com.android.volley.Request.Method.POST, AppConstants.subscribeCourseEndpoint, params);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // finish() is called before the superclass handling, so the activity closes without
        // relying on the default back behavior.
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in try/catch so that an unregister failure in onDestroy is only logged.
            unregisterReceiver(this.responseReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the pending-refresh flag whenever the screen returns to the foreground.
        refreshPending = false;
    }

    /**
     * Hides the shared list and shows the no-program text in its place. It is used for empty,
     * missing and non-success replies.
     */
    public final void showCommonEmpty() {
        commonCoursesRecyclerView.setVisibility(View.GONE);
        commonCourseNoDataTextView.setVisibility(View.VISIBLE);
        commonCourseNoDataTextView.setText(context.getResources().getString(R.string.no_program_available_text));
    }

    /**
     * The counterpart of showCommonEmpty for the peer's other programs.
     */
    public final void showDifferentEmpty() {
        differentCoursesRecyclerView.setVisibility(View.GONE);
        differentCourseNoDataTextView.setVisibility(View.VISIBLE);
        differentCourseNoDataTextView.setText(context.getResources().getString(R.string.no_program_available_text));
    }

    /**
     * Shows the outcome of an enroll, subscribe or unenroll request in a dialog that cannot be
     * cancelled, so only OK closes it. OK reloads both peer lists so that they reflect the new
     * enrollment state.
     */
    public final void showEnrollMessage(String msg) {

        Dialog alertDialog;

        // On Lollipop and above, a Material alert theme is used with the title bar removed. Older
        // versions get the default dialog.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            alertDialog = new Dialog(context);
        }

        // A transparent window background lets the custom layout draw its own shape.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setContentView(R.layout.catalogue_enroll_conf);
        alertDialog.setCancelable(false);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        TextView msgTextView = alertDialog.findViewById(R.id.msgTextView);
        Button okButton = alertDialog.findViewById(R.id.okButton);
        msgTextView.setText(msg);

        final Dialog finalAlertDialog = alertDialog;

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialogManager.showOrRestartDialog(context);
                loadDifferentPrograms();
                loadCommonPrograms();
                finalAlertDialog.dismiss();
            }
        });

        alertDialog.show();

    }

    /**
     * Fills the enroll dialog from one catalog element. Its buttons lead to launching the player,
     * unenrolling, or sending an enroll or subscribe request.
     */
    public final void showEnrollDialog(final CatalogItem courseElement) {

        Dialog alertDialog;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            alertDialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_Alert);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            alertDialog = new Dialog(context);
        }

        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setContentView(R.layout.cataelog_enroll_dialog);
        alertDialog.setCancelable(false);
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        final ImageView catelogImageView = alertDialog.findViewById(R.id.cataelogImageView);

        // The element's imageUrl is trimmed and rewritten in place. A relative path gets the base
        // URL and spaces become %20, so opening the dialog again sees an already absolute URL.
        courseElement.details.imageUrl = courseElement.details.imageUrl.trim();

        if (courseElement.details.imageUrl.length() > 0) {

            if (!(courseElement.details.imageUrl.contains("http://")) && !(courseElement.details.imageUrl.contains("https://"))) {
                courseElement.details.imageUrl = AppConstants.imageBaseUrl + courseElement.details.imageUrl;
            }
            courseElement.details.imageUrl = courseElement.details.imageUrl.replaceAll(" ", "%20");
            // The catalog image is loaded only when online and is resized to 1024x768. An empty
            // URL shows the default catalog image instead.
            if (AppUtils.isNetworkConnected(context)) {
                if (courseElement.details.imageUrl != null && courseElement.details.imageUrl.trim().length() > 0) {
                    RequestCreator reqCreator = Picasso.with(context).load(courseElement.details.imageUrl);
                    reqCreator.resize(1024, 768).placeholder(R.drawable.default_catalog_image).error(R.drawable.default_catalog_image);
                    reqCreator.into(catelogImageView, null);
                }
            }
        } else {
            Picasso.with(context).load(R.drawable.default_catalog_image).into(catelogImageView);
        }

        TextView ratingTextView = alertDialog.findViewById(R.id.skillsRatingValueTextView);
        TextView descriptionTextView = alertDialog.findViewById(R.id.descriptionValueTextView);
        TextView slashRatingTextView = alertDialog.findViewById(R.id.skillsRatingOutOfValueTextView);
        RatingBar rating = alertDialog.findViewById(R.id.skillsRatingBar);
        TextView courseNameTextView = alertDialog.findViewById(R.id.skillsTextView);
        ImageView cancelImageView = alertDialog.findViewById(R.id.cancelImageView);
        Button enrollButton = alertDialog.findViewById(R.id.enrollButton);
        final Button unenrollButton = alertDialog.findViewById(R.id.unenrollButton);
        final EditText couponEditText = alertDialog.findViewById(R.id.couponEditText);

        final int approvalStatus = courseElement.details.approvalStatus;
        final Dialog finalAlertDialog = alertDialog;

        int enrollmentStatus = courseElement.details.enrollmentStatus;
        // An enrolled program shows "launch". Unenrolling is offered only when the unenrollment
        // feature is on and the organization type is not "Partner", compared case-insensitively.
        if (enrollmentStatus == 1) {
            enrollButton.setText(getResources().getString(R.string.launch));
            FeatureManager featureManager = FeatureManager.getInstance(MyPeerDetailActivity.this);
            if (featureManager.isUnenrollment() && !UserSessionManager.getInstance(MyPeerDetailActivity.this).getOrganizationType().equalsIgnoreCase("Partner")) {
                unenrollButton.setVisibility(View.VISIBLE);
            } else {
                unenrollButton.setVisibility(View.GONE);
            }
        } else {

            // For programs that are not enrolled, approvalStatus 1 disables the button as waiting
            // for approval and 3 disables it as rejected. Any other value leaves the button as the
            // layout defines it.
            if (approvalStatus == 1) {
                enrollButton.setEnabled(false);
                enrollButton.setText(getResources().getString(R.string.waiting_for_approval_text));
            } else if (approvalStatus == 3) {
                enrollButton.setEnabled(false);
                enrollButton.setText(getResources().getString(R.string.program_rejected_text));
            }
        }

        // enrollAllowed "0" disables the button and grays it out. It is applied after the checks
        // above, so it also overrides the launch state.
        if (courseElement.details.enrollAllowed.equals("0")) {
            enrollButton.setEnabled(false);
            enrollButton.setBackgroundTintList(ContextCompat.getColorStateList(context, R.color.light_yellow_color));
            enrollButton.setTextColor(getResources().getColor(R.color.background_light_color_gray));
        }

        if (courseElement.details.showRating) {
            rating.setVisibility(View.VISIBLE);
            ratingTextView.setVisibility(View.VISIBLE);
            slashRatingTextView.setVisibility(View.VISIBLE);
        } else {
            rating.setVisibility(View.GONE);
            ratingTextView.setVisibility(View.GONE);
            slashRatingTextView.setVisibility(View.GONE);
        }

        // Partner users get the license-code field only while the button still reads the
        // enroll_text string and enrolling is allowed. Everyone else never sees the field.
        if (UserSessionManager.getInstance(MyPeerDetailActivity.this).getOrganizationType().equalsIgnoreCase("Partner")) {
            if (enrollButton.getText().toString().trim().equals(getResources().getString(R.string.enroll_text))
                    && !courseElement.details.enrollAllowed.equals("0")) {
                couponEditText.setVisibility(View.VISIBLE);
            } else {
                couponEditText.setVisibility(View.GONE);
            }
        } else {
            couponEditText.setVisibility(View.GONE);
        }

        // Formats with at most two decimals in English symbols, so 4.0 prints as "4" and 3.456
        // prints as "3.46".
        DecimalFormat decimalFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.ENGLISH));
        String strVal = decimalFormat.format(courseElement.details.rating);
        // Fractional ratings are shown on the bar as the lower whole value plus a half star
        double rate = courseElement.details.rating;
        // Any fractional rating becomes the floor plus one half on the bar. For example, 3.4 and
        // 3.9 both show 3.5 stars, while 4.0 stays 4.
        double floorRate = (int) Math.floor(rate);
        if (rate != floorRate) {
            rate = 0.5 + floorRate;
        }
        ratingTextView.setText(strVal.replace(".00", ""));
        slashRatingTextView.setText("/" + courseElement.details.maxRating);

        rating.setRating((float) rate);

        courseNameTextView.setText(courseElement.details.title);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, the two-argument fromHtml overload with legacy mode is used.
            // Older versions use the one-argument form.
            descriptionTextView.setText(Html.fromHtml(AppUtils2.stripEmptyParagraph(courseElement.details.description), Html.FROM_HTML_MODE_LEGACY));
        } else {
            descriptionTextView.setText(Html.fromHtml(AppUtils2.stripEmptyParagraph(courseElement.details.description)));
        }

        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalAlertDialog.dismiss();
            }
        });

        // The dialog closes first. When online, a wait dialog is shown and the unenroll request is
        // sent, with its reply handled under "unenroll_programs".
        unenrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalAlertDialog.dismiss();

                if (AppUtils.isNetworkConnected(context)) {
                    LoadingDialogManager.showDialog(context, "Please wait unenrolling...");
                    unenrollProduct(courseElement);
                } else {
                    AppUtils.showNoNetworkDialog(context);
                }
            }
        });

        enrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An enrolled program launches only inside its date window. If the start date is
                // in the future, "not started" is shown first. Otherwise, if the end date has
                // passed, the end-date message is shown. If both dates are null, neither a message
                // nor the player follows, but the dialog is still dismissed.
                if (courseElement.details.enrollmentStatus == 1) {
                    if (AppUtils.isNetworkConnected(context)) {
                        String strStartDate = courseElement.details.startDate;
                        String strEndDate = courseElement.details.endDate;
                        if (strStartDate != null || strEndDate != null) {
                            if (!AppUtils.isDateStarted(strStartDate) || !AppUtils.isDateNotExpired(strEndDate)) {
                                if (!AppUtils.isDateStarted(strStartDate)) {
                                    AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.course_not_started), getResources().getString(R.string.info),
                                            getResources().getString(R.string.ok), null, null, null);
                                } else if (!AppUtils.isDateNotExpired(strEndDate)) {
                                    AppUtils.showTwoButtonDialog(context, getResources().getString(R.string.course_enDate_reached), getResources().getString(R.string.info),
                                            getResources().getString(R.string.ok), null, null, null);
                                }
                            } else {
                                // Within its dates the enrolled program opens in the player, as
                                // from the catalog.
                                AppUtils.clearSessionPreferences(context);
                                // The player is given a CourseContext under "input". courseId and
                                // productId share the element's productId, and userId and
                                // learnerId share the session user id.
                                Intent playerIntent = new Intent(context, ScoPlayer.class);
                                CourseContext courseContext = new CourseContext();
                                courseContext.appCode = "CORPORATE-PRODUCT";
                                courseContext.courseId = courseContext.productId = courseElement.details.productId;
                                courseContext.userId = courseContext.learnerId = UserSessionManager.getInstance(context).getUserId();
                                courseContext.userType = UserSessionManager.getInstance(context).getUserType();
                                playerIntent.putExtra("input", courseContext);
                                startActivity(playerIntent);
                            }
                        }
                    } else {
                        AppUtils.showNoNetworkDialog(context);
                    }
                    finalAlertDialog.dismiss();
                } else {
                    if (AppUtils.isNetworkConnected(context)) {
                        // Partner users must enter a license code. An empty entry shows a toast
                        // and returns with the dialog still open, so the user can type one.
                        if (UserSessionManager.getInstance(MyPeerDetailActivity.this).getOrganizationType().equalsIgnoreCase("Partner")) {
                            String strCouponText = couponEditText.getText().toString().trim();
                            if (strCouponText.equals("") || strCouponText.length() == 0) {
                                Toast.makeText(MyPeerDetailActivity.this, getResources().getString(R.string.enter_license_code), Toast.LENGTH_LONG).show();
                                return;
                            } else {
                                finalAlertDialog.dismiss();
                                // requiresLicenseCode picks enrollUser, sent as
                                // EnrollUserToProduct. Otherwise subscribeCourse is used. The code
                                // typed by the user, or "" for non-partners, is passed to either
                                // one.
                                if (courseElement.details.requiresLicenseCode) {
                                    enrollUser(courseElement.details.productCode, strCouponText);
                                } else {
                                    subscribeCourse(courseElement.details.productCode, strCouponText);
                                }
                            }
                        } else {
                            finalAlertDialog.dismiss();
                            if (courseElement.details.requiresLicenseCode) {
                                enrollUser(courseElement.details.productCode, "");
                            } else {
                                subscribeCourse(courseElement.details.productCode, "");
                            }
                        }
                    } else {
                        // When offline, the dialog is closed before the no-network dialog is
                        // shown, so the two dialogs do not stack.
                        finalAlertDialog.dismiss();
                        AppUtils.showNoNetworkDialog(context);
                    }
                }
            }
        });

        finalAlertDialog.show();
    }

    /**
     * Builds the unenroll body from the element's appCode and the user id. It sends productCode
     * under the "ProductID" key. A JSON error while filling this body is only logged, and the
     * request is still sent.
     */
    private void unenrollProduct(CatalogItem courseElement) {

        JSONObject params = new JSONObject();
        try {
            UserSessionManager sessionManager = UserSessionManager.getInstance(getApplicationContext());
            params.put("appCode", courseElement.details.appCode);
            params.put("userID", sessionManager.getUserId());
            params.put("ProductID", courseElement.details.productCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same body is also serialized as a string under "jsonRequest" and given as the
        // request's fourth argument, while params itself is what is posted.
        JSONObject paramsNew = new JSONObject();
        try {
            paramsNew.put("jsonRequest", params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        final SessionAwareRequest unenrollProductRequest = new SessionAwareRequest(context, requestTag, "unenroll_programs", paramsNew);
        unenrollProductRequest.send(RequestType.JSON_OBJECT, com.android.volley.Request.Method.POST, AppConstants.unenrollEndpoint, params);
    }
}
