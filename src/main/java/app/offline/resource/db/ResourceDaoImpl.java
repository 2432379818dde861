package app.offline.resource.db;

import b.u.d_2;
import b.u.g_2;
import b.w.a.f.e_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds prepared SQL for the offlineResources table, keyed by lmsUserId.
 */
public final class ResourceDaoImpl implements ResourceDbQueries {
  public final d_2 __db;

  public final g_2 __preparedStmtOfUpdateStatement;

  public final g_2 __preparedStmtOfDeleteStatement;

  public ResourceDaoImpl(final d_2 __db) {
    this.__db = __db;
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    this.__preparedStmtOfUpdateStatement = new g_2(__db) {
      @Override
      public String c() {
        final StringBuilder sb = new StringBuilder();
        // A row is marked complete only when lmsUserId, CSAssetId and courseAssetId all match.
        sb.append("UPDATE offlineResources set isComplete = 1 where lmsUserId=? and CSAssetId=? and courseAssetId=?");
        return sb.toString();
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
    this.__preparedStmtOfDeleteStatement = new g_2(__db) {
      @Override
      public String c() {
        final StringBuilder sb = new StringBuilder();
        sb.append("DELETE FROM offlineResources WHERE  lmsUserId=?");
        return sb.toString();
      }
    };
  }

  public void deleteByUserId(final String userId) {
    final e_2 _stmt = __preparedStmtOfDeleteStatement.a();
    __db.b();
    try {
      int _argIndex = 1;
      // A null userId binds NULL, so lmsUserId=NULL matches nothing and no row is deleted.
      if (userId == null) {
        _stmt.b.bindNull(_argIndex);
      } else {
        _stmt.b.bindString(_argIndex, userId);
      }
      _stmt.m();
      __db.i();
    } finally {
      // The statement goes back through d() even when execution throws.
      __db.f();
      __preparedStmtOfDeleteStatement.d(_stmt);
    }
  }

}
