/*
 * Opens the AskQuestions screen on click, but only when a network connection is present; offline,
 * it shows the no-network dialog instead. The Intent carries the activity's training, reference,
 * program, app and course ids plus the signed-in user id.
 */
package app.synoto;

import android.content.Intent;
import android.view.View;

import app.common.util.AppUtils;
import app.features.UserSessionManager;

import com.excel.mlearn.excelearn.askan_expert.AskAnExpertActivity;
import com.excel.mlearn.excelearn.askan_expert.AskQuestions;

public final class AskQuestionClickListener implements View.OnClickListener {
    public final AskAnExpertActivity activity;
    public AskQuestionClickListener(AskAnExpertActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {

        if (!AppUtils.isNetworkConnected(activity.context)) {
            AppUtils.showNoNetworkDialog(activity);
        } else {
            // Stores the selected tab in both currentTab and pendingTab before the question screen
            // opens.
            activity.currentTab = activity.tabLayout.getSelectedTabPosition();
            activity.pendingTab = activity.currentTab;

            Intent intent = new Intent(activity.getApplicationContext(), AskQuestions.class);
            // Extras are read back by key, so each spelling must match its reader, including
            // "TrainingProgramid" and "parentId", which carries courseId.
            intent.putExtra("TrainingEventId", activity.trainingEventId);
            intent.putExtra("userId", UserSessionManager.getInstance(activity.context).getUserId());
            intent.putExtra("referenceId", activity.referenceId);
            intent.putExtra("trainingProgramActivityId", activity.trainingProgramActivityId);
            intent.putExtra("appCode", activity.appCode);
            intent.putExtra("TrainingProgramid", activity.trainingProgramId);
            intent.putExtra("parentId", activity.courseId);

            activity.startActivity(intent);
        }
    }
}
