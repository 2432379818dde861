/*
 * Lets the user create a discussion topic from a name and a description. Submit checks the
 * network, rejects blank fields, then posts a JSON body tagged "SubmitGeneralDiscussionPost" on
 * the action registered in onCreate, so the reply is handled in handleIntent. A success shows a
 * dialog whose button closes the screen, and service, network or parse failures show error
 * dialogs. The cancel button, the back icon and system back all finish the activity.
 */
package com.excel.mlearn.excelearn.talrovan.kr_discussion;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.config.AppConstants;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.features.UserSessionManager;

import com.excel.mlearn.excelearn.root.SAIBBaseActivity;
import com.excel.saksham.R;

import org.json.JSONObject;

public class KRDiscussionForumAddForum extends SAIBBaseActivity implements IntentListener
{
    public EditText topicNameEditText, descriptionEditText;

    public Button cancelButton, createButton;
    public ImageView backImageView;

    public String receiverAction;
    public BroadcastReceiver broadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kr_discussionforum_addforum);
        broadcastReceiver = new WeakIntentReceiver(this);
        // The class name makes the action unique to this screen, and submit sends its request with
        // the same value.
        receiverAction = getClass().getName() + "excel.mlearn.demo";
        IntentFilter filter = new IntentFilter(receiverAction);
        registerReceiver(broadcastReceiver, filter);

        createButton = findViewById(R.id.createButton);
        createButton.setText(getApplicationContext().getResources().getString(R.string.posts_dicussionforumhome_add_button_text));

        cancelButton = findViewById(R.id.forumCancle);
        cancelButton.setText(getApplicationContext().getResources().getString(R.string.askAnExpert_Reply_CancleButton));

        backImageView = findViewById(R.id.discussionForumBackImageView);
        topicNameEditText = findViewById(R.id.forumNameEditText);

        descriptionEditText = findViewById(R.id.discussionForumEditText);
        descriptionEditText.setHint(getApplicationContext().getResources().getString(R.string.posts_addforum_edittext_hint));
        topicNameEditText.setHint("Topic Name");
        // The description is capped at 250 characters. No length filter is set on the topic name
        // here.
        descriptionEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});

        createButton.setOnClickListener(submitClickListener);
        cancelButton.setOnClickListener(backClickListener);
        backImageView.setOnClickListener(backClickListener);

    }
    public View.OnClickListener backClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            KRDiscussionForumAddForum.this.onBackPressed();
        }
    };

    /**
     * The blank checks trim the text, so whitespace-only input is rejected, but the untrimmed text
     * is what gets sent. Topic is checked first, so with both fields blank only "Enter topic name"
     * appears.
     */
    public View.OnClickListener submitClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            try
            {
                if(AppUtils.isNetworkConnected(KRDiscussionForumAddForum.this))
                {
                    String topicName = topicNameEditText.getText().toString();
                    String comments = descriptionEditText.getText().toString();

                    if (topicName.trim().isEmpty()) {
                        AppUtils.showSnackbar(v, "Enter topic name");
                    } else if (comments.trim().isEmpty()) {
                        AppUtils.showSnackbar(v, "Enter a question");
                    } else {
                        // Shown before sending. handleIntent dismisses it on every reply.
                        LoadingDialogManager.showDialog(KRDiscussionForumAddForum.this, "Loading..");
                        if (!comments.equals("") && !topicName.equals("")) {
                            JSONObject inputDataObj = new JSONObject();
                            // parentID goes as the string "0" and keywordIDs as an empty string,
                            // alongside the signed-in user's ID.
                            inputDataObj.put("parentID", "0");
                            inputDataObj.put("userID", UserSessionManager.getInstance(KRDiscussionForumAddForum.this).getUserId());
                            inputDataObj.put("title", topicName);
                            inputDataObj.put("description", comments);
                            inputDataObj.put("keywordIDs", "");

                            SessionAwareRequest request = new SessionAwareRequest(KRDiscussionForumAddForum.this, receiverAction, "SubmitGeneralDiscussionPost", null);
                            request.send(RequestType.JSON_OBJECT, 1, AppConstants.submitDiscussionPostUrl, inputDataObj);
                        }
                    }
                }
                else
                    AppUtils.showNoNetworkDialog(KRDiscussionForumAddForum.this);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };

    /**
     * A null intent returns at once without touching the dialog.
     */
    @Override
    public void handleIntent(Intent intent) {
        if(intent==null)
            return;

        try{
            String parcelType = intent.getExtras().getString("parcelType", "");
            String response = "";
            // If reading the body throws, response stays "". For a submit reply the JSON parse
            // then throws, and the outer catch shows the generic error.
            try {
                response = intent.getExtras().getString(parcelType, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A service error shows both a snackbar on the focused view and a "topic not added"
            // dialog.
            if (response.equals("serviceError")) {
                LoadingDialogManager.dismissDialog();
                AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.failed_to_fetch_data));
                AppUtils.showTwoButtonDialog(KRDiscussionForumAddForum.this, getResources().getString(R.string.topic_not_added),
                        getResources().getString(R.string.server_error_header), getResources().getString(R.string.ok),
                        null, null, null);
                return;
            } else if (response.equals("networkError")) {
                LoadingDialogManager.dismissDialog();
                AppUtils.showTwoButtonDialog(KRDiscussionForumAddForum.this, getString(R.string.no_network), getString(R.string.network_error), getString(R.string.ok), null, null, null);
                return;
            }

            // Any reply other than the two error strings, even one with an unknown parcelType,
            // ends the wait here.
            LoadingDialogManager.dismissDialog();
            switch (parcelType) {
                case "SubmitGeneralDiscussionPost":
                    JSONObject res = new JSONObject(response);
                    // optString yields "" when statusCode is absent, which lands in the failure
                    // branch.
                    String statusCode = res.optString("statusCode");
                    if (statusCode.equals("S001")) {
                        AppUtils.showTwoButtonDialog(KRDiscussionForumAddForum.this, getResources().getString(R.string.topic_created_successfully),
                                getResources().getString(R.string.DisussionFourm), getResources().getString(R.string.close),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Close goes through onBackPressed, which finishes this
                                        // screen.
                                        onBackPressed();
                                    }
                                }, null, null);
                        // Only the description is cleared, and the topic name keeps its text.
                        descriptionEditText.setText("");
                        descriptionEditText.clearFocus();
                    } else {
                        AppUtils.showTwoButtonDialog(KRDiscussionForumAddForum.this, getResources().getString(R.string.something_went_wrong),
                                getResources().getString(R.string.error), getResources().getString(R.string.ok), null, null, null);
                    }
                    break;
            }
        }
        catch (Exception e){
            e.printStackTrace();
            // A reply that doesn't parse ends the wait with the generic error.
            LoadingDialogManager.dismissDialog();
            AppUtils.showTwoButtonDialog(KRDiscussionForumAddForum.this, getResources().getString(R.string.something_went_wrong),
                    getResources().getString(R.string.error), getResources().getString(R.string.ok), null, null, null);
        }
    }

    /**
     * Finishes directly without calling super, so no result is set.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
