/*
 * Hosts the discussion forum home fragment and handles back navigation through the fragment back
 * stack. onCreate places the home fragment, and the back icon and system back share the same
 * handling.
 */
package com.excel.mlearn.excelearn.talrovan.kr_discussion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.talrovan.discussion.DiscussionForumHomeFragment;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

public class KRDiscussionForumActivity extends SAIBActivity
{
    public ImageView backImageView;
    public View.OnClickListener backClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            KRDiscussionForumActivity.this.onBackPressed();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_forum);

        backImageView = findViewById(R.id.discussionForumBackImageView);
        backImageView.setOnClickListener(backClickListener);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        DiscussionForumHomeFragment homeFragment = new DiscussionForumHomeFragment();
        // The context is set before the transaction commits, so the fragment has the activity
        // before its lifecycle begins.
        homeFragment.context = this;
        // add is used without addToBackStack, so the home fragment is no back-stack entry, and
        // pressing back on it finishes the activity.
        transaction.add(R.id.discussionForumHomeFrameLayout, homeFragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed()
    {
        FragmentManager fm = getSupportFragmentManager();
        // With a back stack entry, back stays inside this activity. Otherwise it finishes with
        // result code 2 and an empty intent.
        if(fm.getBackStackEntryCount() >= 1)
        {
            FragmentTransaction ft = fm.beginTransaction();
            fm.popBackStack();
            ft.commit();
        }
        else {
            Intent resultIntent = new Intent();
            setResult(2, resultIntent);
            finish();
        }
    }
}
