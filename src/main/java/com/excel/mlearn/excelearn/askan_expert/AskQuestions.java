/*
 * Lets a learner type a question for an expert, posts it to a server, and reports whether the post
 * was accepted. onCreate reads the training and node identifiers from the launching intent and
 * registers a receiver on a per-class action name. The submit listener checks the text, locks the
 * buttons and sends a JSON request tagged with that action. handleIntent receives the reply on the
 * same action, unlocks the screen and shows a result dialog. The receiver registered in onCreate
 * is released in onDestroy.
 */
package com.excel.mlearn.excelearn.askan_expert;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.synoto.CloseClickListener;
import app.config.AppConstants;
import app.features.UserSessionManager;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;

import com.excel.mlearn.excelearn.root.SAIBBaseActivity;
import com.excel.saksham.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AskQuestions extends SAIBBaseActivity implements IntentListener {
    /**
     * Set in onCreate to the class name plus a fixed suffix. Both the receiver filter and the
     * outgoing request use it, so the reply arrives on the action this screen listens for.
     */
    String actionName = "";
    private BroadcastReceiver receiver;
    private Button submitButton, cancelButton;
    private EditText questionEditText;
    private ImageView preLoaderImageView, backImageView;

    /**
     * Both come from int extras and default to 0 when the launcher omits them. referenceId is sent
     * as enrollmentRefId, and parentId is sent as the string nodeId.
     */
    private int parentId, referenceId;

    /**
     * These are copied into the request unchanged. getStringExtra gives null for a missing key,
     * and JSONObject.put with a null value leaves that key out of the request.
     */
    private String trainingEventId, trainingProgramId, trainingProgramActivityId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_askquestion);
        actionName = getClass().getName() + "excel.mlearn.demo";
        receiver = new WeakIntentReceiver(this);
        // The receiver is registered before the buttons are wired, so it is in place before the
        // first submit can happen.
        registerReceiver(receiver, new IntentFilter(actionName));

        // Obtain reference id & parentId from  the intent
        parentId = getIntent().getIntExtra("parentId", 0);
        referenceId = getIntent().getIntExtra("referenceId", 0);
        trainingEventId = getIntent().getStringExtra("TrainingEventId");
        trainingProgramId = getIntent().getStringExtra("TrainingProgramid");
        trainingProgramActivityId = getIntent().getStringExtra("trainingProgramActivityId");

        questionEditText = findViewById(R.id.askQuestion);
        submitButton = findViewById(R.id.synoTo);
        cancelButton = findViewById(R.id.askCancle);
        // Both listener fields are set by field initializers, which run at construction before
        // onCreate, so they are not null here.
        cancelButton.setOnClickListener(cancelClickListener);
        submitButton.setOnClickListener(submitClickListener);

        preLoaderImageView = findViewById(R.id.preLoaderImageView);
        backImageView = findViewById(R.id.back_image);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_back);
        // SRC_IN keeps the back icon's shape and replaces its color with the primary button color.
        drawable.setColorFilter(getResources().getColor(R.color.colorPrimaryButtonColor), PorterDuff.Mode.SRC_IN);
        backImageView.setImageDrawable(drawable);
        // The back icon and the cancel button share one close listener.
        backImageView.setOnClickListener(cancelClickListener);
    }

    /*Callback for submit button on Ask question page*/
    private final View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The network is checked first. With no connection, nothing is validated or sent, and
            // only the no-network dialog appears.
            if (AppUtils.isNetworkConnected(AskQuestions.this)) {
                // Because the text is trimmed, input made only of spaces counts as empty and gets
                // the please-ask dialog.
                String question = questionEditText.getText().toString().trim();
                int questionLength = question.length();
                if (questionLength != 0) {
                    // The limit applies to the trimmed text. 500 characters are accepted, while
                    // 501 show the character-limit dialog and nothing is sent.
                    if (questionLength > 500) {
                        AppUtils.showTwoButtonDialog(AskQuestions.this, getString(R.string.Ask_Char_limit), getString(R.string.message), getString(R.string.ok), null, null, null);
                        return;
                    }
                    if (!question.isEmpty()) {
                        AppUtils2.showLoader(preLoaderImageView);
                        // Both buttons stay unclickable until handleIntent restores them on the
                        // reply. This blocks a second submit, or leaving the screen, while the
                        // request is in flight.
                        submitButton.setClickable(false);
                        cancelButton.setClickable(false);

                        Map<String, String> question_map = new HashMap<>();
                        question_map.put("Question", question);
                        JSONObject communicationJson = new JSONObject();
                        try {

                            // The same session user id is sent as both UserID and postUserId.
                            communicationJson.put("UserID", UserSessionManager.getInstance(AskQuestions.this).getUserId());
                            communicationJson.put("TrainingEventId", trainingEventId);
                            communicationJson.put("postUserId", UserSessionManager.getInstance(getApplicationContext()).getUserId());
                            communicationJson.put("enrollmentRefId", referenceId);
                            communicationJson.put("postText", question);
                            communicationJson.put("trainingProgramActivityId", trainingProgramActivityId);
                            communicationJson.put("appcode", "");
                            communicationJson.put("postType", "1");
                            communicationJson.put("TrainingProgramid", trainingProgramId);
                            communicationJson.put("nodeId", parentId + "");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // The request carries this screen's action name and the tag
                        // sendAskAnExpertQuestion, which handleIntent matches to recognise this
                        // reply.
                        SessionAwareRequest synoToService = new SessionAwareRequest(AskQuestions.this, actionName, "sendAskAnExpertQuestion", null);
                        synoToService.send(RequestType.JSON_OBJECT, 1, AppConstants.synoToUrl, communicationJson);
                    } else {
                        AppUtils.showTwoButtonDialog(AskQuestions.this, getString(R.string.please_ask_question), getString(R.string.message), getString(R.string.ok), null, null, null);
                    }


                } else {
                    AppUtils.showTwoButtonDialog(AskQuestions.this, getString(R.string.please_ask_question), getString(R.string.message), getString(R.string.ok), null, null, null);
                }
            } else {
                AppUtils.showNoNetworkDialog(AskQuestions.this);
            }
        }
    };

    /*Callback for cancel button on Ask question page*/
    private final View.OnClickListener cancelClickListener = new CloseClickListener(this);

    /*Receiver for submit question to expert*/
    @Override
    public void handleIntent(Intent intent) {
        // Any parcelType other than the submit tag falls through the switch, leaving the loader
        // and buttons untouched.
        String parcelType = intent.getExtras().getString("parcelType","");
        try {
            switch (parcelType) {
                case "sendAskAnExpertQuestion":
                    // The loader and buttons are restored before the response is parsed, so they
                    // recover even when the body isn't valid JSON and the catch below handles the
                    // error.
                    AppUtils2.hideLoader(preLoaderImageView);
                    submitButton.setClickable(true);
                    cancelButton.setClickable(true);
                    String response = intent.getExtras().getString(parcelType,"");
                    JSONObject submitQuestion = new JSONObject(response);
                    // "S001" means success, and any other status shows the failure dialog. A
                    // missing statusCode throws, is caught below, and shows the failure dialog.
                    if (submitQuestion.getString("statusCode").equals("S001")) {
                        String message = "";
                        message = getString(R.string.QuestionPostedSuccess);
                        // Pressing OK on either result dialog closes the screen.
                        AppUtils.showTwoButtonDialog(this, message, getString(R.string.message), getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AskQuestions.this.finish();
                            }
                        }, null, null);

                    } else {
                        AppUtils.showTwoButtonDialog(AskQuestions.this, getString(R.string.unableToSubmitPost), getString(R.string.error), getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AskQuestions.this.finish();
                            }
                        }, null, null);

                    }
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
            // A parse or lookup failure shows the error dialog, but unlike the two result dialogs,
            // its OK does not close the screen.
            AppUtils.showTwoButtonDialog(AskQuestions.this, getString(R.string.unableToSubmitPost), getString(R.string.error), getString(R.string.ok), null, null, null);
        }

    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered. The catch prints the
            // error, so super.onDestroy still runs.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
