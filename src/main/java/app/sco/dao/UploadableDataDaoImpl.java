/*
 * Reads and updates rows of scoUploadableData, each holding a payload, a taskID and an integer
 * uploadStatus. The TrackData fields userId, productId and attempts carry the data, taskID and
 * uploadStatus columns, both when bound for insert and when read back. markUploaded sets a task's
 * status to 1, while getPendingUploads returns rows whose status is 0 and getByTaskId returns one
 * row for a task. Each write is wrapped in a transaction that is marked only after the statement
 * runs, with the shared statement released after the transaction ends.
 */
package app.sco.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.tracking.model.TrackData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UploadableDataDaoImpl implements UploadableDataDao {
  public final RoomDatabase __db;

  // Writes one TrackData per insert, mapping its fields onto the four table columns.
  public final EntityInsertionAdapter __insertionAdapterOfTrackData;

  // Each shared statement below is compiled from fixed SQL and handed out by acquire; a caller
  // must release it after use.
  public final SharedSQLiteStatement __preparedStmtOfDeleteByTaskId;

  public final SharedSQLiteStatement __preparedStmtOfMarkUploaded;

  public final SharedSQLiteStatement __preparedStmtOfResetStatusByTaskId;

  public final SharedSQLiteStatement __preparedStmtOfResetForReDownload;

  public final SharedSQLiteStatement __preparedStmtOfResetAllStatus;

  public final SharedSQLiteStatement __preparedStmtOfResetFailedStatus;

  public UploadableDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackData = new EntityInsertionAdapter<TrackData>(__db) {
      @Override
      public String createQuery() {
        // As in the other adapters, an id of 0 is written as NULL through nullif. A nonzero id
        // replaces any row it conflicts with.
        return "INSERT OR REPLACE INTO `scoUploadableData`(`id`,`data`,`taskID`,`uploadStatus`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackData value) {
        // Position 2 takes userId into data, position 3 takes productId into taskID, and position
        // 4 takes attempts into uploadStatus.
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
        stmt.bindLong(4, value.attempts);
      }
    };
    this.__preparedStmtOfDeleteByTaskId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM scoUploadableData WHERE taskID=?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkUploaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets status 1 on every row with this taskID, so a task stored in several rows is changed
        // in all of them.
        final String _query = "UPDATE scoUploadableData SET uploadStatus = 1 WHERE taskID=?";
        return _query;
      }
    };
    this.__preparedStmtOfResetStatusByTaskId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE scoUploadableData SET uploadStatus = 0 WHERE taskID=?";
        return _query;
      }
    };
    this.__preparedStmtOfResetForReDownload = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets status 5 on every row with this taskID.
        final String _query = "UPDATE scoUploadableData SET uploadStatus = 5 WHERE taskID=?";
        return _query;
      }
    };
    this.__preparedStmtOfResetAllStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets status 0 on every row whatever its current value, including rows at 1, so all of
        // them qualify for getPendingUploads again.
        final String _query = "UPDATE scoUploadableData SET uploadStatus = 0";
        return _query;
      }
    };
    this.__preparedStmtOfResetFailedStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Moves only rows at status 5 back to 0; rows at 1 keep their status.
        final String _query = "UPDATE scoUploadableData SET uploadStatus = 0 WHERE uploadStatus = 5";
        return _query;
      }
    };
  }

  // A null taskId is bound as NULL, matches no row through "=", and commits an empty change.
  public void markUploaded(String taskId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkUploaded.acquire();
    __db.beginTransaction();
    try {
      if (taskId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, taskId);
      }
      // Zero matching rows is not an error; the count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkUploaded.release(_stmt);
    }
  }

  // Returns every row at status 0 with no limit and in no set order, or an empty list when there
  // are none.
  public List<TrackData> getPendingUploads() {
    final String _sql = "SELECT * FROM scoUploadableData WHERE  uploadStatus = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      // The data and taskID columns are read into the fields named userId and productId, mirroring
      // the insert binding.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("taskID");
      final int _cursorIndexOfAttempts = _cursor.getColumnIndexOrThrow("uploadStatus");
      final List<TrackData> _result = new ArrayList<TrackData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackData _item = new TrackData();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.productId = _cursor.getString(_cursorIndexOfProductId);
        // attempts is read from uploadStatus, so every item this query returns has attempts equal
        // to 0.
        _item.attempts = _cursor.getInt(_cursorIndexOfAttempts);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns one row for the task, or null when none matches or taskId is null. If several rows
  // share the taskID, LIMIT 1 returns one of them in no set order.
  public TrackData getByTaskId(String taskId) {
    final String _sql = "SELECT * FROM scoUploadableData WHERE taskID=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (taskId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, taskId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("data");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("taskID");
      final int _cursorIndexOfAttempts = _cursor.getColumnIndexOrThrow("uploadStatus");
      final TrackData _result;
      // No match leaves moveToFirst false and the method returns null rather than an empty object.
      if(_cursor.moveToFirst()) {
        _result = new TrackData();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.productId = _cursor.getString(_cursorIndexOfProductId);
        _result.attempts = _cursor.getInt(_cursorIndexOfAttempts);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
