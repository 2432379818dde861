/*
 * Stores and loads RecordData objects as rows of the SQLite table ProgramsDataTable through Room.
 * The constructor builds one insertion adapter and several reusable statements over the single
 * RoomDatabase it is given. Each write method acquires its statement, binds arguments, executes
 * inside a transaction, ends the transaction and then hands the statement back. Each read method
 * binds a pooled query, looks up the 52 columns by name, copies every row into a new RecordData
 * and closes the cursor before releasing the query. The field-to-column pairing used by bind() and
 * by the four readers must stay identical, or a saved value returns in a different field.
 */
package app.data.model;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance is tied to the RoomDatabase passed to its constructor, and every statement and query
 * it uses runs against that one database.
 */
public final class ProgramsDataDaoImpl implements ProgramsDataDao {
  /**
   * Every method begins or ends a transaction on this database or runs its queries through it.
   */
  public final RoomDatabase __db;

  /**
   * In the shown code only saveProgram uses this adapter. It holds the INSERT OR REPLACE text and
   * the bind() step that copies one RecordData into it.
   */
  public final EntityInsertionAdapter __insertionAdapterOfProgramDataTable;

  /**
   * Reused by deleteByParentAndId. Its placeholders are parentId, id and userID, in that order.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByParentAndId;

  /**
   * Reused by updateProgress. Five placeholders, bound in the order they appear in the UPDATE
   * text.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateProgress;

  public final SharedSQLiteStatement __preparedStmtOfUpdateChildren;

  /**
   * Reused by deleteByUser. It has one placeholder that is compared with the userID column.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByUser;

  public final SharedSQLiteStatement __preparedStmtOfUpdateDownloaded;

  /**
   * Only builds the objects here. Each SharedSQLiteStatement obtains its SQL from createQuery()
   * when it is first acquired, so a typo in a query string surfaces at that first call, not at
   * construction.
   */
  public ProgramsDataDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // When insert() is called, the adapter acquires the compiled INSERT, lets bind() fill all 52
    // placeholders from the entity and executes it.
    this.__insertionAdapterOfProgramDataTable = new EntityInsertionAdapter(__db) {
      // A primaryId of 0 is stored as NULL so that SQLite assigns a new row id.
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a row that collides on a unique or primary key is deleted and
        // reinserted with these values, so saving a record that already exists overwrites every
        // one of its columns. The 52 columns listed must stay in step with bind indices 1 to 52 in
        // bind(). Moving or adding one column without renumbering shifts every later value into the
        // wrong field.
        return "INSERT OR REPLACE INTO `ProgramsDataTable`(`primaryId`,`id`,`userID`,`logo`,`name`,`description`,`shortDescription`,`provider`,`enrolledUserCount`,`hasChild`,`nodeType`,`startDate`,`endDate`,`parentId`,`nodeCompletionPercent`,`applicationCode`,`lmsUserId`,`referenceId`,`lmsProductId`,`Points`,`ProductCategoryID`,`productCode`,`isDownloaded`,`isSelected`,`isChildrenDownloaded`,`preferences`,`ProductID`,`ProductName`,`ProductShortDescription`,`ProgressPercent`,`RowId`,`downloadType`,`order`,`isSequenceEnabled`,`NoofAssetsTagged`,`NoofCoursesTagged`,`CategoryID`,`CertificateID`,`LogoPath`,`ProductDescription`,`CompletionStatus`,`EnrollmentID`,`NoofAssetsCompleted`,`EnrollmentType`,`UserRating`,`TotalUserGivenRating`,`IsCertificateEnabled`,`IsEnforceSequencing`,`IsFeedbackEnabled`,`AverageStarRating`,`assetID`,`IsEnabledStarRating`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final Object value) {
        final RecordData entity = (RecordData) value;
        // A nonzero primaryId such as 17 goes in as given. Only 0 becomes NULL through the nullif
        // in the query.
        stmt.bindLong(1, entity.primaryId);
        // Field typeId fills column id. The readers read id back into typeId, and the id=? filters
        // of the delete, update and get methods compare against this value.
        stmt.bindLong(2, entity.typeId);
        // Field title fills column userID. Every userID argument taken by the other methods is
        // therefore matched against the string that was in title when the record was saved. A null
        // title stores NULL, and no userID=? filter ever matches that row.
        if (entity.title == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, entity.title);
        }
        if (entity.subtitle == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, entity.subtitle);
        }
        if (entity.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, entity.description);
        }
        if (entity.summary == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, entity.summary);
        }
        if (entity.notes == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, entity.notes);
        }
        if (entity.label == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, entity.label);
        }
        // groupId is an int, so it is bound with no null check. A default of 0 is written as 0,
        // not NULL.
        stmt.bindLong(9, entity.groupId);
        // Field keyName, a String, fills column hasChild as text.
        if (entity.keyName == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, entity.keyName);
        }
        // Field valueText fills column nodeType. A record saved with valueText "PROD" is one that
        // getProductsByUser later returns.
        if (entity.valueText == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, entity.valueText);
        }
        if (entity.extra == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, entity.extra);
        }
        if (entity.category == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, entity.category);
        }
        // Field priority fills column parentId. deleteByParentAndId, updateProgress and
        // getByParentAndId match their parentId argument against this value.
        stmt.bindLong(14, entity.priority);
        // Field path fills column nodeCompletionPercent as text. updateProgress overwrites this
        // column later, so a reader can return a path different from the one saved.
        if (entity.path == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, entity.path);
        }
        if (entity.url == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, entity.url);
        }
        if (entity.mimeType == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, entity.mimeType);
        }
        if (entity.token == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, entity.token);
        }
        if (entity.tag == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, entity.tag);
        }
        if (entity.source == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, entity.source);
        }
        // Field statusCode fills column ProductCategoryID.
        stmt.bindLong(21, entity.statusCode);
        if (entity.payload == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, entity.payload);
        }
        // Field width fills column isDownloaded as a plain integer, and the readers read it back
        // unchanged into width.
        stmt.bindLong(23, entity.width);
        // true is stored as 1 and false as 0. Reading back turns any nonzero value into true, so
        // hidden survives a save and load unchanged.
        final int _tmp = entity.hidden ? 1 : 0;
        stmt.bindLong(24, _tmp);
        // childrenDownloaded goes into column isChildrenDownloaded, using the same 1 or 0
        // encoding.
        final int _tmp_1 = entity.childrenDownloaded ? 1 : 0;
        stmt.bindLong(25, _tmp_1);
        if (entity.alias == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, entity.alias);
        }
        // Field count fills column ProductID.
        stmt.bindLong(27, entity.count);
        if (entity.caption == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, entity.caption);
        }
        if (entity.footer == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, entity.footer);
        }
        // ratio is a double, bound with bindDouble and read back with getDouble, so a value such
        // as 37.5 keeps its fraction.
        stmt.bindDouble(30, entity.ratio);
        // Field ordinal fills column RowId, which is separate from primaryId at index 1.
        stmt.bindLong(31, entity.ordinal);
        if (entity.code == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, entity.code);
        }
        // Field order fills the column named order. getAllOrderedByUser sorts its result by this
        // value.
        stmt.bindLong(33, entity.order);
        // sequenceEnabled is stored as 1 or 0.
        final int _tmp_2 = entity.sequenceEnabled ? 1 : 0;
        stmt.bindLong(34, _tmp_2);
        // Field sequence fills column NoofAssetsTagged, and field limit at the next index fills
        // NoofCoursesTagged.
        stmt.bindLong(35, entity.sequence);
        stmt.bindLong(36, entity.limit);
        if (entity.hint == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, entity.hint);
        }
        // Field offset fills column CertificateID, while field hint at index 37 fills CategoryID
        // as text.
        stmt.bindLong(38, entity.offset);
        if (entity.logoPath == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, entity.logoPath);
        }
        if (entity.productDescription == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, entity.productDescription);
        }
        // completionStatus is an int. Field height at the next index fills column EnrollmentID.
        stmt.bindLong(41, entity.completionStatus);
        stmt.bindLong(42, entity.height);
        // Field assetsCompleted fills column NoofAssetsCompleted, which updateProgress later
        // changes in place.
        stmt.bindLong(43, entity.assetsCompleted);
        // Field slotIndex fills column EnrollmentType, and score at the next index fills
        // UserRating as a double.
        stmt.bindLong(44, entity.slotIndex);
        stmt.bindDouble(45, entity.score);
        stmt.bindLong(46, entity.totalUserGivenRating);
        // locked goes into IsCertificateEnabled as 1 or 0. active and required follow at indices
        // 48 and 49, going into IsEnforceSequencing and IsFeedbackEnabled.
        final int _tmp_3 = entity.locked ? 1 : 0;
        stmt.bindLong(47, _tmp_3);
        final int _tmp_4 = entity.active ? 1 : 0;
        stmt.bindLong(48, _tmp_4);
        final int _tmp_5 = entity.required ? 1 : 0;
        stmt.bindLong(49, _tmp_5);
        // Field rating fills AverageStarRating as a double. Field total at index 51 fills column
        // assetID.
        stmt.bindDouble(50, entity.rating);
        stmt.bindLong(51, entity.total);
        // Index 52 is the last placeholder in the VALUES list, and checked fills
        // IsEnabledStarRating with 1 or 0.
        final int _tmp_6 = entity.checked ? 1 : 0;
        stmt.bindLong(52, _tmp_6);
      }
    };
    // deleteByParentAndId binds its three arguments to these placeholders in this order, so
    // swapping the WHERE terms means swapping the bind indices too.
    this.__preparedStmtOfDeleteByParentAndId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ProgramsDataTable WHERE parentId=? and id=? and userID=?";
        return _query;
      }
    };
    // The placeholder order is 1 nodeCompletionPercent, 2 noOfAssetsCompleted, 3 parentId, 4 id
    // and 5 userID, which differs from the order of updateProgress's parameters. SQLite ignores
    // ASCII case in identifiers, so noOfAssetsCompleted names the same column as
    // NoofAssetsCompleted in the INSERT.
    this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ProgramsDataTable SET nodeCompletionPercent=?, noOfAssetsCompleted=? WHERE parentId=? and id=? and userID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChildren = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ProgramsDataTable SET isChildrenDownloaded=? WHERE parentId=? and id=? and userID=?";
        return _query;
      }
    };
    // The single placeholder makes this statement remove every row for one userID value.
    this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ProgramsDataTable WHERE userID=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloaded = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ProgramsDataTable SET isDownloaded=1 WHERE parentId=? and id=?";
        return _query;
      }
    };
  }

  @Override
  public void saveProgram(final RecordData pdt) {
    // setTransactionSuccessful() is reached only when insert(pdt) returns normally. If insert(pdt)
    // throws, control goes straight to endTransaction() in the finally block and the exception
    // propagates.
    __db.beginTransaction();
    try {
      // One RecordData means one INSERT, so the transaction here wraps a single statement.
      __insertionAdapterOfProgramDataTable.insert(pdt);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByParentAndId(final int parentId, final int Id, final String userID) {
    // The statement comes from a field built once in the constructor and is rebound on every call.
    // Each of its three indices is set before executeUpdateDelete() runs.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByParentAndId.acquire();
    // The transaction starts after acquire(), so the statement is held for the whole of it. The
    // delete is committed only when setTransactionSuccessful() is reached.
    __db.beginTransaction();
    try {
      _stmt.bindLong(1, parentId);
      _stmt.bindLong(2, Id);
      // A null userID is bound as NULL. In SQL, userID=NULL is never true, so the call then
      // deletes nothing.
      if (userID == null) {
        _stmt.bindNull(3);
      } else {
        _stmt.bindString(3, userID);
      }
      // executeUpdateDelete() returns the number of rows removed. It is discarded, so callers
      // cannot tell whether zero or several rows matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction() and then release(_stmt) run here in this order, whether or not
      // executeUpdateDelete() threw.
      __db.endTransaction();
      __preparedStmtOfDeleteByParentAndId.release(_stmt);
    }
  }

  @Override
  public void deleteByUser(final String userID) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUser.acquire();
    __db.beginTransaction();
    try {
      // A null argument binds NULL, and since userID=NULL matches no row, nothing is deleted.
      if (userID == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, userID);
      }
      // The affected-row count is dropped here as well.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // The transaction must end before release(_stmt) hands the statement back for the next call.
      __db.endTransaction();
      __preparedStmtOfDeleteByUser.release(_stmt);
    }
  }

  @Override
  public void updateProgress(final int parentId, final int Id, final String nodeCompletionPercent,
      final String userID, final int noOfAssetsCompleted) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgress.acquire();
    __db.beginTransaction();
    try {
      // A null percent is written as NULL, and readers then return path as null.
      if (nodeCompletionPercent == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, nodeCompletionPercent);
      }
      // From here the arguments are bound in placeholder order, not parameter order.
      // noOfAssetsCompleted, the last parameter, fills index 2, while parentId and Id fill 3 and
      // 4.
      _stmt.bindLong(2, noOfAssetsCompleted);
      _stmt.bindLong(3, parentId);
      _stmt.bindLong(4, Id);
      // A null userID makes the WHERE clause match no row, so the update changes nothing and does
      // not throw.
      if (userID == null) {
        _stmt.bindNull(5);
      } else {
        _stmt.bindString(5, userID);
      }
      // The count of updated rows is discarded, so no match and several matches look the same to
      // the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateProgress.release(_stmt);
    }
  }

  @Override
  public List<RecordData> getByParentAndId(final int parentId, final int Id, final String userID) {
    final String _sql = "SELECT * FROM ProgramsDataTable WHERE parentId=? and id=? and userID=?";
    // The query object comes from Room's pool, sized for three arguments, and must be given back
    // by release() in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, parentId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, Id);
    _argIndex = 3;
    // A null userID binds NULL, and the query then returns an empty list.
    if (userID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userID);
    }
    // The cursor is opened before the try, so if query() itself throws, neither close() nor
    // release() runs for it.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Because of SELECT *, column positions are looked up by name once, before the loop, so the
      // order of columns in the table does not matter. getColumnIndexOrThrow throws
      // IllegalArgumentException if a named column is absent.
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
      // The column named order fills field order. Because the name is a keyword, SQL text that refers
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
      // getCount() presizes the list to the number of rows the cursor reports.
      final List<RecordData> _result = new ArrayList<RecordData>(_cursor.getCount());
      // The cursor starts before the first row. With no rows, moveToNext() returns false at once
      // and the empty list is returned.
      while (_cursor.moveToNext()) {
        final RecordData _item;
        _item = new RecordData();
        _item.primaryId =_cursor.getInt(_cursorIndexOfPrimaryId);
        _item.typeId =_cursor.getInt(_cursorIndexOfId);
        // title is read from userID. Because the WHERE clause fixed userID, every item here has
        // title equal to the userID argument.
        _item.title =_cursor.getString(_cursorIndexOfUserID);
        _item.subtitle =_cursor.getString(_cursorIndexOfLogo);
        _item.description =_cursor.getString(_cursorIndexOfName);
        _item.summary =_cursor.getString(_cursorIndexOfDescription);
        _item.notes =_cursor.getString(_cursorIndexOfShortDescription);
        _item.label =_cursor.getString(_cursorIndexOfProvider);
        _item.groupId =_cursor.getInt(_cursorIndexOfEnrolledUsers);
        // hasChild is read as a string into keyName, matching how bind() wrote it.
        _item.keyName =_cursor.getString(_cursorIndexOfHasChild);
        _item.valueText =_cursor.getString(_cursorIndexOfNodeType);
        _item.extra =_cursor.getString(_cursorIndexOfStartDate);
        _item.category =_cursor.getString(_cursorIndexOfEndDate);
        // priority comes from parentId, so every returned item has priority equal to the parentId
        // argument.
        _item.priority =_cursor.getInt(_cursorIndexOfParentId);
        // path reflects the latest updateProgress call for this row, if any, not necessarily the
        // value saved.
        _item.path =_cursor.getString(_cursorIndexOfProgress);
        _item.url =_cursor.getString(_cursorIndexOfApplicationCode);
        _item.mimeType =_cursor.getString(_cursorIndexOfLmsUserId);
        _item.token =_cursor.getString(_cursorIndexOfReferenceId);
        _item.tag =_cursor.getString(_cursorIndexOfLmsProductId);
        _item.source =_cursor.getString(_cursorIndexOfPoints);
        _item.statusCode =_cursor.getInt(_cursorIndexOfProductCategoryID);
        _item.payload =_cursor.getString(_cursorIndexOfProductCode);
        // width is read as an int from isDownloaded, the same plain integer bind() stored.
        _item.width =_cursor.getInt(_cursorIndexOfIsDownloaded);
        final boolean _tmpIsSelected;
        // Any nonzero stored value becomes true, so 1 and 2 both read as true and only 0 reads as
        // false.
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
        _item.hidden =_tmpIsSelected;
        final boolean _tmpIsChildrenDownloaded;
        _tmpIsChildrenDownloaded = _cursor.getInt(_cursorIndexOfIsChildrenDownloaded) != 0;
        _item.childrenDownloaded =_tmpIsChildrenDownloaded;
        _item.alias =_cursor.getString(_cursorIndexOfPreferences);
        _item.count =_cursor.getInt(_cursorIndexOfProductID);
        _item.caption =_cursor.getString(_cursorIndexOfProductName);
        _item.footer =_cursor.getString(_cursorIndexOfProductShortDescription);
        // ProgressPercent is read as a double into ratio, keeping any fractional part.
        _item.ratio =_cursor.getDouble(_cursorIndexOfProgressPercent);
        _item.ordinal =_cursor.getInt(_cursorIndexOfRowId);
        _item.code =_cursor.getString(_cursorIndexOfDownloadType);
        // The column named order fills the field of the same name, which getAllOrderedByUser sorts
        // on.
        _item.order =_cursor.getInt(_cursorIndexOfCurrentAssetPosition);
        final boolean _tmpIsSequenceEnabled;
        _tmpIsSequenceEnabled = _cursor.getInt(_cursorIndexOfIsSequenceEnabled) != 0;
        _item.sequenceEnabled =_tmpIsSequenceEnabled;
        _item.sequence =_cursor.getInt(_cursorIndexOfNoofAssetsTagged);
        _item.limit =_cursor.getInt(_cursorIndexOfNoofCoursesTagged);
        _item.hint =_cursor.getString(_cursorIndexOfCategoryID);
        _item.offset =_cursor.getInt(_cursorIndexOfCertificateID);
        _item.logoPath =_cursor.getString(_cursorIndexOfLogoPath);
        _item.productDescription =_cursor.getString(_cursorIndexOfProductDescription);
        _item.completionStatus =_cursor.getInt(_cursorIndexOfCompletionStatus);
        _item.height =_cursor.getInt(_cursorIndexOfEnrollmentID);
        // assetsCompleted may hold the value set by updateProgress rather than the one saved.
        _item.assetsCompleted =_cursor.getInt(_cursorIndexOfNoofAssetsCompleted);
        _item.slotIndex =_cursor.getInt(_cursorIndexOfEnrollmentType);
        _item.score =_cursor.getDouble(_cursorIndexOfUserRating);
        _item.totalUserGivenRating =_cursor.getInt(_cursorIndexOfTotalUserGivenRating);
        final boolean _tmpIsCertificateEnabled;
        _tmpIsCertificateEnabled = _cursor.getInt(_cursorIndexOfIsCertificateEnabled) != 0;
        _item.locked =_tmpIsCertificateEnabled;
        final boolean _tmpIsCertEnforce;
        _tmpIsCertEnforce = _cursor.getInt(_cursorIndexOfIsCertEnforce) != 0;
        _item.active =_tmpIsCertEnforce;
        final boolean _tmpIsCourseFeedback;
        _tmpIsCourseFeedback = _cursor.getInt(_cursorIndexOfIsCourseFeedback) != 0;
        _item.required =_tmpIsCourseFeedback;
        _item.rating =_cursor.getDouble(_cursorIndexOfAverageRating);
        _item.total =_cursor.getInt(_cursorIndexOfAssetID);
        final boolean _tmpIsEnabledStarRating;
        _tmpIsEnabledStarRating = _cursor.getInt(_cursorIndexOfIsEnabledStarRating) != 0;
        // IsEnabledStarRating, index 52 in the INSERT, is the last column copied into each item.
        _item.checked =_tmpIsEnabledStarRating;
        _result.add(_item);
      }
      // The list is returned before the finally runs. It holds plain objects, so it stays usable
      // after the cursor is closed.
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both run even when a column lookup
      // or a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecordData> getByIdAndUser(final int Id, final String userID) {
    final String _sql = "SELECT * FROM ProgramsDataTable WHERE id=? and userID=? ";
    // Two arguments are bound, so the pooled query is acquired with a count of two.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, Id);
    _argIndex = 2;
    // A null userID binds NULL, and the list comes back empty.
    if (userID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userID);
    }
    final Cursor _cursor = __db.query(_statement);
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
        _item.primaryId =_cursor.getInt(_cursorIndexOfPrimaryId);
        _item.typeId =_cursor.getInt(_cursorIndexOfId);
        // Every item's title equals the userID argument, since that column is both filtered and
        // copied into title.
        _item.title =_cursor.getString(_cursorIndexOfUserID);
        _item.subtitle =_cursor.getString(_cursorIndexOfLogo);
        _item.description =_cursor.getString(_cursorIndexOfName);
        _item.summary =_cursor.getString(_cursorIndexOfDescription);
        _item.notes =_cursor.getString(_cursorIndexOfShortDescription);
        _item.label =_cursor.getString(_cursorIndexOfProvider);
        _item.groupId =_cursor.getInt(_cursorIndexOfEnrolledUsers);
        _item.keyName =_cursor.getString(_cursorIndexOfHasChild);
        _item.valueText =_cursor.getString(_cursorIndexOfNodeType);
        _item.extra =_cursor.getString(_cursorIndexOfStartDate);
        _item.category =_cursor.getString(_cursorIndexOfEndDate);
        // priority can differ between items here, because parentId is not filtered.
        _item.priority =_cursor.getInt(_cursorIndexOfParentId);
        _item.path =_cursor.getString(_cursorIndexOfProgress);
        _item.url =_cursor.getString(_cursorIndexOfApplicationCode);
        _item.mimeType =_cursor.getString(_cursorIndexOfLmsUserId);
        _item.token =_cursor.getString(_cursorIndexOfReferenceId);
        _item.tag =_cursor.getString(_cursorIndexOfLmsProductId);
        _item.source =_cursor.getString(_cursorIndexOfPoints);
        _item.statusCode =_cursor.getInt(_cursorIndexOfProductCategoryID);
        _item.payload =_cursor.getString(_cursorIndexOfProductCode);
        _item.width =_cursor.getInt(_cursorIndexOfIsDownloaded);
        final boolean _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
        _item.hidden =_tmpIsSelected;
        final boolean _tmpIsChildrenDownloaded;
        _tmpIsChildrenDownloaded = _cursor.getInt(_cursorIndexOfIsChildrenDownloaded) != 0;
        _item.childrenDownloaded =_tmpIsChildrenDownloaded;
        _item.alias =_cursor.getString(_cursorIndexOfPreferences);
        _item.count =_cursor.getInt(_cursorIndexOfProductID);
        _item.caption =_cursor.getString(_cursorIndexOfProductName);
        _item.footer =_cursor.getString(_cursorIndexOfProductShortDescription);
        _item.ratio =_cursor.getDouble(_cursorIndexOfProgressPercent);
        _item.ordinal =_cursor.getInt(_cursorIndexOfRowId);
        _item.code =_cursor.getString(_cursorIndexOfDownloadType);
        _item.order =_cursor.getInt(_cursorIndexOfCurrentAssetPosition);
        final boolean _tmpIsSequenceEnabled;
        _tmpIsSequenceEnabled = _cursor.getInt(_cursorIndexOfIsSequenceEnabled) != 0;
        _item.sequenceEnabled =_tmpIsSequenceEnabled;
        _item.sequence =_cursor.getInt(_cursorIndexOfNoofAssetsTagged);
        _item.limit =_cursor.getInt(_cursorIndexOfNoofCoursesTagged);
        _item.hint =_cursor.getString(_cursorIndexOfCategoryID);
        _item.offset =_cursor.getInt(_cursorIndexOfCertificateID);
        _item.logoPath =_cursor.getString(_cursorIndexOfLogoPath);
        _item.productDescription =_cursor.getString(_cursorIndexOfProductDescription);
        _item.completionStatus =_cursor.getInt(_cursorIndexOfCompletionStatus);
        _item.height =_cursor.getInt(_cursorIndexOfEnrollmentID);
        _item.assetsCompleted =_cursor.getInt(_cursorIndexOfNoofAssetsCompleted);
        _item.slotIndex =_cursor.getInt(_cursorIndexOfEnrollmentType);
        _item.score =_cursor.getDouble(_cursorIndexOfUserRating);
        _item.totalUserGivenRating =_cursor.getInt(_cursorIndexOfTotalUserGivenRating);
        final boolean _tmpIsCertificateEnabled;
        _tmpIsCertificateEnabled = _cursor.getInt(_cursorIndexOfIsCertificateEnabled) != 0;
        _item.locked =_tmpIsCertificateEnabled;
        final boolean _tmpIsCertEnforce;
        _tmpIsCertEnforce = _cursor.getInt(_cursorIndexOfIsCertEnforce) != 0;
        _item.active =_tmpIsCertEnforce;
        final boolean _tmpIsCourseFeedback;
        _tmpIsCourseFeedback = _cursor.getInt(_cursorIndexOfIsCourseFeedback) != 0;
        _item.required =_tmpIsCourseFeedback;
        _item.rating =_cursor.getDouble(_cursorIndexOfAverageRating);
        _item.total =_cursor.getInt(_cursorIndexOfAssetID);
        final boolean _tmpIsEnabledStarRating;
        _tmpIsEnabledStarRating = _cursor.getInt(_cursorIndexOfIsEnabledStarRating) != 0;
        _item.checked =_tmpIsEnabledStarRating;
        _result.add(_item);
      }
      // An empty cursor gives an empty list, not null.
      return _result;
    } finally {
      // Closing and releasing happen in the same order as in getByParentAndId.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecordData> getAllOrderedByUser(final String userID) {
    // The backquotes are needed because order is an SQL keyword, and ORDER BY order without them
    // would not parse.
    final String _sql = "SELECT * FROM ProgramsDataTable WHERE userID=? ORDER BY `order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL for a null userID yields an empty list.
    if (userID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userID);
    }
    final Cursor _cursor = __db.query(_statement);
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
      // Because SQLite has already sorted the rows, appending them in cursor order keeps the list
      // sorted by order.
      final List<RecordData> _result = new ArrayList<RecordData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecordData _item;
        _item = new RecordData();
        _item.primaryId =_cursor.getInt(_cursorIndexOfPrimaryId);
        _item.typeId =_cursor.getInt(_cursorIndexOfId);
        _item.title =_cursor.getString(_cursorIndexOfUserID);
        _item.subtitle =_cursor.getString(_cursorIndexOfLogo);
        _item.description =_cursor.getString(_cursorIndexOfName);
        _item.summary =_cursor.getString(_cursorIndexOfDescription);
        _item.notes =_cursor.getString(_cursorIndexOfShortDescription);
        _item.label =_cursor.getString(_cursorIndexOfProvider);
        _item.groupId =_cursor.getInt(_cursorIndexOfEnrolledUsers);
        _item.keyName =_cursor.getString(_cursorIndexOfHasChild);
        _item.valueText =_cursor.getString(_cursorIndexOfNodeType);
        _item.extra =_cursor.getString(_cursorIndexOfStartDate);
        _item.category =_cursor.getString(_cursorIndexOfEndDate);
        _item.priority =_cursor.getInt(_cursorIndexOfParentId);
        _item.path =_cursor.getString(_cursorIndexOfProgress);
        _item.url =_cursor.getString(_cursorIndexOfApplicationCode);
        _item.mimeType =_cursor.getString(_cursorIndexOfLmsUserId);
        _item.token =_cursor.getString(_cursorIndexOfReferenceId);
        _item.tag =_cursor.getString(_cursorIndexOfLmsProductId);
        _item.source =_cursor.getString(_cursorIndexOfPoints);
        _item.statusCode =_cursor.getInt(_cursorIndexOfProductCategoryID);
        _item.payload =_cursor.getString(_cursorIndexOfProductCode);
        _item.width =_cursor.getInt(_cursorIndexOfIsDownloaded);
        final boolean _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
        _item.hidden =_tmpIsSelected;
        final boolean _tmpIsChildrenDownloaded;
        _tmpIsChildrenDownloaded = _cursor.getInt(_cursorIndexOfIsChildrenDownloaded) != 0;
        _item.childrenDownloaded =_tmpIsChildrenDownloaded;
        _item.alias =_cursor.getString(_cursorIndexOfPreferences);
        _item.count =_cursor.getInt(_cursorIndexOfProductID);
        _item.caption =_cursor.getString(_cursorIndexOfProductName);
        _item.footer =_cursor.getString(_cursorIndexOfProductShortDescription);
        _item.ratio =_cursor.getDouble(_cursorIndexOfProgressPercent);
        _item.ordinal =_cursor.getInt(_cursorIndexOfRowId);
        _item.code =_cursor.getString(_cursorIndexOfDownloadType);
        // Across the returned list, this field never decreases from one item to the next.
        _item.order =_cursor.getInt(_cursorIndexOfCurrentAssetPosition);
        final boolean _tmpIsSequenceEnabled;
        _tmpIsSequenceEnabled = _cursor.getInt(_cursorIndexOfIsSequenceEnabled) != 0;
        _item.sequenceEnabled =_tmpIsSequenceEnabled;
        _item.sequence =_cursor.getInt(_cursorIndexOfNoofAssetsTagged);
        _item.limit =_cursor.getInt(_cursorIndexOfNoofCoursesTagged);
        _item.hint =_cursor.getString(_cursorIndexOfCategoryID);
        _item.offset =_cursor.getInt(_cursorIndexOfCertificateID);
        _item.logoPath =_cursor.getString(_cursorIndexOfLogoPath);
        _item.productDescription =_cursor.getString(_cursorIndexOfProductDescription);
        _item.completionStatus =_cursor.getInt(_cursorIndexOfCompletionStatus);
        _item.height =_cursor.getInt(_cursorIndexOfEnrollmentID);
        _item.assetsCompleted =_cursor.getInt(_cursorIndexOfNoofAssetsCompleted);
        _item.slotIndex =_cursor.getInt(_cursorIndexOfEnrollmentType);
        _item.score =_cursor.getDouble(_cursorIndexOfUserRating);
        _item.totalUserGivenRating =_cursor.getInt(_cursorIndexOfTotalUserGivenRating);
        final boolean _tmpIsCertificateEnabled;
        _tmpIsCertificateEnabled = _cursor.getInt(_cursorIndexOfIsCertificateEnabled) != 0;
        _item.locked =_tmpIsCertificateEnabled;
        final boolean _tmpIsCertEnforce;
        _tmpIsCertEnforce = _cursor.getInt(_cursorIndexOfIsCertEnforce) != 0;
        _item.active =_tmpIsCertEnforce;
        final boolean _tmpIsCourseFeedback;
        _tmpIsCourseFeedback = _cursor.getInt(_cursorIndexOfIsCourseFeedback) != 0;
        _item.required =_tmpIsCourseFeedback;
        _item.rating =_cursor.getDouble(_cursorIndexOfAverageRating);
        _item.total =_cursor.getInt(_cursorIndexOfAssetID);
        final boolean _tmpIsEnabledStarRating;
        _tmpIsEnabledStarRating = _cursor.getInt(_cursorIndexOfIsEnabledStarRating) != 0;
        _item.checked =_tmpIsEnabledStarRating;
        _result.add(_item);
      }
      // The list's order is the SQL sort order, and nothing here re-sorts it.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RecordData> getProductsByUser(final String userID) {
    // 'PROD' is a literal in the SQL, not a bound argument, so this query has only one
    // placeholder.
    final String _sql = "Select * from ProgramsDataTable WHERE userID=? and nodeType='PROD'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userID binds NULL, so no row can match and the list is empty.
    if (userID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userID);
    }
    final Cursor _cursor = __db.query(_statement);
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
      // The list is presized from the cursor's row count, as in the other readers.
      final List<RecordData> _result = new ArrayList<RecordData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final RecordData _item;
        _item = new RecordData();
        _item.primaryId =_cursor.getInt(_cursorIndexOfPrimaryId);
        _item.typeId =_cursor.getInt(_cursorIndexOfId);
        _item.title =_cursor.getString(_cursorIndexOfUserID);
        _item.subtitle =_cursor.getString(_cursorIndexOfLogo);
        _item.description =_cursor.getString(_cursorIndexOfName);
        _item.summary =_cursor.getString(_cursorIndexOfDescription);
        _item.notes =_cursor.getString(_cursorIndexOfShortDescription);
        _item.label =_cursor.getString(_cursorIndexOfProvider);
        _item.groupId =_cursor.getInt(_cursorIndexOfEnrolledUsers);
        _item.keyName =_cursor.getString(_cursorIndexOfHasChild);
        // Because of the nodeType filter, valueText is "PROD" for every item this method returns.
        _item.valueText =_cursor.getString(_cursorIndexOfNodeType);
        _item.extra =_cursor.getString(_cursorIndexOfStartDate);
        _item.category =_cursor.getString(_cursorIndexOfEndDate);
        _item.priority =_cursor.getInt(_cursorIndexOfParentId);
        _item.path =_cursor.getString(_cursorIndexOfProgress);
        _item.url =_cursor.getString(_cursorIndexOfApplicationCode);
        _item.mimeType =_cursor.getString(_cursorIndexOfLmsUserId);
        _item.token =_cursor.getString(_cursorIndexOfReferenceId);
        _item.tag =_cursor.getString(_cursorIndexOfLmsProductId);
        _item.source =_cursor.getString(_cursorIndexOfPoints);
        _item.statusCode =_cursor.getInt(_cursorIndexOfProductCategoryID);
        _item.payload =_cursor.getString(_cursorIndexOfProductCode);
        _item.width =_cursor.getInt(_cursorIndexOfIsDownloaded);
        final boolean _tmpIsSelected;
        _tmpIsSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
        _item.hidden =_tmpIsSelected;
        final boolean _tmpIsChildrenDownloaded;
        _tmpIsChildrenDownloaded = _cursor.getInt(_cursorIndexOfIsChildrenDownloaded) != 0;
        _item.childrenDownloaded =_tmpIsChildrenDownloaded;
        _item.alias =_cursor.getString(_cursorIndexOfPreferences);
        _item.count =_cursor.getInt(_cursorIndexOfProductID);
        _item.caption =_cursor.getString(_cursorIndexOfProductName);
        _item.footer =_cursor.getString(_cursorIndexOfProductShortDescription);
        _item.ratio =_cursor.getDouble(_cursorIndexOfProgressPercent);
        _item.ordinal =_cursor.getInt(_cursorIndexOfRowId);
        _item.code =_cursor.getString(_cursorIndexOfDownloadType);
        _item.order =_cursor.getInt(_cursorIndexOfCurrentAssetPosition);
        final boolean _tmpIsSequenceEnabled;
        _tmpIsSequenceEnabled = _cursor.getInt(_cursorIndexOfIsSequenceEnabled) != 0;
        _item.sequenceEnabled =_tmpIsSequenceEnabled;
        _item.sequence =_cursor.getInt(_cursorIndexOfNoofAssetsTagged);
        _item.limit =_cursor.getInt(_cursorIndexOfNoofCoursesTagged);
        _item.hint =_cursor.getString(_cursorIndexOfCategoryID);
        _item.offset =_cursor.getInt(_cursorIndexOfCertificateID);
        _item.logoPath =_cursor.getString(_cursorIndexOfLogoPath);
        _item.productDescription =_cursor.getString(_cursorIndexOfProductDescription);
        _item.completionStatus =_cursor.getInt(_cursorIndexOfCompletionStatus);
        _item.height =_cursor.getInt(_cursorIndexOfEnrollmentID);
        _item.assetsCompleted =_cursor.getInt(_cursorIndexOfNoofAssetsCompleted);
        _item.slotIndex =_cursor.getInt(_cursorIndexOfEnrollmentType);
        _item.score =_cursor.getDouble(_cursorIndexOfUserRating);
        _item.totalUserGivenRating =_cursor.getInt(_cursorIndexOfTotalUserGivenRating);
        final boolean _tmpIsCertificateEnabled;
        _tmpIsCertificateEnabled = _cursor.getInt(_cursorIndexOfIsCertificateEnabled) != 0;
        _item.locked =_tmpIsCertificateEnabled;
        final boolean _tmpIsCertEnforce;
        _tmpIsCertEnforce = _cursor.getInt(_cursorIndexOfIsCertEnforce) != 0;
        _item.active =_tmpIsCertEnforce;
        final boolean _tmpIsCourseFeedback;
        _tmpIsCourseFeedback = _cursor.getInt(_cursorIndexOfIsCourseFeedback) != 0;
        _item.required =_tmpIsCourseFeedback;
        _item.rating =_cursor.getDouble(_cursorIndexOfAverageRating);
        _item.total =_cursor.getInt(_cursorIndexOfAssetID);
        final boolean _tmpIsEnabledStarRating;
        _tmpIsEnabledStarRating = _cursor.getInt(_cursorIndexOfIsEnabledStarRating) != 0;
        _item.checked =_tmpIsEnabledStarRating;
        _result.add(_item);
      }
      // Returns an empty list, not null, when the user has no such rows.
      return _result;
    } finally {
      // The cursor and pooled query are freed here on both the normal and the exception path.
      _cursor.close();
      _statement.release();
    }
  }
}
