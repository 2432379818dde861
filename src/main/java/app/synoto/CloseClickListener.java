/*
 * Finishes the AskQuestions activity it was built with when the bound view is clicked, closing
 * that screen.
 */
package app.synoto;

import android.view.View;

import com.excel.mlearn.excelearn.askan_expert.AskQuestions;

public final class CloseClickListener implements View.OnClickListener {
    public final AskQuestions activity;
    public CloseClickListener(AskQuestions activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();

    }


}
