/*
 * Shows the discussion forum for one course element and decides what the back action does.
 * onCreate reads a CategoryData extra, takes a parent id from one segment of its "_"-separated id
 * and a user id from its status field, and adds a DiscussionForumFragment with both ids plus the
 * endDate as the app code. Back presses pop the fragment back stack first. Only when the stack is
 * empty does the screen finish with result code 2. The toolbar back image uses the same path,
 * while the home menu item goes straight to the platform back handling.
 */
package com.excel.mlearn.excelearn.native_course_player.discussion_forum;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.course.data.CategoryData;
import app.discussion.ui.DiscussionForumFragment;

import com.excel.mlearn.excelearn.root.SAIBBaseActivity;
import com.excel.saksham.R;

public class DiscussionForumActivity extends SAIBBaseActivity {

    public String lmsUserId, parentId;
    public CategoryData courseElement;
    public ImageView backImageView;
    @Override
    public void onBackPressed() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        // Pop the top fragment if there is one, otherwise close the screen
        if (supportFragmentManager.getBackStackEntryCount() >= 1) {
            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
            supportFragmentManager.popBackStack();

            fragmentTransaction.commit();
        } else {
            // Reached only with an empty back stack; the caller receives result code 2 with an
            // empty Intent.
            setResult(2, new Intent());
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_forum);
        // The code below reads endDate and id from this extra without null checks, so the caller
        // must supply it with endDate set.
        courseElement = getIntent().getParcelableExtra("CourseElement");
        // The parent id is a fixed segment of the "_"-separated course element id
        if (!courseElement.endDate.equals("VOCATIONAL-JETKING")) {
            // For example, an id of "a_b_c_d" has four segments, more than two, and gives "c". An
            // id of "a_b" has two and gives "a".
            parentId = String.valueOf(courseElement.id).split("_").length > 2 ? String.valueOf(courseElement.id).split("_")[2] : String.valueOf(courseElement.id).split("_")[0];
        } else {
            // For this app code, more than four segments picks the second-last one, so "a_b_c_d_e"
            // gives "d". Otherwise the last one is used, so "a_b_c" gives "c".
            if (String.valueOf(courseElement.id).split("_").length > 4) {
                parentId = String.valueOf(courseElement.id).split("_")[String.valueOf(courseElement.id).split("_").length - 2];
            } else {
                parentId = String.valueOf(courseElement.id).split("_")[String.valueOf(courseElement.id).split("_").length - 1];
            }
        }
        lmsUserId = courseElement.status;
        backImageView = findViewById(R.id.discussionForumBackImageView);
        backImageView.setVisibility(View.VISIBLE);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        DiscussionForumFragment fragment = new DiscussionForumFragment();
        // The context is set directly on the fragment before it is added.
        fragment.context = this;
        Bundle bundle = new Bundle();
        bundle.putString("parentId", parentId);
        bundle.putString("LMSUserId", lmsUserId);
        // The endDate field is passed to the fragment as the app code; the branch above compares
        // it the same way.
        bundle.putString("appCode", courseElement.endDate);
        fragment.setArguments(bundle);
        fragmentTransaction.add(R.id.discussionForumHomeFrameLayout, fragment);

        fragmentTransaction.commit();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Calls the platform back handling directly, skipping the back-stack check and
                // result code in onBackPressed above.
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
