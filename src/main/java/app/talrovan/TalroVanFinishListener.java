/*
 * Click handler that closes the TalroVanActivity it holds by calling finish on it when the view is
 * tapped.
 */
package app.talrovan;

import android.view.View;

import com.excel.mlearn.excelearn.talrovan.TalroVanActivity;

public final class TalroVanFinishListener implements View.OnClickListener {
    public final TalroVanActivity activity;

    public TalroVanFinishListener(TalroVanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
