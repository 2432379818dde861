/*
 * Implements ProgressDataDao against a RoomDatabase. Inserts go through an INSERT OR REPLACE
 * adapter, and the update and batch delete use shared prepared statements. Each shared statement
 * is acquired before its transaction begins and released after the transaction ends. Reads build a
 * one-off pooled RoomSQLiteQuery, map each cursor row into a new ProgressData, and release the
 * cursor and query in a finally block. Every write is marked successful only after its statement
 * runs, so an exception leaves the transaction unmarked and endTransaction rolls it back.
 */
package app.sco.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.tracking.model.ProgressData;

import java.util.ArrayList;
import java.util.List;

/**
 * The raw EntityInsertionAdapter field type makes the insert call unchecked, which this annotation
 * silences.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProgressDataDaoImpl implements ProgressDataDao {
  // Every statement, transaction and query in this class runs through this one database.
  public final RoomDatabase __db;

  // Built once in the constructor and reused by each insert call to write a single ProgressData
  // row.
  public final EntityInsertionAdapter __insertionAdapterOfProgressData;

  // Acquire hands out this statement's compiled form, and release must follow each use so the next
  // call can reuse it.
  public final SharedSQLiteStatement __preparedStmtOfUpdateElementValue;

  public final SharedSQLiteStatement __preparedStmtOfDeleteBatch;

  // No SQL runs here; each statement only supplies its SQL through createQuery for the database to
  // compile when it is used.
  public ProgressDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProgressData = new EntityInsertionAdapter<ProgressData>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes an id of 0 as NULL, so a new object keeping the default id is not
        // stored under 0. A nonzero id is written as given, and OR REPLACE then replaces any row
        // it conflicts with rather than failing.
        return "INSERT OR REPLACE INTO `scoUserProgressData`(`id`,`userID`,`productID`,`courseID`,`courseAssetID`,`CSAssetID`,`batchID`,`packageID`,`sessionCourseID`,`elementName`,`elementValue`,`insertedDate`,`appCode`,`courseUserId`,`scoSessionID`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProgressData value) {
        // id is a primitive and is always bound; the value 0 becomes NULL through nullif in the
        // query.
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
        // csAssetId goes to CSAssetID at position 6, between courseAssetID and batchID, matching
        // the column list.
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
        if (value.elementName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.elementName);
        }
        if (value.elementValue == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.elementValue);
        }
        if (value.insertedDate == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.insertedDate);
        }
        if (value.appCode == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.appCode);
        }
        if (value.courseUserId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.courseUserId);
        }
        if (value.scoSessionId == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.scoSessionId);
        }
      }
    };
    this.__preparedStmtOfUpdateElementValue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new value and placeholders 2 to 9 are keys. CSAssetID (7) comes
        // before elementName (8) here, which differs from the method's argument order. Because
        // every key uses "=", a NULL key matches no row. No row is ever inserted, so updating an
        // element that was never stored changes nothing.
        final String _query = "UPDATE scoUserProgressData set elementValue=? where userID=? and productID=? and courseID=? and courseAssetID=? and appCode=? and CSAssetID=? and elementName =?  and scoSessionID=? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBatch = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The LIMIT sits inside a subquery because a plain DELETE ... LIMIT needs a SQLite build
        // option. The five keys compared with "=" match nothing when bound as NULL; only the
        // session uses IS.
        final String _query = "delete FROM scoUserProgressData WHERE id IN( SELECT id FROM " +
            "scoUserProgressData  WHERE userID=? and productID=? and \n" +
            "courseID=? and courseAssetID=? and appCode=? and scoSessionID IS ? LIMIT 25)";
        return _query;
      }
    };
  }

  // If the adapter throws, the transaction ends unmarked and no row is written.
  public void insert(ProgressData scoUserProgressData) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfProgressData.insert(scoUserProgressData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The arguments arrive in a different order from the placeholders, so each one below is bound by
  // its position in the query, not by its position in this signature.
  public void updateElementValue(String elementName, String elementValue, String userId,
      String productId, String courseId, String courseAssetId, String appCode, String scoSessionId,
      String csAssetId) {
    // The statement is acquired before the transaction. It is released in finally after
    // endTransaction, so it returns to the shared slot even when binding or execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateElementValue.acquire();
    __db.beginTransaction();
    try {
      // A null elementValue stores NULL in the column. A null key argument leaves the update with
      // no matching row.
      if (elementValue == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, elementValue);
      }
      if (userId == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, userId);
      }
      if (productId == null) {
        _stmt.bindNull(3);
      } else {
        _stmt.bindString(3, productId);
      }
      if (courseId == null) {
        _stmt.bindNull(4);
      } else {
        _stmt.bindString(4, courseId);
      }
      if (courseAssetId == null) {
        _stmt.bindNull(5);
      } else {
        _stmt.bindString(5, courseAssetId);
      }
      if (appCode == null) {
        _stmt.bindNull(6);
      } else {
        _stmt.bindString(6, appCode);
      }
      // csAssetId is the last method argument but binds to placeholder 7, as the query expects.
      if (csAssetId == null) {
        _stmt.bindNull(7);
      } else {
        _stmt.bindString(7, csAssetId);
      }
      if (elementName == null) {
        _stmt.bindNull(8);
      } else {
        _stmt.bindString(8, elementName);
      }
      if (scoSessionId == null) {
        _stmt.bindNull(9);
      } else {
        _stmt.bindString(9, scoSessionId);
      }
      // The changed-row count is discarded, so zero matches is not treated as an error.
      _stmt.executeUpdateDelete();
      // The transaction is marked only after the update runs; a throw skips this line and
      // endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateElementValue.release(_stmt);
    }
  }

  // Removes up to 25 rows matching the six keys that getByKeys reads; IS lets a null session still
  // clear its rows, which getByKeys can't read. Clearing more takes repeated calls. Which rows go
  // is unspecified, as the subquery has no ORDER BY.
  public void deleteBatch(String userId, String productId, String courseId, String courseAssetId,
      String appCode, String scoSessionId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBatch.acquire();
    // The whole batch runs in one transaction, so all of its up to 25 deletions commit together or
    // none do.
    __db.beginTransaction();
    try {
      if (userId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, userId);
      }
      if (productId == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, productId);
      }
      if (courseId == null) {
        _stmt.bindNull(3);
      } else {
        _stmt.bindString(3, courseId);
      }
      if (courseAssetId == null) {
        _stmt.bindNull(4);
      } else {
        _stmt.bindString(4, courseAssetId);
      }
      if (appCode == null) {
        _stmt.bindNull(5);
      } else {
        _stmt.bindString(5, appCode);
      }
      if (scoSessionId == null) {
        _stmt.bindNull(6);
      } else {
        _stmt.bindString(6, scoSessionId);
      }
      // The removed-row count is discarded. A caller clearing every row cannot tell from this
      // method when none remain; for a non-null session, getByKeys returning an empty list shows
      // it.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBatch.release(_stmt);
    }
  }

  // Returns at most 25 rows matching all six keys, in no set order. No match, or any null key,
  // yields an empty list rather than null.
  public List<ProgressData> getByKeys(String userId, String productId, String courseId,
      String courseAssetId, String appCode, String scoSessionId) {
    // This read runs outside any transaction. Its LIMIT 25 equals deleteBatch's batch size, so
    // both see the same number of rows for the same keys, though not necessarily the same rows,
    // since neither orders them.
    final String _sql = "SELECT * FROM scoUserProgressData WHERE userID=? and productID=? and \n" +
        "courseID=? and courseAssetID=? and appCode=? and scoSessionID=? LIMIT 25";
    // Takes a pooled query sized for six arguments; the finally block below must release it, or
    // the pooled slot is not returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    if (userId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userId);
    }
    if (productId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, productId);
    }
    if (courseId == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, courseId);
    }
    if (courseAssetId == null) {
      _statement.bindNull(4);
    } else {
      _statement.bindString(4, courseAssetId);
    }
    if (appCode == null) {
      _statement.bindNull(5);
    } else {
      _statement.bindString(5, appCode);
    }
    if (scoSessionId == null) {
      _statement.bindNull(6);
    } else {
      _statement.bindString(6, scoSessionId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved by name once, before the loop. If the table lacks any of these
      // 15 columns, getColumnIndexOrThrow fails before any row is read.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productID");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseID");
      final int _cursorIndexOfCourseAssetId = _cursor.getColumnIndexOrThrow("courseAssetID");
      final int _cursorIndexOfCsAssetId = _cursor.getColumnIndexOrThrow("CSAssetID");
      final int _cursorIndexOfBatchId = _cursor.getColumnIndexOrThrow("batchID");
      final int _cursorIndexOfPackageId = _cursor.getColumnIndexOrThrow("packageID");
      final int _cursorIndexOfSessionCourseId = _cursor.getColumnIndexOrThrow("sessionCourseID");
      final int _cursorIndexOfElementName = _cursor.getColumnIndexOrThrow("elementName");
      final int _cursorIndexOfElementValue = _cursor.getColumnIndexOrThrow("elementValue");
      final int _cursorIndexOfInsertedDate = _cursor.getColumnIndexOrThrow("insertedDate");
      final int _cursorIndexOfAppCode = _cursor.getColumnIndexOrThrow("appCode");
      final int _cursorIndexOfCourseUserId = _cursor.getColumnIndexOrThrow("courseUserId");
      final int _cursorIndexOfScoSessionId = _cursor.getColumnIndexOrThrow("scoSessionID");
      // The list is presized from the cursor's count, at most 25 here, and is empty rather than
      // null when nothing matches.
      final List<ProgressData> _result = new ArrayList<ProgressData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProgressData _item = new ProgressData();
        // getString returns null for NULL columns, so a field stored as NULL comes back as null on
        // the object.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.userId = _cursor.getString(_cursorIndexOfUserId);
        _item.productId = _cursor.getString(_cursorIndexOfProductId);
        _item.courseId = _cursor.getString(_cursorIndexOfCourseId);
        _item.courseAssetId = _cursor.getString(_cursorIndexOfCourseAssetId);
        _item.csAssetId = _cursor.getString(_cursorIndexOfCsAssetId);
        _item.batchId = _cursor.getString(_cursorIndexOfBatchId);
        _item.packageId = _cursor.getString(_cursorIndexOfPackageId);
        _item.sessionCourseId = _cursor.getString(_cursorIndexOfSessionCourseId);
        _item.elementName = _cursor.getString(_cursorIndexOfElementName);
        _item.elementValue = _cursor.getString(_cursorIndexOfElementValue);
        _item.insertedDate = _cursor.getString(_cursorIndexOfInsertedDate);
        _item.appCode = _cursor.getString(_cursorIndexOfAppCode);
        _item.courseUserId = _cursor.getString(_cursorIndexOfCourseUserId);
        _item.scoSessionId = _cursor.getString(_cursorIndexOfScoSessionId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the table's first row in no set order, or null when the table is empty.
  public ProgressData getAny() {
    final String _sql = "SELECT * FROM scoUserProgressData LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productID");
      final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseID");
      final int _cursorIndexOfCourseAssetId = _cursor.getColumnIndexOrThrow("courseAssetID");
      final int _cursorIndexOfCsAssetId = _cursor.getColumnIndexOrThrow("CSAssetID");
      final int _cursorIndexOfBatchId = _cursor.getColumnIndexOrThrow("batchID");
      final int _cursorIndexOfPackageId = _cursor.getColumnIndexOrThrow("packageID");
      final int _cursorIndexOfSessionCourseId = _cursor.getColumnIndexOrThrow("sessionCourseID");
      final int _cursorIndexOfElementName = _cursor.getColumnIndexOrThrow("elementName");
      final int _cursorIndexOfElementValue = _cursor.getColumnIndexOrThrow("elementValue");
      final int _cursorIndexOfInsertedDate = _cursor.getColumnIndexOrThrow("insertedDate");
      final int _cursorIndexOfAppCode = _cursor.getColumnIndexOrThrow("appCode");
      final int _cursorIndexOfCourseUserId = _cursor.getColumnIndexOrThrow("courseUserId");
      final int _cursorIndexOfScoSessionId = _cursor.getColumnIndexOrThrow("scoSessionID");
      final ProgressData _result;
      // moveToFirst is false on an empty result, which sends control to the null branch.
      if(_cursor.moveToFirst()) {
        _result = new ProgressData();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.userId = _cursor.getString(_cursorIndexOfUserId);
        _result.productId = _cursor.getString(_cursorIndexOfProductId);
        _result.courseId = _cursor.getString(_cursorIndexOfCourseId);
        _result.courseAssetId = _cursor.getString(_cursorIndexOfCourseAssetId);
        _result.csAssetId = _cursor.getString(_cursorIndexOfCsAssetId);
        _result.batchId = _cursor.getString(_cursorIndexOfBatchId);
        _result.packageId = _cursor.getString(_cursorIndexOfPackageId);
        _result.sessionCourseId = _cursor.getString(_cursorIndexOfSessionCourseId);
        _result.elementName = _cursor.getString(_cursorIndexOfElementName);
        _result.elementValue = _cursor.getString(_cursorIndexOfElementValue);
        _result.insertedDate = _cursor.getString(_cursorIndexOfInsertedDate);
        _result.appCode = _cursor.getString(_cursorIndexOfAppCode);
        _result.courseUserId = _cursor.getString(_cursorIndexOfCourseUserId);
        _result.scoSessionId = _cursor.getString(_cursorIndexOfScoSessionId);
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
