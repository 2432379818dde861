/*
 * Runs the launch screen. On creation it registers a receiver filtered on its own class name,
 * records the app version, requests app settings, and reads push-message and meeting extras from
 * the launch intent. handleIntent dispatches each reply by its parcelType. The settings reply
 * stores session and academic-year preferences and feature toggles, then either prompts for an
 * update or calls navigateNext. navigateNext picks the next screen from login state, the push
 * payload and the username. A course push starts a server-time request, then a catalog request,
 * and those replies decide whether the course player opens.
 */
package com.excel.mlearn.excelearn.profile;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import app.course.player.listener.CourseContext;
import app.onboarding.ui.SplashRetryListener;
import app.onboarding.ui.SplashCloseListener;
import app.onboarding.ui.SplashFinishListener;
import app.onboarding.ui.SplashExitListener;
import app.onboarding.ui.SplashUpdateListener;
import app.onboarding.ui.SplashStartListener;
import app.onboarding.ui.SplashExitAffinityListener;
import app.onboarding.ui.MainNavigationClickListener;
import app.onboarding.ui.SplashCloseListenerAlt;
import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.config.AppConstants;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.features.UserSessionManager;
import app.course.catalog.CourseNodeParser;
import app.catalog.model.CatalogItem;

import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;
import com.excel.mlearn.excelearn.notification.NotificationActivity;
import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.mlearn.excelearn.virtualclassroom.VirtualClassRoomActivity;
import com.excel.saksham.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends SAIBActivity implements IntentListener {
    /**
     * Created in onCreate on this activity and unregistered in onDestroy; its filter action is
     * activityName, the same name given to every SessionAwareRequest here.
     */
    public BroadcastReceiver appReceiver;
    static {
        // Runs once when the class is loaded; if the native library cannot be found, the load
        // throws UnsatisfiedLinkError before any instance exists.
        System.loadLibrary("native-lib");
    }
    /**
     * Holds the delayed navigation task so that both its own run and onDestroy can remove it from
     * delayHandler.
     */
    public Runnable splashRunnable;
    /**
     * Filled with the fully qualified class name in onCreate before any request is sent or the
     * receiver is registered.
     */
    public String activityName = "";
    /**
     * Set in onCreate when the launch intent carries a "message" extra, and cleared by
     * navigateNext as soon as it is consumed, so the payload is acted on only once.
     */
    public boolean hasPushNotification = false;
    public String pushMessage = "";
    /**
     * Null when the launch intent has no "username" extra; navigateNext treats null, "guest" and
     * "registered" (case-insensitive) as separate routes.
     */
    public String username;
    /**
     * The int extra is turned into a string, so a missing "meetingId" extra becomes "0"; onPause
     * resets it to "".
     */
    public String meetingId;
    public List<CatalogItem> catalogItems;
    /**
     * Built by navigateNext for a "course" push. The GET_SERVER_TIME reply reads its nodeId, and
     * the player intents pass it as "input", so it must be set before those replies arrive.
     */
    public CourseContext coursePlayParams;
    /**
     * Raw server time from the GET_SERVER_TIME reply. The catalog branch parses it with the
     * MM/dd/yyyy pattern to compare it with a node's start date.
     */
    public String serverTime = "";
    public static final int defaultState = 0x00000000;

    /**
     * Shared by both update dialogs as the "update now" action.
     */
    public View.OnClickListener updateClickListener = new SplashUpdateListener(this);

    @Override
    public void handleIntent(Intent intent) {

        // A non-null intent without extras makes getExtras() return null, so the next line throws;
        // the outer catch then logs the error and returns quietly.
        if (intent == null) return;
        try {
            // The "parcelType" extra names the request, and the reply body is stored under a key
            // equal to that name. For example, parcelType "GET_SERVER_TIME" means the body is read
            // from the "GET_SERVER_TIME" extra.
            String parcelType = intent.getExtras().getString("parcelType", "");
            String result = intent.getExtras().getString(parcelType, "");
            // Both error markers are handled before the switch, so none of the cases ever parses
            // them as JSON; the loading dialog opened by requestServerTime is dismissed here as
            // well.
            if (result.equals("serviceError") || result.equals("networkError")) {
                View anchor = getCurrentFocus();
                if (anchor == null)
                    anchor = findViewById(R.id.parentView);
                AppUtils.showSnackbar(anchor, getString(R.string.error_user_details));
                LoadingDialogManager.dismissDialog();
                return;
            }

            switch (parcelType) {
                case "SERVICE_GET_APP_SETTINGS":
                    // An empty body for the settings request leads to the defaults below instead
                    // of a JSON parse.
                    if (result.equals("")) {
                        // No settings returned: store defaults covering the current calendar year
                        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy/MM/dd");
                        Calendar yearStart = Calendar.getInstance();
                        // Setting day 1 of month 0 gives January 1 of the current year. The end
                        // calendar below gives December 31, so the stored range is the whole
                        // current year in yyyy/MM/dd form.
                        yearStart.set(Calendar.DAY_OF_MONTH, 1);
                        yearStart.set(Calendar.MONTH, 0);
                        System.out.println(yearFormat.format(yearStart.getTime()));
                        Calendar yearEnd = Calendar.getInstance();
                        yearEnd.set(Calendar.DAY_OF_MONTH, 31);
                        yearEnd.set(Calendar.MONTH, 11);
                        System.out.println(yearFormat.format(yearEnd.getTime()));
                        String defaultStartDate = yearFormat.format(yearStart.getTime());
                        String defaultEndDate = yearFormat.format(yearEnd.getTime());
                        SharedPreferences.Editor defaultExpiryEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                        // Same preference keys as the server branch, so later readers find values
                        // whichever branch ran.
                        defaultExpiryEdit.putInt("sessionExpiryTimeout", 5);
                        defaultExpiryEdit.apply();
                        SharedPreferences.Editor defaultStartEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                        defaultStartEdit.putString("academicStartDate", defaultStartDate);
                        defaultStartEdit.apply();
                        SharedPreferences.Editor defaultEndEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                        defaultEndEdit.putString("academicEndDate", defaultEndDate);
                        defaultEndEdit.apply();
                        SharedPreferences.Editor defaultLaunchEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
                        defaultLaunchEdit.putBoolean("allowLaunchOfExpiredProgram", true);
                        defaultLaunchEdit.apply();
                        AppUtils.resetFeatureToggles(this);
                        // appVersionCode comes from the package info read in onCreate. Any
                        // installed build with a version code of 1 or more skips the update dialog
                        // on this path.
                        if (AppUtils.appVersionCode < 1) {
                            showUpdateDialog(false);
                        } else {
                            if (AppUtils.isNetworkConnected(this)) {
                                navigateNext();
                            } else {
                                AppUtils.showNoNetworkDialogWithListener(this, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            }
                        }
                        break;
                    }
                    JSONObject jObject = new JSONObject(result);
                    // "S001" is the only status treated as success; any other code leads to the
                    // failure alert in the else branch.
                    if (jObject.getString("statusCode").equals("S001")) {
                        // The opt readers fall back when a key is absent: optInt to 0, optBoolean
                        // to false, optString to "". A reply without "androidbuildVersion"
                        // therefore never triggers the update prompt.
                        int build = jObject.optInt("androidbuildVersion", 0);
                        boolean isMandatory = jObject.optBoolean("isAndroidMandatoryUpdateRequired", false);
                        boolean m_allowLaunch = jObject.optBoolean("allowLaunchOfExpiredPrograms");
                        int session_expiry = jObject.optInt("sessionExpiryTimeout");
                        boolean foregroundSessionVerify = jObject.optBoolean("isForegroundSessionRequired");
                        boolean backgroundSessionVerify = jObject.optBoolean("isBackgroundSessionRequired");
                        String startDate = jObject.optString("academicStartDate");
                        String endDate = jObject.optString("academicEndDate");
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                        SharedPreferences.Editor edit = pref.edit();
                        // Each setting is written and applied on its own editor. apply() updates
                        // the in-memory preferences at once, so the catalog branch later reads the
                        // new "allowLaunchOfExpiredProgram" value.
                        edit.putInt("sessionExpiryTimeout", session_expiry);
                        edit.apply();
                        SharedPreferences prefStartDate = PreferenceManager.getDefaultSharedPreferences(this);
                        SharedPreferences.Editor prefStartDateEdit = prefStartDate.edit();
                        prefStartDateEdit.putString("academicStartDate", startDate);
                        prefStartDateEdit.apply();
                        SharedPreferences prefEndDate = PreferenceManager.getDefaultSharedPreferences(this);
                        SharedPreferences.Editor prefEndDateEdit = prefEndDate.edit();
                        prefEndDateEdit.putString("academicEndDate", endDate);
                        prefEndDateEdit.apply();
                        SharedPreferences pref_launch = PreferenceManager.getDefaultSharedPreferences(this);
                        SharedPreferences.Editor edit_launch = pref_launch.edit();
                        edit_launch.putBoolean("allowLaunchOfExpiredProgram", m_allowLaunch);
                        edit_launch.apply();
                        try {
                            // "features" is read as a string and parsed again. A missing key or a
                            // value that is not a JSON object throws, and the toggles are then
                            // reset instead.
                            JSONObject features = new JSONObject(jObject.getString("features"));
                            AppUtils.saveFeatureToggles(features, this);
                        } catch (Exception e) {
                            AppUtils.resetFeatureToggles(this);
                        }
                        // For example, with an installed version code of 40 and a server build of
                        // 42, the update dialog opens and is mandatory only if the server says so.
                        // With a server build of 40 or lower, the flow moves on to navigation.
                        if (AppUtils.appVersionCode < build) {
                            showUpdateDialog(isMandatory);
                        } else {
                            if (AppUtils.isNetworkConnected(this)) {
                                navigateNext();
                            } else {
                                AppUtils.showNoNetworkDialogWithListener(this, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                });
                            }
                        }
                    } else {
                        AppUtils.showAlertDialog(this, getString(R.string.failed_text), getResources().getString(R.string.error_user_details), getResources().getString(R.string.ok_text), new SplashFinishListener(this), null, null);
                    }
                    break;
                case "GET_SERVER_TIME":
                    JSONObject jObjectServerTime = new JSONObject(result);
                    // Stored for the start- and end-date checks in the catalog reply. Next, the
                    // catalog for the pushed node is requested; the node id must parse as an int,
                    // or the outer catch swallows the failure.
                    serverTime = jObjectServerTime.getString("GetServerTimeResult");
                    Log.e("serverTimessssssssss", "" + serverTime);
                    requestServerTime(Integer.parseInt(coursePlayParams.nodeId));
                    break;
                case "getCatalogElementByParentId":
                    // Closes the loading dialog that requestServerTime opened, whatever the
                    // outcome below.
                    LoadingDialogManager.dismissDialog();
                    JSONObject jObjectCatalog = new JSONObject(result);
                    if (jObjectCatalog.getString("statusCode").equals("S001")) {
                        JSONArray nodeArray = jObjectCatalog.getJSONArray("nodes");

                        // Defaults to false when neither settings branch has run; in that case
                        // every catalog reply goes straight to the ended-course dialog.
                        boolean mAllowLaunchNew = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("allowLaunchOfExpiredProgram", false);
                        if (mAllowLaunchNew) {
                            // Parses the nodes under parent "0"; only the first item's dates are
                            // checked below.
                            catalogItems = new CourseNodeParser().parseNodeList(nodeArray, "0");

                            if (catalogItems.size() > 0 && catalogItems != null) {
                                String startNodeDate = catalogItems.get(0).node.startDate;
                                boolean allowed = true;
                                boolean started = false;
                                try {
                                    SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
                                    // A start date of "0" skips parsing, and started stays false,
                                    // but allowed stays true, so the course is treated as open.
                                    if (!startNodeDate.equals("0")) {
                                        Date d2 = null;
                                        Date launchDate = null;
                                        try {
                                            d2 = sdf2.parse(startNodeDate);
                                            // SimpleDateFormat.parse reads from the start of the
                                            // string and ignores trailing text. A server time that
                                            // begins with a MM/dd/yyyy date therefore still
                                            // parses, and a time-of-day part is dropped.
                                            launchDate = sdf2.parse(serverTime);

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        // Both dates are midnight of their day, so equal days
                                        // compare equal. A course starting on the server's date is
                                        // open, and one starting the next day is not yet open. If
                                        // either parse failed, a date is null, the call throws,
                                        // and the outer catch keeps allowed equal to started,
                                        // which is false.
                                        started = launchDate.after(d2);
                                        if (launchDate.equals(d2)) {
                                            started = true;
                                        }
                                    } else {
                                        started = false;
                                    }

                                    // A start date of "0" places no restriction on launching
                                    if (!startNodeDate.equals("0")) {
                                        allowed = started;
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    allowed = started;
                                }
                                if (!allowed) {
                                    AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.course_enrolled_to_future_date), getResources().getString(R.string.info), getResources().getString(R.string.ok), new SplashStartListener(this), null, null);
                                    // Leaves the switch with the future-start dialog showing and
                                    // the activity still open.
                                    break;
                                }
                                String endNodeDate = catalogItems.get(0).node.endDate;
                                // AppUtils decides whether the node's end date still allows launch
                                // at the server time; a false result shows the ended-course
                                // dialog.
                                if (!AppUtils.isDateOnOrAfterAllowed(endNodeDate, serverTime)) {
                                    showCourseEndedDialog();
                                } else {
                                    // When pendingFlag is false, the dashboard is started first so
                                    // that it sits beneath the player.
                                    if (!AppUtils.pendingFlag) {
                                        Intent refreshIntent = new Intent(this, MainActivity.class);
                                        startActivity(refreshIntent);
                                    }
                                    Intent playerIntent = new Intent(this, ScoPlayer.class);
                                    playerIntent.putExtra("input", coursePlayParams);
                                    // CLEAR_TOP reuses an existing player in the task and clears
                                    // any activities above it, instead of stacking a second one.
                                    playerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(playerIntent);
                                    finish();
                                }
                            } else {
                                AppUtils.showTwoButtonDialog(this, getString(R.string.server_error_message), getResources().getString(R.string.info), getResources().getString(R.string.ok), new SplashExitListener(this), null, null);
                            }
                        } else {
                            showCourseEndedDialog();
                        }
                    } else {
                        AppUtils.showTwoButtonDialog(this, getString(R.string.server_error_message), getResources().getString(R.string.info), getResources().getString(R.string.ok), new SplashExitAffinityListener(this), null, null);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Bundle failedExtras = intent.getExtras();
            if (failedExtras != null && "SERVICE_GET_APP_SETTINGS".equals(failedExtras.getString("parcelType", ""))) {
                AppUtils.showAlertDialog(this, getString(R.string.failed_text), getResources().getString(R.string.error_user_details), getResources().getString(R.string.ok_text), new SplashFinishListener(this), null, null);
            }
        }
    }

    /**
     * Sends the catalog request for one node; its reply comes back under parcelType
     * "getCatalogElementByParentId". The loading dialog shown here is dismissed by that reply's
     * branch or by the error-marker branch. Paging is fixed to the first page of 10 items.
     */
    public final void requestServerTime(int id) {
        try {
            JSONObject reqObj = new JSONObject();
            LoadingDialogManager.showOrRestartDialog(this);
            // The organization lookup below uses the same product code.
            reqObj.put("appCode", "CORPORATE-PRODUCT");
            reqObj.put("userID", UserSessionManager.getInstance(getApplicationContext()).getUserId());
            reqObj.put("nodeId", id);
            reqObj.put("userType", UserSessionManager.getInstance(getApplicationContext()).getUserType());
            reqObj.put("categoryId", 0);
            reqObj.put("searchKey", "");
            reqObj.put("pageSize", 10);
            reqObj.put("pageNo", 1);
            reqObj.put("showSelfRegistrationEnabledProductOnly", 0);
            reqObj.put("organizationId",UserSessionManager.getInstance(getApplicationContext()).getOrganizationId("CORPORATE-PRODUCT"));
            new SessionAwareRequest(this, activityName, "getCatalogElementByParentId", null).send(RequestType.JSON_OBJECT, 1, AppConstants.CATALOG_PATH, reqObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mode 2 forces the night theme and 1 forces the day theme, so the global setting matches
        // the stored preference before the layout is inflated.
        if (SAIBActivity.nightModeEnabled) {
            AppCompatDelegate.setDefaultNightMode(2);
        } else
            AppCompatDelegate.setDefaultNightMode(1);
        setContentView(R.layout.activity_splash);
        activityName = this.getClass().getName();
        // Register the BroadcastReceiver
        appReceiver = new WeakIntentReceiver(this);
        // Registered before any request is sent, so no reply can be sent before the receiver is
        // listening.
        registerReceiver(appReceiver, new IntentFilter(activityName));
        try {
            PackageManager manager = getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            String versionName = info.versionName;
            // PackageInfo.versionCode is stored statically in AppUtils, where the settings
            // branches compare it with the server build. If the lookup throws, the static values
            // stay as they were.
            int versionCode = info.versionCode;

            AppUtils.appVersionName = versionName;
            AppUtils.appVersionCode = versionCode;

        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        try {
            if (AppUtils.isNetworkConnected(this)) {
                // The settings request is sent only when a network is available; otherwise the
                // no-network dialog closes this screen through its listener.
                SessionAwareRequest request = new SessionAwareRequest(this, activityName, "SERVICE_GET_APP_SETTINGS", null);
                request.send(RequestType.JSON_OBJECT, 0, AppConstants.APP_SETTINGS_PATH, null);
            } else {
                AppUtils.showNoNetworkDialogWithListener(this, new SplashCloseListenerAlt(this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // These extras are read after the request is sent. A reply handled on the main thread can
        // only run after onCreate returns, so navigateNext always sees these fields already
        // filled.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                if (extras.containsKey("message")) {
                    pushMessage = extras.getString("message");

                    Log.v("Browser_data", "pushnotification :" + pushMessage);
                    hasPushNotification = true;
                }
                username = extras.getString("username");
                int meeting_id = extras.getInt("meetingId");
                meetingId = String.valueOf(meeting_id);
                Log.v("Browser_data", "MeetingId :" + meetingId);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Chooses the next screen. A push for the logged-in user either opens its target at once or
     * starts the course request chain and returns. Every other route builds an intent and starts
     * it after two seconds, then finishes this screen.
     */
    public final void navigateNext() {
        Intent intent;
        if (UserSessionManager.getInstance(this).isLoggedIn()) {
            if (hasPushNotification) {
                hasPushNotification = false;
                // Stays true when the push was handled or shown as belonging to another user, so
                // the method returns without scheduling anything. An exception outside the inner
                // course try also leaves it true.
                boolean status = true;
                try {
                    JSONObject message_details = new JSONObject(pushMessage);
                    String userId = message_details.getString("uId");
                    // The push is acted on only if its "uId" matches the signed-in user id;
                    // otherwise a dialog reports a different user.
                    if (UserSessionManager.getInstance(getApplicationContext()).getUserId().equals(userId)) {

                        String type = message_details.getString("lt");
                        if (type.equals("CLT")) {
                            if (!AppUtils.pendingFlag) {
                                Intent refreshIntent = new Intent(this, MainActivity.class);
                                startActivity(refreshIntent);
                            }
                            Intent VC = new Intent(getApplicationContext(), VirtualClassRoomActivity.class);
                            // teId and tpId arrive as strings and must parse as ints, or the outer
                            // catch ends the handling.
                            VC.putExtra("TrainingEventId", Integer.parseInt(message_details.getString("teId")));
                            VC.putExtra("TrainingProgramId", Integer.parseInt(message_details.getString("tpId")));
                            VC.putExtra("ProductID", message_details.getString("pId"));
                            // the classroom screen's launch context, as the notification list hands it
                            CourseContext cltInput = new CourseContext();
                            cltInput.appCode = "CORPORATE-PRODUCT";
                            cltInput.userId = UserSessionManager.getInstance(this).getUserId();
                            cltInput.productId = message_details.getString("pId");
                            VC.putExtra("input", cltInput);
                            startActivity(VC);
                            finish();
                        } else if (type.equals("course")) {
                            try {
                                coursePlayParams = new CourseContext();
                                coursePlayParams.loginId = UserSessionManager.getInstance(this).getUserId();
                                coursePlayParams.productId = message_details.getString("pid");
                                // The same "pid" value fills both productId and nodeId; the
                                // GET_SERVER_TIME reply then uses it as the catalog node id.
                                coursePlayParams.nodeId = message_details.getString("pid");
                                coursePlayParams.isLocked = false;
                                coursePlayParams.progress = 0;
                                coursePlayParams.status = "0";
                                coursePlayParams.productCode = "CORPORATE-PRODUCT";
                                coursePlayParams.userType = UserSessionManager.getInstance(this).getUserType();
                                coursePlayParams.userId = UserSessionManager.getInstance(this).getUserId();
                                coursePlayParams.parentNodeId = "0";
                                coursePlayParams.appCode = "CORPORATE-PRODUCT";

                                    if (AppUtils.isNetworkConnected(this)) {
                                        JSONObject reqObj = new JSONObject();

                                        SessionAwareRequest sar = new SessionAwareRequest(this, activityName, "GET_SERVER_TIME", new JSONObject());
                                        // The reply arrives as GET_SERVER_TIME and continues into
                                        // requestServerTime, then into the catalog branch, which
                                        // opens the player.
                                        sar.send(RequestType.JSON_OBJECT, 0, AppConstants.SERVER_TIME_PATH, reqObj);

                                } else {
                                    AppUtils.showNoNetworkDialog(this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                status = false;
                            }

                        } else if (type.equals("mta")) {
                            intent = new Intent(this, MainActivity.class);
                            intent.putExtra("navigateToMeetingPage", true);
                            intent.putExtra("MeetingId", message_details.getString("mId"));
                            startActivity(intent);
                        } else if (type.equals("announcement")) {
                            intent = new Intent(this, NotificationActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Any unknown push type falls through to the username-based default
                            // route below.
                            status = false;
                        }
                    } else {
                        Log.i("Notification ", "Not valid");
                        AppUtils.showAlertDialog(this, getResources().getString(R.string.info), getResources().getString(R.string.pushNotificationDifferentUser), getResources().getString(R.string.ok), new MainNavigationClickListener(this), null, null);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!status) {
                    // The fallback is used when the push could not be handled: guest goes to
                    // online registration with the meeting id, "registered" goes to login, and
                    // anything else goes to the dashboard.
                    if (username != null) {
                        if (username.equalsIgnoreCase("guest")) {
                            intent = new Intent(this, OnlineRegistrationActivity.class);
                            intent.putExtra("MeetingId", meetingId);
                        } else if (username.equalsIgnoreCase("registered")) {
                            intent = new Intent(this, LoginActivity.class);
                        } else {
                            intent = new Intent(this, MainActivity.class);
                        }
                    } else {
                        intent = new Intent(this, MainActivity.class);
                    }
                } else {
                    return;
                }
            } else {
                if (username == null) {
                    intent = new Intent(this, MainActivity.class);
                } else {
                    // With no push, a logged-in non-guest user goes to the dashboard's meeting
                    // page with the meeting id; a guest goes to registration with the id.
                    if (username.equalsIgnoreCase("guest")) {
                        intent = new Intent(this, OnlineRegistrationActivity.class);
                    } else {
                        intent = new Intent(this, MainActivity.class);
                        intent.putExtra("navigateToMeetingPage", true);
                    }
                    intent.putExtra("MeetingId", meetingId);
                }

            }
        } else {
            // A user who is not logged in is sent to login. A non-null, non-guest username also
            // asks the login screen to continue to the meeting page.
            if (username == null) {
                intent = new Intent(this, LoginActivity.class);
            } else {
                if (username.equalsIgnoreCase("guest")) {
                    intent = new Intent(this, OnlineRegistrationActivity.class);
                } else {
                    intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("navigateToMeetingPage", true);
                }
                intent.putExtra("MeetingId", meetingId);
            }
        }
        // The extras are fixed when the intent is built, so a later onPause reset of meetingId
        // does not change what this intent carries.
        final Intent finalIntent = intent;
        // This replaces the message-handling handler set up at the field, so the delayed task and
        // onDestroy use the new handler.
        delayHandler = new Handler();
        delayHandler.postDelayed(splashRunnable = new Runnable() {
            @Override
            public void run() {
                delayHandler.removeCallbacks(splashRunnable);
                startActivity(finalIntent);
                finish();
            }
        }, 2000);


    }

    @Override
    public void onDestroy() {
        if (appReceiver != null) {
            unregisterReceiver(appReceiver);
        }

        if(delayHandler != null){
            // Stops the pending delayed start, so a splash destroyed within the two seconds never
            // launches its next screen.
            delayHandler.removeCallbacks(splashRunnable);
        }

        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The meeting id is reset whenever the screen pauses; intents built after this carry ""
        // instead of the id.
        meetingId = "";
    }

    public final void showUpdateDialog(boolean updateFlag) {
        // True means a mandatory update: the second button is "cancel" with SplashCloseListener.
        // False offers "later" with SplashRetryListener.
        if (updateFlag) {
            AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.appUpdateMessage), getResources().getString(R.string.appUpdateHeader), getResources().getString(R.string.updateNow),
                    updateClickListener,
                    getResources().getString(R.string.cancel_button_text), new SplashCloseListener(this));
        } else {
            AppUtils.showAlertDialog(this, getResources().getString(R.string.appUpdateHeader), getResources().getString(R.string.appUpdateMessage), getResources().getString(R.string.updateNow),
                    updateClickListener,
                    getResources().getString(R.string.later_text), new SplashRetryListener(this));
        }
    }

    //Dialog for Ended Course
    public final void showCourseEndedDialog() {

        // On OK with a network and a logged-in user, the player still opens with coursePlayParams,
        // after the dashboard if pendingFlag is false. For a user who is not logged in, nothing
        // happens.
        AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.course_enDate_reached), getResources().getString(R.string.info), getResources().getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isNetworkConnected(SplashActivity.this)) {
                    if (UserSessionManager.getInstance(getApplicationContext()).isLoggedIn()) {
                        if (!AppUtils.pendingFlag) {
                            Intent refreshIntent = new Intent(SplashActivity.this, MainActivity.class);
                            startActivity(refreshIntent);
                        }
                        Intent playerIntent = new Intent(SplashActivity.this, ScoPlayer.class);
                        playerIntent.putExtra("input", coursePlayParams);
                        playerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(playerIntent);
                        finish();
                    }
                } else {
                    AppUtils.showNoNetworkDialogWithListener(SplashActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The no-network option clears pendingFlag and closes every activity
                            // in this task.
                            AppUtils.pendingFlag = false;
                            finishAffinity();

                        }
                    });
                }


            }
        }, null, null);
    }

    /**
     * Replaced in navigateNext. Until then, a message with what 1 and a Boolean true object runs
     * "pm clear" on the app's own package, which wipes its data.
     */
    public Handler delayHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1 && msg.obj != null) {
                try {
                    boolean value = (boolean) msg.obj;
                    if (value) {
                        String packageName = getApplicationContext().getPackageName();
                        Runtime runtime = Runtime.getRuntime();
                        runtime.exec("pm clear " + packageName);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };
}
