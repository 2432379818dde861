/*
 * Screen where the signed-in user changes their password, using three masked fields and a Done
 * button. The Done listener validates the fields locally and sends a JSON request tagged with
 * intentAction. onCreate registers a WeakIntentReceiver built around this activity on that same
 * action, so the reply is handed to handleIntent, which closes the loading dialog and shows the
 * result. A shared TextWatcher removes double spaces as they are typed. Three touch listeners
 * reveal a field only while its eye icon is held down. onTextChanged and afterTextChanged
 * communicate through the curserPosition field, and oldPassword and newPassword are captured only
 * when Done is pressed.
 */
package com.excel.mlearn.excelearn.profile;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.config.AppConstants;
import app.onboarding.ui.ChangePasswordCloseListener;
import app.features.UserSessionManager;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends SAIBActivity implements IntentListener {
    public RelativeLayout passwordPreviewIconLayout, confirmPasswordPreviewIconLayout, oldPasswordPreviewIconLayout;
    public EditText oldPasswordEditText, newPasswordEditText, confirmPasswordEditText;
    public Button doneButton;
    /**
     * Snapshot of the field text taken in doneClickListener at the moment Done is pressed; not
     * kept in sync while the user types.
     */
    public String oldPassword, newPassword;
    public ImageView backImageView;
    /**
     * Start offset of the most recent edit, written by onTextChanged and read by afterTextChanged
     * to know which character to delete. It is shared by all three fields, because they all use
     * the same watcher.
     */
    public int curserPosition;
    public BroadcastReceiver passswordReceiver;
    /**
     * Broadcast action used both for receiver registration and for tagging the request; it stays
     * empty until onCreate builds it.
     */
    public String intentAction = "";

    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            JSONObject responseObject;
            String parcelType, response = "";
            // getExtras() returns null for an intent without extras; the resulting exception is
            // caught by the outer catch, which still dismisses the loading dialog.
            parcelType = intent.getExtras().getString("parcelType", "");
            // A failed lookup leaves response as "", so control falls through to the switch rather
            // than stopping here.
            try {
                response = intent.getExtras().getString(parcelType, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The error markers are checked before any JSON parsing, since they are plain strings
            // and would not parse. Both branches close the loading dialog before showing their
            // message.
            if (response.equals("serviceError")) {
                LoadingDialogManager.dismissDialog();
                AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.error_user_details));
            } else if (response.equals("networkError")) {
                LoadingDialogManager.dismissDialog();
                AppUtils.showTwoButtonDialog(this, "Oops... Looks like we have a network error!\nPlease check your Internet.", "Network Error", "OK", null, null, null);
            } else {
                // Only the change-password request type is handled; any other parcelType is
                // ignored.
                switch (parcelType) {
                    case "PROFILE_SERVICE_CHANGE_PASSWORD":
                        // Malformed or empty text (such as the "" default) makes this constructor
                        // throw JSONException, which the outer catch handles.
                        responseObject = new JSONObject(response);
                        LoadingDialogManager.dismissDialog();

                        // getString throws when "statusCode" is missing, which again lands in the
                        // outer catch.
                        String statusCode = responseObject.getString("statusCode");
                        Log.e("dddddddddddd", "" + statusCode);
                        // S001 is success, and its OK button finishes the activity to return to
                        // the previous screen. E002 reports a wrong old password, E004 reports
                        // that the old and new passwords are the same, and E001 and E003 share a
                        // generic error. Any other code shows nothing, but the dialog is already
                        // closed.
                        if (responseObject.getString("statusCode").equals("S001")) {
                            AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.changePassword_success), getResources().getString(R.string.changepassword_page_text), getResources().getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }

                            }, null, null);
                        }else if (responseObject.getString("statusCode").equals("E001")) {
                            AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.changePassword_error), getResources().getString(R.string.changepassword_page_text), getResources().getString(R.string.ok), null, null, null);
                        } else if (responseObject.getString("statusCode").equals("E002")) {
                            AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.old_passwor_incorrect_text), getResources().getString(R.string.changepassword_page_text), getResources().getString(R.string.ok), null, null, null);
                        } else if (responseObject.getString("statusCode").equals("E003")) {
                            AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.changePassword_error), getResources().getString(R.string.changepassword_page_text), getResources().getString(R.string.ok), null, null, null);
                        } else if (responseObject.getString("statusCode").equals("E004")) {
                            AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.old_new_password_same_text), getResources().getString(R.string.changepassword_page_text), getResources().getString(R.string.ok), null, null, null);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // Whatever fails above, the loading dialog is closed so the screen is not left blocked
            // behind it.
            e.printStackTrace();
            LoadingDialogManager.dismissDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before any view wiring, so a request can never be sent before
        // there is something to receive its reply.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_passowrd);
        passswordReceiver = new WeakIntentReceiver(this);
        // The action is the fully qualified class name with a fixed suffix appended directly, e.g.
        // "com.excel.mlearn.excelearn.profile.ChangePasswordActivityexcel.mlearn.demo". Done
        // passes this exact string to SessionAwareRequest.
        intentAction = getClass().getName() + "excel.mlearn.demo";
        registerReceiver(passswordReceiver, new IntentFilter(intentAction));
        UserSessionManager.getInstance(getApplicationContext());
        confirmPasswordPreviewIconLayout = (RelativeLayout) findViewById(R.id.confirmPasswordPreviewIconLayout);
        confirmPasswordPreviewIconLayout.setOnTouchListener(confirmPasswordToggleListener);
        confirmPasswordEditText = (EditText) findViewById(R.id.confirmPasswordEditText);
        // The same watcher instance is attached to all three fields, so the single curserPosition
        // value always refers to whichever field was edited last.
        confirmPasswordEditText.addTextChangedListener(passwordTextWatcher);

        oldPasswordPreviewIconLayout = (RelativeLayout) findViewById(R.id.oldPasswordPreviewIconLayout);
        oldPasswordPreviewIconLayout.setOnTouchListener(oldPasswordToggleListener);
        oldPasswordEditText = (EditText) findViewById(R.id.oldPasswordEditText);
        oldPasswordEditText.addTextChangedListener(passwordTextWatcher);


        newPasswordEditText = (EditText) findViewById(R.id.newPasswordEditText);
        backImageView = (ImageView) findViewById(R.id.backImageView);
        backImageView.setOnClickListener(new ChangePasswordCloseListener(this));
        passwordPreviewIconLayout = (RelativeLayout) findViewById(R.id.passwordPreviewIconLayout);
        passwordPreviewIconLayout.setOnTouchListener(newPasswordToggleListener);
        newPasswordEditText.addTextChangedListener(passwordTextWatcher);

        doneButton = (Button) findViewById(R.id.doneButton);
        doneButton.setOnClickListener(doneClickListener);
        // Keeps the soft keyboard closed when the screen opens, until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        UserSessionManager.getInstance(this);

    }

    /**
     * Removes the character just typed when it creates a double space.
     */
    public TextWatcher passwordTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Remembers where the edit began, because afterTextChanged receives only the final
            // text and not the position of the change.
            curserPosition = start;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example trace: the field holds "ab " and the user types a space, so onTextChanged
            // records start 3 and the text becomes "ab  ". This method then deletes range 3 to 4,
            // leaving "ab ". The deletion fires the watcher again, but no double space remains, so
            // the recursion stops. The check scans the whole text, so a double space anywhere
            // causes removal at the latest edit position.
            String text = s.toString();
            int len = text.length();
            if (text.contains("  ") && len > 0) {

                int start = curserPosition;
                s.delete(start, start + 1);
                AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.password_space_validation));
            }
        }
    };

    /**
     * OnClickListener for Done Button: validates the fields and sends the change password request.
     */
    public View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The network check comes first, so no field validation runs while offline.
            try {
                if (!AppUtils.isNetworkConnected(ChangePasswordActivity.this)) {
                    AppUtils.showNoNetworkDialog(ChangePasswordActivity.this);
                    return;
                }
                newPassword = newPasswordEditText.getText().toString();
                String cnfrmPassword = confirmPasswordEditText.getText().toString();
                oldPassword = oldPasswordEditText.getText().toString();
                // The pattern requires at least one digit, one lowercase letter and one uppercase
                // letter, with a total length of 8 to 20 characters of any kind. "Abcdefg1"
                // matches, while "abcdefg1" fails because it has no uppercase letter.
                Pattern pattern = Pattern.compile("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z]).{8,20}$");
                Matcher newPasswordMatcher = pattern.matcher(newPassword);
                Matcher confirmPasswordMatcher = pattern.matcher(cnfrmPassword);
                // The checks run in order, and the first failing one shows its message and
                // returns, so the user sees one problem at a time.
                if (oldPassword.isEmpty()) {
                    AppUtils.showSnackbar(oldPasswordEditText, getResources().getString(R.string.enter_old_password));
                    return;
                } else if (oldPassword.length() < 8 && oldPassword.length() <= 20) {
                    AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.password_length_validation, 8));
                    return;
                } else if (newPassword.isEmpty()) {
                    AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_new_password));
                    return;
                } else if (newPassword.length() < 8) {
                    AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.password_validation));
                    return;
                } else if (!(newPasswordMatcher.matches()) || newPassword.length() > 20) {
                    AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.not_valid_password));
                    return;
                } else if (cnfrmPassword.isEmpty()) {
                    AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_confirm_password));
                    return;
                } else if (cnfrmPassword.length() < 8) {
                    AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.password_validation));
                    return;
                } else if (!(confirmPasswordMatcher.matches()) || newPassword.length() > 20) {
                    AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.not_valid_password));
                    return;
                } else if (newPassword.isEmpty() || cnfrmPassword.isEmpty()) {
                    AppUtils.showSnackbar(getCurrentFocus(), "Please enter New password");
                } else if (oldPasswordEditText.getText().toString().equals(newPassword)) {
                    String message = getResources().getString(R.string.old_new_password_same_text);
                    AppUtils.showSnackbar(getCurrentFocus(), message);
                    return;
                } else if (!newPassword.equals(cnfrmPassword)) {
                    AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.password_match_validation));
                    return;
                } else {
                    // The loading dialog opened here is closed only by handleIntent, on either a
                    // reply or a parsing failure.
                    LoadingDialogManager.showDialog(ChangePasswordActivity.this, getResources().getString(R.string.loading));

                    JSONObject jsonObject = new JSONObject();
                    // The request body carries the login name and user id from the session along
                    // with both passwords, using the key names shown.
                    jsonObject.put("LoginName", UserSessionManager.getInstance(getApplicationContext()).getUserName());
                    jsonObject.put("newPassword", newPassword);
                    jsonObject.put("oldPassword", oldPassword);
                    jsonObject.put("userID", UserSessionManager.getInstance(getApplicationContext()).getUserId());

                    String reequestId = "PROFILE_SERVICE_CHANGE_PASSWORD";

                    // The request id is the same string that handleIntent switches on, and
                    // intentAction routes the reply back to this activity's receiver.
                    SessionAwareRequest request = new SessionAwareRequest(getApplicationContext(), intentAction, reequestId, null);
                    request.send(RequestType.JSON_OBJECT, 1, AppConstants.changePasswordPath, jsonObject);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * OnTouchListener to toggle old password visibility in EditText.
     */
    public View.OnTouchListener oldPasswordToggleListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    oldPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    oldPasswordEditText.setSelection(oldPasswordEditText.getText().length());
                    // Returning true on ACTION_DOWN is required; otherwise Android stops
                    // delivering the later UP or CANCEL events to this listener, and the password
                    // would stay visible.
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    oldPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    oldPasswordEditText.setSelection(oldPasswordEditText.getText().length());
                    return true;
                case MotionEvent.ACTION_UP:
                    oldPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    oldPasswordEditText.setSelection(oldPasswordEditText.getText().length());
                    return true;
            }
            // Other actions, such as ACTION_MOVE, are left unconsumed and change nothing.
            return false;
        }
    };

    /**
     * OnTouchListener to toggle new password visibility in EditText.
     */
    public View.OnTouchListener newPasswordToggleListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    newPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    newPasswordEditText.setSelection(newPasswordEditText.getText().length());
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    newPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordEditText.setSelection(newPasswordEditText.getText().length());
                    return true;
                case MotionEvent.ACTION_UP:
                    newPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    newPasswordEditText.setSelection(newPasswordEditText.getText().length());
                    return true;
            }
            return false;
        }
    };

    /**
     * OnTouchListener to toggle confirm password visibility in EditText.
     */
    public View.OnTouchListener confirmPasswordToggleListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    confirmPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    confirmPasswordEditText.setSelection(confirmPasswordEditText.getText().length());
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    confirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPasswordEditText.setSelection(confirmPasswordEditText.getText().length());
                    return true;
                case MotionEvent.ACTION_UP:
                    confirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    confirmPasswordEditText.setSelection(confirmPasswordEditText.getText().length());
                    return true;
            }
            return false;
        }
    };
}
