/*
 * Runs one named database operation off the main thread, picked by the operation string given to
 * the constructor, and always returns null. Five operations each run a single prepared statement
 * on the upload table inside a transaction; three of them bind the address of the first
 * ConnectionInfo passed. The "insertScoRecords" operation takes the ProgressData of the first
 * ConnectionInfo and writes one cmi element value in two places: the session row, which has one
 * column per known element, and the per-element progress table. That second table is also keyed by
 * app code, element name and the static ScoPlayer.lastTitle. A completed or passed lesson status
 * also marks the matching resource, and a session time is also stored as total time.
 */
package app.model;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.features.UserSessionManager;
import app.offline.AppDatabaseHolder;
import app.offline.resource.db.ResourceDaoImpl;
import app.sco.dao.ProgressDataDaoImpl;
import app.sco.dao.SessionDao;
import app.sco.dao.TrackDataDaoImpl;
import app.sco.dao.UploadableDataDaoImpl;
import app.tracking.model.ProgressData;
import app.tracking.model.ScoSessionProgress;

import com.excel.mlearn.excelearn.database.AppDatabase;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw AsyncTask, so doInBackground takes and returns plain Objects; execute it with ConnectionInfo
 * arguments, or with none for the two reset operations that bind no parameter.
 */
public class ScoRecordSyncTask extends AsyncTask {

    /**
     * Used only to reach the shared database holder and the user session manager.
     */
    public Context context;
    /**
     * Must equal one of the case labels in doInBackground; any other non-null value does nothing,
     * and null makes the String switch throw a NullPointerException.
     */
    public String operation;

    /**
     * Stores both values; no database work happens until the task is executed.
     */
    public ScoRecordSyncTask(Context context, String operation) {
        this.context = context;
        this.operation = operation;
    }


    /**
     * Every branch acquires a reusable statement or query, runs it, and hands it back in a finally
     * block, so a failure still frees it for later callers; a statement that throws leaves its
     * transaction unmarked, so endTransaction rolls it back. An argument that is not a
     * ConnectionInfo makes the array copy throw ArrayStoreException. Operations that read
     * connectionInfos[0] throw ArrayIndexOutOfBoundsException when no argument is given.
     */
    @Override
    public Object doInBackground(Object[] objects) {

        // Callers pass their ConnectionInfo as one argument (an Object[] array) or as a
        // ConnectionInfo[]; both are copied into a ConnectionInfo[].
        ConnectionInfo[] connectionInfos = java.util.Arrays.copyOf(objects, objects.length, ConnectionInfo[].class);
        // The same database object serves every DAO below, so all statements in one run hit one
        // database.
        AppDatabase db = AppDatabaseHolder.getInstance(this.context).database;

        switch (this.operation) {
            //mark error uploading record as uploadable status
            case "resetUploadStatusOfRecords": {
                // The cast exposes the implementation's prepared statements and database field,
                // which the code drives directly instead of calling DAO methods.
                UploadableDataDaoImpl uploadableDataDao = (UploadableDataDaoImpl) db.getCategoryDao();
                // The address is the only parameter; a null address is bound as SQL NULL rather
                // than skipped, so the statement always has its one slot filled.
                String address = connectionInfos[0].address;
                SupportSQLiteStatement statement = uploadableDataDao.__preparedStmtOfResetStatusByTaskId.acquire();
                uploadableDataDao.__db.beginTransaction();
                try {
                    if (address == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindString(1, address);
                    }
                    // The affected row count is ignored; zero matching rows is not treated as an
                    // error.
                    statement.executeUpdateDelete();
                    uploadableDataDao.__db.setTransactionSuccessful();
                } finally {
                    uploadableDataDao.__db.endTransaction();
                    uploadableDataDao.__preparedStmtOfResetStatusByTaskId.release(statement);
                }
                break;
            }

            // Same acquire, bind, run and release pattern as the case above, using the delete
            // statement with the address as its one parameter.
            case "deleteUploadedRecords": {
                UploadableDataDaoImpl uploadableDataDao = (UploadableDataDaoImpl) db.getCategoryDao();
                String address = connectionInfos[0].address;
                SupportSQLiteStatement statement = uploadableDataDao.__preparedStmtOfDeleteByTaskId.acquire();
                uploadableDataDao.__db.beginTransaction();
                try {
                    if (address == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindString(1, address);
                    }
                    statement.executeUpdateDelete();
                    uploadableDataDao.__db.setTransactionSuccessful();
                } finally {
                    uploadableDataDao.__db.endTransaction();
                    uploadableDataDao.__preparedStmtOfDeleteByTaskId.release(statement);
                }
                break;
            }

            // Same pattern again, binding the address to the statement named for re-download.
            case "setFailedStatusOfRecords": {
                UploadableDataDaoImpl uploadableDataDao = (UploadableDataDaoImpl) db.getCategoryDao();
                String address = connectionInfos[0].address;
                SupportSQLiteStatement statement = uploadableDataDao.__preparedStmtOfResetForReDownload.acquire();
                uploadableDataDao.__db.beginTransaction();
                try {
                    if (address == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindString(1, address);
                    }
                    statement.executeUpdateDelete();
                    uploadableDataDao.__db.setTransactionSuccessful();
                } finally {
                    uploadableDataDao.__db.endTransaction();
                    uploadableDataDao.__preparedStmtOfResetForReDownload.release(statement);
                }
                break;
            }

            case "insertScoRecords":

                //insert data into sco's all table
                ProgressData target = connectionInfos[0].target;
                List<ScoSessionProgress> sessionProgressList = new ArrayList<>();

                // This DAO is fetched again below and cast to TrackDataDaoImpl to reach its delete
                // statement and database.
                SessionDao uploadDao = db.getUploadDao();

                // The session row is looked up by five keys only: user, product, course, course
                // asset and CS asset; app code and session id play no part here.
                sessionProgressList = uploadDao.loadTrackData(target.userId, target.productId, target.courseId, target.courseAssetId,
                        target.csAssetId);

                //check record exists against user id, product id, course id and course asset id
                //if record exists then update existing record otherwise insert data with all parameters

                List<ProgressData> progressDataList = new ArrayList<>();

                // This query decides only whether the per-element row already exists; the rows
                // read are used solely through progressDataList.size() further down.
                ProgressDataDaoImpl scoTrackDao = (ProgressDataDaoImpl) db.getScoTrackDao();
                // The 8 is the number of bound arguments and must match the eight placeholders;
                // LIMIT 25 caps the rows read. The filter adds app code, session id and element
                // name, so each element gets its own row per session.
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM scoUserProgressData WHERE userID=? and productID=? and \ncourseID=? and courseAssetID=? and appCode=? and CSAssetID=? and scoSessionID=? and elementName=? LIMIT 25",
                        8);
                if (target.userId == null) {
                    query.bindNull(1);
                } else {
                    query.bindString(1, target.userId);
                }
                if (target.productId == null) {
                    query.bindNull(2);
                } else {
                    query.bindString(2, target.productId);
                }
                if (target.courseId == null) {
                    query.bindNull(3);
                } else {
                    query.bindString(3, target.courseId);
                }
                if (target.courseAssetId == null) {
                    query.bindNull(4);
                } else {
                    query.bindString(4, target.courseAssetId);
                }
                if (target.appCode == null) {
                    query.bindNull(5);
                } else {
                    query.bindString(5, target.appCode);
                }
                if (target.csAssetId == null) {
                    query.bindNull(6);
                } else {
                    query.bindString(6, target.csAssetId);
                }
                // The session id comes from the static ScoPlayer.lastTitle, not from target, so
                // the lookup depends on which title the player last set.
                if (ScoPlayer.lastTitle == null) {
                    query.bindNull(7);
                } else {
                    query.bindString(7, ScoPlayer.lastTitle);
                }
                if (target.elementName == null) {
                    query.bindNull(8);
                } else {
                    query.bindString(8, target.elementName);
                }
                // Positional binds above are 1-based and follow the placeholder order in the SQL
                // text; swapping two of them would silently match the wrong rows.
                Cursor cursor = scoTrackDao.__db.query(query);
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a
                    // column, which aborts the task before any write.
                    int idIndex = cursor.getColumnIndexOrThrow("id");
                    int userIdIndex = cursor.getColumnIndexOrThrow("userID");
                    int productIdIndex = cursor.getColumnIndexOrThrow("productID");
                    int courseIdIndex = cursor.getColumnIndexOrThrow("courseID");
                    int courseAssetIdIndex = cursor.getColumnIndexOrThrow("courseAssetID");
                    int csAssetIdIndex = cursor.getColumnIndexOrThrow("CSAssetID");
                    int batchIdIndex = cursor.getColumnIndexOrThrow("batchID");
                    int packageIdIndex = cursor.getColumnIndexOrThrow("packageID");
                    int sessionCourseIdIndex = cursor.getColumnIndexOrThrow("sessionCourseID");
                    int elementNameIndex = cursor.getColumnIndexOrThrow("elementName");
                    int elementValueIndex = cursor.getColumnIndexOrThrow("elementValue");
                    int insertedDateIndex = cursor.getColumnIndexOrThrow("insertedDate");
                    int appCodeIndex = cursor.getColumnIndexOrThrow("appCode");
                    int courseUserIdIndex = cursor.getColumnIndexOrThrow("courseUserId");
                    int scoSessionIdIndex = cursor.getColumnIndexOrThrow("scoSessionID");
                    // Presizes the list to the row count; with no match the list stays empty and
                    // the later writes take the insert path.
                    progressDataList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        ProgressData row = new ProgressData();
                        row.id = cursor.getInt(idIndex);
                        row.userId = cursor.getString(userIdIndex);
                        row.productId = cursor.getString(productIdIndex);
                        row.courseId = cursor.getString(courseIdIndex);
                        row.courseAssetId = cursor.getString(courseAssetIdIndex);
                        row.csAssetId = cursor.getString(csAssetIdIndex);
                        row.batchId = cursor.getString(batchIdIndex);
                        row.packageId = cursor.getString(packageIdIndex);
                        row.sessionCourseId = cursor.getString(sessionCourseIdIndex);
                        row.elementName = cursor.getString(elementNameIndex);
                        row.elementValue = cursor.getString(elementValueIndex);
                        row.insertedDate = cursor.getString(insertedDateIndex);
                        row.appCode = cursor.getString(appCodeIndex);
                        row.courseUserId = cursor.getString(courseUserIdIndex);
                        row.scoSessionId = cursor.getString(scoSessionIdIndex);
                        progressDataList.add(row);
                    }
                } finally {
                    // Closing the cursor before releasing the query returns both resources even
                    // when reading a row fails.
                    cursor.close();
                    query.release();
                }

                // A new session row is inserted with the keys and the user name, then read back so
                // that the incoming element value is written into it like into an existing one.
                if (sessionProgressList.isEmpty()) {
                    //insert new record
                    ScoSessionProgress sessionProgress = new ScoSessionProgress(target.userId);
                    sessionProgress.appCode = target.appCode;
                    sessionProgress.productId = target.productId;
                    sessionProgress.courseId = target.courseId;
                    sessionProgress.courseAssetId = target.courseAssetId;
                    sessionProgress.csAssetId = target.csAssetId;
                    sessionProgress.batchId = target.batchId;
                    sessionProgress.sessionCourseId = target.sessionCourseId;
                    sessionProgress.packageId = target.packageId;
                    // The student name column is filled from the logged-in user on creation, so it
                    // is set before any cmi.core.student_name value arrives.
                    sessionProgress.cmiName = UserSessionManager.getInstance(this.context).getUserName();
                    db.getUploadDao().saveTrackData(sessionProgress);
                    sessionProgressList = uploadDao.loadTrackData(target.userId, target.productId, target.courseId, target.courseAssetId, target.csAssetId);
                }
                // This re-checks the list, because the reload after the insert could still come
                // back empty; in that case the session row is left alone but the per-element write
                // further down still happens.
                if (!sessionProgressList.isEmpty()) {

                    // column is used only as a flag: it stays empty for any element name not
                    // listed, for example "cmi.interactions.0.id", and then the session row is not
                    // rewritten at all. The column name itself is never put into SQL.
                    String column = "";

                    //update existing record
                    switch (target.elementName) {
                        case "cmi.core.credit":
                            column = "cmi_credit";
                            break;
                        case "cmi.launch_data":
                            column = "cmi_launch_data";
                            break;
                        case "cmi.core.entry":
                            column = "cmi_entry";
                            break;
                        case "cmi.core.student_id":
                            column = "cmi_id";
                            break;
                        case "cmi.suspend_data":
                            column = "cmi_suspend_data";
                            break;
                        case "cmi.core.lesson_location":
                            column = "cmi_lesson_location";
                            break;
                        case "cmi.core.lesson_mode":
                            column = "cmi_lesson_mode";
                            break;
                        case "cmi.core.session_time":
                            column = "cmi_session_time";
                            break;
                        case "cmi.core.total_time":
                            column = "cmi_total_time";
                            break;
                        case "cmi.core.student_name":
                            column = "cmi_name";
                            break;
                        case "cmi.core.lesson_status":
                            column = "cmi_lesson_status";
                            break;
                        case "cmi.core.score.raw":
                            column = "cmi_score_raw";
                            break;
                        case "cmi.core.score.min":
                            column = "cmi_score_min";
                            break;
                        case "cmi.core.score.max":
                            column = "cmi_score_max";
                            break;
                        case "cmi.core.exit":
                            column = "cmi_exit";
                            break;
                        case "cmi.comments":
                            column = "cmi_comments";
                            break;
                    }
                    if (!column.isEmpty()) {
                        ScoSessionProgress sessionProgress = null;
                        // Only the first loaded row is edited; if several rows share the five
                        // keys, the rest are untouched here but are hit by the delete below.
                        sessionProgress = sessionProgressList.get(0);
                        switch (target.elementName) {
                            case "cmi.core.credit":
                                sessionProgress.cmiCredit = target.elementValue;
                                break;
                            case "cmi.launch_data":
                                sessionProgress.cmiLaunchData = target.elementValue;
                                break;
                            case "cmi.core.entry":
                                sessionProgress.cmiEntry = target.elementValue;
                                break;
                            case "cmi.core.student_id":
                                sessionProgress.cmiId = target.elementValue;
                                break;
                            case "cmi.suspend_data":
                                sessionProgress.cmiSuspendData = target.elementValue;
                                break;
                            case "cmi.core.lesson_location":
                                sessionProgress.cmiLessonLocation = target.elementValue;
                                break;
                            case "cmi.core.lesson_mode":
                                sessionProgress.cmiLessonMode = target.elementValue;
                                break;
                            case "cmi.core.session_time":
                                sessionProgress.cmiSessionTime = target.elementValue;
                                break;
                            case "cmi.core.total_time":
                                sessionProgress.cmiTotalTime = target.elementValue;
                                break;
                            case "cmi.core.student_name":
                                sessionProgress.cmiName = target.elementValue;
                                break;
                            case "cmi.core.lesson_status":
                                // The check is case-insensitive and also accepts a null start, so
                                // a stored "Passed" followed by an incoming "incomplete" keeps
                                // "Passed", while a stored null takes the new value.
                                if (sessionProgress.cmiLessonStatus == null ||
                                        (!sessionProgress.cmiLessonStatus.toLowerCase().equals("completed") &&
                                                !sessionProgress.cmiLessonStatus.toLowerCase().equals("passed"))) {
                                    // Reflect lesson status only if previous status is not completed or passed
                                    // If previous status is completed or passed then its status will remain completed or passed
                                    sessionProgress.cmiLessonStatus = target.elementValue;
                                }
                                break;
                            case "cmi.core.score.raw":
                                sessionProgress.cmiScoreRaw = target.elementValue;
                                break;
                            case "cmi.core.score.min":
                                sessionProgress.cmiScoreMin = target.elementValue;
                                break;
                            case "cmi.core.score.max":
                                sessionProgress.cmiScoreMax = target.elementValue;
                                break;
                            case "cmi.core.exit":
                                sessionProgress.cmiExit = target.elementValue;
                                break;
                            case "cmi.comments":
                                sessionProgress.cmiComments = target.elementValue;
                                break;
                        }

                        // Total time holds the larger of the new session time and the stored total
                        // time, not their sum.
                        if (target.elementName.equals("cmi.core.session_time")) {
                            boolean updateTotalTime = false;
                            // An absent, empty or all-zero total in either of two zero formats is
                            // replaced outright by the session time.
                            if (sessionProgress.cmiTotalTime != null && !sessionProgress.cmiTotalTime.isEmpty() &&
                                    !sessionProgress.cmiTotalTime.equals("0000:00:00") && !sessionProgress.cmiTotalTime.equals("00:00:00")) {

                                String sessionTimeString = sessionProgress.cmiSessionTime;
                                String totalTimeString = sessionProgress.cmiTotalTime;

                                try {
                                    // A parse failure skips the update. This includes a null
                                    // session time, non-numeric parts, or a two-part value whose
                                    // minutes are equal so that the third part is read out of
                                    // range. It lands in the catch and leaves the total as stored.
                                    String[] totalTimeArray = totalTimeString.split(":");
                                    String[] sessionTimeArray = sessionTimeString.split(":");


                                    // Values with different part counts are never compared;
                                    // "01:30" against "0000:20:00" leaves the total unchanged.
                                    // Example with equal counts: session "0001:30:05.5" and total
                                    // "0001:20:00" have equal hours, and 30 > 20 minutes, so the
                                    // total becomes "0001:30:05.5".
                                    if (totalTimeArray.length == sessionTimeArray.length) {
                                        // compare hours, then minutes, then seconds
                                        int sessionTimeH = Integer.parseInt(sessionTimeArray[0]);
                                        int totalTimeH = Integer.parseInt(totalTimeArray[0]);
                                        // A lower session hour falls through both branches and
                                        // leaves updateTotalTime false.
                                        if (sessionTimeH > totalTimeH) {
                                            updateTotalTime = true;
                                        } else if (sessionTimeH == totalTimeH) {
                                            int sessionTimeM = Integer.parseInt(sessionTimeArray[1]);
                                            int totalTimeM = Integer.parseInt(totalTimeArray[1]);
                                            // Seconds are parsed as doubles so fractional seconds
                                            // compare; "05.5" beats "05". Equal values give false,
                                            // which leaves the total as it is.
                                            updateTotalTime = (sessionTimeM > totalTimeM) ||
                                                    (sessionTimeM == totalTimeM &&
                                                            Double.parseDouble(sessionTimeArray[2]) > Double.parseDouble(totalTimeArray[2]));
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                updateTotalTime = true;
                            }

                            if(updateTotalTime){
                                sessionProgress.cmiTotalTime = sessionProgress.cmiSessionTime;
                            }
                        }

                        //delete existing and insert new record
                        TrackDataDaoImpl trackDataDao = (TrackDataDaoImpl) db.getUploadDao();
                        // The delete binds the five keys given to loadTrackData, in positions 1 to
                        // 5, so it removes the row just edited along with any others that share
                        // those keys.
                        SupportSQLiteStatement statement = trackDataDao.deleteAdapter.acquire();
                        trackDataDao.database.beginTransaction();
                        try {
                            if (target.userId == null) {
                                statement.bindNull(1);
                            } else {
                                statement.bindString(1, target.userId);
                            }
                            if (target.productId == null) {
                                statement.bindNull(2);
                            } else {
                                statement.bindString(2, target.productId);
                            }
                            if (target.courseId == null) {
                                statement.bindNull(3);
                            } else {
                                statement.bindString(3, target.courseId);
                            }
                            if (target.courseAssetId == null) {
                                statement.bindNull(4);
                            } else {
                                statement.bindString(4, target.courseAssetId);
                            }
                            if (target.csAssetId == null) {
                                statement.bindNull(5);
                            } else {
                                statement.bindString(5, target.csAssetId);
                            }
                            statement.executeUpdateDelete();
                            trackDataDao.database.setTransactionSuccessful();
                        } finally {
                            trackDataDao.database.endTransaction();
                            trackDataDao.deleteAdapter.release(statement);
                        }
                        // The edited object is saved as a fresh row after the delete; the delete
                        // and the save are separate calls, and only the delete sits inside the
                        // transaction.
                        db.getUploadDao().saveTrackData(sessionProgress);
                    }
                }

                // mark complete/passed resource as completed
                if (target.elementName.equals("cmi.core.lesson_status")) {
                    // elementValue must be non-null for a lesson status, since toLowerCase is
                    // called on it; the match ignores case.
                    if ((target.elementValue.toLowerCase().equals("completed") ||
                            target.elementValue.toLowerCase().equals("passed"))) {
                        ResourceDaoImpl resourceDao = (ResourceDaoImpl) db.getCourseDao();
                        // Binds user, CS asset and course asset in that order, positions 1 to 3.
                        SupportSQLiteStatement statement = resourceDao.__preparedStmtOfUpdateStatement.acquire();
                        resourceDao.__db.beginTransaction();
                        try {
                            if (target.userId == null) {
                                statement.bindNull(1);
                            } else {
                                statement.bindString(1, target.userId);
                            }
                            if (target.csAssetId == null) {
                                statement.bindNull(2);
                            } else {
                                statement.bindString(2, target.csAssetId);
                            }
                            if (target.courseAssetId == null) {
                                statement.bindNull(3);
                            } else {
                                statement.bindString(3, target.courseAssetId);
                            }
                            statement.executeUpdateDelete();
                            resourceDao.__db.setTransactionSuccessful();
                        } finally {
                            resourceDao.__db.endTransaction();
                            resourceDao.__preparedStmtOfUpdateStatement.release(statement);
                        }
                        // Normalises "passed" or any casing of "completed" to "completed" for the
                        // per-element write below; the session row keeps the value written
                        // earlier.
                        target.elementValue = "completed";
                    }
                }

                // Every session time is also written as a total_time element with the same value,
                // whatever the comparison above decided for the session row.
                if (target.elementName.equals("cmi.core.session_time")) {
                    // The copy is renamed to cmi.core.total_time and written in place of target
                    // for this extra row.
                    ProgressData progressData = target.copy();
                    progressData.elementName = "cmi.core.total_time";

                    // The update-or-insert choice reuses progressDataList, which reflects whether
                    // a session_time row was found, not a total_time row.
                    if (progressDataList.size() > 0) {
                        db.getScoTrackDao().updateElementValue(progressData.elementName, progressData.elementValue, progressData.userId,
                                progressData.productId, progressData.courseId, progressData.courseAssetId, progressData.appCode, ScoPlayer.lastTitle,
                                progressData.csAssetId);
                    } else {
                        // On insert the session id is set from ScoPlayer.lastTitle so that a later
                        // lookup with the same title finds this row.
                        progressData.scoSessionId = ScoPlayer.lastTitle;
                        db.getScoTrackDao().insert(progressData);
                    }
                }

                // An empty or zero total time never reaches the per-element table, though the
                // session row above may already hold it.
                if (target.elementName.equals("cmi.core.total_time")) {
                    if (target.elementValue == null || target.elementValue.isEmpty() ||
                            target.elementValue.equals("00:00:00") || target.elementValue.equals("0000:00:00")) {
                        // Returning here skips only the final write; earlier writes in this run
                        // stay committed.
                        return null;
                    }
                }

                // Updates the existing element row by the same eight keys used in the lookup, or
                // inserts target when the lookup found none.
                if (progressDataList.size() > 0) {
                    db.getScoTrackDao().updateElementValue(target.elementName, target.elementValue, target.userId,
                            target.productId, target.courseId, target.courseAssetId, target.appCode, ScoPlayer.lastTitle,
                            target.csAssetId);
                } else {
                    // Setting scoSessionId before insert makes the stored row match the lookup's
                    // scoSessionID filter on the next call.
                    target.scoSessionId = ScoPlayer.lastTitle;
                    db.getScoTrackDao().insert(target);
                }

                break;

            // Binds nothing and never reads connectionInfos, so this case works with no arguments.
            case "resetUploadStatusOfFailedRecords": {
                UploadableDataDaoImpl uploadableDataDao = (UploadableDataDaoImpl) db.getCategoryDao();
                SupportSQLiteStatement statement = uploadableDataDao.__preparedStmtOfResetFailedStatus.acquire();
                uploadableDataDao.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    uploadableDataDao.__db.setTransactionSuccessful();
                } finally {
                    uploadableDataDao.__db.endTransaction();
                    uploadableDataDao.__preparedStmtOfResetFailedStatus.release(statement);
                }
                break;
            }
            // Same as the case above with the statement for all records; it also needs no
            // arguments.
            case "resetUploadStatusOfAllRecords": {
                UploadableDataDaoImpl uploadableDataDao = (UploadableDataDaoImpl) db.getCategoryDao();
                SupportSQLiteStatement statement = uploadableDataDao.__preparedStmtOfResetAllStatus.acquire();
                uploadableDataDao.__db.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    uploadableDataDao.__db.setTransactionSuccessful();
                } finally {
                    uploadableDataDao.__db.endTransaction();
                    uploadableDataDao.__preparedStmtOfResetAllStatus.release(statement);
                }
                break;
            }
        }

        // Every operation reaches this line or the early return above, so the task never produces
        // a result for onPostExecute.
        return null;
    }
}
