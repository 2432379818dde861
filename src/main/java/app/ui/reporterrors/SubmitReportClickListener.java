/*
 * Validates and submits an error report from the report-errors screen. It checks, in order,
 * network, issue type, description and a selected file, and shows an info alert naming the first
 * missing item. With all present it shows a loading dialog, builds a JSON payload holding the
 * encrypted folder id, the quoted user text and device details, and starts a file upload through
 * BroadcastServiceRequest tied to the activity's receiverAction. The chosen file path is cleared
 * once the upload starts, so the next submit asks for a new image.
 */
package app.ui.reporterrors;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import app.api.BroadcastServiceRequest;
import app.config.AppConstants;
import app.common.util.AppUtils;
import app.common.util.LoadingDialogManager;
import app.features.UserSessionManager;

import com.excel.mlearn.excelearn.dashboard.reporterrors.ActivityReportErrors;
import com.excel.saksham.R;

import org.json.JSONObject;

public final class SubmitReportClickListener implements View.OnClickListener {
    public final ActivityReportErrors activity;

    public SubmitReportClickListener(ActivityReportErrors activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        if (AppUtils.isNetworkConnected(activity.getApplicationContext())) {
            Resources resources;
            int messageId;
            if (activity.issueTypeEditText.getText().toString().trim().isEmpty()) {
                resources = activity.getResources();
                messageId = R.string.enter_issue_type;
            } else if (activity.descriptionEditText.getText().toString().trim().isEmpty()) {
                resources = activity.getResources();
                messageId = R.string.enter_issue_description;
            } else {
                String imagePath = activity.selectedFilePath;
                // Preset so that a null or empty file path falls through to an alert asking the
                // user to select an image.
                messageId = R.string.select_image;
                if (imagePath != null && !imagePath.equals("")) {
                    try {
                        LoadingDialogManager.showOrRestartDialog(activity);
                        UserSessionManager session = UserSessionManager.getInstance(activity);
                        // The encrypted product code has CR and LF removed so it fits inside the
                        // JSON string literal below.
                        String folderGuid = AppUtils.encrypt(session.getString("CORPORATE-PRODUCT")).replace("\n", "").replace("\r", "");
                        // Upload request body; the FILE_* placeholders are filled in per chunk
                        String payload = "{  \"FileName\": \"FILE_NAME_PLACEHOLDER\",  \"Caption\": \"\",  \"FileSize\": FILE_SIZE,  \"Buffer\": [FILE_CONTENT],  \"ChunkSize\": FILE_LENGTH,  \"Offset\": FILE_OFFSET,  \"RepositoryPath\": null,  \"Code\": \"FILE_CODE\",  \"OrganizationID\": 0,  \"FileUploadFolderGUID\": \""
                                + folderGuid + "\",  \"appCode\": \"CORPORATE-PRODUCT\",  \"issueType\": "
                                + JSONObject.quote(activity.issueTypeEditText.getText().toString()) + ",  \"description\":" + JSONObject.quote(activity.descriptionEditText.getText().toString())
                                + ",   \"OSVersion\" :\"Android " + Build.VERSION.RELEASE
                                + "\",   \"deviceModel\" : \"" + Build.MANUFACTURER + " " + Build.MODEL
                                + "\" ,   \"appVersion\" : \"" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName + "\"}";
                        // In the payload above, JSONObject.quote escapes and wraps the typed issue
                        // type and description, so quotes or newlines in user text keep the JSON
                        // valid.
                        if (activity.selectedFilePath.length() > 0) {
                            new BroadcastServiceRequest(activity.getApplication(), activity.receiverAction, "reporterrors").uploadFileWithExtra(AppConstants.FILE_UPLOAD_URL, activity.selectedFilePath, null, folderGuid, payload);
                            // Clearing the path means a second tap before a new pick ends in the
                            // select-image alert rather than a second upload.
                            activity.selectedFilePath = "";
                            return;
                        }
                        AppUtils.showAlertDialog(activity, activity.getResources().getString(R.string.select_image),
                                activity.getResources().getString(R.string.info), activity.getString(R.string.ok), null, null, null);
                        return;
                    } catch (Exception e) {
                        // Failures, including a package lookup error from getPackageInfo, are
                        // printed and the method returns without an alert.
                        e.printStackTrace();
                        return;
                    }
                }
                resources = activity.getResources();
            }
            AppUtils.showAlertDialog(activity, resources.getString(messageId), activity.getResources().getString(R.string.info),
                    activity.getString(R.string.ok), null, null, null);
        } else {
            AppUtils.showNoNetworkDialog(activity);
        }
    }
}
