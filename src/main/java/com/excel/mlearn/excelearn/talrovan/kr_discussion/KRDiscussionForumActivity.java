package com.excel.mlearn.excelearn.talrovan.kr_discussion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import b.m.b.a0;
import b.m.b.a_2;

import app.talrovan.discussion.DiscussionForumHomeFragment;

import com.excel.mlearn.excelearn.root.SAIBActivity;
import com.excel.saksham.R;

/**
 * Hosts DiscussionForumHomeFragment in discussionForumHomeFrameLayout. Back either pops a fragment
 * or closes the screen.
 */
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

        backImageView = (ImageView)findViewById(R.id.discussionForumBackImageView);
        backImageView.setOnClickListener(backClickListener);

        a0 fragmentManager = getSupportFragmentManager();
        a_2 transaction = new a_2(fragmentManager);
        DiscussionForumHomeFragment homeFragment = new DiscussionForumHomeFragment();
        // The fragment gets this activity as its context before the transaction is committed.
        homeFragment.context = this;
        transaction.b(R.id.discussionForumHomeFrameLayout, homeFragment);
        transaction.d();
    }

    @Override
    public void onBackPressed()
    {
        a0 fm = getSupportFragmentManager();
        // While fm.J() is at least 1, back stays inside this activity. Otherwise it finishes with
        // result code 2 and an empty intent.
        if(fm.J() >= 1)
        {
            a_2 ft = new a_2(fm);
            fm.A(fm.new m(null, -1, 0), false);
            ft.d();
        }
        else {
            Intent resultIntent = new Intent();
            setResult(2, resultIntent);
            finish();
        }
    }
}
