/*
 * Verifies a four-digit second-factor code and then loads the user's profile before opening the
 * dashboard. The digits are read from four single-character boxes and posted with the challenge
 * value, login name and user id; each reply arrives as a broadcast on receiverAction and reaches
 * handleIntent, which switches on the request tag. A successful validation triggers loadProfile,
 * and a successful profile reply saves the profile, marks the session logged in and starts
 * MainActivity on a cleared task. Resend clears the boxes, posts the stored username and password
 * again and adopts the new challenge value from the reply. The receiver registered in onCreate is
 * unregistered in onDestroy.
 */
package com.excel.mlearn.excelearn.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.onboarding.ui.NoOpClickListener;
import app.onboarding.ui.OtpAutoAdvanceWatcher;
import app.onboarding.ui.OtpFirstFieldWatcher;
import app.onboarding.ui.OtpHoldClickListener;
import app.onboarding.ui.OtpIdleClickListener;
import app.onboarding.ui.OtpQueueClickListener;
import app.onboarding.ui.OtpSecondFieldWatcher;
import app.onboarding.ui.OtpTextWatcher;
import app.onboarding.ui.OtpWaitClickListener;
import app.features.UserSessionManager;

import com.excel.mlearn.excelearn.dashboard.MainActivity;
import com.excel.saksham.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity implements IntentListener {
    /**
     * Each box holds one digit; validation joins them in order first to fourth.
     */
    public EditText  firstOtpBox, secondOtpBox, thirdOtpBox, fourthOtpBox;
    public ConstraintLayout validateButtonLayout;
    public ConstraintLayout otpContainer;
    public TextView resendTextView;
    public BroadcastReceiver receiver;
    /**
     * username, userId and password come from the launching intent; password is kept only so that
     * resend can repeat the credential check.
     */
    public String receiverAction = "", username, userId, password;
    /**
     * Challenge value sent as "otpText"; it starts as the "userAuthOTP" extra and is replaced by
     * "otpSent" when a resend reply has status "S002".
     */
    public String authOtp = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        // Built from the class name plus a fixed suffix, so the receiver filter and every request
        // created below share the same action.
        receiverAction = getClass().getName() + "example.app.demo";
        receiver = new WeakIntentReceiver(this);
        // The RECEIVER_NOT_EXPORTED flag exists only from API 33, so older versions use the
        // two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(receiverAction), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(receiverAction));
        }
        // Bundle.getString returns null for an absent key, so a missing extra leaves its field
        // null rather than failing here.
        if(getIntent()!=null ) {
            userId = getIntent().getExtras().getString("userId");
            username = getIntent().getExtras().getString("username");
            password = getIntent().getExtras().getString("password");
            authOtp = getIntent().getExtras().getString("userAuthOTP");

        }
        firstOtpBox = (EditText) findViewById(R.id.first_editText);
        secondOtpBox = (EditText) findViewById(R.id.second_editText);
        thirdOtpBox = (EditText) findViewById(R.id.third_editText);
        fourthOtpBox = (EditText) findViewById(R.id.fourth_editText);
        validateButtonLayout = (ConstraintLayout) findViewById(R.id.validate_otp_button_layout);
        validateButtonLayout.setOnClickListener(validateClickListener);
        resendTextView = (TextView) findViewById(R.id.resend_textView);
        resendTextView.setOnClickListener(resendClickListener);
        TextView mobileNumberTextView = (TextView) findViewById(R.id.mobile_num_textView);
        otpContainer  = (ConstraintLayout) findViewById(R.id.otp_container);
        TextView otpInfoTextView = (TextView) findViewById(R.id.otp_info_textView);
        otpContainer.setOnClickListener(hideKeyboardClickListener);
        otpContainer.setOnTouchListener(touchListener);
        // getInstance is called first so that the static instance read on the next line has been
        // created.
        UserSessionManager.getInstance(OTPActivity.this);
        String mobileNumber = UserSessionManager.instance.userInfo.mobileNumber;
        firstOtpBox.addTextChangedListener(new OtpAutoAdvanceWatcher(this));
        secondOtpBox.addTextChangedListener(new OtpFirstFieldWatcher(this));
        thirdOtpBox.addTextChangedListener(new OtpSecondFieldWatcher(this));
        fourthOtpBox.addTextChangedListener(new OtpTextWatcher(this));
    }

    public static final int placeholderCode = 0;

    /**
     * Empty boxes produce an alert instead of a request; otherwise the digits are concatenated,
     * e.g. boxes 4, 7, 1, 9 give "4719", and sent only when a network is available.
     */
    public View.OnClickListener validateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String firstDigit = firstOtpBox.getText().toString();
            String secondDigit = secondOtpBox.getText().toString();
            String thirdDigit = thirdOtpBox.getText().toString();
            String fourthDigit = fourthOtpBox.getText().toString();
            if(firstDigit.isEmpty() || secondDigit.isEmpty() || thirdDigit.isEmpty() || fourthDigit.isEmpty()) {
                // Clears any loading dialog still showing before the alert appears.
                LoadingDialogManager.dismissDialog();
                AppUtils.showAlertDialog(OTPActivity.this, null,
                        getString(R.string.fields_cannot_be_empty_text),
                        getString(R.string.ok_text), NoOpClickListener.INSTANCE, null, null);

            } else {
                String otp = firstDigit + secondDigit + thirdDigit + fourthDigit;
                try {
                    if (AppUtils.isNetworkConnected(OTPActivity.this)){
                        // This dialog stays up through validation and the chained profile request,
                        // and handleIntent dismisses it.
                        LoadingDialogManager.showDialog(OTPActivity.this, getResources().getString(R.string.sending_otp_text));
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("otpText", authOtp);
                        jsonObject.put("otp", otp);
                        jsonObject.put("loginName", username);
                        jsonObject.put("userID", userId);
                        // The tag "ValidateTwoFactorOTP" returns as the "parcelType" extra, which
                        // selects the matching branch in handleIntent.
                        SessionAwareRequest request = new SessionAwareRequest(OTPActivity.this,
                                receiverAction, "ValidateTwoFactorOTP", null);
                        request.send(RequestType.JSON_OBJECT, 1,
                                AppConstants.validateTwoFactorOtpEndpoint, jsonObject);
                    }else {
                        AppUtils.showNoNetworkDialog(OTPActivity.this);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Called only from the validation branch of handleIntent after status "S001"; it shows no
     * dialog of its own, so the one opened by the validate click stays visible until the profile
     * reply arrives.
     */
    public final void loadProfile(String eid) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appCode", "CORPORATE-PRODUCT");
            jsonObject.put("userID", eid);
            SessionAwareRequest request = new SessionAwareRequest(OTPActivity.this,
                    receiverAction, "getProfileData", null);
            request.send(RequestType.JSON_OBJECT, 1,
                    AppConstants.profileDataEndpoint, jsonObject);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Resets all four boxes and puts focus back on the first before asking the server to send a
     * fresh code.
     */
    public View.OnClickListener resendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            firstOtpBox.setText("");
            secondOtpBox.setText("");
            thirdOtpBox.setText("");
            fourthOtpBox.setText("");
            firstOtpBox.requestFocus();
            try {
                // Shown before the request is built so the catch block below always has a dialog
                // to dismiss.
                LoadingDialogManager.showDialog(OTPActivity.this,
                        getString(R.string.logging_in));
                JSONObject jsonObject = new JSONObject();

                try {
                    jsonObject.put("userName", username);
                    jsonObject.put("password", password);
                    jsonObject.put("appCode", "CORPORATE-PRODUCT");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject json = new JSONObject();
                try {

                    json.put("request", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Tagged "service_checkUser", which handleIntent uses to store the user id or
                // replace authOtp.
                SessionAwareRequest request = new SessionAwareRequest(
                        OTPActivity.this.getApplicationContext(), receiverAction,
                        "service_checkUser", json);
                request.send(RequestType.JSON_OBJECT, 1,
                        AppConstants.checkUserEndpoint, jsonObject);

            } catch (Exception e) {
                // Dismissing here keeps a failed send from leaving the loading dialog on screen.
                e.printStackTrace();
                LoadingDialogManager.dismissDialog();

            }
        }
    };

    /**
     * Returning false leaves the touch unconsumed, so the container's click listener still runs
     * after the keyboard is hidden.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideKeyboard(v);
            return false;
        }
    };

    public View.OnClickListener hideKeyboardClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            hideKeyboard(view);
        }
    };

    /**
     * Uses the given view's window token; HIDE_NOT_ALWAYS leaves a keyboard that was forced open.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            LoadingDialogManager.dismissDialog();
            return;
        }
        String paramString = intent.getExtras().getString("parcelType", "");
        String jsonResponse = intent.getExtras().getString(paramString, "");
        if (jsonResponse.equals("networkError")) {
            LoadingDialogManager.dismissDialog();
            AppUtils.showNoNetworkDialog(this);
            return;
        }
        if (jsonResponse.equals("serviceError")) {
            AppUtils.showSnackbar(getCurrentFocus(), getString(R.string.error_user_details));
            LoadingDialogManager.dismissDialog();
            return;
        }
        // A tag not listed below is ignored.
        switch(paramString){
             case "getProfileData":
                 try {
                     // Dismissed twice in a row; the calls are not conditional.
                     LoadingDialogManager.dismissDialog();
                     LoadingDialogManager.dismissDialog();
                     // The profile reply carries an encrypted payload under "data", which is
                     // decrypted and parsed again before its "statusCode" is read.
                     JSONObject jsonObject = new JSONObject(jsonResponse);
                     String decryptedResponse = AppUtils.decrypt(jsonObject.getString("data"));
                     JSONObject reponseObj = new JSONObject(decryptedResponse);
                     if (reponseObj.getString("statusCode").equals("S001")) {
                         AppUtils.saveUserProfile(new JSONObject(reponseObj.getString("userDetails")), OTPActivity.this);
                         UserSessionManager sessionManager = UserSessionManager.getInstance(OTPActivity.this);
                         sessionManager.setUserName(username);
                         sessionManager.setLoggedIn(true);
                         sessionManager.saveToPreferences();
                         Intent mainIntent = new Intent(this, MainActivity.class);
                         // NEW_TASK with CLEAR_TASK removes this screen and any earlier ones from
                         // the back stack, so Back from the dashboard does not return to code
                         // entry.
                         mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                         startActivity(mainIntent);
                         finish();
                         }
                         else {
                         LoadingDialogManager.dismissDialog();
                         AppUtils.showAlertDialog(this, null,
                                 getResources().getString(R.string.login_failed_msg),
                                 getResources().getString(R.string.ok_text), OtpWaitClickListener.INSTANCE, null, null);
                     }
                 }catch (Exception e){
                     e.printStackTrace();
                 }
                 break;
            case "service_checkUser":
                try {
                    // This reply is encrypted too. "S001" stores the user id and name, "S002"
                    // means a new code was sent, and any other status shows the failure alert.
                    final String decryptedAppData = AppUtils.decrypt(new JSONObject(jsonResponse).getString("data"));
                    final JSONObject responseObject = new JSONObject(decryptedAppData);
                    if (responseObject.getString("statusCode").equals("S001")) {
                        LoadingDialogManager.dismissDialog();
                        UserSessionManager userSessionManager = UserSessionManager.getInstance(OTPActivity.this);
                        // The numeric id becomes a string by concatenation, e.g. 42 becomes "42".
                        userSessionManager.setUserId(responseObject.getInt("userId")+"");
                        userSessionManager.setUserName(username);
                    }else if (responseObject.getString("statusCode").equals("S002")){
                        LoadingDialogManager.dismissDialog();
                        // Replacing authOtp makes the next validation send the new challenge;
                        // optString yields "" if the key is absent.
                        authOtp = responseObject.optString("otpSent");
                        AppUtils.showTwoButtonDialog(OTPActivity.this, getResources().getString(R.string.otp_resent_text),
                                getResources().getString(R.string.info), getResources().getString(R.string.ok),
                                OtpIdleClickListener.INSTANCE, null, null);
                    }else{
                        LoadingDialogManager.dismissDialog();
                        AppUtils.showAlertDialog(OTPActivity.this, null,
                                getResources().getString(R.string.otp_failed_text),
                                getResources().getString(R.string.ok_text), OtpQueueClickListener.INSTANCE, null, null);
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                    LoadingDialogManager.dismissDialog();
                    AppUtils.showAlertDialog(OTPActivity.this, null,
                            getResources().getString(R.string.otp_failed_text),
                            getResources().getString(R.string.ok_text), OtpQueueClickListener.INSTANCE, null, null);
                }
                break;
            case "ValidateTwoFactorOTP":
                try {
                    // Unlike the other two replies, this one is parsed directly without
                    // decryption.
                    final JSONObject jsonObject = new JSONObject(jsonResponse);
                    String message = jsonObject.optString("message");
                    String statusCode = jsonObject.getString("statusCode");
                    if (statusCode.equals("S001") ) {
                        // Passes the userId taken from the launching intent, not a value from this
                        // reply.
                        loadProfile(userId);
                    }else{
                        LoadingDialogManager.dismissDialog();
                        AppUtils.showAlertDialog(OTPActivity.this, null,
                                getResources().getString(R.string.invalid_otp_text),
                                getResources().getString(R.string.ok_text), OtpHoldClickListener.INSTANCE, null, null);

                    }

                }catch (Exception ex){
                    ex.printStackTrace();
                    LoadingDialogManager.dismissDialog();
                    AppUtils.showSnackbar(getCurrentFocus(), getString(R.string.error_user_details));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate; the null check skips unregistering if no receiver
        // was created.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
