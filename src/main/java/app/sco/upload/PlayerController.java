/*
 * Packs stored SCO progress rows into upload records, then starts uploading one of them. A shared
 * instance queues an UploadTask on the serial AsyncTask executor. The task takes any progress row,
 * gathers every row that shares its six keys into one JSON payload, stores that payload as a
 * TrackData inside a transaction and deletes the gathered rows, repeating until no rows remain. It
 * then reads the pending uploads. With a network it hands the first record to a ScoDataUploader,
 * whose reply handler calls startUploadTask again; without one it only records whether data is
 * pending.
 */
package app.sco.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import app.common.util.AppUtils;
import app.offline.AppDatabaseHolder;
import app.sco.dao.UploadableDataDaoImpl;
import app.tracking.model.ProgressData;
import app.tracking.model.TrackData;

import com.excel.mlearn.excelearn.database.AppDatabase;
import com.excel.mlearn.excelearn.native_course_player.plugins.JCommunicatorPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerController
{
    /**
     * The first context given to getInstance stays in use; later calls return the same instance
     * and ignore their context.
     */
    @SuppressLint("StaticFieldLeak")
    public static PlayerController instance = null;
    public Context context = null;

    public PlayerController(Context context)
    {
        this.context = context;
    }

    public static PlayerController getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PlayerController(context);
        }
        return instance;
    }

  

    public void startUploadTask()
    {
        try
        {
            // The task is bound to the shared instance, so it always uses that instance's context.
            // It queues behind the records being written (the serial AsyncTask queue), so a finish
            // uploads the values it has just written.
            instance.new UploadTask().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);


        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }



    public class UploadTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        public Void doInBackground(Void... params)
        {

            if(context!=null) {
                AppDatabase database = AppDatabaseHolder.getInstance(context).database;
                try {
                    // The loop ends only when getAny returns null, so each pass relies on
                    // deleteBatch removing the row that was just read.
                    while(database.getScoTrackDao().getAny()!=null) {
                        ProgressData progressData = database.getScoTrackDao().getAny();
                        List<ProgressData> progressDataList = new ArrayList<>();
                            // Rows matching user, product, course, course asset, app code and SCO
                            // session all go into one payload; for example, three rows from one
                            // session give a progression array of three elements.
                            progressDataList = database.getScoTrackDao().getByKeys(
                                    progressData.userId, progressData.productId,
                                    progressData.courseId, progressData.courseAssetId,
                                    progressData.appCode, progressData.scoSessionId);
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("appCode", progressData.appCode);
                                jsonObject.put("userId", progressData.userId);
                                // A non-empty sessionCourseId takes the place of courseId in the
                                // payload; when it is null or empty, courseId is sent instead.
                                jsonObject.put("courseId", progressData.sessionCourseId != null && !progressData.sessionCourseId.isEmpty() ? progressData.sessionCourseId : progressData.courseId);
                                jsonObject.put("productId", progressData.productId);
                                jsonObject.put("packageId", progressData.packageId);
                                jsonObject.put("batchId", progressData.batchId);
                                jsonObject.put("courseUserId", progressData.courseUserId);
                                JSONArray jsonArray = new JSONArray();
                                for (ProgressData groupRow : progressDataList) {
                                    JSONObject elementJson = new JSONObject();
                                    elementJson.put("CSAssetId", groupRow.csAssetId);
                                    elementJson.put("elementName", groupRow.elementName);
                                    elementJson.put("elementValue", groupRow.elementValue);
                                    elementJson.put("insertedDate", groupRow.insertedDate);
                                    jsonArray.put(elementJson);
                                }
                                jsonObject.put("progression", jsonArray);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            TrackData trackData = new TrackData();
                            // The TrackData fields are reused: userId carries the whole payload
                            // text, and productId becomes the task id that the uploader later
                            // uses. It is the time in milliseconds followed by courseAssetId and
                            // csAssetId, joined with no separator, so asset ids A7 and S2 end the
                            // id with A7S2.
                            trackData.userId = jsonObject.toString();
                            trackData.productId = String.valueOf(System.currentTimeMillis()) + progressData.courseAssetId + progressData.csAssetId;
                            trackData.attempts = 0;
                            // Insert the uploadable record inside a transaction
                            UploadableDataDaoImpl offlineDao = (UploadableDataDaoImpl) database.getCategoryDao();
                            offlineDao.__db.beginTransaction();
                            try {
                                offlineDao.__insertionAdapterOfTrackData.insert(trackData);
                                offlineDao.__db.setTransactionSuccessful();
                            } finally {
                                offlineDao.__db.endTransaction();
                            }
                            // The delete matches the same six keys as the payload's rows.
                            database.getScoTrackDao().deleteBatch(progressData.userId,progressData.productId,
                                    progressData.courseId,progressData.courseAssetId,progressData.appCode,progressData.scoSessionId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else
            {
                JCommunicatorPlugin.print("Unable to proceed with createUploadableData as applicationContext is null");
            }


            if (context == null) {

                JCommunicatorPlugin.print("Unable to proceed with uploadData as applicationContext is null");

            } else {
                try {

                        List<TrackData> dataList = new ArrayList<TrackData>();
                        dataList = AppDatabaseHolder.getInstance(context).database.getCategoryDao().getPendingUploads();

                        if (!AppUtils.isNetworkConnected(context)) {
                            JCommunicatorPlugin.print("Unable to proceed with uploadData as we do not find network connectivity");
                            // With no network, the only result is the isDataAvailable flag: true
                            // when at least one record is pending, false when none is.
                            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("isDataAvailable", dataList.size() > 0);
                            editor.apply();
                        } else {
                            // Only the first pending record is uploaded
                            for (TrackData trackData : dataList) {
                                // The uploader's reply handler queues this task again, so pending
                                // records go out one per pass.
                                new ScoDataUploader(context, trackData.productId).startUpload();
                                break;
                            }
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

}
