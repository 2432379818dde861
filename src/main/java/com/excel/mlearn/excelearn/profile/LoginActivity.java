/*
 * Runs login as a request-and-broadcast loop. The login button validates the two fields and calls
 * login, which posts a request through SessionAwareRequest tagged with this activity's own
 * broadcast action. Replies arrive in handleIntent through the receiver registered in onCreate,
 * and handleIntent branches on the request tag the reply carries. A successful check stores the
 * session values and user id and then chains loadProfile. That reply saves the profile and opens
 * MainActivity in a fresh task. The loading dialog shown in login stays up across both requests
 * until a reply ends the flow.
 */
package com.excel.mlearn.excelearn.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.onboarding.ui.LoginExitListener;
import app.onboarding.ui.LoginHoldClickListener;
import app.onboarding.ui.LoginIdleClickListener;
import app.onboarding.ui.LoginNullCheckClickListener;
import app.onboarding.ui.LoginPendingClickListener;
import app.onboarding.ui.LoginQueueClickListener;
import app.onboarding.ui.LoginTouchListener;
import app.onboarding.ui.LoginWaitClickListener;
import app.features.UserSessionManager;

import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.saksham.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login screen: user name and password are checked with the server ("service_checkUser").
 * S001 logs the user in (the profile is loaded, then MainActivity); S002 means a one-time password
 * was sent, which OTPActivity asks for.
 */
public class LoginActivity extends AppCompatActivity implements IntentListener {
    public EditText userNameEditText, passwordEditText;
    public ConstraintLayout loginButtonLayout;
    public ConstraintLayout loginContainer;
    public TextView registerTextView;
    public BroadcastReceiver receiver;
    /**
     * receiverAction is set in onCreate and tags both outgoing requests. username and password
     * hold the last submitted values, which handleIntent reuses for the session and the OTP
     * screen.
     */
    public String receiverAction = "", username = "", password = "", userId = "";
    /**
     * Both values come from the launch extras and are only forwarded to MainActivity after a
     * successful profile load.
     */
    public boolean navigateToMeeting = false;
    public String meetingId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Builds an action string specific to this class, so the filter registered below matches
        // replies addressed to this screen.
        receiverAction = getClass().getName() + "example.app.demo";
        // The receiver is given this IntentListener, whose handleIntent processes the server
        // replies.
        receiver = new WeakIntentReceiver(this);
        registerReceiver(receiver, new IntentFilter(receiverAction));
        // The extras are optional; without them navigateToMeeting stays false and meetingId stays
        // empty.
        if (getIntent() != null && getIntent().getExtras() != null) {
            navigateToMeeting = getIntent().getExtras().getBoolean("navigateToMeetingPage");
            meetingId = getIntent().getExtras().getString("MeetingId", "");
        }
        userNameEditText = (EditText) findViewById(R.id.username_editText);
        passwordEditText = (EditText) findViewById(R.id.password_editText);
        loginButtonLayout = (ConstraintLayout) findViewById(R.id.login_button_layout);
        loginButtonLayout.setOnClickListener(loginClickListener);
        registerTextView = (TextView) findViewById(R.id.register_textView);
        registerTextView.setOnClickListener(registerClickListener);
        loginContainer = (ConstraintLayout) findViewById(R.id.login_container);
        loginContainer.setOnTouchListener(new LoginTouchListener(this));
    }

    public View.OnClickListener loginClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            hideKeyboard(view);
            // Only the user name is trimmed. The password is sent exactly as typed, so leading or
            // trailing spaces in it count.
            username = userNameEditText.getText().toString().trim();
            password = passwordEditText.getText().toString();
            // Empty fields stop here with an alert and no request. A name made only of spaces
            // counts as empty after the trim.
            if (username.isEmpty() || password.isEmpty()) {
                AppUtils.showAlertDialog(LoginActivity.this, null,
                        getString(R.string.fields_cannot_be_empty_text),
                        getString(R.string.ok_text), LoginHoldClickListener.INSTANCE, null, null);
                return;
            }
            // The network is checked before login shows its loading dialog, so no dialog is opened
            // when the device is offline.
            if (!AppUtils.isNetworkConnected(LoginActivity.this)) {
                AppUtils.showNoNetworkDialog(LoginActivity.this);
                return;
            }
            login();
        }
    };

    public View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
        }
    };

    /** Sends user name and password to the server; OTPActivity's "resend" repeats this call. */
    public final void login() {
        // The outer catch dismisses the dialog opened just below if building or sending the
        // request throws.
        try {
            LoadingDialogManager.showDialog(LoginActivity.this, getString(R.string.logging_in));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userName", username);
                jsonObject.put("password", password);
                jsonObject.put("appCode", "CORPORATE-PRODUCT");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Wraps the credentials under a "request" key. This wrapper goes to the
            // SessionAwareRequest constructor, while the bare jsonObject is the body passed to
            // send.
            JSONObject json = new JSONObject();
            try {
                json.put("request", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // handleIntent's switch matches this "service_checkUser" tag to pick the login branch.
            SessionAwareRequest request = new SessionAwareRequest(
                    LoginActivity.this.getApplicationContext(), receiverAction,
                    "service_checkUser", json);
            request.send(RequestType.JSON_OBJECT, 1,
                    AppConstants.checkUserEndpoint, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
            LoadingDialogManager.dismissDialog();
        }
    }

    /**
     * Called only after an S001 login reply, with the user id taken from it. The loading dialog
     * from login is still showing and is dismissed when the getProfileData reply arrives. An
     * exception here is only printed.
     */
    public final void loadProfile(String eid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appCode", "CORPORATE-PRODUCT");
            jsonObject.put("userID", eid);
            SessionAwareRequest request = new SessionAwareRequest(LoginActivity.this,
                    receiverAction, "getProfileData", null);
            request.send(RequestType.JSON_OBJECT, 1,
                    AppConstants.profileDataEndpoint, jsonObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Keeps the session values of the login reply (when given) where the request classes read them. */
    public final void saveSession(JSONObject responseObject) {
        // optString with an empty default means a missing key is skipped, so any value already
        // stored is kept rather than overwritten.
        String sessionId = responseObject.optString("sessionID", "");
        if (!sessionId.isEmpty()) {
            SharedPreferences.Editor editor = getSharedPreferences("sessionID", Context.MODE_PRIVATE).edit();
            editor.putString("sessionID", sessionId);
            editor.apply();
        }
        String token = responseObject.optString("access_token", "");
        if (!token.isEmpty()) {
            // The token goes to its own preferences file, separate from the session id.
            SharedPreferences.Editor editor = getSharedPreferences("UserToken", Context.MODE_PRIVATE).edit();
            editor.putString("UserToken", token);
            editor.apply();
        }
    }

    public void hideKeyboard(View view) {
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void handleIntent(Intent intent) {
        // A null intent only closes the dialog.
        if (intent == null) {
            LoadingDialogManager.dismissDialog();
            return;
        }
        // parcelType names the request that produced this reply and is also the extra key holding
        // its body. For example, "service_checkUser" maps to that reply's JSON string.
        String paramString = intent.getExtras().getString("parcelType", "");
        String jsonResponse = intent.getExtras().getString(paramString, "");
        // The two error markers are tested before the switch, so both requests handle them the
        // same way.
        if (jsonResponse.equals("networkError")) {
            LoadingDialogManager.dismissDialog();
            AppUtils.showNoNetworkDialog(this);
            return;
        }
        if (jsonResponse.equals("serviceError")) {
            LoadingDialogManager.dismissDialog();
            AppUtils.showAlertDialog(this, null, getString(R.string.error_user_details),
                    getString(R.string.ok_text), LoginWaitClickListener.INSTANCE, null, null);
            return;
        }
        switch (paramString) {
            case "service_checkUser":
                try {
                    // The reply's "data" string is decrypted with AppUtils.decrypt and parsed
                    // again as JSON before statusCode is read.
                    final String decryptedAppData = AppUtils.decrypt(new JSONObject(jsonResponse).getString("data"));
                    final JSONObject responseObject = new JSONObject(decryptedAppData);
                    String statusCode = responseObject.getString("statusCode");
                    // On S001 the session values and the numeric userId are stored and then the
                    // profile is requested; the dialog stays open for that second call.
                    if (statusCode.equals("S001")) {
                        saveSession(responseObject);
                        // getInt reads the id as a number before it becomes a string. A
                        // non-numeric id throws and lands in the catch below.
                        userId = responseObject.getInt("userId") + "";
                        UserSessionManager userSessionManager = UserSessionManager.getInstance(LoginActivity.this);
                        userSessionManager.setUserId(userId);
                        userSessionManager.setUserName(username);
                        loadProfile(userId);
                    } else if (statusCode.equals("S002")) {
                        // S002 ends the loading here and hands the credentials to OTPActivity,
                        // which can repeat the login. userId is read leniently with optString,
                        // unlike the S001 branch.
                        LoadingDialogManager.dismissDialog();
                        saveSession(responseObject);
                        userId = responseObject.optString("userId", "");
                        Intent otpIntent = new Intent(this, OTPActivity.class);
                        otpIntent.putExtra("userId", userId);
                        otpIntent.putExtra("username", username);
                        otpIntent.putExtra("password", password);
                        otpIntent.putExtra("userAuthOTP", responseObject.optString("otpSent"));
                        startActivity(otpIntent);
                    } else {
                        LoadingDialogManager.dismissDialog();
                        AppUtils.showAlertDialog(this, null,
                                getResources().getString(R.string.login_failed_msg),
                                getResources().getString(R.string.ok_text), LoginIdleClickListener.INSTANCE, null, null);
                    }
                } catch (Exception ex) {
                    // Any exception while reading the reply ends here with the same failure alert
                    // and a dismissed dialog.
                    ex.printStackTrace();
                    LoadingDialogManager.dismissDialog();
                    AppUtils.showAlertDialog(this, null,
                            getResources().getString(R.string.login_failed_msg),
                            getResources().getString(R.string.ok_text), LoginQueueClickListener.INSTANCE, null, null);
                }
                break;
            case "getProfileData":
                try {
                    // Dismissed first, so every outcome of the profile reply leaves no loading
                    // dialog.
                    LoadingDialogManager.dismissDialog();
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    String decryptedResponse = AppUtils.decrypt(jsonObject.getString("data"));
                    JSONObject reponseObj = new JSONObject(decryptedResponse);
                    if (reponseObj.getString("statusCode").equals("S001")) {
                        // userDetails holds a JSON string, so it is parsed again before being
                        // saved as the user profile.
                        AppUtils.saveUserProfile(new JSONObject(reponseObj.getString("userDetails")), LoginActivity.this);
                        UserSessionManager sessionManager = UserSessionManager.getInstance(LoginActivity.this);
                        sessionManager.setUserName(username);
                        // The logged-in flag is set and persisted only after the profile has been
                        // stored.
                        sessionManager.setLoggedIn(true);
                        sessionManager.saveToPreferences();
                        Intent mainIntent = new Intent(this, MainActivity.class);
                        mainIntent.putExtra("navigateToMeetingPage", navigateToMeeting);
                        mainIntent.putExtra("MeetingId", meetingId);
                        // NEW_TASK with CLEAR_TASK starts MainActivity in a fresh task with the
                        // earlier screens removed, so back does not return to login.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mainIntent);
                        finish();
                    } else {
                        AppUtils.showAlertDialog(this, null,
                                getResources().getString(R.string.login_failed_msg),
                                getResources().getString(R.string.ok_text), LoginPendingClickListener.INSTANCE, null, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtils.showAlertDialog(this, null,
                            getResources().getString(R.string.login_failed_msg),
                            getResources().getString(R.string.ok_text), LoginPendingClickListener.INSTANCE, null, null);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation with yes and no listeners instead of leaving directly.
        AppUtils.showAlertDialog(this, getString(R.string.info), getString(R.string.exit_confirm_text),
                getString(R.string.yes), new LoginExitListener(this),
                getString(R.string.no), new LoginNullCheckClickListener(this));
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from onCreate; after this, replies to pending requests no
        // longer reach this activity.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
