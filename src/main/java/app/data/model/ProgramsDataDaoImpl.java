package app.data.model;

import android.database.Cursor;

import b.u.b_2;
import b.u.d_2;
import b.u.f_2;
import b.u.g_2;
import b.w.a.f.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes rows of ProgramsDataTable as RecordData objects. Each column appears at a fixed
 * position in the insert and by name in each of the four reads, so a new column needs the insert
 * text, the binder and every read updated together.
 */
public final class ProgramsDataDaoImpl implements ModelMarker {
  public final d_2 __db;

  public final b_2 __insertionAdapterOfProgramDataTable;

  public final g_2 __preparedStmtOfDeleteByParentAndId;

  public final g_2 __preparedStmtOfUpdateProgress;

  public final g_2 __preparedStmtOfUpdateChildren;

  public final g_2 __preparedStmtOfDeleteByUser;

  public final g_2 __preparedStmtOfUpdateDownloaded;

  /**
   * All SQL text is fixed in this constructor. Values reach the update and delete statements only
   * through bound parameters, so no caller string ever becomes part of the SQL.
   */
  public ProgramsDataDaoImpl(final d_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfProgramDataTable = new b_2(__db) {
      // A primaryId of 0 is stored as NULL so that SQLite assigns a new row id.
      @Override
      public String c() {
        // With INSERT OR REPLACE, a row that collides on a unique or primary key is deleted and
        // reinserted with these values, so saving a record that already exists overwrites every
        // one of its columns. The 52 columns listed must stay in step with bind indices 1 to 52 in
        // e(). Moving or adding one column without renumbering shifts every later value into the
        // wrong field.
        return "INSERT OR REPLACE INTO `ProgramsDataTable`(`primaryId`,`id`,`userID`,`logo`,`name`,`description`,`shortDescription`,`provider`,`enrolledUserCount`,`hasChild`,`nodeType`,`startDate`,`endDate`,`parentId`,`nodeCompletionPercent`,`applicationCode`,`lmsUserId`,`referenceId`,`lmsProductId`,`Points`,`ProductCategoryID`,`productCode`,`isDownloaded`,`isSelected`,`isChildrenDownloaded`,`preferences`,`ProductID`,`ProductName`,`ProductShortDescription`,`ProgressPercent`,`RowId`,`downloadType`,`order`,`isSequenceEnabled`,`NoofAssetsTagged`,`NoofCoursesTagged`,`CategoryID`,`CertificateID`,`LogoPath`,`ProductDescription`,`CompletionStatus`,`EnrollmentID`,`NoofAssetsCompleted`,`EnrollmentType`,`UserRating`,`TotalUserGivenRating`,`IsCertificateEnabled`,`IsEnforceSequencing`,`IsFeedbackEnabled`,`AverageStarRating`,`assetID`,`IsEnabledStarRating`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void e(final e_2 stmt, final Object value) {
        final RecordData entity = (RecordData) value;
        // This value passes through nullif in the SQL, so 0 becomes NULL. Any other value names
        // that exact row, and because of OR REPLACE the row is overwritten rather than rejected.
        stmt.b.bindLong(1, entity.b);
        stmt.b.bindLong(2, entity.c);
        if (entity.d == null) {
          stmt.b.bindNull(3);
        } else {
          stmt.b.bindString(3, entity.d);
        }
        if (entity.e == null) {
          stmt.b.bindNull(4);
        } else {
          stmt.b.bindString(4, entity.e);
        }
        if (entity.f == null) {
          stmt.b.bindNull(5);
        } else {
          stmt.b.bindString(5, entity.f);
        }
        if (entity.g == null) {
          stmt.b.bindNull(6);
        } else {
          stmt.b.bindString(6, entity.g);
        }
        if (entity.h == null) {
          stmt.b.bindNull(7);
        } else {
          stmt.b.bindString(7, entity.h);
        }
        if (entity.i == null) {
          stmt.b.bindNull(8);
        } else {
          stmt.b.bindString(8, entity.i);
        }
        stmt.b.bindLong(9, entity.j);
        if (entity.k == null) {
          stmt.b.bindNull(10);
        } else {
          stmt.b.bindString(10, entity.k);
        }
        if (entity.l == null) {
          stmt.b.bindNull(11);
        } else {
          stmt.b.bindString(11, entity.l);
        }
        if (entity.m == null) {
          stmt.b.bindNull(12);
        } else {
          stmt.b.bindString(12, entity.m);
        }
        if (entity.n == null) {
          stmt.b.bindNull(13);
        } else {
          stmt.b.bindString(13, entity.n);
        }
        stmt.b.bindLong(14, entity.o);
        if (entity.p == null) {
          stmt.b.bindNull(15);
        } else {
          stmt.b.bindString(15, entity.p);
        }
        if (entity.q == null) {
          stmt.b.bindNull(16);
        } else {
          stmt.b.bindString(16, entity.q);
        }
        if (entity.r == null) {
          stmt.b.bindNull(17);
        } else {
          stmt.b.bindString(17, entity.r);
        }
        if (entity.s == null) {
          stmt.b.bindNull(18);
        } else {
          stmt.b.bindString(18, entity.s);
        }
        if (entity.t == null) {
          stmt.b.bindNull(19);
        } else {
          stmt.b.bindString(19, entity.t);
        }
        if (entity.u == null) {
          stmt.b.bindNull(20);
        } else {
          stmt.b.bindString(20, entity.u);
        }
        stmt.b.bindLong(21, entity.v);
        if (entity.w == null) {
          stmt.b.bindNull(22);
        } else {
          stmt.b.bindString(22, entity.w);
        }
        stmt.b.bindLong(23, entity.x);
        // true is stored as 1 and false as 0. The reads treat any nonzero value as true.
        final int _tmp = entity.y ? 1 : 0;
        stmt.b.bindLong(24, _tmp);
        final int _tmp_1 = entity.z ? 1 : 0;
        stmt.b.bindLong(25, _tmp_1);
        if (entity.A == null) {
          stmt.b.bindNull(26);
        } else {
          stmt.b.bindString(26, entity.A);
        }
        stmt.b.bindLong(27, entity.B);
        if (entity.C == null) {
          stmt.b.bindNull(28);
        } else {
          stmt.b.bindString(28, entity.C);
        }
        if (entity.D == null) {
          stmt.b.bindNull(29);
        } else {
          stmt.b.bindString(29, entity.D);
        }
        // ProgressPercent is bound as a double, while the percent at 15 went in as text, so the
        // two columns have different types.
        stmt.b.bindDouble(30, entity.E);
        stmt.b.bindLong(31, entity.F);
        if (entity.G == null) {
          stmt.b.bindNull(32);
        } else {
          stmt.b.bindString(32, entity.G);
        }
        stmt.b.bindLong(33, entity.H);
        final int _tmp_2 = entity.I ? 1 : 0;
        stmt.b.bindLong(34, _tmp_2);
        stmt.b.bindLong(35, entity.J);
        stmt.b.bindLong(36, entity.K);
        if (entity.L == null) {
          stmt.b.bindNull(37);
        } else {
          stmt.b.bindString(37, entity.L);
        }
        stmt.b.bindLong(38, entity.M);
        if (entity.N == null) {
          stmt.b.bindNull(39);
        } else {
          stmt.b.bindString(39, entity.N);
        }
        if (entity.O == null) {
          stmt.b.bindNull(40);
        } else {
          stmt.b.bindString(40, entity.O);
        }
        stmt.b.bindLong(41, entity.P);
        stmt.b.bindLong(42, entity.Q);
        stmt.b.bindLong(43, entity.R);
        stmt.b.bindLong(44, entity.S);
        // UserRating and AverageStarRating at 50 are bound as doubles, so fractional ratings keep
        // their fraction.
        stmt.b.bindDouble(45, entity.T);
        stmt.b.bindLong(46, entity.U);
        final int _tmp_3 = entity.V ? 1 : 0;
        stmt.b.bindLong(47, _tmp_3);
        final int _tmp_4 = entity.W ? 1 : 0;
        stmt.b.bindLong(48, _tmp_4);
        final int _tmp_5 = entity.X ? 1 : 0;
        stmt.b.bindLong(49, _tmp_5);
        stmt.b.bindDouble(50, entity.Y);
        stmt.b.bindLong(51, entity.Z);
        final int _tmp_6 = entity.a0 ? 1 : 0;
        stmt.b.bindLong(52, _tmp_6);
      }
    };
    this.__preparedStmtOfDeleteByParentAndId = new g_2(__db) {
      @Override
      public String c() {
        // A row is removed only when parentId, id and userID all match. The same id under another
        // parent or another user is kept.
        final String _query = "DELETE FROM ProgramsDataTable WHERE parentId=? and id=? and userID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProgress = new g_2(__db) {
      @Override
      public String c() {
        // The column is spelled noOfAssetsCompleted here but NoofAssetsCompleted in the insert and
        // the reads. SQLite compares identifiers without regard to case, so both spellings reach
        // the same column. Placeholders are numbered in SQL order, not in the parameter order of
        // updateProgress.
        final String _query = "UPDATE ProgramsDataTable SET nodeCompletionPercent=?, noOfAssetsCompleted=? WHERE parentId=? and id=? and userID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChildren = new g_2(__db) {
      @Override
      public String c() {
        // Only isChildrenDownloaded changes. The row is picked by parentId, id and userID
        // together.
        final String _query = "UPDATE ProgramsDataTable SET isChildrenDownloaded=? WHERE parentId=? and id=? and userID=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUser = new g_2(__db) {
      @Override
      public String c() {
        // Removes every row whose userID equals the argument, under all parents and of all node
        // types.
        final String _query = "DELETE FROM ProgramsDataTable WHERE userID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloaded = new g_2(__db) {
      @Override
      public String c() {
        // Unlike every other statement in this class, this match has no userID term, so it sets
        // the flag on the rows of every user that share the given parentId and id. The value 1 is
        // written into the SQL text, and only the two keys are bound.
        final String _query = "UPDATE ProgramsDataTable SET isDownloaded=1 WHERE parentId=? and id=?";
        return _query;
      }
    };
  }

  @Override
  public void saveProgram(final RecordData pdt) {
    // i() is reached only when f(pdt) returns normally. If f(pdt) throws, control goes straight to
    // f() in the finally block and the exception propagates.
    __db.b();
    try {
      __insertionAdapterOfProgramDataTable.f(pdt);
      __db.i();
    } finally {
      __db.f();
    }
  }

  /**
   * Deletes the single position named by parentId, id and userID. There is no return value, so a
   * call that matches nothing looks the same to the caller as one that deletes a row.
   */
  @Override
  public void deleteByParentAndId(final int parentId, final int Id, final String userID) {
    // The statement comes from a field built once in the constructor and is rebound on every call.
    // Each of its three indices is set before m() runs.
    final e_2 _stmt = __preparedStmtOfDeleteByParentAndId.a();
    __db.b();
    try {
      _stmt.b.bindLong(1, parentId);
      _stmt.b.bindLong(2, Id);
      // In SQL, userID=NULL is never true, so a null userID matches no row and the delete removes
      // nothing.
      if (userID == null) {
        _stmt.b.bindNull(3);
      } else {
        _stmt.b.bindString(3, userID);
      }
      _stmt.m();
      __db.i();
    } finally {
      // f() and then d(_stmt) run here in this order, whether or not m() threw.
      __db.f();
      __preparedStmtOfDeleteByParentAndId.d(_stmt);
    }
  }

  @Override
  public void deleteByUser(final String userID) {
    final e_2 _stmt = __preparedStmtOfDeleteByUser.a();
    __db.b();
    try {
      // A null userID binds NULL, which never compares equal to a stored value. The delete then
      // removes no rows rather than every row.
      if (userID == null) {
        _stmt.b.bindNull(1);
      } else {
        _stmt.b.bindString(1, userID);
      }
      _stmt.m();
      __db.i();
    } finally {
      __db.f();
      __preparedStmtOfDeleteByUser.d(_stmt);
    }
  }

  /**
   * Updates the completion text and the completed-asset count of the row matched by parentId, id
   * and userID. Both values are written in one statement, so neither changes without the other.
   */
  @Override
  public void updateProgress(final int parentId, final int Id, final String nodeCompletionPercent,
      final String userID, final int noOfAssetsCompleted) {
    final e_2 _stmt = __preparedStmtOfUpdateProgress.a();
    __db.b();
    try {
      if (nodeCompletionPercent == null) {
        _stmt.b.bindNull(1);
      } else {
        _stmt.b.bindString(1, nodeCompletionPercent);
      }
      // Binding follows the placeholder order of the UPDATE: the percent text at 1 and the asset
      // count at 2, then parentId, id and userID at 3 to 5. This differs from the order of the
      // method's parameters, so reordering either side means renumbering here.
      _stmt.b.bindLong(2, noOfAssetsCompleted);
      _stmt.b.bindLong(3, parentId);
      _stmt.b.bindLong(4, Id);
      // As in the deletes, a null userID makes the WHERE clause false for every row, so the update
      // changes nothing.
      if (userID == null) {
        _stmt.b.bindNull(5);
      } else {
        _stmt.b.bindString(5, userID);
      }
      _stmt.m();
      __db.i();
    } finally {
      __db.f();
      __preparedStmtOfUpdateProgress.d(_stmt);
    }
  }

  @Override
  public List<RecordData> getByParentAndId(final int parentId, final int Id, final String userID) {
    final String _sql = "SELECT * FROM ProgramsDataTable WHERE parentId=? and id=? and userID=?";
    final f_2 _statement = f_2.U(_sql, 3);
    int _argIndex = 1;
    _statement.V(_argIndex, parentId);
    _argIndex = 2;
    _statement.V(_argIndex, Id);
    _argIndex = 3;
    // A null userID binds NULL, which never equals a stored value, so the query comes back as an
    // empty list.
    if (userID == null) {
      _statement.W(_argIndex);
    } else {
      _statement.X(_argIndex, userID);
    }
    final Cursor _cursor = __db.h(_statement);
    try {
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfEnrolledUsers = _cursor.getColumnIndexOrThrow("enrolledUserCount");
      final int _cursorIndexOfHasChild = _cursor.getColumnIndexOrThrow("hasChild");
      final int _cursorIndexOfNodeType = _cursor.getColumnIndexOrThrow("nodeType");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("nodeCompletionPercent");
      final int _cursorIndexOfApplicationCode = _cursor.getColumnIndexOrThrow("applicationCode");
      final int _cursorIndexOfLmsUserId = _cursor.getColumnIndexOrThrow("lmsUserId");
      final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
      final int _cursorIndexOfLmsProductId = _cursor.getColumnIndexOrThrow("lmsProductId");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("Points");
      final int _cursorIndexOfProductCategoryID = _cursor.getColumnIndexOrThrow("ProductCategoryID");
      final int _cursorIndexOfProductCode = _cursor.getColumnIndexOrThrow("productCode");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("isDownloaded");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfIsChildrenDownloaded = _cursor.getColumnIndexOrThrow("isChildrenDownloaded");
      final int _cursorIndexOfPreferences = _cursor.getColumnIndexOrThrow("preferences");
      final int _cursorIndexOfProductID = _cursor.getColumnIndexOrThrow("ProductID");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("ProductName");
      final int _cursorIndexOfProductShortDescription = _cursor.getColumnIndexOrThrow("ProductShortDescription");
      final int _cursorIndexOfProgressPercent = _cursor.getColumnIndexOrThrow("ProgressPercent");
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("RowId");
      final int _cursorIndexOfDownloadType = _cursor.getColumnIndexOrThrow("downloadType");
      // The column named order fills field H. Because the name is a keyword, SQL text that refers
      // to it quotes it with backquotes.
      final int _cursorIndexOfCurrentAssetPosition = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfIsSequenceEnabled = _cursor.getColumnIndexOrThrow("isSequenceEnabled");
      final int _cursorIndexOfNoofAssetsTagged = _cursor.getColumnIndexOrThrow("NoofAssetsTagged");
      final int _cursorIndexOfNoofCoursesTagged = _cursor.getColumnIndexOrThrow("NoofCoursesTagged");
      final int _cursorIndexOfCategoryID = _cursor.getColumnIndexOrThrow("CategoryID");
      final int _cursorIndexOfCertificateID = _cursor.getColumnIndexOrThrow("CertificateID");
      final int _cursorIndexOfLogoPath = _cursor.getColumnIndexOrThrow("LogoPath");
      final int _cursorIndexOfProductDescription = _cursor.getColumnIndexOrThrow("ProductDescription");
      final int _cursorIndexOfCompletionStatus = _cursor.getColumnIndexOrThrow("CompletionStatus");
      final int _cursorIndexOfEnrollmentID = _cursor.getColumnIndexOrThrow("EnrollmentID");
      final int _cursorIndexOfNoofAssetsCompleted = _cursor.getColumnIndexOrThrow("NoofAssetsCompleted");
      final int _cursorIndexOfEnrollmentType = _cursor.getColumnIndexOrThrow("EnrollmentType");
      final int _cursorIndexOfUserRating = _cursor.getColumnIndexOrThrow("UserRating");
      final int _cursorIndexOfTotalUserGivenRating = _cursor.getColumnIndexOrThrow("TotalUserGivenRating");
      final int _cursorIndexOfIsCertificateEnabled = _cursor.getColumnIndexOrThrow("IsCertificateEnabled");
      final int _cursorIndexOfIsCertEnforce = _cursor.getColumnIndexOrThrow("IsEnforceSequencing");
      final int _cursorIndexOfIsCourseFeedback = _cursor.getColumnIndexOrThrow("IsFeedbackEnabled");
      final int _cursorIndexOfAverageRating = _cursor.getColumnIndexOrThrow("AverageStarRating");
      final int _cursorIndexOfAssetID = _cursor.getColumnIndexOrThrow("assetID");
      final int _cursorIndexOfIsEnabledStarRating = _cursor.getColumnIndexOrThrow("IsEnabledStarRating");
      // SELECT * columns are looked up by name, so the physical column order of the table does not
      // matter to the reads. getColumnIndexOrThrow raises IllegalArgumentException when a named
      // column is absent. The list is presized from the row count, and a query with no matches
      // gives an empty list, never null.
      final List<RecordData> _result = new ArrayList<RecordData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecordData _item;
        _item = new RecordData();
        // A record saved with primaryId 0 gets the id SQLite assigned, and that assigned value is
        // what comes back here.
        _item.b =_cursor.getInt(_cursorIndexOfPrimaryId);
        _item.c =_cursor.getInt(_cursorIndexOfId);
        _item.d =_cursor.getString(_cursorIndexOfUserID);
        _item.e =_cursor.getString(_cursorIndexOfLogo);
        _item.f =_cursor.getString(_cursorIndexOfName);
        _item.g =_cursor.getString(_cursorIndexOfDescription);
        _item.h =_cursor.getString(_cursorIndexOfShortDescription);
        _item.i =_cursor.getString(_cursorIndexOfProvider);
        _item.j =_cursor.getInt(_cursorIndexOfEnrolledUsers);
        _item.k =_cursor.getString(_cursorIndexOfHasChild);
        _item.l =_cursor.getString(_cursorIndexOfNodeType);
        _item.m =_cursor.getString(_cursorIndexOfStartDate);
        _item.n =_cursor.getString(_cursorIndexOfEndDate);
        _item.o =_cursor.getInt(_cursorIndexOfParentId);
        // nodeCompletionPercent is text, while ProgressPercent is read as a double further down.
        // updateProgress writes only the text column, so the two can disagree.
        _item.p =_cursor.getString(_cursorIndexOfProgress);
        _item.q =_cursor.getString(_cursorIndexOfApplicationCode);
        _item.r =_cursor.getString(_cursorIndexOfLmsUserId);
        _item.s =_cursor.getString(_cursorIndexOfReferenceId);
        _item.t =_cursor.getString(_cursorIndexOfLmsProductId);
        _item.u =_cursor.getString(_cursorIndexOfPoints);
        _item.v =_cursor.getInt(_cursorIndexOfProductCategoryID);
        _item.w =_cursor.getString(_cursorIndexOfProductCode);
        // isDownloaded is read as a plain int, unlike the flags that follow, so a stored value
        // other than 0 or 1 reaches x unchanged.
        _item.x =_cursor.getInt(_cursorIndexOfIsDownloaded);
        final boolean _tmpIsSelected;
        // Any nonzero stored value reads as true. The 1 written by the insert round-trips as true,
        // and so would 2 or -1.
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
        _item.y =_tmpIsSelected;
        final boolean _tmpIsChildrenDownloaded;
        _tmpIsChildrenDownloaded = _cursor.getInt(_cursorIndexOfIsChildrenDownloaded) != 0;
        _item.z =_tmpIsChildrenDownloaded;
        _item.A =_cursor.getString(_cursorIndexOfPreferences);
        _item.B =_cursor.getInt(_cursorIndexOfProductID);
        _item.C =_cursor.getString(_cursorIndexOfProductName);
        _item.D =_cursor.getString(_cursorIndexOfProductShortDescription);
        _item.E =_cursor.getDouble(_cursorIndexOfProgressPercent);
        _item.F =_cursor.getInt(_cursorIndexOfRowId);
        _item.G =_cursor.getString(_cursorIndexOfDownloadType);
        _item.H =_cursor.getInt(_cursorIndexOfCurrentAssetPosition);
        final boolean _tmpIsSequenceEnabled;
        _tmpIsSequenceEnabled = _cursor.getInt(_cursorIndexOfIsSequenceEnabled) != 0;
        _item.I =_tmpIsSequenceEnabled;
        _item.J =_cursor.getInt(_cursorIndexOfNoofAssetsTagged);
        _item.K =_cursor.getInt(_cursorIndexOfNoofCoursesTagged);
        _item.L =_cursor.getString(_cursorIndexOfCategoryID);
        _item.M =_cursor.getInt(_cursorIndexOfCertificateID);
        _item.N =_cursor.getString(_cursorIndexOfLogoPath);
        _item.O =_cursor.getString(_cursorIndexOfProductDescription);
        _item.P =_cursor.getInt(_cursorIndexOfCompletionStatus);
        _item.Q =_cursor.getInt(_cursorIndexOfEnrollmentID);
        _item.R =_cursor.getInt(_cursorIndexOfNoofAssetsCompleted);
        _item.S =_cursor.getInt(_cursorIndexOfEnrollmentType);
        _item.T =_cursor.getDouble(_cursorIndexOfUserRating);
        _item.U =_cursor.getInt(_cursorIndexOfTotalUserGivenRating);
        final boolean _tmpIsCertificateEnabled;
        _tmpIsCertificateEnabled = _cursor.getInt(_cursorIndexOfIsCertificateEnabled) != 0;
        _item.V =_tmpIsCertificateEnabled;
        final boolean _tmpIsCertEnforce;
        _tmpIsCertEnforce = _cursor.getInt(_cursorIndexOfIsCertEnforce) != 0;
        _item.W =_tmpIsCertEnforce;
        final boolean _tmpIsCourseFeedback;
        _tmpIsCourseFeedback = _cursor.getInt(_cursorIndexOfIsCourseFeedback) != 0;
        _item.X =_tmpIsCourseFeedback;
        _item.Y =_cursor.getDouble(_cursorIndexOfAverageRating);
        _item.Z =_cursor.getInt(_cursorIndexOfAssetID);
        final boolean _tmpIsEnabledStarRating;
        _tmpIsEnabledStarRating = _cursor.getInt(_cursorIndexOfIsEnabledStarRating) != 0;
        _item.a0 =_tmpIsEnabledStarRating;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.Y();
    }
  }

  @Override
  public List<RecordData> getByIdAndUser(final int Id, final String userID) {
    // parentId is not matched here, so one id stored under several parents yields several records
    // for the same user.
    final String _sql = "SELECT * FROM ProgramsDataTable WHERE id=? and userID=? ";
    final f_2 _statement = f_2.U(_sql, 2);
    int _argIndex = 1;
    _statement.V(_argIndex, Id);
    _argIndex = 2;
    if (userID == null) {
      _statement.W(_argIndex);
    } else {
      _statement.X(_argIndex, userID);
    }
    final Cursor _cursor = __db.h(_statement);
    try {
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfEnrolledUsers = _cursor.getColumnIndexOrThrow("enrolledUserCount");
      final int _cursorIndexOfHasChild = _cursor.getColumnIndexOrThrow("hasChild");
      final int _cursorIndexOfNodeType = _cursor.getColumnIndexOrThrow("nodeType");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("nodeCompletionPercent");
      final int _cursorIndexOfApplicationCode = _cursor.getColumnIndexOrThrow("applicationCode");
      final int _cursorIndexOfLmsUserId = _cursor.getColumnIndexOrThrow("lmsUserId");
      final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
      final int _cursorIndexOfLmsProductId = _cursor.getColumnIndexOrThrow("lmsProductId");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("Points");
      final int _cursorIndexOfProductCategoryID = _cursor.getColumnIndexOrThrow("ProductCategoryID");
      final int _cursorIndexOfProductCode = _cursor.getColumnIndexOrThrow("productCode");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("isDownloaded");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfIsChildrenDownloaded = _cursor.getColumnIndexOrThrow("isChildrenDownloaded");
      final int _cursorIndexOfPreferences = _cursor.getColumnIndexOrThrow("preferences");
      final int _cursorIndexOfProductID = _cursor.getColumnIndexOrThrow("ProductID");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("ProductName");
      final int _cursorIndexOfProductShortDescription = _cursor.getColumnIndexOrThrow("ProductShortDescription");
      final int _cursorIndexOfProgressPercent = _cursor.getColumnIndexOrThrow("ProgressPercent");
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("RowId");
      final int _cursorIndexOfDownloadType = _cursor.getColumnIndexOrThrow("downloadType");
      final int _cursorIndexOfCurrentAssetPosition = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfIsSequenceEnabled = _cursor.getColumnIndexOrThrow("isSequenceEnabled");
      final int _cursorIndexOfNoofAssetsTagged = _cursor.getColumnIndexOrThrow("NoofAssetsTagged");
      final int _cursorIndexOfNoofCoursesTagged = _cursor.getColumnIndexOrThrow("NoofCoursesTagged");
      final int _cursorIndexOfCategoryID = _cursor.getColumnIndexOrThrow("CategoryID");
      final int _cursorIndexOfCertificateID = _cursor.getColumnIndexOrThrow("CertificateID");
      final int _cursorIndexOfLogoPath = _cursor.getColumnIndexOrThrow("LogoPath");
      final int _cursorIndexOfProductDescription = _cursor.getColumnIndexOrThrow("ProductDescription");
      final int _cursorIndexOfCompletionStatus = _cursor.getColumnIndexOrThrow("CompletionStatus");
      final int _cursorIndexOfEnrollmentID = _cursor.getColumnIndexOrThrow("EnrollmentID");
      final int _cursorIndexOfNoofAssetsCompleted = _cursor.getColumnIndexOrThrow("NoofAssetsCompleted");
      final int _cursorIndexOfEnrollmentType = _cursor.getColumnIndexOrThrow("EnrollmentType");
      final int _cursorIndexOfUserRating = _cursor.getColumnIndexOrThrow("UserRating");
      final int _cursorIndexOfTotalUserGivenRating = _cursor.getColumnIndexOrThrow("TotalUserGivenRating");
      final int _cursorIndexOfIsCertificateEnabled = _cursor.getColumnIndexOrThrow("IsCertificateEnabled");
      final int _cursorIndexOfIsCertEnforce = _cursor.getColumnIndexOrThrow("IsEnforceSequencing");
      final int _cursorIndexOfIsCourseFeedback = _cursor.getColumnIndexOrThrow("IsFeedbackEnabled");
      final int _cursorIndexOfAverageRating = _cursor.getColumnIndexOrThrow("AverageStarRating");
      final int _cursorIndexOfAssetID = _cursor.getColumnIndexOrThrow("assetID");
      final int _cursorIndexOfIsEnabledStarRating = _cursor.getColumnIndexOrThrow("IsEnabledStarRating");
      final List<RecordData> _result = new ArrayList<RecordData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecordData _item;
        _item = new RecordData();
        _item.b =_cursor.getInt(_cursorIndexOfPrimaryId);
        _item.c =_cursor.getInt(_cursorIndexOfId);
        _item.d =_cursor.getString(_cursorIndexOfUserID);
        _item.e =_cursor.getString(_cursorIndexOfLogo);
        _item.f =_cursor.getString(_cursorIndexOfName);
        _item.g =_cursor.getString(_cursorIndexOfDescription);
        _item.h =_cursor.getString(_cursorIndexOfShortDescription);
        _item.i =_cursor.getString(_cursorIndexOfProvider);
        _item.j =_cursor.getInt(_cursorIndexOfEnrolledUsers);
        _item.k =_cursor.getString(_cursorIndexOfHasChild);
        _item.l =_cursor.getString(_cursorIndexOfNodeType);
        _item.m =_cursor.getString(_cursorIndexOfStartDate);
        _item.n =_cursor.getString(_cursorIndexOfEndDate);
        _item.o =_cursor.getInt(_cursorIndexOfParentId);
        _item.p =_cursor.getString(_cursorIndexOfProgress);
        _item.q =_cursor.getString(_cursorIndexOfApplicationCode);
        _item.r =_cursor.getString(_cursorIndexOfLmsUserId);
        _item.s =_cursor.getString(_cursorIndexOfReferenceId);
        _item.t =_cursor.getString(_cursorIndexOfLmsProductId);
        _item.u =_cursor.getString(_cursorIndexOfPoints);
        _item.v =_cursor.getInt(_cursorIndexOfProductCategoryID);
        _item.w =_cursor.getString(_cursorIndexOfProductCode);
        _item.x =_cursor.getInt(_cursorIndexOfIsDownloaded);
        final boolean _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
        _item.y =_tmpIsSelected;
        final boolean _tmpIsChildrenDownloaded;
        _tmpIsChildrenDownloaded = _cursor.getInt(_cursorIndexOfIsChildrenDownloaded) != 0;
        _item.z =_tmpIsChildrenDownloaded;
        _item.A =_cursor.getString(_cursorIndexOfPreferences);
        _item.B =_cursor.getInt(_cursorIndexOfProductID);
        _item.C =_cursor.getString(_cursorIndexOfProductName);
        _item.D =_cursor.getString(_cursorIndexOfProductShortDescription);
        _item.E =_cursor.getDouble(_cursorIndexOfProgressPercent);
        _item.F =_cursor.getInt(_cursorIndexOfRowId);
        _item.G =_cursor.getString(_cursorIndexOfDownloadType);
        _item.H =_cursor.getInt(_cursorIndexOfCurrentAssetPosition);
        final boolean _tmpIsSequenceEnabled;
        _tmpIsSequenceEnabled = _cursor.getInt(_cursorIndexOfIsSequenceEnabled) != 0;
        _item.I =_tmpIsSequenceEnabled;
        _item.J =_cursor.getInt(_cursorIndexOfNoofAssetsTagged);
        _item.K =_cursor.getInt(_cursorIndexOfNoofCoursesTagged);
        _item.L =_cursor.getString(_cursorIndexOfCategoryID);
        _item.M =_cursor.getInt(_cursorIndexOfCertificateID);
        _item.N =_cursor.getString(_cursorIndexOfLogoPath);
        _item.O =_cursor.getString(_cursorIndexOfProductDescription);
        _item.P =_cursor.getInt(_cursorIndexOfCompletionStatus);
        _item.Q =_cursor.getInt(_cursorIndexOfEnrollmentID);
        _item.R =_cursor.getInt(_cursorIndexOfNoofAssetsCompleted);
        _item.S =_cursor.getInt(_cursorIndexOfEnrollmentType);
        _item.T =_cursor.getDouble(_cursorIndexOfUserRating);
        _item.U =_cursor.getInt(_cursorIndexOfTotalUserGivenRating);
        final boolean _tmpIsCertificateEnabled;
        _tmpIsCertificateEnabled = _cursor.getInt(_cursorIndexOfIsCertificateEnabled) != 0;
        _item.V =_tmpIsCertificateEnabled;
        final boolean _tmpIsCertEnforce;
        _tmpIsCertEnforce = _cursor.getInt(_cursorIndexOfIsCertEnforce) != 0;
        _item.W =_tmpIsCertEnforce;
        final boolean _tmpIsCourseFeedback;
        _tmpIsCourseFeedback = _cursor.getInt(_cursorIndexOfIsCourseFeedback) != 0;
        _item.X =_tmpIsCourseFeedback;
        _item.Y =_cursor.getDouble(_cursorIndexOfAverageRating);
        _item.Z =_cursor.getInt(_cursorIndexOfAssetID);
        final boolean _tmpIsEnabledStarRating;
        _tmpIsEnabledStarRating = _cursor.getInt(_cursorIndexOfIsEnabledStarRating) != 0;
        _item.a0 =_tmpIsEnabledStarRating;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.Y();
    }
  }

  /**
   * Returns all of one user's rows sorted by the order column, smallest first.
   */
  @Override
  public List<RecordData> getAllOrderedByUser(final String userID) {
    // order is an SQL keyword, so it has to be backquoted in ORDER BY. Rows with equal order
    // values come back in no guaranteed order relative to each other.
    final String _sql = "SELECT * FROM ProgramsDataTable WHERE userID=? ORDER BY `order` ASC";
    final f_2 _statement = f_2.U(_sql, 1);
    int _argIndex = 1;
    if (userID == null) {
      _statement.W(_argIndex);
    } else {
      _statement.X(_argIndex, userID);
    }
    final Cursor _cursor = __db.h(_statement);
    try {
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfEnrolledUsers = _cursor.getColumnIndexOrThrow("enrolledUserCount");
      final int _cursorIndexOfHasChild = _cursor.getColumnIndexOrThrow("hasChild");
      final int _cursorIndexOfNodeType = _cursor.getColumnIndexOrThrow("nodeType");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("nodeCompletionPercent");
      final int _cursorIndexOfApplicationCode = _cursor.getColumnIndexOrThrow("applicationCode");
      final int _cursorIndexOfLmsUserId = _cursor.getColumnIndexOrThrow("lmsUserId");
      final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
      final int _cursorIndexOfLmsProductId = _cursor.getColumnIndexOrThrow("lmsProductId");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("Points");
      final int _cursorIndexOfProductCategoryID = _cursor.getColumnIndexOrThrow("ProductCategoryID");
      final int _cursorIndexOfProductCode = _cursor.getColumnIndexOrThrow("productCode");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("isDownloaded");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfIsChildrenDownloaded = _cursor.getColumnIndexOrThrow("isChildrenDownloaded");
      final int _cursorIndexOfPreferences = _cursor.getColumnIndexOrThrow("preferences");
      final int _cursorIndexOfProductID = _cursor.getColumnIndexOrThrow("ProductID");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("ProductName");
      final int _cursorIndexOfProductShortDescription = _cursor.getColumnIndexOrThrow("ProductShortDescription");
      final int _cursorIndexOfProgressPercent = _cursor.getColumnIndexOrThrow("ProgressPercent");
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("RowId");
      final int _cursorIndexOfDownloadType = _cursor.getColumnIndexOrThrow("downloadType");
      final int _cursorIndexOfCurrentAssetPosition = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfIsSequenceEnabled = _cursor.getColumnIndexOrThrow("isSequenceEnabled");
      final int _cursorIndexOfNoofAssetsTagged = _cursor.getColumnIndexOrThrow("NoofAssetsTagged");
      final int _cursorIndexOfNoofCoursesTagged = _cursor.getColumnIndexOrThrow("NoofCoursesTagged");
      final int _cursorIndexOfCategoryID = _cursor.getColumnIndexOrThrow("CategoryID");
      final int _cursorIndexOfCertificateID = _cursor.getColumnIndexOrThrow("CertificateID");
      final int _cursorIndexOfLogoPath = _cursor.getColumnIndexOrThrow("LogoPath");
      final int _cursorIndexOfProductDescription = _cursor.getColumnIndexOrThrow("ProductDescription");
      final int _cursorIndexOfCompletionStatus = _cursor.getColumnIndexOrThrow("CompletionStatus");
      final int _cursorIndexOfEnrollmentID = _cursor.getColumnIndexOrThrow("EnrollmentID");
      final int _cursorIndexOfNoofAssetsCompleted = _cursor.getColumnIndexOrThrow("NoofAssetsCompleted");
      final int _cursorIndexOfEnrollmentType = _cursor.getColumnIndexOrThrow("EnrollmentType");
      final int _cursorIndexOfUserRating = _cursor.getColumnIndexOrThrow("UserRating");
      final int _cursorIndexOfTotalUserGivenRating = _cursor.getColumnIndexOrThrow("TotalUserGivenRating");
      final int _cursorIndexOfIsCertificateEnabled = _cursor.getColumnIndexOrThrow("IsCertificateEnabled");
      final int _cursorIndexOfIsCertEnforce = _cursor.getColumnIndexOrThrow("IsEnforceSequencing");
      final int _cursorIndexOfIsCourseFeedback = _cursor.getColumnIndexOrThrow("IsFeedbackEnabled");
      final int _cursorIndexOfAverageRating = _cursor.getColumnIndexOrThrow("AverageStarRating");
      final int _cursorIndexOfAssetID = _cursor.getColumnIndexOrThrow("assetID");
      final int _cursorIndexOfIsEnabledStarRating = _cursor.getColumnIndexOrThrow("IsEnabledStarRating");
      final List<RecordData> _result = new ArrayList<RecordData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecordData _item;
        _item = new RecordData();
        _item.b =_cursor.getInt(_cursorIndexOfPrimaryId);
        _item.c =_cursor.getInt(_cursorIndexOfId);
        _item.d =_cursor.getString(_cursorIndexOfUserID);
        _item.e =_cursor.getString(_cursorIndexOfLogo);
        _item.f =_cursor.getString(_cursorIndexOfName);
        _item.g =_cursor.getString(_cursorIndexOfDescription);
        _item.h =_cursor.getString(_cursorIndexOfShortDescription);
        _item.i =_cursor.getString(_cursorIndexOfProvider);
        _item.j =_cursor.getInt(_cursorIndexOfEnrolledUsers);
        _item.k =_cursor.getString(_cursorIndexOfHasChild);
        _item.l =_cursor.getString(_cursorIndexOfNodeType);
        _item.m =_cursor.getString(_cursorIndexOfStartDate);
        _item.n =_cursor.getString(_cursorIndexOfEndDate);
        _item.o =_cursor.getInt(_cursorIndexOfParentId);
        _item.p =_cursor.getString(_cursorIndexOfProgress);
        _item.q =_cursor.getString(_cursorIndexOfApplicationCode);
        _item.r =_cursor.getString(_cursorIndexOfLmsUserId);
        _item.s =_cursor.getString(_cursorIndexOfReferenceId);
        _item.t =_cursor.getString(_cursorIndexOfLmsProductId);
        _item.u =_cursor.getString(_cursorIndexOfPoints);
        _item.v =_cursor.getInt(_cursorIndexOfProductCategoryID);
        _item.w =_cursor.getString(_cursorIndexOfProductCode);
        _item.x =_cursor.getInt(_cursorIndexOfIsDownloaded);
        final boolean _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
        _item.y =_tmpIsSelected;
        final boolean _tmpIsChildrenDownloaded;
        _tmpIsChildrenDownloaded = _cursor.getInt(_cursorIndexOfIsChildrenDownloaded) != 0;
        _item.z =_tmpIsChildrenDownloaded;
        _item.A =_cursor.getString(_cursorIndexOfPreferences);
        _item.B =_cursor.getInt(_cursorIndexOfProductID);
        _item.C =_cursor.getString(_cursorIndexOfProductName);
        _item.D =_cursor.getString(_cursorIndexOfProductShortDescription);
        _item.E =_cursor.getDouble(_cursorIndexOfProgressPercent);
        _item.F =_cursor.getInt(_cursorIndexOfRowId);
        _item.G =_cursor.getString(_cursorIndexOfDownloadType);
        _item.H =_cursor.getInt(_cursorIndexOfCurrentAssetPosition);
        final boolean _tmpIsSequenceEnabled;
        _tmpIsSequenceEnabled = _cursor.getInt(_cursorIndexOfIsSequenceEnabled) != 0;
        _item.I =_tmpIsSequenceEnabled;
        _item.J =_cursor.getInt(_cursorIndexOfNoofAssetsTagged);
        _item.K =_cursor.getInt(_cursorIndexOfNoofCoursesTagged);
        _item.L =_cursor.getString(_cursorIndexOfCategoryID);
        _item.M =_cursor.getInt(_cursorIndexOfCertificateID);
        _item.N =_cursor.getString(_cursorIndexOfLogoPath);
        _item.O =_cursor.getString(_cursorIndexOfProductDescription);
        _item.P =_cursor.getInt(_cursorIndexOfCompletionStatus);
        _item.Q =_cursor.getInt(_cursorIndexOfEnrollmentID);
        _item.R =_cursor.getInt(_cursorIndexOfNoofAssetsCompleted);
        _item.S =_cursor.getInt(_cursorIndexOfEnrollmentType);
        _item.T =_cursor.getDouble(_cursorIndexOfUserRating);
        _item.U =_cursor.getInt(_cursorIndexOfTotalUserGivenRating);
        final boolean _tmpIsCertificateEnabled;
        _tmpIsCertificateEnabled = _cursor.getInt(_cursorIndexOfIsCertificateEnabled) != 0;
        _item.V =_tmpIsCertificateEnabled;
        final boolean _tmpIsCertEnforce;
        _tmpIsCertEnforce = _cursor.getInt(_cursorIndexOfIsCertEnforce) != 0;
        _item.W =_tmpIsCertEnforce;
        final boolean _tmpIsCourseFeedback;
        _tmpIsCourseFeedback = _cursor.getInt(_cursorIndexOfIsCourseFeedback) != 0;
        _item.X =_tmpIsCourseFeedback;
        _item.Y =_cursor.getDouble(_cursorIndexOfAverageRating);
        _item.Z =_cursor.getInt(_cursorIndexOfAssetID);
        final boolean _tmpIsEnabledStarRating;
        _tmpIsEnabledStarRating = _cursor.getInt(_cursorIndexOfIsEnabledStarRating) != 0;
        _item.a0 =_tmpIsEnabledStarRating;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.Y();
    }
  }

  /**
   * Returns one user's rows whose nodeType is exactly PROD, in no guaranteed order.
   */
  @Override
  public List<RecordData> getProductsByUser(final String userID) {
    // nodeType is compared with = against the literal 'PROD', so a row with any other text there
    // is left out, and so is a row with NULL there.
    final String _sql = "Select * from ProgramsDataTable WHERE userID=? and nodeType='PROD'";
    final f_2 _statement = f_2.U(_sql, 1);
    int _argIndex = 1;
    if (userID == null) {
      _statement.W(_argIndex);
    } else {
      _statement.X(_argIndex, userID);
    }
    final Cursor _cursor = __db.h(_statement);
    try {
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfLogo = _cursor.getColumnIndexOrThrow("logo");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfEnrolledUsers = _cursor.getColumnIndexOrThrow("enrolledUserCount");
      final int _cursorIndexOfHasChild = _cursor.getColumnIndexOrThrow("hasChild");
      final int _cursorIndexOfNodeType = _cursor.getColumnIndexOrThrow("nodeType");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
      final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("nodeCompletionPercent");
      final int _cursorIndexOfApplicationCode = _cursor.getColumnIndexOrThrow("applicationCode");
      final int _cursorIndexOfLmsUserId = _cursor.getColumnIndexOrThrow("lmsUserId");
      final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
      final int _cursorIndexOfLmsProductId = _cursor.getColumnIndexOrThrow("lmsProductId");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("Points");
      final int _cursorIndexOfProductCategoryID = _cursor.getColumnIndexOrThrow("ProductCategoryID");
      final int _cursorIndexOfProductCode = _cursor.getColumnIndexOrThrow("productCode");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("isDownloaded");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfIsChildrenDownloaded = _cursor.getColumnIndexOrThrow("isChildrenDownloaded");
      final int _cursorIndexOfPreferences = _cursor.getColumnIndexOrThrow("preferences");
      final int _cursorIndexOfProductID = _cursor.getColumnIndexOrThrow("ProductID");
      final int _cursorIndexOfProductName = _cursor.getColumnIndexOrThrow("ProductName");
      final int _cursorIndexOfProductShortDescription = _cursor.getColumnIndexOrThrow("ProductShortDescription");
      final int _cursorIndexOfProgressPercent = _cursor.getColumnIndexOrThrow("ProgressPercent");
      final int _cursorIndexOfRowId = _cursor.getColumnIndexOrThrow("RowId");
      final int _cursorIndexOfDownloadType = _cursor.getColumnIndexOrThrow("downloadType");
      final int _cursorIndexOfCurrentAssetPosition = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfIsSequenceEnabled = _cursor.getColumnIndexOrThrow("isSequenceEnabled");
      final int _cursorIndexOfNoofAssetsTagged = _cursor.getColumnIndexOrThrow("NoofAssetsTagged");
      final int _cursorIndexOfNoofCoursesTagged = _cursor.getColumnIndexOrThrow("NoofCoursesTagged");
      final int _cursorIndexOfCategoryID = _cursor.getColumnIndexOrThrow("CategoryID");
      final int _cursorIndexOfCertificateID = _cursor.getColumnIndexOrThrow("CertificateID");
      final int _cursorIndexOfLogoPath = _cursor.getColumnIndexOrThrow("LogoPath");
      final int _cursorIndexOfProductDescription = _cursor.getColumnIndexOrThrow("ProductDescription");
      final int _cursorIndexOfCompletionStatus = _cursor.getColumnIndexOrThrow("CompletionStatus");
      final int _cursorIndexOfEnrollmentID = _cursor.getColumnIndexOrThrow("EnrollmentID");
      final int _cursorIndexOfNoofAssetsCompleted = _cursor.getColumnIndexOrThrow("NoofAssetsCompleted");
      final int _cursorIndexOfEnrollmentType = _cursor.getColumnIndexOrThrow("EnrollmentType");
      final int _cursorIndexOfUserRating = _cursor.getColumnIndexOrThrow("UserRating");
      final int _cursorIndexOfTotalUserGivenRating = _cursor.getColumnIndexOrThrow("TotalUserGivenRating");
      final int _cursorIndexOfIsCertificateEnabled = _cursor.getColumnIndexOrThrow("IsCertificateEnabled");
      final int _cursorIndexOfIsCertEnforce = _cursor.getColumnIndexOrThrow("IsEnforceSequencing");
      final int _cursorIndexOfIsCourseFeedback = _cursor.getColumnIndexOrThrow("IsFeedbackEnabled");
      final int _cursorIndexOfAverageRating = _cursor.getColumnIndexOrThrow("AverageStarRating");
      final int _cursorIndexOfAssetID = _cursor.getColumnIndexOrThrow("assetID");
      final int _cursorIndexOfIsEnabledStarRating = _cursor.getColumnIndexOrThrow("IsEnabledStarRating");
      final List<RecordData> _result = new ArrayList<RecordData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecordData _item;
        _item = new RecordData();
        _item.b =_cursor.getInt(_cursorIndexOfPrimaryId);
        _item.c =_cursor.getInt(_cursorIndexOfId);
        _item.d =_cursor.getString(_cursorIndexOfUserID);
        _item.e =_cursor.getString(_cursorIndexOfLogo);
        _item.f =_cursor.getString(_cursorIndexOfName);
        _item.g =_cursor.getString(_cursorIndexOfDescription);
        _item.h =_cursor.getString(_cursorIndexOfShortDescription);
        _item.i =_cursor.getString(_cursorIndexOfProvider);
        _item.j =_cursor.getInt(_cursorIndexOfEnrolledUsers);
        _item.k =_cursor.getString(_cursorIndexOfHasChild);
        _item.l =_cursor.getString(_cursorIndexOfNodeType);
        _item.m =_cursor.getString(_cursorIndexOfStartDate);
        _item.n =_cursor.getString(_cursorIndexOfEndDate);
        _item.o =_cursor.getInt(_cursorIndexOfParentId);
        _item.p =_cursor.getString(_cursorIndexOfProgress);
        _item.q =_cursor.getString(_cursorIndexOfApplicationCode);
        _item.r =_cursor.getString(_cursorIndexOfLmsUserId);
        _item.s =_cursor.getString(_cursorIndexOfReferenceId);
        _item.t =_cursor.getString(_cursorIndexOfLmsProductId);
        _item.u =_cursor.getString(_cursorIndexOfPoints);
        _item.v =_cursor.getInt(_cursorIndexOfProductCategoryID);
        _item.w =_cursor.getString(_cursorIndexOfProductCode);
        _item.x =_cursor.getInt(_cursorIndexOfIsDownloaded);
        final boolean _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
        _item.y =_tmpIsSelected;
        final boolean _tmpIsChildrenDownloaded;
        _tmpIsChildrenDownloaded = _cursor.getInt(_cursorIndexOfIsChildrenDownloaded) != 0;
        _item.z =_tmpIsChildrenDownloaded;
        _item.A =_cursor.getString(_cursorIndexOfPreferences);
        _item.B =_cursor.getInt(_cursorIndexOfProductID);
        _item.C =_cursor.getString(_cursorIndexOfProductName);
        _item.D =_cursor.getString(_cursorIndexOfProductShortDescription);
        _item.E =_cursor.getDouble(_cursorIndexOfProgressPercent);
        _item.F =_cursor.getInt(_cursorIndexOfRowId);
        _item.G =_cursor.getString(_cursorIndexOfDownloadType);
        _item.H =_cursor.getInt(_cursorIndexOfCurrentAssetPosition);
        final boolean _tmpIsSequenceEnabled;
        _tmpIsSequenceEnabled = _cursor.getInt(_cursorIndexOfIsSequenceEnabled) != 0;
        _item.I =_tmpIsSequenceEnabled;
        _item.J =_cursor.getInt(_cursorIndexOfNoofAssetsTagged);
        _item.K =_cursor.getInt(_cursorIndexOfNoofCoursesTagged);
        _item.L =_cursor.getString(_cursorIndexOfCategoryID);
        _item.M =_cursor.getInt(_cursorIndexOfCertificateID);
        _item.N =_cursor.getString(_cursorIndexOfLogoPath);
        _item.O =_cursor.getString(_cursorIndexOfProductDescription);
        _item.P =_cursor.getInt(_cursorIndexOfCompletionStatus);
        _item.Q =_cursor.getInt(_cursorIndexOfEnrollmentID);
        _item.R =_cursor.getInt(_cursorIndexOfNoofAssetsCompleted);
        _item.S =_cursor.getInt(_cursorIndexOfEnrollmentType);
        _item.T =_cursor.getDouble(_cursorIndexOfUserRating);
        _item.U =_cursor.getInt(_cursorIndexOfTotalUserGivenRating);
        final boolean _tmpIsCertificateEnabled;
        _tmpIsCertificateEnabled = _cursor.getInt(_cursorIndexOfIsCertificateEnabled) != 0;
        _item.V =_tmpIsCertificateEnabled;
        final boolean _tmpIsCertEnforce;
        _tmpIsCertEnforce = _cursor.getInt(_cursorIndexOfIsCertEnforce) != 0;
        _item.W =_tmpIsCertEnforce;
        final boolean _tmpIsCourseFeedback;
        _tmpIsCourseFeedback = _cursor.getInt(_cursorIndexOfIsCourseFeedback) != 0;
        _item.X =_tmpIsCourseFeedback;
        _item.Y =_cursor.getDouble(_cursorIndexOfAverageRating);
        _item.Z =_cursor.getInt(_cursorIndexOfAssetID);
        final boolean _tmpIsEnabledStarRating;
        _tmpIsEnabledStarRating = _cursor.getInt(_cursorIndexOfIsEnabledStarRating) != 0;
        _item.a0 =_tmpIsEnabledStarRating;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.Y();
    }
  }
}
