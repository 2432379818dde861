package app.offline.category;

import b.u.d_2;
import b.u.g_2;
import b.w.a.f.e_2;

/**
 * Writes Attachment objects into CategoriesDataTable and deletes that table's rows by user ID.
 */
public final class CategoryDaoImpl implements CategoryDao {
  public final d_2 __db;

  public final b.u.b_2 __insertionAdapterOfAttachment;

  public final g_2 __preparedStmtOfDeleteByUserId;

  public CategoryDaoImpl(final d_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfAttachment = new b.u.b_2(__db) {
      @Override
      public String c() {
        // The column order here fixes the bind indices in e(): name is 1, id is 2, order is 13.
        // Reordering either side puts values in the wrong columns.
        return "INSERT OR REPLACE INTO `CategoriesDataTable`(`name`,`id`,`userID`,`logo`,`inProgress`,`notStarted`,`completed`,`overallProgression`,`enrolledUserCount`,`CompletedCourses`,`timeSpent`,`totalPrograms`,`order`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void e(final e_2 stmt, final Object item) {
        final Attachment value = (Attachment) item;
        if (value.name == null) {
          stmt.b.bindNull(1);
        } else {
          stmt.b.bindString(1, value.name);
        }
        stmt.b.bindLong(2, value.id);
        if (value.userId == null) {
          stmt.b.bindNull(3);
        } else {
          stmt.b.bindString(3, value.userId);
        }
        if (value.logo == null) {
          stmt.b.bindNull(4);
        } else {
          stmt.b.bindString(4, value.logo);
        }
        if (value.inProgress == null) {
          stmt.b.bindNull(5);
        } else {
          stmt.b.bindString(5, value.inProgress);
        }
        if (value.notStarted == null) {
          stmt.b.bindNull(6);
        } else {
          stmt.b.bindString(6, value.notStarted);
        }
        if (value.completed == null) {
          stmt.b.bindNull(7);
        } else {
          stmt.b.bindString(7, value.completed);
        }
        if (value.overallProgression == null) {
          stmt.b.bindNull(8);
        } else {
          stmt.b.bindString(8, value.overallProgression);
        }
        if (value.enrolledUserCount == null) {
          stmt.b.bindNull(9);
        } else {
          stmt.b.bindString(9, value.enrolledUserCount);
        }
        if (value.completedCourses == null) {
          stmt.b.bindNull(10);
        } else {
          stmt.b.bindString(10, value.completedCourses);
        }
        if (value.timeSpent == null) {
          stmt.b.bindNull(11);
        } else {
          stmt.b.bindString(11, value.timeSpent);
        }
        if (value.totalPrograms == null) {
          stmt.b.bindNull(12);
        } else {
          stmt.b.bindString(12, value.totalPrograms);
        }
        stmt.b.bindLong(13, value.order);
      }
    };
    this.__preparedStmtOfDeleteByUserId = new g_2(__db) {
      @Override
      public String c() {
        final StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM CategoriesDataTable where userID=?");
        return sb.toString();
      }
    };
  }

  public void insert(final Attachment order) {
    __db.b();
    // f() in finally runs even if the insert throws. i() is reached only when it does not throw.
    try {
      __insertionAdapterOfAttachment.f(order);
      __db.i();
    }finally {
      __db.f();
    }
  }

  public void deleteByUserId(final String userID) {
    final e_2 _stmt = __preparedStmtOfDeleteByUserId.a();
    __db.b();
    try {
      int _argIndex = 1;
      // A null userID binds NULL, and userID=NULL matches no row, so nothing is deleted.
      if (userID == null) {
        _stmt.b.bindNull(_argIndex);
      } else {
        _stmt.b.bindString(_argIndex, userID);
      }
      _stmt.m();
      __db.i();
    } finally {
      // The statement is handed back through d() even when execution fails.
      __db.f();
      __preparedStmtOfDeleteByUserId.d(_stmt);
    }
  }
}
