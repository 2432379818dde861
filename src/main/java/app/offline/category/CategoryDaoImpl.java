/*
 * Writes and deletes rows of CategoriesDataTable through Room. insert binds one Attachment's
 * fields into a prepared INSERT OR REPLACE, so a row that conflicts on a unique key is replaced
 * instead of making the insert fail; deleteByUserId removes each row whose userID equals the given
 * value. Both run inside a transaction on the shared RoomDatabase, and the delete borrows a
 * reusable statement that is acquired before and released after each call.
 */
package app.offline.category;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class CategoryDaoImpl implements CategoryDao {
  /**
   * The database both operations open and close their transactions on.
   */
  public final RoomDatabase __db;

  /**
   * Builds the insert statement and binds each Attachment onto it; shared by every insert call.
   */
  public final androidx.room.EntityInsertionAdapter __insertionAdapterOfAttachment;

  /**
   * Reusable DELETE statement; acquire() hands it out and release() must return it so later calls
   * can use it.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  public CategoryDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachment = new androidx.room.EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices in bind(): name is 1, id is 2, order is 13.
        // Reordering either side puts values in the wrong columns.
        return "INSERT OR REPLACE INTO `CategoriesDataTable`(`name`,`id`,`userID`,`logo`,`inProgress`,`notStarted`,`completed`,`overallProgression`,`enrolledUserCount`,`CompletedCourses`,`timeSpent`,`totalPrograms`,`order`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Object item) {
        // Nullable strings are bound as SQL NULL instead of being passed to bindString; only id
        // and order go through bindLong.
        final Attachment value = (Attachment) item;
        if (value.name == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.name);
        }
        stmt.bindLong(2, value.id);
        if (value.userId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.userId);
        }
        if (value.logo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.logo);
        }
        if (value.inProgress == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.inProgress);
        }
        if (value.notStarted == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.notStarted);
        }
        if (value.completed == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.completed);
        }
        if (value.overallProgression == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.overallProgression);
        }
        // enrolledUserCount is bound as a string, so this column receives text.
        if (value.enrolledUserCount == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.enrolledUserCount);
        }
        if (value.completedCourses == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.completedCourses);
        }
        if (value.timeSpent == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.timeSpent);
        }
        if (value.totalPrograms == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.totalPrograms);
        }
        stmt.bindLong(13, value.order);
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM CategoriesDataTable where userID=?");
        return sb.toString();
      }
    };
  }

  public void insert(final Attachment order) {
    __db.beginTransaction();
    // endTransaction() in finally runs even if the insert throws. setTransactionSuccessful() is
    // reached only when it does not throw.
    try {
      __insertionAdapterOfAttachment.insert(order);
      __db.setTransactionSuccessful();
    }finally {
      __db.endTransaction();
    }
  }

  public void deleteByUserId(final String userID) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null userID binds NULL, and userID=NULL is never true in SQL, so the delete then removes
      // no rows.
      if (userID == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userID);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The statement is handed back through release() even when execution fails.
      __db.endTransaction();
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }
}
