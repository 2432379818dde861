/*
 * Registers a guest for an online meeting and then opens the meeting link. The meeting id comes
 * from the "MeetingId" extra. Submit checks the name, email and organisation fields and calls
 * registerGuestUser. When that reply has status "S001", the returned user id is passed to
 * addParticipant, and a participant reply with a non-blank meetingURL opens that URL in a browser
 * and closes this screen. Replies reach handleIntent through the receiver registered on
 * receiverAction in onCreate, which onDestroy unregisters, and the request tag selects the branch.
 */
package com.excel.mlearn.excelearn.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.competency.ui.DebouncedClickListener;
import app.config.AppConstants;
import app.onboarding.ui.OnlineRegistrationCloseListener;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class OnlineRegistrationActivity extends SAIBActivity implements IntentListener {
    /**
     * The four name and contact fields hold trimmed form values captured on submit, and userId
     * holds the id from the guest-user reply.
     */
    public String meetingId, userId, firstName, lastName, email, organisationName;
    public BroadcastReceiver receiver;
    public EditText firstNameEditText,lastNameEditText,emailEditText, organisationEditText;
    public ImageView backImageView;
    public Button submitButton;
    /**
     * Action shared by the receiver filter and every request this screen sends, so replies come
     * back to handleIntent.
     */
    public String receiverAction = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_registartion);
        Bundle bundle = getIntent().getExtras();
        // meetingId stays null when no extras were passed.
        if (bundle != null) {
            try {
                meetingId = bundle.getString("MeetingId");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        receiver = new WeakIntentReceiver(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, new IntentFilter(receiverAction), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, new IntentFilter(receiverAction));
        }
        backImageView = (ImageView) findViewById(R.id.back_image);
        backImageView.setOnClickListener(new OnlineRegistrationCloseListener(this));
        firstNameEditText = (EditText) findViewById(R.id.onlineRegFirstNameEditText);
        lastNameEditText = (EditText) findViewById(R.id.onlineRegLastNameEditText);
        emailEditText = (EditText) findViewById(R.id.onlineRegEmailEditText);
        organisationEditText = (EditText) findViewById(R.id.onlineRegOrganisationEditText);
        submitButton = (Button) findViewById(R.id.onlineRegSubmitButton);
        submitButton.setOnClickListener(submitClickListener);
    }

    /**
     * Exceptions during validation or sending are printed and otherwise swallowed.
     */
    public View.OnClickListener submitClickListener = new DebouncedClickListener() {

        @Override
        public void onDebouncedClick(View v) {
            try {
                // Fields are read only when a network is available. Values are trimmed, so
                // whitespace-only input counts as empty. Checks run in order (first name, last
                // name, email presence, email format, organisation), and the first failure shows a
                // snackbar and stops.
                if (AppUtils.isNetworkConnected(OnlineRegistrationActivity.this)) {
                    firstName = firstNameEditText.getText().toString().trim();
                    lastName = lastNameEditText.getText().toString().trim();
                    email = emailEditText.getText().toString().trim();
                    organisationName = organisationEditText.getText().toString().trim();
                    if (firstName.isEmpty()) {
                        firstNameEditText.requestFocus();
                        AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_first_name));
                    } else if (firstName.length() < 1) {
                        AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_first_name_validation));
                    } else if (lastName.isEmpty()) {
                        AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_last_name));
                    } else if (lastName.length() < 1) {
                        AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_last_name_validation));
                    } else if (email.isEmpty()) {
                        AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_email_address));
                    } else if (!Pattern.compile("^[a-zA-Z0-9][\\w\\-._]*@[a-zA-Z0-9\\-]+(\\.[a-zA-Z0-9\\-]+)*$").matcher(email).matches()) {
                        AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_vaild_email));
                    } else if (organisationName.isEmpty()) {
                        AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.enter_organisation_nametext));
                    } else {
                        registerGuestUser(OnlineRegistrationActivity.this,firstName,lastName,email,organisationName);
                    }
                } else {
                    AppUtils.showNoNetworkDialog(OnlineRegistrationActivity.this);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Static, so it takes the activity for its context and receiverAction. It repeats the network
     * check because it can be called on its own, and the request is tagged "GetGuestUser".
     */
    public static void registerGuestUser(OnlineRegistrationActivity activity, String firstname, String lastName, String emailAddress, String organisation) {
        if (AppUtils.isNetworkConnected(activity)) {
            try {
                JSONObject args = new JSONObject();
                args.put("firstName", firstname);
                args.put("lastname", lastName);
                args.put("email", emailAddress);
                args.put("organisationName", organisation);


                SessionAwareRequest request = new SessionAwareRequest(activity.getApplicationContext(), activity.receiverAction, "GetGuestUser", null);
                request.send(RequestType.JSON_OBJECT, 1, AppConstants.guestUserEndpoint, args);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            AppUtils.showNoNetworkDialog(activity);
        }
    }


    @Override
    public void handleIntent(Intent intent) {
        try {
            if (intent == null) {
                LoadingDialogManager.dismissDialog();
                return;
            }
            // The tag comes from "parcelType" and the reply body is stored under that tag; the
            // "networkError" and "serviceError" bodies are handled before the switch.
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

            switch (paramString) {
                case "GetGuestUser":
                    try {
                        LoadingDialogManager.dismissDialog();
                        // The guest reply is plain JSON. On "S001" the id is read with optString,
                        // so a missing "userId" yields "" and is still passed on to
                        // addParticipant.
                        JSONObject jsonObject = new JSONObject(jsonResponse);
                        String statusCode = jsonObject.getString("statusCode");
                        if (statusCode.equals("S001")) {
                            userId = jsonObject.optString("userId");
                            addParticipant(userId);
                        } else {
                            // Any other status shows an info dialog with no button listeners.
                            AppUtils.showTwoButtonDialog(this, getResources().getString(R.string.server_error_message), getString(R.string.info), getString(R.string.ok), null, null, null);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LoadingDialogManager.dismissDialog();
                    }
                    break;
                // On "S001" with a usable URL the method returns early; every other outcome falls
                // through to a single info dialog built from message and positiveButton.
                case "UpdateWebmeetingParticipants":
                    try {
                        LoadingDialogManager.dismissDialog();
                        JSONObject jsonObject = new JSONObject(jsonResponse);
                        String statusCode = jsonObject.getString("statusCode");
                        String message = "";
                        String positiveButton = "";
                        if (statusCode.equals("S001")) {
                            String meetingURL = jsonObject.optString("meetingURL");
                            // Trimming first means a URL of only spaces, e.g. "  ", counts as
                            // blank and gives the meeting error message.
                            if (meetingURL.trim().length() != 0) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(meetingURL));
                                // NO_HISTORY keeps the browser task out of history, and finish
                                // closes the form so Back does not return to it.
                                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(browserIntent);
                                finish();
                                return;
                            } else {
                                message = getResources().getString(R.string.meeting_error_message);
                                positiveButton = getString(R.string.ok);
                            }
                        } else {
                            message = getResources().getString(R.string.server_error_message);
                            positiveButton = getString(R.string.ok);
                        }
                        AppUtils.showTwoButtonDialog(this, message, getString(R.string.info), positiveButton, null, null, null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        LoadingDialogManager.dismissDialog();
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LoadingDialogManager.dismissDialog();
        }
    }
    /**
     * Shows a loading dialog that the "UpdateWebmeetingParticipants" branch of handleIntent
     * dismisses. It sends the meeting id, participant id, a fixed participantType of 2 and a new
     * random UUID, so each call carries a distinct uniqueId.
     */
    public final void addParticipant(String participantId){
        if (AppUtils.isNetworkConnected(this)) {
            LoadingDialogManager.showDialog(OnlineRegistrationActivity.this, getResources().getString(R.string.loading));
            try {
                JSONObject jsonObject = new JSONObject();
                String uniqueID = UUID.randomUUID().toString();
                jsonObject.put("meetingId", meetingId);
                jsonObject.put("participantId", participantId);
                jsonObject.put("participantType", 2);
                jsonObject.put("uniqueId", uniqueID);

                SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(getApplicationContext(), receiverAction, "UpdateWebmeetingParticipants", null);
                sessionAwareRequest.send(RequestType.JSON_OBJECT, 1,
                        AppConstants.updateParticipantsEndpoint, jsonObject);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            AppUtils.showNoNetworkDialog(this);
        }
    }


    @Override
    public void onDestroy() {
        // Balances the registration in onCreate; the null check skips unregistering when no
        // receiver exists.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
}
