/*
 * Click handler that passes a tap to onBackPressed on the given TalroVanWebViewActivity, so the
 * view acts like pressing back.
 */
package app.talrovan;

import android.view.View;

import com.excel.mlearn.excelearn.talrovan.TalroVanWebViewActivity;

public final class TalroVanBackListener implements View.OnClickListener {
    public final TalroVanWebViewActivity activity;

    public TalroVanBackListener(TalroVanWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }
}
