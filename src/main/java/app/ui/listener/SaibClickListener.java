/*
 * On click, calls AppUtils.logoutAndClearData with the held SAIBActivity and that activity's
 * logoutAction, read at click time rather than at construction.
 */
package app.ui.listener;

import android.view.View;

import app.common.util.AppUtils;

import com.excel.mlearn.excelearn.root.SAIBActivity;

public final class SaibClickListener implements View.OnClickListener {

    public final SAIBActivity activity;

    public SaibClickListener(SAIBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppUtils.logoutAndClearData(activity, activity.logoutAction);
    }
}
