/*
 * Click listener that hands a tap to the badges activity's onBackPressed, so the view acts like
 * the system back key.
 */
package app.badges;

import android.view.View;

import com.excel.mlearn.excelearn.my_badges.MyBadgeActivity;

public final class BadgesBackClickListener implements View.OnClickListener {
    public final MyBadgeActivity activity;

    public BadgesBackClickListener(MyBadgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        this.activity.onBackPressed();
    }
}
