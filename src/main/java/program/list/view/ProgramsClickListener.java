/*
 * Fetches the program's course nodes when its report icon is tapped. It registers the adapter as a
 * receiver under a fixed action, fills a CourseContext keyed by the program's count, and sends a
 * getPrograms request. The response reaches ProgramListAdapter.handleIntent, which reads that
 * context and unregisters the receiver.
 */
package program.list.view;

import android.content.Context;
import android.content.IntentFilter;
import android.view.View;

import app.api.SessionAwareRequest;
import app.api.WeakIntentReceiver;
import app.session.net.RequestType;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.config.AppConstants;
import app.course.player.listener.CourseContext;
import app.data.model.RecordData;
import app.features.UserSessionManager;
import app.common.view.ViewUtils;

import com.excel.saksham.R;

public class ProgramsClickListener implements View.OnClickListener {
    public final ProgramListAdapter adapter;
    public final RecordData program;

    public ProgramsClickListener(ProgramListAdapter _adapter, RecordData _program) {
        this.adapter = _adapter;
        this.program = _program;
    }
    @Override
    public void onClick(View v) {
        if (AppUtils.isNetworkConnected(adapter.context)) {

            Context context = adapter.context;
            LoadingDialogManager.showDialog(context, this.adapter.context.getResources().getString(R.string.loading));

            // The program's count field serves as both courseKey and nodeId, and handleIntent
            // later parses courseKey as an integer.
            String courseKey = ViewUtils.appendValue(new StringBuilder(), this.program.count, "");



            // The action is the class name followed by a fixed suffix, so it is the same on every
            // tap.
            adapter.receiverAction = ProgramsClickListener.class.getName() + "SAIB";
            adapter.timeReceiver = new WeakIntentReceiver(adapter);
            adapter.context.registerReceiver(adapter.timeReceiver, new IntentFilter(adapter.receiverAction));

            adapter.request = new CourseContext();
            adapter.request.productName = "CORPORATE-PRODUCT";
            adapter.request.courseKey = courseKey;
            adapter.request.userId = UserSessionManager.getInstance(adapter.context).getUserId();
            adapter.request.userType = UserSessionManager.getInstance(adapter.context).getUserType();
            adapter.request.userKey = UserSessionManager.getInstance(adapter.context).getUserId();
            // The request always asks for page 0.
            adapter.request.pageNumber = "0";
            adapter.request.nodeId = ViewUtils.appendValue(new StringBuilder(), this.program.count, "");

            SessionAwareRequest request = new SessionAwareRequest(this.adapter.context, this.adapter.receiverAction, "getPrograms", null);
            request.send(RequestType.JSON_OBJECT, 1, AppConstants.programsUrl, app.util.AppUtils.buildRequestJson(this.adapter.request));
        } else {
            AppUtils.showNoNetworkDialog(this.adapter.context);
            // When offline, no receiver is registered, so handleIntent will not run for this tap.
            LoadingDialogManager.dismissDialog();
        }
    }
}
