/*
 * Deletes the rows of offlineResources that belong to one lmsUserId, running a shared prepared
 * DELETE inside a transaction on the given RoomDatabase. The constructor prepares the statements
 * once; each deleteByUserId call acquires the delete statement, binds the user id, executes it and
 * releases it.
 */
package app.offline.resource.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ResourceDaoImpl implements ResourceDbQueries {
  public final RoomDatabase __db;

  public final SharedSQLiteStatement __preparedStmtOfUpdateStatement;

  /**
   * Reusable statement handed out by acquire() and taken back by release() on each call.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteStatement;

  public ResourceDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    this.__preparedStmtOfUpdateStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder sb = new StringBuilder();
        sb.append("UPDATE offlineResources set isComplete = 1 where lmsUserId=? and CSAssetId=? and courseAssetId=?");
        return sb.toString();
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    this.__preparedStmtOfDeleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM offlineResources WHERE  lmsUserId=?");
        return sb.toString();
      }
    };
  }

  /**
   * A null userId binds NULL; since lmsUserId=NULL is never true in SQL, nothing is deleted in
   * that case.
   */
  public void deleteByUserId(final String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteStatement.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The statement goes back through release() even when execution throws.
      __db.endTransaction();
      __preparedStmtOfDeleteStatement.release(_stmt);
    }
  }

}
