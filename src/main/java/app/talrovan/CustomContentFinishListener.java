/*
 * Click handler that closes the CustomContentCreateActivity it holds by calling finish on it when
 * the view is tapped.
 */
package app.talrovan;

import android.view.View;

import com.excel.mlearn.excelearn.talrovan.CustomContentCreateActivity;

public final class CustomContentFinishListener implements View.OnClickListener {
    public final CustomContentCreateActivity activity;

    public CustomContentFinishListener(CustomContentCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
