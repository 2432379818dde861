package com.excel.mlearn.excelearn.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import app.common.util.AppUtils2;
import app.config.AppConstants;
import app.features.UserSessionManager;
import app.onboarding.ui.ProfileDismissListener;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The user's profile as the app stored it at login (getProfileData): picture, name, contact and
 * organisation details. Tapping the picture shows it large in profilePicDialog.
 */
public class ProfileActivity extends SAIBActivity {
    public Dialog profilePicDialog;
    public CircleImageView profileImage;
    public TextView nameTextView, emailTextView, mobileTextView, genderTextView, designationTextView,
            departmentTextView, branchTextView, gradeTextView, joiningDateTextView, managerTextView;
    public String imageUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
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
        showProfile();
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

        imageUrl = AppUtils2.encodeUrlSpaces(session.getProfilePicPath());
        if (imageUrl.length() != 0) {
            // A relative path is served from the base URL, as in the drawer header.
            if (!imageUrl.contains("http")) {
                imageUrl = AppConstants.baseUrl + imageUrl;
            }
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
        if (imageUrl.length() != 0) {
            Picasso.with(this).load(imageUrl).placeholder(R.drawable.round_shape_user_ic).into(bigImage, null);
        } else {
            bigImage.setImageResource(R.drawable.round_shape_user_ic);
        }
        closeImage.setOnClickListener(new ProfileDismissListener(this));
        profilePicDialog.show();
    }
}
