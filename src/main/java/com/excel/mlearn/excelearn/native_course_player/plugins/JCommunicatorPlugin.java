package com.excel.mlearn.excelearn.native_course_player.plugins;

import android.os.AsyncTask;

import app.offline.AppDatabaseHolder;
import app.sco.dao.TrackDataDaoImpl;
import app.tracking.model.ProgressData;
import app.tracking.model.ScoSessionProgress;
import app.sco.upload.PlayerController;
import app.api.StorageConstants;
import app.storage.StoragePaths;
import app.common.util.LoadingDialogManager;
import app.model.ConnectionInfo;
import app.model.ScoRecordSyncTask;

import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova bridge for SCORM-style calls from the course page. Session identity comes from the
 * static fields of ScoPlayer, so those must be set before any track data is read or written.
 * Values set by the page are buffered here and written on commit and on finish.
 */
public class JCommunicatorPlugin extends CordovaPlugin {

    private static final String LOG = "log";
    private static final String LMS_COMMIT = "commit";
    private static final String LMS_FINISH = "finish";
    private static final String LMS_INIT = "init";

    private static final String LOAD_USER_TRACK_DATA = "loadUserTrackData";
    private static final String SET_SCO_AS_COMPLETE = "setScoAsComplete";
    private static final String LOAD_PACKAGE_URL = "loadPackageURL";

    private static final String SET_SCO_VALUE = "setSco";
    private static final String GET_SCO_VALUE= "getSco";
    private static final String ONBACK = "onBack";

    /**
     * When false, commit and finish skip the DB write (finish also the upload and commitSeek), and
     * buffered values stay in scoTracker.
     */
    public static boolean IS_UPDATE_TRACK_DATA = true;

    private static CallbackContext callbackContext;
    /**
     * The TreeMap keeps one entry per key, so a later setSco for the same key overwrites the
     * earlier value. Flushed entries come out in key order.
     */
    private TreeMap<String, String> scoTracker = new TreeMap<String, String>();

    /**
     * Gets a SCO element value from the local track data DB.
     * */
    private String getScoElement(String key, CallbackContext callbackContext) {
        // The latest context is kept in a static field shared by all plugin instances.
        JCommunicatorPlugin.callbackContext = callbackContext;

        // A value set by the page but not yet written to the DB takes precedence.
        if (scoTracker.containsKey(key)) return scoTracker.get(key);

        ArrayList<ScoSessionProgress> trackData = new ArrayList<>();

        String appCode = ScoPlayer.appCode;
        String launchUrl = ScoPlayer.productId;
        String moduleName = ScoPlayer.lessonName;
        String courseId = String.valueOf(ScoPlayer.courseId);
        String deviceId = ScoPlayer.deviceId;
        String scoId  = ScoPlayer.enrollmentCode;
        String scoOrg = ScoPlayer.lessonId;
        String auId = ScoPlayer.accessKey;
        String jsonUrl = ScoPlayer.lessonUrl;

        TrackDataDaoImpl trackDataDao = (TrackDataDaoImpl) AppDatabaseHolder.getInstance(ScoPlayer.appContext).database.getUploadDao();

        // The row is looked up by five session fields, and only the first returned row is used.
        trackData = (ArrayList) trackDataDao.loadTrackData(scoId, launchUrl, courseId, moduleName, deviceId);

        // No stored row, or a key not listed below, yields an empty string rather than null.
        if(!trackData.isEmpty()){
            ScoSessionProgress trackDataObj = trackData.get(0);
            switch (key){
                case "cmi.suspend_data":
                    return trackDataObj.cmiSuspendData;
                case "cmi.core.total_time":
                    return trackDataObj.cmiTotalTime;
                case "cmi.core.exit":
                    return trackDataObj.cmiExit;
                case "cmi.core.session_time":
                    return trackDataObj.cmiSessionTime;
                case "cmi.core.score.raw":
                    return trackDataObj.cmiScoreRaw;
                case "cmi.core.score.min":
                    return trackDataObj.cmiScoreMin;
                case "cmi.core.score.max":
                    return trackDataObj.cmiScoreMax;
                case "cmi.core.lesson_status":
                    return trackDataObj.cmiLessonStatus;
                case "cmi.core.lesson_location":
                    return trackDataObj.cmiLessonLocation;
                case "cmi.core.lesson_mode":
                    return trackDataObj.cmiLessonMode;
                case "cmi.core.entry":
                    return trackDataObj.cmiEntry;
                case "cmi.core.credit":
                    return trackDataObj.cmiCredit;
                // The student id is read from the row's id field.
                case "cmi.core.student_id":
                    return String.valueOf(trackDataObj.id);
                case "cmi.core.student_name":
                    return trackDataObj.cmiName;
                case "cmi.launch_data":
                    return trackDataObj.cmiLaunchData;
                case "cmi.comments":
                    return trackDataObj.cmiComments;
                default:
                    return "";
            }
        }
        return "";
    }

    /**
     * Loads user track data from the local DB and sends it to the callback.
     * */
    private String getScoElements(CallbackContext callbackContext) {
        JCommunicatorPlugin.callbackContext = callbackContext;

        ArrayList<ScoSessionProgress> trackData = new ArrayList<>();

        String appCode = ScoPlayer.appCode;
        String launchUrl = ScoPlayer.productId;
        String moduleName = ScoPlayer.lessonName;
        String courseId = String.valueOf(ScoPlayer.courseId);
        String deviceId = ScoPlayer.deviceId;
        String scoId  = ScoPlayer.enrollmentCode;
        String scoOrg = ScoPlayer.lessonId;

        TrackDataDaoImpl trackDataDao = (TrackDataDaoImpl) AppDatabaseHolder.getInstance(ScoPlayer.appContext).database.getUploadDao();

        trackData = (ArrayList) trackDataDao.loadTrackData(scoId, launchUrl, courseId, moduleName, deviceId);

        JSONObject json = new JSONObject();

        // Both branches put the same keys, so the page gets one shape whether or not a row exists.
        // The position always comes from ScoPlayer.previousPosition.
        if(!trackData.isEmpty()){
            ScoSessionProgress trackDataObj = trackData.get(0);
            try {
                json.put("id", trackDataObj.id);
                json.put("name", trackDataObj.cmiName);
                json.put("lessonStatus", trackDataObj.cmiLessonStatus);
                json.put("entry", trackDataObj.cmiEntry);
                json.put("credit", trackDataObj.cmiCredit);
                json.put("scoreRaw", trackDataObj.cmiScoreRaw);
                json.put("scoreMin", trackDataObj.cmiScoreMin);
                json.put("scoreMax", trackDataObj.cmiScoreMax);
                json.put("launchData", trackDataObj.cmiLaunchData);
                json.put("lessonLocation", trackDataObj.cmiLessonLocation);
                json.put("lessonMode", trackDataObj.cmiLessonMode);
                json.put("exit", trackDataObj.cmiExit);
                json.put("sessionTime", trackDataObj.cmiSessionTime);
                json.put("suspendData", trackDataObj.cmiSuspendData);
                json.put("totalTime", trackDataObj.cmiTotalTime);
                json.put("position", ScoPlayer.previousPosition);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                json.put("id", "");
                json.put("name", "");
                json.put("lessonStatus", "");
                json.put("entry", "");
                json.put("credit", "");
                json.put("scoreRaw", "");
                json.put("scoreMin", "");
                json.put("scoreMax", "");
                json.put("launchData", "");
                json.put("lessonLocation", "");
                json.put("lessonMode", "");
                json.put("exit", "");
                json.put("sessionTime", "");
                json.put("suspendData", "");
                json.put("totalTime", "");
                json.put("position", ScoPlayer.previousPosition);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        callbackContext.success(json.toString());
        callbackContext.success("");
        return "";
    }

    /**
     * Acts only when ScoPlayer.appContext2 is set. It switches to fullscreen and dismisses the
     * loading dialog.
     */
    private void lmsInit() {
        if(ScoPlayer.appContext2 !=null) {
            ScoPlayer.isFullscreen = true;
            try {
                String activePath = ScoPlayer.activePath;
            } catch (Exception e) {
                e.printStackTrace();
            }
            LoadingDialogManager.dismissDialog();
        }
    }

    public static void print(String msg) {
    }

    /**
     * Returns the package URL; local mp4 files are mapped to the extracted path.
     * */
    private String getPackageURL(String url) {

        // The encoded path is stored back into ScoPlayer.activePath. Since "%20" has no space,
        // repeated calls leave it unchanged.
        ScoPlayer.activePath = ScoPlayer.activePath.replaceAll(" ", "%20");

        // Only local .mp4 paths are remapped. Every occurrence of the download directory is
        // replaced with the extracted path, and other paths are returned as they are.
        if(ScoPlayer.activePath.startsWith("file:") && ScoPlayer.activePath.endsWith(".mp4")) {
            return ScoPlayer.activePath.replace(
                    StoragePaths.downloadDir, StorageConstants.extractedPath);
        }
        return ScoPlayer.activePath;
    }

    private void lmsCommit() {
        if(IS_UPDATE_TRACK_DATA) insertStoredScoElementsToDb();
    }

    private void lmsFinish() {
        // Buffered values are queued for the DB first, then the upload is started, then the seek
        // is committed.
        if(!IS_UPDATE_TRACK_DATA) return;
        insertStoredScoElementsToDb();

        if(ScoPlayer.appContext != null) {
            PlayerController.getInstance(ScoPlayer.appContext).startUploadTask();
        }

        ScoPlayer.commitSeek();
    }

    /**
     * Stores a SCO learner parameter value until it is written to the DB.
     * @param key
     * The track parameter name, e.g. cmi.core.lesson_status.
     * @param value
     * The value of the track parameter.
     * */
    private void insertScoElements(String key, String value) {
        try {
            scoTracker.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes TreeMap of all track data and inserts them to local db.
     * */
    private void insertStoredScoElementsToDb() {
        String typeName = "insertScoRecords";
        print("insertStoredScoElementsToDb " + scoTracker.toString());
        try {
            // An empty buffer writes nothing and leaves the map untouched.
            if(scoTracker.size() > 0) {
                ProgressData trackData = new ProgressData();
                trackData.appCode = ScoPlayer.appCode;
                trackData.productId = ScoPlayer.productId;
                trackData.courseAssetId = ScoPlayer.lessonName;
                trackData.courseId = String.valueOf(ScoPlayer.courseId);
                trackData.csAssetId = ScoPlayer.deviceId;

                trackData.userId = ScoPlayer.enrollmentCode;
                trackData.batchId = ScoPlayer.lessonId;
                trackData.packageId = ScoPlayer.accessKey;
                trackData.lessonUrl = ScoPlayer.lessonUrl;
                trackData.courseUserId = ScoPlayer.contentRoot;

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
                Calendar cal = Calendar.getInstance();
                // One timestamp is taken per flush and shared by every record in it. The English
                // locale keeps the format independent of the device locale.
                trackData.insertedDate = sdf.format(cal.getTime());

                for (Map.Entry<String, String> entry : scoTracker.entrySet()) {
                    // Each key gets its own copy with the shared session fields. The async tasks
                    // then do not share one mutable record; they run one after another, as each
                    // reads and rewrites the session's track row.
                    ProgressData torecord = trackData.copy();
                    torecord.elementName = entry.getKey();
                    torecord.elementValue = entry.getValue();
                    // Without an application context no task is queued, yet the map is still
                    // cleared below, so those values are dropped.
                    if(ScoPlayer.appContext != null) {
                        ConnectionInfo inputInfo = new ConnectionInfo();
                        inputInfo.target = torecord;
                        new ScoRecordSyncTask(ScoPlayer.appContext, typeName)
                                .executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, inputInfo);
                    }
                }
                // Reached only after all tasks were queued. If an exception is thrown earlier, the
                // buffer keeps its values for the next finish.
                scoTracker.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Executes the request.
     * @param action
     * The action to execute.
     * @param args
     *  The exec() arguments.
     * @param callbackContext
     *  The callback context used when calling back into JavaScript.
     * @return
     *  True for the actions above; the base plugin's result for any other.
     * @throws JSONException
     */
    @Override
    public boolean execute(String action, final CordovaArgs args, CallbackContext callbackContext) throws JSONException {

        // setSco reads the key and value from indexes 0 and 1. log and loadPackageURL read their
        // string from index 1, not 0.
        String s, v;
        switch (action){
            case LMS_INIT:
                lmsInit();
                break;

            case LMS_FINISH:
                lmsFinish();
                break;

            case LMS_COMMIT:
                lmsCommit();
                break;

            case SET_SCO_VALUE:
                s = args.getString(0);
                v = args.getString(1);
                insertScoElements(s, v);
                callbackContext.success();
                break;

            case GET_SCO_VALUE:
                s = args.getString(0);
                // Returns an empty string when no row or no matching key exists.
                s = getScoElement(s, callbackContext);
                callbackContext.success(s);
                break;

            case LOG:
                s = args.getString(1);
                print(s);
                callbackContext.success();
                break;

            case LOAD_PACKAGE_URL:
                s = args.getString(1);
                print("getPackageURL called with" + s);
                s = getPackageURL(s);
                callbackContext.success(s);
                break;

            case LOAD_USER_TRACK_DATA:
                getScoElements(callbackContext);
                break;

            case SET_SCO_AS_COMPLETE:
                try {
                    // A missing or non-integer argument at index 0 is caught here and not reported
                    // to the page.
                    if(ScoPlayer.appContext2 != null)
                        ((ScoPlayer)ScoPlayer.appContext2).markAssetCompleted(args.getInt(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case ONBACK:
                // The close handler is called with a null view.
                if(ScoPlayer.appContext2 != null) ((ScoPlayer)ScoPlayer.appContext2).onClickOfClose(null);
                break;

            default:
                // An unrecognised action gets the base class result (not handled).
                return super.execute(action, args, callbackContext);
        }

        return true;
    }
}
