/*
 * Runs the sign-up screen. On creation it registers a receiver and asks the server for
 * organisations. The user then picks a gender from a dialog list and an organisation, and submits
 * the entered fields as a JSON registration request. Both requests are tagged, "GetOrganizations"
 * and "userRegistration", and handleIntent switches on those same tags to fill the organisation
 * list or to show how registration ended. The picked organisation id and gender are held only in
 * fields, not in any view, so onSaveInstanceState writes them out and onCreate reads them back
 * when the activity is recreated.
 */
package com.excel.mlearn.excelearn.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.config.AppConstants;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.competency.ui.DebouncedClickListener;
import app.onboarding.ui.GenderAdapter;
import app.onboarding.ui.Organisation;
import app.onboarding.ui.OrganisationAdapter;
import app.onboarding.ui.RegistrationCloseListener;
import app.onboarding.ui.RegistrationOrganisationClickListener;
import app.session.net.RequestType;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Takes request results in handleIntent, as the IntentListener handed to its WeakIntentReceiver.
 * Views are looked up and listeners attached only in onCreate, so every listener field below
 * relies on onCreate having run.
 */
public class RegistrationActivity extends SAIBActivity implements IntentListener {

    /**
     * Bound once in onCreate from the activity_registration layout ids and read by the listeners
     * and handleIntent.
     */
    public EditText firstNameEditText, lastNameEditText, emailEditText, passwordEditText, organisationEditText,
            phoneEditText, employeeIdEditText, licenseCodeEditText, genderEditText;
    public ImageView backImage, passwordPreviewIcon;
    public Button submitButton;
    /**
     * The name, email, phone, employee and license strings are trimmed copies refreshed on each
     * submit. organisationCode and organisationId always receive the same picked id, and
     * genderValue holds the exact label chosen in the gender dialog.
     */
    public String firstNameValue, lastNameValue, emailValue, passwordValue, organisationCode,
            organisationId, phoneValue, employeeIdValue, verificationCodeValue, genderValue;
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so each creation pairs one
     * registration with one removal.
     */
    public BroadcastReceiver networkReceiver;
    /**
     * Start offset of the latest edit to the password field. onTextChanged writes it and
     * afterTextChanged uses it to pick which character to delete.
     */
    public int lastCursorPosition;

    /**
     * Used as the receiver's IntentFilter action and as the second argument of every
     * SessionAwareRequest built here.
     */
    public String receiverAction = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.actvity_registration);
        // Restores the selections no view keeps; EditTexts with ids restore their own text through
        // the framework.
        if (savedInstanceState != null) {
            organisationCode = savedInstanceState.getString("organisationCode");
            organisationId = savedInstanceState.getString("organisationId");
            genderValue = savedInstanceState.getString("genderValue");
        }
        // Registered before the organisations request is sent further down.
        networkReceiver = new WeakIntentReceiver(this);
        registerReceiver(networkReceiver, new IntentFilter(receiverAction));
        backImage = (ImageView) findViewById(R.id.back_image);
        backImage.setOnClickListener(new RegistrationCloseListener(this));
        organisationEditText = (EditText) findViewById(R.id.regOrganisationEditText);
        organisationEditText.setOnClickListener(new RegistrationOrganisationClickListener(this));
        passwordEditText = (EditText) findViewById(R.id.registrationPasswordEditText);
        passwordEditText.addTextChangedListener(passwordSpaceWatcher);
        firstNameEditText = (EditText) findViewById(R.id.registrationFirstNameEditText);
        // The first-name field gets focus, but the soft input mode set below keeps the keyboard
        // hidden until the user taps a field.
        firstNameEditText.requestFocus();
        lastNameEditText = (EditText) findViewById(R.id.registrationLastNameEditText);
        phoneEditText = (EditText) findViewById(R.id.regPhoneNumberEditText);
        emailEditText = (EditText) findViewById(R.id.registrationEmailEditText);
        employeeIdEditText = (EditText) findViewById(R.id.regEmpIdEditText);
        licenseCodeEditText = (EditText) findViewById(R.id.regLicenseCodeEditText);
        passwordPreviewIcon = (ImageView) findViewById(R.id.registrationPasswordPreviewIcon);
        passwordPreviewIcon.setOnTouchListener(passwordToggleListener);
        submitButton = (Button) findViewById(R.id.registrationSubmitButton);
        submitButton.setOnClickListener(submitClickListener);
        genderEditText = (EditText) findViewById(R.id.registrationGenderEditText);
        genderEditText.setOnClickListener(genderClickListener);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Loads the organisation list once per creation, with a loading dialog that handleIntent
        // dismisses on the result or on an error. Without a network nothing is requested and
        // organizations stays null.
        if (AppUtils.isNetworkConnected(RegistrationActivity.this)) {
            LoadingDialogManager.showOrRestartDialog(RegistrationActivity.this);
            SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(getApplicationContext(), this.receiverAction, "GetOrganizations", null);
            sessionAwareRequest.send(RequestType.JSON_OBJECT, 0, AppConstants.organizationsUrl, null);
        } else {
            AppUtils.showNoNetworkDialog(RegistrationActivity.this);
        }
    }

    /**
     * Opens a dialog with a list of gender labels. The choice comes back through
     * genderSelectListener, not through this method.
     */
    public View.OnClickListener genderClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            if (AppUtils.isNetworkConnected(RegistrationActivity.this)) {
                // A second throttle on top of the debounce. For example, if the last recorded
                // click was at 5000 ms and now is 5600 ms, the difference is 600, which is under
                // 1000, so the tap is ignored.
                if ((SystemClock.elapsedRealtime() - AppUtils.lastClickTime) < 1000) return;
                AppUtils.lastClickTime = (int) SystemClock.elapsedRealtime();
                hideKeyboard();

                AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this);
                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.gender_dialog, null);
                RecyclerView recyclerView = (RecyclerView) dialogLayout.findViewById(R.id.genderRecyclerView);
                recyclerView.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(llm);

                // Rebuilt on every open. These labels are the exact strings registerUser maps to
                // numeric gender codes, so renaming one here drops gender from the request body.
                genderOptions = new ArrayList<String>();
                genderOptions.add("Male");
                genderOptions.add("Female");
                genderOptions.add("Others");

                builder.setView(dialogLayout);
                builder.setCancelable(true);
                // Kept in a field so the registration response handler can dismiss it if it is
                // still showing.
                genderDialog = builder.create();
                genderDialog.getWindow().getAttributes().windowAnimations = R.style.CustomAnimations_grow;
                genderDialog.show();
                recyclerView.setVisibility(View.VISIBLE);
                GenderAdapter genderAdapter = new GenderAdapter(RegistrationActivity.this, genderOptions, genderDialog);
                recyclerView.setAdapter(genderAdapter);
                // The listener is set after the adapter is attached; a selection writes both the
                // visible text and genderValue.
                genderAdapter.clickListener = genderSelectListener;
            } else {
                AppUtils.showNoNetworkDialog(RegistrationActivity.this);
            }
        }
    };


    /**
     * Shows the password in plain text only while the icon is held down and masks it again on
     * release or cancel.
     */
    public View.OnTouchListener passwordToggleListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Returning true on the down event is what lets the later UP and CANCEL events
                // reach this listener.
                case MotionEvent.ACTION_DOWN:
                    passwordEditText.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                    // Switching the transformation method can move the cursor, so it is put back
                    // at the end of the text.
                    passwordEditText.setSelection(passwordEditText.getText().length());
                    return true;
                case MotionEvent.ACTION_UP:
                    passwordEditText.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                    passwordEditText.setSelection(passwordEditText.getText().length());
                    return true;
                // Covers gestures taken away from the view, such as the parent intercepting the
                // touch, so the password never stays visible.
                case MotionEvent.ACTION_CANCEL:
                    passwordEditText.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                    passwordEditText.setSelection(passwordEditText.getText().length());
                    return true;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Checks the form and, only when every check passes, calls registerUser. Each failed check
     * shows one snackbar and stops, so the user sees one problem at a time in the order of the
     * checks below.
     */
    public View.OnClickListener submitClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View v) {
            try {
                if (AppUtils.isNetworkConnected(RegistrationActivity.this)) {

                    // Only these fields are trimmed; the password is read later without trimming,
                    // so its spaces count toward the length and pattern checks.
                    firstNameValue = firstNameEditText.getText().toString().trim();
                    lastNameValue = lastNameEditText.getText().toString().trim();
                    emailValue = emailEditText.getText().toString().trim();
                    phoneValue = phoneEditText.getText().toString().trim();
                    employeeIdValue = employeeIdEditText.getText().toString().trim();
                    verificationCodeValue = licenseCodeEditText.getText().toString().trim();
                    if (firstNameValue.isEmpty()) {
                        AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_first_name));
                        return;
                    } else if (firstNameValue.length() < 1) {
                        AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_first_name_validation));
                        return;
                    } else if (lastNameValue.isEmpty()) {
                        AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_last_name));
                        return;
                    } else if (lastNameValue.length() < 1) {
                        AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_last_name_validation));
                        return;
                    } else if (genderEditText.getText().toString().isEmpty()) {
                        AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.gender_valid_text));
                        return;
                    } else if (emailValue.isEmpty()) {
                        AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_email_address));
                        return;
                    } else {
                        String regex = "^[a-zA-Z0-9][\\w\\-._]*(\\.[a-z0-9]+)*@[a-zA-Z0-9\\-]{2,}([.]{1}[a-zA-Z0-9\\-]{2,}|[.]{1}[a-zA-Z]{2,}[.com]{1}[a-zA-Z]{2,})*$";
                        CharSequence inputStr = emailValue;
                        Pattern pattern = Pattern.compile(regex);
                        Matcher matcher = pattern.matcher(inputStr);
                        if (!matcher.matches()) {
                            AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_vaild_email));
                            return;
                        } else {
                            passwordValue = passwordEditText.getText().toString();
                            // Requires at least one digit, one lowercase letter and one uppercase
                            // letter, with 8 to 20 characters in total. "Abcdefg1" passes;
                            // "abcdefg1" fails because it has no uppercase letter.
                            String password_pattern = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z]).{8,20}$";
                            Pattern pass_pattern = Pattern.compile(password_pattern);
                            Matcher password_matcher = pass_pattern.matcher(passwordValue);
                            if (passwordValue.isEmpty()) {
                                AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_passd));
                                return;
                            } else if (passwordValue.length() < 8) {
                                AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.reg_password_validation));
                                return;
                            } else if (!password_matcher.matches() || passwordValue.length() > 30) {
                                AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.reg_password_validation));
                            } else if (phoneValue.isEmpty()) {
                                AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_phone_no));
                                return;
                            } else if (phoneValue.length() < 10) {
                                AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_phone_no_valid));
                                return;
                            } else if (organisationEditText.getText().toString().isEmpty()) {
                                AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.organisation_name));
                                return;
                            } else if (employeeIdValue.isEmpty()) {
                                AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_empid));
                                return;
                            } else if (employeeIdValue.length() < 1) {
                                AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.empid_validation));
                                return;
                            } else if (verificationCodeValue.isEmpty()) {
                                AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_verificationcode));
                                return;
                            } else if (verificationCodeValue.length() < 1) {
                                AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.verificationcode_validation));
                                return;
                            } else {
                                // Passes the activity itself so the static method can read
                                // organisationCode, organisationId and receiverAction from it.
                                registerUser(RegistrationActivity.this, firstNameValue, lastNameValue, emailValue, passwordValue, phoneValue, employeeIdValue, verificationCodeValue, genderValue);
                            }
                        }
                    }
                } else {
                    AppUtils.showNoNetworkDialog(RegistrationActivity.this);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Subclasses the static GenderSelectListener, but its override writes straight to this
     * activity's fields, so the instance passed to the constructor is not used by this method.
     */
    public GenderAdapter.OnGenderSelectListener genderSelectListener = new GenderSelectListener(this) {
        @Override
        public void onGenderSelect(String genderSelect) {
            genderEditText.setText(genderSelect);
            genderValue = genderSelect;
        }
    };

    /**
     * position indexes organizations, which handleIntent fills from the GetOrganizations response.
     * The same picked id is stored as both the code and the id sent on registration.
     */
    public OrganisationAdapter.OrganisationSelectListener organisationSelectListener = new OrganisationAdapter.OrganisationSelectListener() {
        @Override
        public void onOrganisationSelect(int position) {
            String organisationSelect = organizations.get(position).name;
            String organisationSelectID = organizations.get(position).id;
            organisationEditText.setText(organisationSelect);
            organisationCode = organisationSelectID;
            organisationId = organisationSelectID;
        }
    };

    /** What GenderAdapter's rows write the chosen gender into. */
    public static class GenderSelectListener implements GenderAdapter.OnGenderSelectListener {
        /**
         * A strong reference to the activity, held as long as the listener lives.
         */
        public final RegistrationActivity outerActivity;

        public GenderSelectListener(RegistrationActivity outerActivity) {
            this.outerActivity = outerActivity;
        }

        /**
         * Sets both the shown text and the value that registerUser maps to a gender code.
         */
        public void onGenderSelect(String genderSelect) {
            outerActivity.genderEditText.setText(genderSelect);
            outerActivity.genderValue = genderSelect;
        }
    }

    /**
     * Created on each open of the gender list and dismissed, if still present, when the
     * registration response arrives.
     */
    public AlertDialog genderDialog;
    public ArrayList<String> genderOptions;

    /**
     * Null until the first successful GetOrganizations response, then replaced as a whole on each
     * one.
     */
    public ArrayList<Organisation> organizations;

    /**
     * Builds the registration body from the arguments and from the organisation fields on the
     * activity, then sends it tagged "userRegistration". The loading dialog shown here is
     * dismissed in handleIntent.
     */
    public static void registerUser(RegistrationActivity activity, String firstNameValue, String lastNameValue, String emailValue, String passwordValue, String phoneValue, String employeeIdValue, String verificationCodeValue, String genderValue) {
        if (AppUtils.isNetworkConnected(activity)) {
            LoadingDialogManager.showDialog(activity, activity.getResources().getString(R.string.loading));
            try {
                JSONObject bodyParams = new JSONObject();
                bodyParams.put("firstname", firstNameValue);
                bodyParams.put("lastname", lastNameValue);
                bodyParams.put("email", emailValue);
                bodyParams.put("password", passwordValue);
                bodyParams.put("organisationCode", activity.organisationCode);
                bodyParams.put("organisationId", activity.organisationId);
                bodyParams.put("phoneNumber", phoneValue);
                bodyParams.put("employeeId", employeeIdValue);
                bodyParams.put("licenseCode", verificationCodeValue);
                // A null gender becomes "" so the switch does not throw. Labels map as Male to 1,
                // Female to 0 and Others to 2, and any other label leaves "gender" out of the
                // body.
                switch (genderValue == null ? "" : genderValue) {
                    case "Male":
                        bodyParams.put("gender", 1);
                        break;
                    case "Female":
                        bodyParams.put("gender", 0);
                        break;
                    case "Others":
                        bodyParams.put("gender", 2);
                        break;
                }
                // The "userRegistration" tag is the case in handleIntent that reads the reply.
                SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(activity.getApplicationContext(), activity.receiverAction, "userRegistration", null);
                sessionAwareRequest.send(RequestType.JSON_OBJECT, 1, AppConstants.registrationUrl, bodyParams);
            } catch (JSONException e) {
                // A JSONException here is printed and the request is not sent.
                e.printStackTrace();
            }
        } else {
            AppUtils.showNoNetworkDialog(activity);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        String type = "";
        String responseObject = "";
        try {
            if (intent != null) {
                // Missing extras fall back to "", which matches no case and shows nothing.
                type = intent.getExtras().getString("parcelType", "");
                responseObject = intent.getExtras().getString(type, "");
                if (responseObject.equals("networkError")) {
                    LoadingDialogManager.dismissDialog();
                    AppUtils.showNoNetworkDialog(RegistrationActivity.this);
                } else if (responseObject.equals("serviceError")) {
                    AppUtils.showSnackbar(getCurrentFocus(), getString(R.string.error_user_details));
                    LoadingDialogManager.dismissDialog();
                } else {
                    String title, message, okButton;
                    JSONObject userProfileObject;
                    switch (type) {
                        case "GetOrganizations":
                            LoadingDialogManager.dismissDialog();
                            JSONObject jsonObject = new JSONObject(responseObject);
                            // Only "S001" counts as success; any other status shows the server
                            // error dialog and leaves organizations unchanged.
                            if (jsonObject.getString("statusCode").equals("S001")) {
                                JSONArray jsonArray;
                                jsonArray = jsonObject.getJSONArray("organizations");
                                // Replaced even when the array is empty, so after an empty reply
                                // the list exists with no entries and an info dialog is shown.
                                organizations = new ArrayList<>();
                                if (jsonArray.length() != 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject objectInArray = jsonArray.getJSONObject(i);
                                        Organisation organisation = new Organisation();
                                        // optString yields an empty string for a missing key, so
                                        // an entry without an id or name is still added.
                                        organisation.id = objectInArray.optString("orgID");
                                        organisation.name = objectInArray.optString("orgName");
                                        organizations.add(organisation);
                                    }
                                } else {
                                    title = getResources().getString(R.string.noData);
                                    message = getString(R.string.info);
                                    okButton = getString(R.string.ok);
                                    AppUtils.showTwoButtonDialog(RegistrationActivity.this, title, message, okButton, null, null, null);
                                }
                            } else {
                                title = getResources().getString(R.string.server_error_message);
                                message = getString(R.string.info);
                                okButton = getString(R.string.ok);
                                AppUtils.showTwoButtonDialog(RegistrationActivity.this, title, message, okButton, null, null, null);
                            }
                            break;
                        case "userRegistration":
                            LoadingDialogManager.dismissDialog();
                            if (genderDialog != null) {
                                genderDialog.dismiss();
                            }
                            userProfileObject = new JSONObject(responseObject);
                            // "U001" means success; the dialog's button closes this screen with
                            // finish.
                            if (userProfileObject.getString("statusCode").equals("U001")) {
                                AppUtils.showTwoButtonDialog(RegistrationActivity.this, getResources().getString(R.string.success_registration), getString(R.string.info), getString(R.string.success_registration_login),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                finish();
                                            }
                                        }, null, null);
                            } else if (userProfileObject.getString("statusCode").equals("E001")) {
                                title = getResources().getString(R.string.reg_organisation_not_exists);
                                message = getString(R.string.info);
                                okButton = getString(R.string.ok);
                                AppUtils.showTwoButtonDialog(RegistrationActivity.this, title, message, okButton, null, null, null);
                            } else if (userProfileObject.getString("statusCode").equals("E002")) {
                                title = getResources().getString(R.string.reg_invalid_license);
                                message = getString(R.string.info);
                                okButton = getString(R.string.ok);
                                AppUtils.showTwoButtonDialog(RegistrationActivity.this, title, message, okButton, null, null, null);
                            } else if (userProfileObject.getString("statusCode").equals("E003")) {
                                title = getResources().getString(R.string.reg_invalid_license);
                                message = getString(R.string.info);
                                okButton = getString(R.string.ok);
                                AppUtils.showTwoButtonDialog(RegistrationActivity.this, title, message, okButton, null, null, null);
                            } else if (userProfileObject.getString("statusCode").equals("E004")) {
                                title = getResources().getString(R.string.reg_invalid_license);
                                message = getString(R.string.info);
                                okButton = getString(R.string.ok);
                                AppUtils.showTwoButtonDialog(RegistrationActivity.this, title, message, okButton, null, null, null);
                            } else if (userProfileObject.getString("statusCode").equals("E011")) {
                                title = getResources().getString(R.string.reg_something_wrong);
                                message = getString(R.string.info);
                                okButton = getString(R.string.ok);
                                AppUtils.showTwoButtonDialog(RegistrationActivity.this, title, message, okButton, null, null, null);
                            } else if (userProfileObject.getString("statusCode").equals("U040")) {
                                title = getResources().getString(R.string.reg_email_not_exists);
                                message = getString(R.string.info);
                                okButton = getString(R.string.ok);
                                AppUtils.showTwoButtonDialog(RegistrationActivity.this, title, message, okButton, null, null, null);
                            } else if (userProfileObject.getString("statusCode").equals("U050")) {
                                title = getResources().getString(R.string.reg_empid_already_exists);
                                message = getString(R.string.info);
                                okButton = getString(R.string.ok);
                                AppUtils.showTwoButtonDialog(RegistrationActivity.this, title, message, okButton, null, null, null);
                            } else if (userProfileObject.getString("statusCode").equals("E006")) {
                                title = getResources().getString(R.string.expired_verification_code);
                                message = getString(R.string.info);
                                okButton = getString(R.string.ok);
                                AppUtils.showTwoButtonDialog(RegistrationActivity.this, title, message, okButton, null, null, null);
                            } else {
                                title = getResources().getString(R.string.server_error_message);
                                message = getString(R.string.info);
                                okButton = getString(R.string.ok);
                                AppUtils.showTwoButtonDialog(RegistrationActivity.this, title, message, okButton, null, null, null);
                            }
                            break;
                    }
                }

            } else {
                // A null intent only dismisses the loading dialog.
                LoadingDialogManager.dismissDialog();
            }

        } catch (Exception ex) {
            // Any exception from parsing, a missing statusCode or absent extras ends here; the
            // loading dialog is still dismissed so the screen does not stay blocked.
            try {
                LoadingDialogManager.dismissDialog();
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                LoadingDialogManager.dismissDialog();
            }
        }
    }

    /**
     * Does nothing when no view has focus, because the window token comes from the focused view.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Stops the password from holding two spaces in a row by removing the character the last edit
     * inserted.
     */
    public TextWatcher passwordSpaceWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Records where the edit began so afterTextChanged can remove the inserted character.
            lastCursorPosition = start;
        }

        @Override
        public void afterTextChanged(Editable s) {
            {
                String space = s.toString();
                int number = space.length();

                // Example: with "ab " typing a space at index 3 gives "ab  ". start was 3, so
                // delete(3, 4) restores "ab " and a snackbar explains why.
                if ((space.contains("  ")) && (number > 0)) {
                    s.delete(lastCursorPosition, lastCursorPosition + 1);
                    AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.password_space_validation));
                }
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("organisationCode", organisationCode);
        outState.putString("organisationId", organisationId);
        outState.putString("genderValue", genderValue);
    }

    @Override
    public void onDestroy() {
        // Unregistered before the superclass teardown, and only when onCreate got as far as
        // creating the receiver.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        super.onDestroy();
    }
}
