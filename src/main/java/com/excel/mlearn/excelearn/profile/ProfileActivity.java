/*
 * Shows the signed-in user's profile from UserSessionManager and lets the user replace the picture
 * with a server avatar. onCreate registers a receiver under a class-specific action and fills the
 * screen through showProfile. Requests go through sendRequest, tagged "GetAvatars" or
 * "UpdateProfilePicture", and handleIntent checks each reply's statusCode before branching on that
 * tag. A GetAvatars reply rebuilds the avatars list and opens the grid dialog. A tap there
 * triggers the update request, whose success writes selectedAvatar into the session, saves it and
 * redraws the profile. imageUrl, set by showProfile, is shared with the full-size picture dialog.
 */
package com.excel.mlearn.excelearn.profile;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.common.util.AppUtils;
import app.common.util.AppUtils2;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.features.UserSessionManager;
import app.onboarding.ui.AvatarAdapter;
import app.onboarding.ui.AvatarItem;
import app.onboarding.ui.ProfileDismissListener;
import app.session.net.RequestType;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's profile as the app stored it at login (getProfileData): picture, name, contact and
 * organisation details. Tapping the picture shows it large in profilePicDialog; "Choose avatar" lists the
 * server's avatars (AVATAR_URL + path) and saves the one picked as the profile picture.
 */
public class ProfileActivity extends SAIBActivity implements IntentListener, AvatarAdapter.OnAvatarClickListener {
    public Dialog profilePicDialog, avatarDialog;
    /**
     * Rebuilt on each GetAvatars reply; the positions passed to onAvatarSelected index into it.
     */
    public ArrayList<AvatarItem> avatars = new ArrayList<>();
    /**
     * selectedAvatar keeps the picked path between the update request and its reply.
     */
    public String receiverAction = "", selectedAvatar = "";
    public BroadcastReceiver receiver;
    public CircleImageView profileImage;
    public TextView nameTextView, emailTextView, mobileTextView, genderTextView, designationTextView,
            departmentTextView, branchTextView, gradeTextView, joiningDateTextView, managerTextView;
    /**
     * The full image address computed by showProfile; when it is empty, the placeholder icon is
     * shown instead.
     */
    public String imageUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // The action is specific to this class, so the receiver's filter matches replies to this
        // screen's own requests.
        receiverAction = getClass().getName() + ".profile";
        receiver = new WeakIntentReceiver(this);
        registerReceiver(receiver, new IntentFilter(receiverAction));
        ImageView backImage = (ImageView) findViewById(R.id.back_image);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        profileImage = (CircleImageView) findViewById(R.id.profile_imageView);
        nameTextView = (TextView) findViewById(R.id.profile_name_textView);
        emailTextView = (TextView) findViewById(R.id.profile_email_textView);
        mobileTextView = (TextView) findViewById(R.id.profile_mobile_textView);
        genderTextView = (TextView) findViewById(R.id.profile_gender_textView);
        designationTextView = (TextView) findViewById(R.id.profile_designation_textView);
        departmentTextView = (TextView) findViewById(R.id.profile_department_textView);
        branchTextView = (TextView) findViewById(R.id.profile_branch_textView);
        gradeTextView = (TextView) findViewById(R.id.profile_grade_textView);
        joiningDateTextView = (TextView) findViewById(R.id.profile_joining_date_textView);
        managerTextView = (TextView) findViewById(R.id.profile_manager_textView);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProfilePicDialog();
            }
        });
        findViewById(R.id.profile_choose_avatar_textView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an empty JSON body; the reply is handled in the GetAvatars branch of
                // handleIntent.
                sendRequest("GetAvatars", AppConstants.avatarsUrl, new JSONObject());
            }
        });
        showProfile();
    }

    public final void sendRequest(String requestType, String url, JSONObject body) {
        // When offline, the no-network dialog is shown and nothing is sent. Otherwise the loading
        // dialog is shown or restarted, and handleIntent dismisses it on any reply.
        if (AppUtils.isNetworkConnected(this)) {
            LoadingDialogManager.showOrRestartDialog(this);
            // requestType doubles as the tag in the reply that handleIntent branches on.
            new SessionAwareRequest(getApplicationContext(), receiverAction, requestType, null).send(RequestType.JSON_OBJECT, 1, url, body);
        } else {
            AppUtils.showNoNetworkDialog(this);
        }
    }

    /** The avatar list in a dialog; a tap on one saves it (onAvatarSelected). */
    public final void showAvatarDialog() {
        avatarDialog = new Dialog(this);
        avatarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        avatarDialog.setContentView(R.layout.avatar_dialog);
        RecyclerView avatarList = (RecyclerView) avatarDialog.findViewById(R.id.avatarRecyclerView);
        // The grid shows four avatars per row.
        avatarList.setLayoutManager(new GridLayoutManager(this, 4));
        AvatarAdapter adapter = new AvatarAdapter(avatars, this, avatarDialog);
        // The adapter reports taps through clickListener, which leads to onAvatarSelected here.
        adapter.clickListener = this;
        avatarList.setAdapter(adapter);
        avatarDialog.show();
    }

    @Override
    public void onAvatarSelected(int position) {
        try {
            // Stored in the field so the UpdateProfilePicture reply branch can save it into the
            // session.
            selectedAvatar = avatars.get(position).url;
            JSONObject body = new JSONObject();
            body.put("userID", UserSessionManager.getInstance(this).getUserId());
            body.put("appCode", "CORPORATE-PRODUCT");
            body.put("profilePicPath", selectedAvatar);
            sendRequest("UpdateProfilePicture", AppConstants.updateProfilePictureUrl, body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        // Dismissed first, so any reply, including an error marker, closes the loading dialog.
        LoadingDialogManager.dismissDialog();
        try {
            String type = intent.getExtras().getString("parcelType", "");
            String reply = intent.getExtras().getString(type, "");
            if (reply.equals("networkError")) {
                AppUtils.showNoNetworkDialog(this);
                return;
            }
            // A serviceError marker is parsed as an empty object, which has no statusCode and
            // falls into the server-error dialog below. Other non-JSON text throws into the catch.
            JSONObject response = new JSONObject(reply.equals("serviceError") ? "{}" : reply);
            // Only S001 continues to the per-request branches.
            if (!response.optString("statusCode").equals("S001")) {
                AppUtils.showTwoButtonDialog(this, getString(R.string.server_error_message), getString(R.string.info), getString(R.string.ok), null, null, null);
            } else if (type.equals("GetAvatars")) {
                JSONArray list = response.getJSONArray("avatars");
                // A new list is built each time, so a repeated request does not duplicate entries.
                // An entry without "url" yields an empty string.
                avatars = new ArrayList<>();
                for (int i = 0; i < list.length(); i++) {
                    avatars.add(new AvatarItem(list.getJSONObject(i).optString("url")));
                }
                showAvatarDialog();
            } else if (type.equals("UpdateProfilePicture")) {
                // the saved picture is the profile's from now on, here and in the drawer
                UserSessionManager.instance.userInfo.profilePicPath = selectedAvatar;
                // Persists the changed path through saveToPreferences before showProfile redraws
                // from it.
                UserSessionManager.getInstance(this).saveToPreferences();
                showProfile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver from onCreate, so replies arriving later are not delivered to
        // this destroyed screen.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /** Fills the screen from the profile saved at login. */
    public final void showProfile() {
        UserSessionManager session = UserSessionManager.getInstance(this);
        nameTextView.setText(session.getFirstName() + " " + UserSessionManager.instance.userInfo.lastName);
        emailTextView.setText(UserSessionManager.instance.userInfo.emailId);
        mobileTextView.setText(UserSessionManager.instance.userInfo.mobileNumber);
        genderTextView.setText(UserSessionManager.instance.userInfo.gender);
        designationTextView.setText(UserSessionManager.instance.userInfo.designationName);
        departmentTextView.setText(UserSessionManager.instance.userInfo.department);
        branchTextView.setText(UserSessionManager.instance.userInfo.branch);
        gradeTextView.setText(UserSessionManager.instance.userInfo.grade);
        joiningDateTextView.setText(UserSessionManager.instance.userInfo.dateOfJoining);
        managerTextView.setText(UserSessionManager.instance.userInfo.reportingManager);

        // Spaces in the stored path are encoded for use in a URL; an empty result means there is
        // no picture.
        imageUrl = AppUtils2.encodeUrlSpaces(session.getProfilePicPath());
        if (imageUrl.length() != 0) {
            // A relative path is served from the base URL, as in the drawer header.
            if (!imageUrl.contains("http")) {
                imageUrl = AppConstants.baseUrl + imageUrl;
            }
            // The round user icon shows while the image loads and also if loading fails.
            Picasso.with(this).load(imageUrl).placeholder(R.drawable.round_shape_user_ic)
                    .error(R.drawable.round_shape_user_ic).into(profileImage, null);
        } else {
            profileImage.setImageResource(R.drawable.round_shape_user_ic);
        }
    }

    /** The profile picture, large, with a close button. */
    public final void showProfilePicDialog() {
        profilePicDialog = new Dialog(this);
        profilePicDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        profilePicDialog.setContentView(R.layout.profile_pic_dialog);
        ImageView bigImage = (ImageView) profilePicDialog.findViewById(R.id.profile_pic_big_imageView);
        ImageView closeImage = (ImageView) profilePicDialog.findViewById(R.id.profile_pic_close_imageView);
        // Reuses imageUrl from the last showProfile call, so the dialog shows the same picture;
        // without a path the round user icon is shown.
        if (imageUrl.length() != 0) {
            Picasso.with(this).load(imageUrl).placeholder(R.drawable.round_shape_user_ic).into(bigImage, null);
        } else {
            bigImage.setImageResource(R.drawable.round_shape_user_ic);
        }
        closeImage.setOnClickListener(new ProfileDismissListener(this));
        profilePicDialog.show();
    }
}
