/*
 * Uploads one stored TrackData record, found by its task id, and settles the record's status when
 * a reply broadcast arrives. startUpload registers a receiver filtered on the task id, marks the
 * record, and sends the record's JSON payload through a SessionAwareRequest built with that id.
 * handleIntent reads the reply from the broadcast extras under the same id. It then queues
 * deletion of the record for statusCode S001, or marks it failed in every other case. Each reply
 * also starts the next PlayerController upload pass.
 */
package app.sco.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import app.api.IntentListener;
import app.api.SessionAwareRequest;
import app.common.util.AppUtils;
import app.config.AppConstants;
import app.model.ConnectionInfo;
import app.model.ScoRecordSyncTask;
import app.offline.AppDatabaseHolder;
import app.session.net.RequestType;
import app.tracking.model.TrackData;

import com.excel.mlearn.excelearn.database.AppDatabase;
import com.excel.mlearn.excelearn.native_course_player.plugins.JCommunicatorPlugin;

import org.json.JSONObject;

    public class ScoDataUploader implements IntentListener
    {
        /**
         * The one id serves as the broadcast action, the key for the DAO calls and the extras key
         * of the reply.
         */
        public String taskId = "";
        public Context context = null;
        public BroadcastReceiver receiver;

        public ScoDataUploader(Context context, String taskId) {
            this.context = context;
            this.taskId = taskId;
        }


        public void startUpload()
        {
            // A null context, or a null or empty task id, only logs, and no receiver is
            // registered.
            if (context == null || this.taskId == null || this.taskId.isEmpty()) {
                JCommunicatorPlugin.print("Unable to proceed with ScoDataUploader.startUpload as applicationContext/taskId is null");
            } else {
                // Without a network it returns before registering anything, so the record is left
                // untouched.
                if (!AppUtils.isNetworkConnected(context)) {
                    return;
                }
                try {
                    // The receiver holds this uploader, so nothing else need keep it until the reply.
                    receiver = new BroadcastReceiver() { @Override public void onReceive(Context c, Intent i) { handleIntent(i); } };
                    context.registerReceiver(receiver, new IntentFilter(taskId));
                    AppDatabase database = AppDatabaseHolder.getInstance(context).database;
                    TrackData trackData = database.getCategoryDao().getByTaskId(taskId);
                    // markUploaded runs before the null check, so it is called even when no record
                    // matches the id.
                    database.getCategoryDao().markUploaded(taskId);
                    if (trackData != null) {
                        SessionAwareRequest sessionAwareRequest = new SessionAwareRequest(context, taskId, taskId, new JSONObject());
                        // The payload stored in userId is parsed back into a JSONObject; text that
                        // is not valid JSON throws here and ends in the catch, which marks the
                        // record failed.
                        sessionAwareRequest.sendRequest(RequestType.JSON_OBJECT, 1, AppConstants.UPLOAD_ENDPOINT, new JSONObject(trackData.userId));
                        JCommunicatorPlugin.print("Uploading Task : " + taskId + " Data: " + trackData.userId);
                    } else {
                        // With no record, no request is sent and no reply will come, so the
                        // receiver is removed at once.
                        releaseReceiver();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    releaseReceiver();
                    ConnectionInfo failedConnectionStatus = new ConnectionInfo();
                    failedConnectionStatus.address = taskId;
                    new ScoRecordSyncTask(context, "setFailedStatusOfRecords")
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ConnectionInfo[]{failedConnectionStatus});
                }
            }
        }

        /**
         * unregisterReceiver throws IllegalArgumentException for a receiver that is not
         * registered, for example when registerReceiver itself failed; that case is only logged.
         */
        private void releaseReceiver() {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }


        /**
         * Starts the next upload pass whatever the result. The receiver is unregistered so it
         * handles only one reply. A reply that is neither an error marker nor valid JSON is
         * treated as a failure.
         */
        @Override
        public void handleIntent(Intent intent) {
            String val = "";
            try {
                if (context == null) {
                    val = "Unable to proceed with ScoDataUploader.onBroadcastReceived as applicationContext is null";
                } else {
                    // The next pass is queued before the reply is read, so it still starts if
                    // reading the reply throws.
                    PlayerController.getInstance(context).startUploadTask();

                    ConnectionInfo currentRequestConnectionStatus = new ConnectionInfo();
                    currentRequestConnectionStatus.address = taskId;
                    context.unregisterReceiver(receiver);
                    // With no extra under the task id, the default cannot be parsed as JSON, so
                    // the reply ends below as a failure.
                    String uploadResponse = intent.getExtras().getString(taskId, "");
                    if (uploadResponse.equals("serviceError") || uploadResponse.equals("networkError")) {
                        new ScoRecordSyncTask(context, "setFailedStatusOfRecords")
                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ConnectionInfo[]{currentRequestConnectionStatus});
                        val = "Upload Failed server error: " + taskId;
                    } else {
                        JSONObject responseJSONObject;
                        try {
                            responseJSONObject = new JSONObject(uploadResponse);
                        } catch (Exception e) {
                            responseJSONObject = new JSONObject();
                        }
                        // A missing statusCode becomes e001, so only an explicit S001 counts as
                        // success; a reply with statusCode S002 queues setFailedStatusOfRecords.
                        String status = responseJSONObject.optString("statusCode", "e001");
                        if (status.equals("S001")) {
                            // The status tasks run on the thread pool, not the serial queue, so
                            // they can overlap the upload pass queued above.
                            new ScoRecordSyncTask(context, "deleteUploadedRecords")
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ConnectionInfo[]{currentRequestConnectionStatus});
                            val = "Uploaded Task : " + taskId;
                        } else {
                            new ScoRecordSyncTask(context, "setFailedStatusOfRecords")
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ConnectionInfo[]{currentRequestConnectionStatus});
                            val = "Uploade Failed sp error : " + taskId;
                        }
                    }
                }
                JCommunicatorPlugin.print(val);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
