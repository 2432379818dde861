/*
 * Collects one forum topic of up to 250 characters and posts it through ForumRequestHandler, which
 * is given this screen's receiver action. Replies come in through handleIntent. The "parcelType"
 * extra there names the extra that holds the response. "serviceError" and "networkError" become
 * dialogs, and a create-post reply that is not empty has its id added to postedIds. Back, cancel,
 * the toolbar image and the success dialog's close button all go through onBackPressed, which
 * returns postedIds with RESULT_OK. The receiver is registered in onCreate and unregistered in
 * onDestroy, so the two calls must stay paired.
 */
package com.excel.mlearn.excelearn.native_course_player.discussion_forum;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.config.AppConstants;
import app.api.IntentListener;
import app.discussion.ui.ForumRequestHandler;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.features.UserSessionManager;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;

import com.excel.mlearn.excelearn.root.SAIBBaseActivity;
import com.excel.saksham.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussionForumAddForum extends SAIBBaseActivity implements IntentListener
{
    public String parentId = null;
    public BroadcastReceiver receiver;
    /**
     * Set in onCreate to the class name plus a fixed suffix, and used both as the receiver filter
     * and as the action handed to the request handler.
     */
    public String receiverAction = "";


    public Button createButton, cancelButton;
    public EditText questionEditText;
    public String questionText, appCode;
    /**
     * Ids returned for topics created while this screen is open. Several posts in one visit each
     * add an id, and the whole list goes back to the caller.
     */
    public ArrayList<String> postedIds;
    public ImageView backImageView;

    @Override
    public void handleIntent(final Intent intent) {
        // A null delivery is ignored, with no dialog and no change to the loading state.
        if (intent == null) {
            return;
        }
        try {
            // parcelType is the key of the extra that carries the response. A missing value
            // becomes "", which matches no case below.
            String parcelType = intent.getExtras().getString("parcelType", "");
            String response;
            try {
                response = intent.getExtras().getString(parcelType, "");
            } catch (Exception e) {
                e.printStackTrace();
                // If reading the response fails, an empty string lets control fall to the switch
                // rather than to an error dialog.
                response = "";
            }

            if (response.equals("serviceError")) {
                // service error
                LoadingDialogManager.dismissDialog();
                AppUtils.showSnackbar(getCurrentFocus(), getResources().getString(R.string.failed_to_fetch_data));
                AppUtils.showTwoButtonDialog(this,
                        getResources().getString(R.string.topic_not_added),
                        getResources().getString(R.string.server_error_header),
                        getResources().getString(R.string.ok),
                        null,null,null);
                return;
            } else if (response.equals("networkError")) {
                // network error
                LoadingDialogManager.dismissDialog();
                AppUtils.showTwoButtonDialog(this, getString(R.string.no_network), getString(R.string.network_error),
                        getString(R.string.ok),null,
                        null, null);
                return;
            } else {
                // Only the create-post type is handled; any other parcelType is dropped without
                // dismissing the loading dialog.
                switch (parcelType) {

                    case "service_discussionforum_create_post":
                        // Reads the same extra again, this time with no default value. An empty
                        // reply means the handler gave back no id.
                        String successResponse = intent.getExtras().getString("service_discussionforum_create_post");
                        LoadingDialogManager.dismissDialog();

                        if (successResponse.isEmpty())
                        {
                            AppUtils.showTwoButtonDialog(DiscussionForumAddForum.this,
                                    getResources().getString(R.string.something_went_wrong),
                                    getResources().getString(R.string.error),
                                    getResources().getString(R.string.ok),
                                    null, null, null);

                        } else {
                            // Ids are appended as received; the same id arriving twice is stored
                            // twice.
                            postedIds.add(successResponse);
                            AppUtils.showTwoButtonDialog(DiscussionForumAddForum.this,
                                    getResources().getString(R.string.topic_created_successfully),
                                    getResources().getString(R.string.DisussionFourm),
                                    getResources().getString(R.string.close),
                                    new View.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(View v)
                                        {
                                            // Leaving through onBackPressed makes sure the new id
                                            // is returned to the caller.
                                            onBackPressed();
                                        }
                                    },null,
                                    null);
                            // Clears the field so a user who stays can post another topic without
                            // resubmitting the old text.
                            questionEditText.setText("");
                            questionEditText.clearFocus();
                        }

                }

            }

        } catch (Exception e) {
            // Any failure, such as an intent with no extras, only logs and closes the loading
            // dialog.
            e.printStackTrace();
            LoadingDialogManager.dismissDialog();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussionforum_addforum);
        Intent intent = getIntent();
        // The receiver is built around this activity as its IntentListener, which is how
        // handleIntent is reached.
        receiver = new WeakIntentReceiver(this);
        receiverAction = this.getClass().getName() + "excel.mlearn.demo";
        registerReceiver(receiver, new IntentFilter(receiverAction));
        postedIds = new ArrayList<>();

        parentId = intent.getStringExtra("parentId");
        intent.getStringExtra("postUserId");
        appCode = intent.getStringExtra("appCode");
        createButton = findViewById(R.id.createButton);
        backImageView = findViewById(R.id.discussionForumBackImageView);
        backImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        createButton.setText(getApplicationContext().getResources().getString(R.string.posts_dicussionforumhome_add_button_text));
        cancelButton = findViewById(R.id.forumCancle);
        cancelButton.setText(getApplicationContext().getResources().getString(R.string.askAnExpert_Reply_CancleButton));
        questionEditText = findViewById(R.id.discussionForumEditText);
        questionEditText.setHint(getApplicationContext().getResources().getString(R.string.posts_addforum_edittext_hint));
        // Caps input at 250 characters, the longest text that can be posted.
        questionEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250)});

        createButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Network state is checked before the text is read; offline taps only show the
                // no-network dialog.
                if (AppUtils.isNetworkConnected(DiscussionForumAddForum.this))
                {
                    questionText = questionEditText.getText().toString();

                    // Whitespace-only text is rejected, but accepted text is sent untrimmed.
                    if (questionText.trim().isEmpty())
                    {
                        AppUtils.showSnackbar(view, "Enter a question");

                    } else
                    {
                        LoadingDialogManager.showDialog(DiscussionForumAddForum.this, "Adding a topic");

                        JSONObject postData = new JSONObject();
                        try
                        {
                            // The session user id is sent both as postUserId and as userID.
                            postData.put("postUserId", UserSessionManager.getInstance(getApplicationContext()).getUserId());
                            postData.put("nodeID", parentId);
                            postData.put("postText", questionText);
                            postData.put("applicationCode", appCode);
                            postData.put("userID", UserSessionManager.getInstance(getApplicationContext()).getUserId());

                            JSONObject localDTO = new JSONObject();
                            // The handler stores the new post in Posts.db from these and replies with its id.
                            localDTO.put("Question", questionText);
                            localDTO.put("nodeId", parentId);
                            localDTO.put("postUserId", UserSessionManager.getInstance(getApplicationContext()).getUserId());
                            ForumRequestHandler request = new ForumRequestHandler(DiscussionForumAddForum.this, receiverAction, "service_discussionforum_create_post");
                            // params carries the local copy for the handler, while postData below
                            // is the request body sent to the create-post URL.
                            request.params = localDTO;
                            request.send(RequestType.JSON_OBJECT, 1, AppConstants.DISCUSSION_FORUM_CREATE_POST_URL, postData);

                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                } else
                {
                    AppUtils.showNoNetworkDialog(DiscussionForumAddForum.this);
                }


            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        // The list is returned even when empty, so the caller always gets the extra.
        returnIntent.putStringArrayListExtra("postedIds", postedIds);
        setResult(Activity.RESULT_OK, returnIntent);

        super.onBackPressed();
    }
}
