package program.list.view;

import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.common.util.ProgressListener;

import com.excel.mlearn.excelearn.program.model.view.ProgramListActivity;

/**
 * Progress callback that loads the next page of programs. It does nothing when offline, when the
 * last page was not full, or while activity.loading is true.
 */
public final class ProgramListUpdater implements ProgressListener {
    public final ProgramListActivity activity;

    public ProgramListUpdater(ProgramListActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onProgress(int percent) {
        // The next page is requested only when the previous one came back full
        if (AppUtils.isNetworkConnected(activity.context)) {

            if (this.activity.totalCount == 10) {
                {
                    if (!activity.loading) {
                        // pageNumber is advanced before loadPrograms runs, so the load uses the
                        // new page number.
                        activity.pageNumber += 1;

                        activity.expectedResponses = 1;
                        LoadingDialogManager.showOrRestartDialog(activity.context);

                        activity.loadPrograms(activity.progressStatus);


                    }
                }
            }
        }
    }
}
