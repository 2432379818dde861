/*
 * Stores and reads ScoSessionProgress rows in the scoUserTrackData table through Room's low-level
 * helpers. The constructor builds two reusable statements against the shared database. One is an
 * insert-or-replace whose bind() maps each object field to one of 27 parameters. The other is a
 * delete keyed on five ids. saveTrackData() runs that insert inside a transaction, and
 * loadTrackData() runs a select on the same five ids, mapping each cursor row back to a new object
 * field by field. The column order in the insert text, the bind() indexes and the cursor column
 * names must stay in step with each other and with the table.
 */
package app.sco.dao;

import android.database.Cursor;

import app.tracking.model.ScoSessionProgress;

import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SessionDao by binding SQL parameters and reading cursor columns directly, with no
 * reflection.
 */
public final class TrackDataDaoImpl implements SessionDao{
    /**
     * Shared with both adapters; every statement and transaction in this class runs on it.
     */
    public final androidx.room.RoomDatabase database;

    /**
     * Holds the compiled insert for reuse; each insert() call runs the createQuery() text with the
     * values that bind() below supplies.
     */
    public final androidx.room.EntityInsertionAdapter insertAdapter;

    /**
     * One compiled delete statement reused across calls; its five parameters follow the order of
     * the WHERE clause.
     */
    public final SharedSQLiteStatement deleteAdapter;

    public TrackDataDaoImpl(androidx.room.RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new androidx.room.EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an object that still has the default
                // id is not written with the literal id 0. OR REPLACE makes an insert that
                // conflicts on a unique key replace the existing row instead of failing.
                return "INSERT OR REPLACE INTO `scoUserTrackData`(`id`,`userID`,`productID`,`courseID`,`courseAssetID`,`CSAssetID`,`batchID`,`packageID`,`sessionCourseID`,`createdDate`,`appCode`,`cmi_id`,`cmi_name`,`cmi_lesson_status`,`cmi_session_time`,`cmi_total_time`,`cmi_lesson_location`,`cmi_score_min`,`cmi_score_max`,`cmi_score_raw`,`cmi_entry`,`cmi_exit`,`cmi_credit`,`cmi_launch_data`,`cmi_lesson_mode`,`cmi_suspend_data`,`cmi_comments`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt,
                    Object object) {
                // The adapter is raw-typed, so the object arrives as Object and is cast; passing
                // any other type throws ClassCastException.
                ScoSessionProgress value = (ScoSessionProgress) object;
                // Parameter 1 is the id, and parameters 2 to 27 follow the column list in the
                // query, one string field each; for example, cmiComments is parameter 27. A null
                // field is bound as SQL NULL rather than an empty string, so it reads back as
                // null.
                stmt.bindLong(1, value.id);
                if (value.userId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.userId);
                }
                if (value.productId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.productId);
                }
                if (value.courseId == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.courseId);
                }
                if (value.courseAssetId == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.courseAssetId);
                }
                if (value.csAssetId == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.csAssetId);
                }
                if (value.batchId == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.batchId);
                }
                if (value.packageId == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.packageId);
                }
                if (value.sessionCourseId == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.sessionCourseId);
                }
                if (value.createdDate == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.createdDate);
                }
                if (value.appCode == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.appCode);
                }
                if (value.cmiId == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.cmiId);
                }
                if (value.cmiName == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.cmiName);
                }
                if (value.cmiLessonStatus == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.cmiLessonStatus);
                }
                if (value.cmiSessionTime == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.cmiSessionTime);
                }
                if (value.cmiTotalTime == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.cmiTotalTime);
                }
                if (value.cmiLessonLocation == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.cmiLessonLocation);
                }
                if (value.cmiScoreMin == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.cmiScoreMin);
                }
                if (value.cmiScoreMax == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.cmiScoreMax);
                }
                if (value.cmiScoreRaw == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.cmiScoreRaw);
                }
                if (value.cmiEntry == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.cmiEntry);
                }
                if (value.cmiExit == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.cmiExit);
                }
                if (value.cmiCredit == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.cmiCredit);
                }
                if (value.cmiLaunchData == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.cmiLaunchData);
                }
                if (value.cmiLessonMode == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.cmiLessonMode);
                }
                if (value.cmiSuspendData == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.cmiSuspendData);
                }
                if (value.cmiComments == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.cmiComments);
                }
            }
        };
        this.deleteAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // column = NULL is never true in SQL, so binding null for any key makes this
                // delete match no rows.
                return "DELETE from scoUserTrackData where userID=? and productID=? and courseID=? and courseAssetID=? and CSAssetID=?";
            }
        };
    }

    @Override
    public void saveTrackData(ScoSessionProgress trackData) {
        // The insert runs between beginTransaction() and endTransaction(). endTransaction() sits in
        // finally so it runs even when the insert throws. setTransactionSuccessful() is reached only
        // if the insert returns normally.
        database.beginTransaction();
        try {
            insertAdapter.insert(trackData);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }


    @Override
    public List<ScoSessionProgress> loadTrackData(String userId, String productId,
            String courseId, String courseAssetId, String csAssetId) {
        // Matches only rows whose five key columns all equal the arguments; there is no ORDER BY,
        // so the row order is whatever SQLite returns.
        final String _sql = "SELECT * FROM scoUserTrackData where userID=? and productID=? and courseID=? and courseAssetID=? and CSAssetID=?";
        // acquire() takes a pooled query object sized for 5 arguments, and the finally block hands
        // it back with release().
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        // A null argument is bound as NULL, and since userID = NULL is never true, the method then
        // returns an empty list rather than rows whose userID is NULL. The same holds for the
        // other four keys.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        _argIndex = 2;
        if (productId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, productId);
        }
        _argIndex = 3;
        if (courseId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, courseId);
        }
        _argIndex = 4;
        if (courseAssetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, courseAssetId);
        }
        _argIndex = 5;
        if (csAssetId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, csAssetId);
        }
        Cursor _cursor = database.query(_statement);
        try {
            // Each column index is looked up once before the loop. getColumnIndexOrThrow() throws
            // IllegalArgumentException if the result lacks the column, so a renamed column fails
            // here instead of reading the wrong data.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userID");
            final int _cursorIndexOfproductId = _cursor.getColumnIndexOrThrow("productID");
            final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseID");
            final int _cursorIndexOfCourseAssetId = _cursor.getColumnIndexOrThrow("courseAssetID");
            final int _cursorIndexOfCSAssetId = _cursor.getColumnIndexOrThrow("CSAssetID");
            final int _cursorIndexOfBatchId = _cursor.getColumnIndexOrThrow("batchID");
            final int _cursorIndexOfPackageId = _cursor.getColumnIndexOrThrow("packageID");
            final int _cursorIndexOfSessionCourseId = _cursor.getColumnIndexOrThrow("sessionCourseID");

            final int _cursorIndexOfcreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
            final int _cursorIndexOfappCode = _cursor.getColumnIndexOrThrow("appCode");
            final int _cursorIndexOfcmiId = _cursor.getColumnIndexOrThrow("cmi_id");
            final int _cursorIndexOfcmiName = _cursor.getColumnIndexOrThrow("cmi_name");
            final int _cursorIndexOfcmiLessonStatus = _cursor.getColumnIndexOrThrow("cmi_lesson_status");
            final int _cursorIndexOfcmiSessionTime = _cursor.getColumnIndexOrThrow("cmi_session_time");
            final int _cursorIndexOfcmiTotalTime = _cursor.getColumnIndexOrThrow("cmi_total_time");
            final int _cursorIndexOfcmiLessonLocation = _cursor.getColumnIndexOrThrow("cmi_lesson_location");
            final int _cursorIndexOfcmiScoreMin = _cursor.getColumnIndexOrThrow("cmi_score_min");
            final int _cursorIndexOfcmiScoreMax = _cursor.getColumnIndexOrThrow("cmi_score_max");
            final int _cursorIndexOfcmiScoreRaw = _cursor.getColumnIndexOrThrow("cmi_score_raw");
            final int _cursorIndexOfcmiEntry = _cursor.getColumnIndexOrThrow("cmi_entry");
            final int _cursorIndexOfcmiExit = _cursor.getColumnIndexOrThrow("cmi_exit");
            final int _cursorIndexOfcmiCredit = _cursor.getColumnIndexOrThrow("cmi_credit");
            final int _cursorIndexOfcmiLaunchData = _cursor.getColumnIndexOrThrow("cmi_launch_data");
            final int _cursorIndexOfcmiLessonMode = _cursor.getColumnIndexOrThrow("cmi_lesson_mode");
            final int _cursorIndexOfcmiSuspendData = _cursor.getColumnIndexOrThrow("cmi_suspend_data");
            final int _cursorIndexOfcmiComments = _cursor.getColumnIndexOrThrow("cmi_comments");

            // Sized from the row count up front; when no row matches, the method returns this
            // empty list, never null.
            final List<ScoSessionProgress> _result = new ArrayList<ScoSessionProgress>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ScoSessionProgress _item = new ScoSessionProgress();
                // getInt() reads the id as an int. getString() returns null for a NULL column,
                // which mirrors how bind() writes null fields.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.userId = _cursor.getString(_cursorIndexOfUserId);
                _item.productId = _cursor.getString(_cursorIndexOfproductId);
                _item.courseId = _cursor.getString(_cursorIndexOfCourseId);
                _item.courseAssetId = _cursor.getString(_cursorIndexOfCourseAssetId);
                _item.csAssetId = _cursor.getString(_cursorIndexOfCSAssetId);
                _item.batchId = _cursor.getString(_cursorIndexOfBatchId);
                _item.packageId = _cursor.getString(_cursorIndexOfPackageId);
                _item.sessionCourseId = _cursor.getString(_cursorIndexOfSessionCourseId);
                _item.createdDate = _cursor.getString(_cursorIndexOfcreatedDate);
                _item.appCode = _cursor.getString(_cursorIndexOfappCode);
                _item.cmiId = _cursor.getString(_cursorIndexOfcmiId);
                _item.cmiName = _cursor.getString(_cursorIndexOfcmiName);
                _item.cmiLessonStatus = _cursor.getString(_cursorIndexOfcmiLessonStatus);
                _item.cmiSessionTime = _cursor.getString(_cursorIndexOfcmiSessionTime);
                _item.cmiTotalTime = _cursor.getString(_cursorIndexOfcmiTotalTime);
                _item.cmiLessonLocation = _cursor.getString(_cursorIndexOfcmiLessonLocation);
                _item.cmiScoreMin = _cursor.getString(_cursorIndexOfcmiScoreMin);
                _item.cmiScoreMax = _cursor.getString(_cursorIndexOfcmiScoreMax);
                _item.cmiScoreRaw = _cursor.getString(_cursorIndexOfcmiScoreRaw);
                _item.cmiEntry = _cursor.getString(_cursorIndexOfcmiEntry);
                _item.cmiExit = _cursor.getString(_cursorIndexOfcmiExit);
                _item.cmiCredit = _cursor.getString(_cursorIndexOfcmiCredit);
                _item.cmiLaunchData = _cursor.getString(_cursorIndexOfcmiLaunchData);
                _item.cmiLessonMode = _cursor.getString(_cursorIndexOfcmiLessonMode);
                _item.cmiSuspendData = _cursor.getString(_cursorIndexOfcmiSuspendData);
                _item.cmiComments = _cursor.getString(_cursorIndexOfcmiComments);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Both run in finally, so the cursor and statement are released even if mapping a row
            // throws. The cursor is closed before release() is called on the statement.
            _cursor.close();
            _statement.release();
        }
    }
}
