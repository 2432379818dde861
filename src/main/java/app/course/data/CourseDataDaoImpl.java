/*
 * Maps CategoryData objects to and from rows of the SQLite table CourseDataTable through Room's
 * low-level statement API. Writes go through a shared insertion adapter or one of several prepared
 * UPDATE or DELETE statements, and each runs inside its own transaction on the one shared
 * RoomDatabase. Reads bind their arguments into a pooled RoomSQLiteQuery, walk the cursor and fill
 * a fresh CategoryData per row. The insert binder and the cursor readers pair each object field
 * with the same table column, so a row written by insert reads back into the same fields. The one
 * exception is primaryId, which turns a 0 into NULL.
 */
package app.course.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The unchecked warning comes from the raw EntityInsertionAdapter type, whose bind receives a
 * plain Object and casts it to CategoryData. Every method here uses the single database passed to
 * the constructor, and each statement object is shared by all callers of its method.
 */
@SuppressWarnings("unchecked")
public final class CourseDataDaoImpl implements CategoryQueries {

  /**
   * The database that every statement and query in this class runs on. It also opens and ends the
   * transactions the write methods use.
   */
  public final RoomDatabase database;

  /**
   * A raw-typed adapter that builds the INSERT OR REPLACE statement and binds one CategoryData
   * into it. insert() calls it only inside a transaction.
   */
  public final EntityInsertionAdapter
      insertionAdapter;

  /**
   * Deletes the single key combination of programId, id, userID and isTestNode. deleteCourse()
   * acquires it and releases it back after use.
   */
  public final SharedSQLiteStatement deleteStatement;

  /**
   * Sets packagePath for rows matching the four-column key. Its placeholders are the new path
   * first and then the four key values.
   */
  public final SharedSQLiteStatement updatePackagePathStatement;

  /**
   * Sets zipFilePath and packageSize together, then filters on the four-column key, which gives
   * six placeholders in total.
   */
  public final SharedSQLiteStatement updateZipFileStatement;

  /**
   * Writes five progress columns in one statement, followed by the four-column key, which gives
   * nine placeholders. updateProgress() fills them.
   */
  public final SharedSQLiteStatement updateProgressStatement;

  /**
   * Sets isChildrenDownloaded for rows matching the four-column key.
   */
  public final SharedSQLiteStatement updateChildrenStatement;

  /**
   * Sets isDownloaded to a caller-supplied integer for rows matching the four-column key.
   * updateDownloaded() fills it.
   */
  public final SharedSQLiteStatement updateDownloadedStatement;

  /**
   * Sets isDownloaded to the literal 1. Its WHERE clause has only programId, id and isTestNode,
   * with no userID test.
   */
  public final SharedSQLiteStatement markDownloadedStatement;

  /**
   * Builds the adapter and the statement wrappers over one database. Each wrapper only supplies
   * its SQL text through createQuery(), and Room prepares it when the statement is acquired, so
   * nothing here touches the table yet.
   */
  public CourseDataDaoImpl(RoomDatabase database) {
    this.database = database;
    // The adapter's createQuery and bind are paired: bind must fill exactly the placeholders the
    // query declares, here 52 of them.
    this.insertionAdapter = new EntityInsertionAdapter(database) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a new row that collides with an existing row on a primary key or
        // unique constraint deletes the old row first, then inserts. nullif(?, 0) turns a bound 0
        // into NULL for primaryId. For example, a CategoryData whose name is 0 is stored with a
        // NULL primaryId, while name 12 is stored as 12. The column list and the placeholder count
        // must stay equal at 52.
        return "INSERT OR REPLACE INTO `CourseDataTable`(`primaryId`,`id`,`userID`,`toolbar_logo`,`name`,`description`,`shortDescription`,`provider`,`enrolledUserCount`,`hasChild`,`nodeType`,`startDate`,`endDate`,`programId`,`nodeCompletionPercent`,`cType`,`link`,`applicationCode`,`lmsUserId`,`referenceId`,`lmsProductId`,`points`,`productCode`,`batchSessionId`,`digitalAssetId`,`packagePath`,`zipFilePath`,`packageSize`,`isDownloaded`,`isSelected`,`isChildrenDownloaded`,`isTestNode`,`isTestCompleted`,`isSubmitionsOver`,`preferences`,`downloadType`,`order`,`isSequenceEnabled`,`noOfAssetsTagged`,`noOfAssetsCompleted`,`noOfCoursesTagged`,`categoryId`,`ContentCategory`,`isCLTNode`,`TrainingEventId`,`isCourseNode`,`RegistrationStatus`,`isCourseFeedbackNeeded`,`isCertificateEnabled`,`packageIdentifier`,`Progression`,`packageVersion`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // bind is called by the adapter once per inserted object, after the statement has been
      // prepared from createQuery(). Nullable String fields go through bindNull when null, because
      // bindString does not take a null value. Boolean fields are stored as the integers 1 or 0.
      // The int fields are bound directly with bindLong and have no null case.
      @Override
      public void bind(SupportSQLiteStatement statement,
          Object object) {
        // Binding positions follow the column list in createQuery() one for one. name goes to 1 (primaryId), id
        // to 2 (id), and so on up to localPath at 52 (packageVersion). Adding, removing or moving a
        // column means changing both the list and every index after it.
        CategoryData entity = (CategoryData) object;
        // Position 1 is wrapped by nullif in the SQL, so the value of name decides whether
        // primaryId gets an explicit key or NULL. A 0 gives NULL and any other value is stored as
        // given.
        statement.bindLong(1, entity.name);
        statement.bindLong(2, entity.id);
        // Each nullable String column follows this pattern. A null field writes SQL NULL, and the
        // cursor readers later return it as a null String.
        if (entity.userId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.userId);
        }
        if (entity.logo == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.logo);
        }
        if (entity.inProgress == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.inProgress);
        }
        if (entity.notStarted == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.notStarted);
        }
        if (entity.completed == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.completed);
        }
        if (entity.overallProgression == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.overallProgression);
        }
        // enrolledUserCount is a primitive int, so it is always written as a number. Zero is
        // stored as 0, not NULL.
        statement.bindLong(9, entity.enrolledUserCount);
        if (entity.completedCourses == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.completedCourses);
        }
        if (entity.timeSpent == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.timeSpent);
        }
        if (entity.startDate == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.startDate);
        }
        if (entity.endDate == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.endDate);
        }
        // sequence is written into programId, the column that every query and update in this class
        // filters on. A row written with sequence 5 is found by programId 5.
        statement.bindLong(14, entity.sequence);
        if (entity.description == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.description);
        }
        if (entity.summary == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.summary);
        }
        if (entity.link == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.link);
        }
        if (entity.applicationCode == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.applicationCode);
        }
        if (entity.status == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.status);
        }
        if (entity.instructor == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.instructor);
        }
        if (entity.language == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.language);
        }
        if (entity.level == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.level);
        }
        if (entity.duration == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.duration);
        }
        if (entity.lastAccessed == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.lastAccessed);
        }
        if (entity.lastSynced == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.lastSynced);
        }
        if (entity.extraInfo == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.extraInfo);
        }
        if (entity.extraData == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.extraData);
        }
        if (entity.extraNote == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.extraNote);
        }
        // version fills the isDownloaded column. That is the integer getDownloadedCourses compares
        // with 3 and updateDownloaded overwrites, so a row inserted with version 3 counts as
        // downloaded at once.
        statement.bindLong(29, entity.version);
        // Booleans become 1 for true and 0 for false. The readers turn any nonzero value back into
        // true.
        final int tmp2 = entity.isDownloaded ? 1 : 0;
        statement.bindLong(30, tmp2);
        final int tmp3 = entity.isFavorite ? 1 : 0;
        statement.bindLong(31, tmp3);
        final int tmp4 = entity.isHidden ? 1 : 0;
        // isHidden fills the isTestNode column. getDownloadableCourses excludes rows whose value
        // is nonzero, and the keyed updates and delete compare it with 0 or 1.
        statement.bindLong(32, tmp4);
        final int tmp5 = entity.isPinned ? 1 : 0;
        statement.bindLong(33, tmp5);
        final int tmp6 = entity.isArchived ? 1 : 0;
        statement.bindLong(34, tmp6);
        if (entity.resourceType == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.resourceType);
        }
        if (entity.rating == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.rating);
        }
        // reviewCount fills the `order` column, which getCoursesByProgram sorts by in ascending
        // order.
        statement.bindLong(37, entity.reviewCount);
        final int tmp7 = entity.isLocked ? 1 : 0;
        statement.bindLong(38, tmp7);
        statement.bindLong(39, entity.priority);
        statement.bindLong(40, entity.sortIndex);
        statement.bindLong(41, entity.groupIndex);
        statement.bindLong(42, entity.viewCount);
        // contentCategory fills ContentCategory, whose capital letter differs from the other
        // column names. SQLite matches column names without regard to case, so the spelling here
        // only has to agree with the readers' lookup.
        if (entity.contentCategory == null) {
          statement.bindNull(43);
        } else {
          statement.bindString(43, entity.contentCategory);
        }
        final int tmp8 = entity.isSelected ? 1 : 0;
        statement.bindLong(44, tmp8);
        statement.bindLong(45, entity.sizeBytes);
        final int tmp9 = entity.isSynced ? 1 : 0;
        statement.bindLong(46, tmp9);
        statement.bindLong(47, entity.pageCount);
        statement.bindLong(48, entity.width);
        statement.bindLong(49, entity.height);
        if (entity.mimeType == null) {
          statement.bindNull(50);
        } else {
          statement.bindString(50, entity.mimeType);
        }
        if (entity.checksum == null) {
          statement.bindNull(51);
        } else {
          statement.bindString(51, entity.checksum);
        }
        // Position 52 is the last placeholder. Binding past it, or leaving it unbound, would break
        // the agreement with the 52 columns listed in createQuery().
        if (entity.localPath == null) {
          statement.bindNull(52);
        } else {
          statement.bindString(52, entity.localPath);
        }
      }
    };
    // The delete key uses the same four columns as most updates: programId, id, userID and
    // isTestNode. A caller must supply all four to match a row.
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM CourseDataTable WHERE programId=? and id=? and userID=? and isTestNode=?";
      }
    };
    this.updatePackagePathStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the new value and placeholders 2 to 5 are the key. The method that
        // fills it binds in that order.
        return "UPDATE CourseDataTable SET packagePath=? WHERE programId=? and id=? and userID=? and isTestNode=?";
      }
    };
    this.updateZipFileStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // zipFilePath and packageSize take placeholders 1 and 2, and the key takes 3 to 6.
        return "UPDATE CourseDataTable SET zipFilePath=?, packageSize=? WHERE programId=? and id=? and userID=? and isTestNode=?";
      }
    };
    this.updateProgressStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // progression here and Progression in the table and readers name the same column, because
        // SQLite compares identifiers without regard to case. The trailing space in the SQL has no
        // effect.
        return "UPDATE CourseDataTable SET nodeCompletionPercent=?,isTestCompleted=?,isSubmitionsOver=?, noOfAssetsCompleted=?,progression=? WHERE programId=? and id=? and userID=? and isTestNode=? ";
      }
    };
    this.updateChildrenStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The doubled space before "and isTestNode" is ignored by SQLite. There are five
        // placeholders, one value and then the four-part key.
        return "UPDATE CourseDataTable SET isChildrenDownloaded=? WHERE programId=? and id=? and userID=?  and isTestNode=?";
      }
    };
    this.updateDownloadedStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Placeholder 1 takes any integer, not just 0 or 1. The readers use this column's value 3
        // to tell downloaded rows apart.
        return "UPDATE CourseDataTable SET isDownloaded=? WHERE programId=? and id=? and userID=? and isTestNode=?";
      }
    };
    new AtomicBoolean(false);
    this.markDownloadedStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // With no userID filter, this sets the flag on matching rows for every user.
        return "UPDATE CourseDataTable SET isDownloaded=1 WHERE programId=? and id=? and isTestNode=?";
      }
    };
  }

  /**
   * Deletes the rows matching all four key values inside one transaction. A key that matches
   * nothing deletes nothing and raises no error.
   */
  @Override
  public void deleteCourse(int programId, int id, String userId, boolean isTestNode) {
    // acquire() hands out the shared prepared statement. It must be released on every path, which
    // both the catch and the normal exit do.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    // The transaction is opened before binding so the whole delete either commits or rolls back as
    // one unit.
    database.beginTransaction();
    try {
      _stmt.bindLong(1, programId);
      _stmt.bindLong(2, id);
      // With a null userId the WHERE clause compares userID = NULL, which SQL never treats as
      // true, so no row is deleted. Rows whose userID is NULL cannot be reached through this
      // method.
      if(userId==null) {
        _stmt.bindNull(3);
      } else {
        _stmt.bindString(3, userId);
      };
      // The flag is bound as 1 or 0 to match how bind() stored isHidden into isTestNode.
      final int tmp = isTestNode ? 1 : 0;
      _stmt.bindLong(4, tmp);
      _stmt.executeUpdateDelete();
      // setTransactionSuccessful() is reached only when executeUpdateDelete() returned normally. If
      // anything earlier throws, the catch runs endTransaction() and release(_stmt) and rethrows, so
      // endTransaction() runs exactly once on either path.
      database.setTransactionSuccessful();
    } catch (Throwable t) {
      // On failure the transaction ends without setTransactionSuccessful, so SQLite rolls the
      // delete back. The same exception then propagates to the caller.
      database.endTransaction();
      deleteStatement.release(_stmt);
      throw t;
    }
    // Normal exit: ending the transaction after setTransactionSuccessful commits the delete, and
    // releasing the statement lets the next caller reuse it.
    database.endTransaction();
    deleteStatement.release(_stmt);
  }

  /**
   * Overwrites packagePath for the row or rows matching the key, in its own transaction, with the
   * same acquire, release and rollback pattern as deleteCourse.
   */
  @Override
  public void updatePackagePath(int id, int program_id, String path,
      String userId, boolean isitTestNode) {
    final SupportSQLiteStatement _stmt = updatePackagePathStatement.acquire();
    database.beginTransaction();
    try {
      // A null path stores SQL NULL in packagePath. The readers then return it as null in
      // extraInfo.
      if(path==null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, path);
      };
      _stmt.bindLong(2, id);
      _stmt.bindLong(3, program_id);
      // A null userId makes the key unmatchable, as in deleteCourse, so the update changes
      // nothing.
      if(userId==null) {
        _stmt.bindNull(4);
      } else {
        _stmt.bindString(4, userId);
      };
      final int tmp = isitTestNode ? 1 : 0;
      _stmt.bindLong(5, tmp);
      // The number of changed rows is not passed back, so callers cannot tell from this method
      // whether any row matched.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } catch (Throwable t) {
      database.endTransaction();
      updatePackagePathStatement.release(_stmt);
      throw t;
    }
    database.endTransaction();
    updatePackagePathStatement.release(_stmt);
  }

  /**
   * Writes the five progress columns for one key in a single transaction, so a reader never sees
   * some of them changed and others not. Parameters are bound in SQL order: progress, the two
   * flags, the asset count and progression for positions 1 to 5, then the key for 6 to 9.
   */
  @Override
  public void updateProgress(int id, int program_id, String progress,
      String userId, boolean isTestCompleted, boolean isSubmitionsOver, boolean isTestNode, int noOfAssetsCompleted, String progression) {
    final SupportSQLiteStatement _stmt = updateProgressStatement.acquire();
    database.beginTransaction();
    try {
      // progress fills nodeCompletionPercent as text. A null clears it to SQL NULL.
      if(progress==null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, progress);
      };
      // Both completion flags are stored as 1 or 0, matching the boolean convention bind() uses
      // for these columns.
      final int tmp = isTestCompleted ? 1 : 0;
      _stmt.bindLong(2, tmp);
      final int tmp2 = isSubmitionsOver ? 1 : 0;
      _stmt.bindLong(3, tmp2);
      _stmt.bindLong(4, noOfAssetsCompleted);
      // progression goes to position 5, the last SET value, just before the key placeholders
      // start.
      if(progression==null) {
        _stmt.bindNull(5);
      } else {
        _stmt.bindString(5, progression);
      };
      _stmt.bindLong(6, id);
      _stmt.bindLong(7, program_id);
      // A null userId at position 8 matches no row, as in the other keyed writes.
      if(userId==null) {
        _stmt.bindNull(8);
      } else {
        _stmt.bindString(8, userId);
      };
      final int tmp3 = isTestNode ? 1 : 0;
      _stmt.bindLong(9, tmp3);
      // One statement updates all five columns together, and its result count is discarded.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } catch (Throwable t) {
      // A failure rolls back all five column changes together, releases the statement and
      // rethrows.
      database.endTransaction();
      updateProgressStatement.release(_stmt);
      throw t;
    }
    database.endTransaction();
    updateProgressStatement.release(_stmt);
  }

  /**
   * Stores the given integer in isDownloaded for the key. That value steers the two list queries:
   * with downloaded = 3 the row moves into getDownloadedCourses and out of getDownloadableCourses,
   * while 0, 1 or 2 leave it in the downloadable list as long as its isTestNode is 0.
   */
  @Override
  public void updateDownloaded(int id, int program_id, int downloaded, String user_id, boolean isTestNodee) {
    final SupportSQLiteStatement _stmt = updateDownloadedStatement.acquire();
    database.beginTransaction();
    try {
      // downloaded is bound unchanged, so any int, including negatives, is accepted and stored.
      _stmt.bindLong(1, downloaded);
      _stmt.bindLong(2, id);
      _stmt.bindLong(3, program_id);
      // A null user_id makes the userID test fail for every row, so nothing is updated.
      if(user_id==null) {
        _stmt.bindNull(4);
      } else {
        _stmt.bindString(4, user_id);
      };
      final int tmp = isTestNodee ? 1 : 0;
      _stmt.bindLong(5, tmp);
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } catch (Throwable t) {
      database.endTransaction();
      updateDownloadedStatement.release(_stmt);
      throw t;
    }
    database.endTransaction();
    updateDownloadedStatement.release(_stmt);
  }

  /**
   * Inserts or replaces one CategoryData row through the adapter, wrapped in a transaction that
   * commits only when the adapter returns normally.
   */
  @Override
  public void insert(CategoryData data) {
    // The finally block always ends the transaction. If insert threw, setTransactionSuccessful was
    // skipped and the end rolls the write back before the exception continues to the caller.
    database.beginTransaction();
    try {
      // The adapter acquires its prepared statement, runs bind() for this object, executes it and
      // releases the statement itself.
      insertionAdapter.insert(data);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Lists one user's rows in a program that are not marked downloaded and are not test nodes, in
   * whatever order SQLite returns them since the query has no ORDER BY.
   */
  @Override
  public List<CategoryData> getDownloadableCourses(int program_id, String userId) {
    // isDownloaded != 3 also drops rows whose isDownloaded is NULL, because a comparison with NULL
    // is never true. NOT isTestNode keeps only rows whose isTestNode is 0, so a value of 1 or any
    // other nonzero integer excludes the row.
    final String _sql = "Select * from CourseDataTable WHERE programId=? and isDownloaded != 3 and NOT isTestNode and userID=?";
    // The second argument is the number of placeholders, 2. The pooled query object must go back
    // through release(), which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, program_id);
    _argIndex=2;
    // A null userId binds NULL, and userID = NULL matches no row, so the method returns an empty
    // list instead of rows for every user.
    if(userId==null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    };
    // The query runs right away and the cursor holds the result rows. Closing it in the finally
    // block frees them even if mapping a row throws.
    final Cursor _cursor = database.query(_statement);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // if a name is missing from the result, which stops the method before any row is read.
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfToolbarLogo = _cursor.getColumnIndexOrThrow("toolbar_logo");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfEnrolledUserCount = _cursor.getColumnIndexOrThrow("enrolledUserCount");
      final int _cursorIndexOfHasChild = _cursor.getColumnIndexOrThrow("hasChild");
      final int _cursorIndexOfNodeType = _cursor.getColumnIndexOrThrow("nodeType");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
      final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
      final int _cursorIndexOfNodeCompletionPercent = _cursor.getColumnIndexOrThrow("nodeCompletionPercent");
      final int _cursorIndexOfCType = _cursor.getColumnIndexOrThrow("cType");
      final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
      final int _cursorIndexOfApplicationCode = _cursor.getColumnIndexOrThrow("applicationCode");
      final int _cursorIndexOfLmsUserId = _cursor.getColumnIndexOrThrow("lmsUserId");
      final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
      final int _cursorIndexOfLmsProductId = _cursor.getColumnIndexOrThrow("lmsProductId");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
      final int _cursorIndexOfProductCode = _cursor.getColumnIndexOrThrow("productCode");
      final int _cursorIndexOfBatchSessionId = _cursor.getColumnIndexOrThrow("batchSessionId");
      final int _cursorIndexOfDigitalAssetId = _cursor.getColumnIndexOrThrow("digitalAssetId");
      final int _cursorIndexOfPackagePath = _cursor.getColumnIndexOrThrow("packagePath");
      final int _cursorIndexOfZipFilePath = _cursor.getColumnIndexOrThrow("zipFilePath");
      final int _cursorIndexOfPackageSize = _cursor.getColumnIndexOrThrow("packageSize");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("isDownloaded");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfIsChildrenDownloaded = _cursor.getColumnIndexOrThrow("isChildrenDownloaded");
      final int _cursorIndexOfIsTestNode = _cursor.getColumnIndexOrThrow("isTestNode");
      final int _cursorIndexOfIsTestCompleted = _cursor.getColumnIndexOrThrow("isTestCompleted");
      final int _cursorIndexOfIsSubmitionsOver = _cursor.getColumnIndexOrThrow("isSubmitionsOver");
      final int _cursorIndexOfPreferences = _cursor.getColumnIndexOrThrow("preferences");
      final int _cursorIndexOfDownloadType = _cursor.getColumnIndexOrThrow("downloadType");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfIsSequenceEnabled = _cursor.getColumnIndexOrThrow("isSequenceEnabled");
      final int _cursorIndexOfNoOfAssetsTagged = _cursor.getColumnIndexOrThrow("noOfAssetsTagged");
      final int _cursorIndexOfNoOfAssetsCompleted = _cursor.getColumnIndexOrThrow("noOfAssetsCompleted");
      final int _cursorIndexOfNoOfCoursesTagged = _cursor.getColumnIndexOrThrow("noOfCoursesTagged");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfContentCategory = _cursor.getColumnIndexOrThrow("ContentCategory");
      final int _cursorIndexOfIsCLTNode = _cursor.getColumnIndexOrThrow("isCLTNode");
      final int _cursorIndexOfTrainingEventId = _cursor.getColumnIndexOrThrow("TrainingEventId");
      final int _cursorIndexOfIsCourseNode = _cursor.getColumnIndexOrThrow("isCourseNode");
      final int _cursorIndexOfRegistrationStatus = _cursor.getColumnIndexOrThrow("RegistrationStatus");
      final int _cursorIndexOfCourseFeedbackNeeded = _cursor.getColumnIndexOrThrow("isCourseFeedbackNeeded");
      final int _cursorIndexOfCertificateEnabled = _cursor.getColumnIndexOrThrow("isCertificateEnabled");
      final int _cursorIndexOfPackageIdentifier = _cursor.getColumnIndexOrThrow("packageIdentifier");
      final int _cursorIndexOfProgression = _cursor.getColumnIndexOrThrow("Progression");
      final int _cursorIndexOfPackageVersion = _cursor.getColumnIndexOrThrow("packageVersion");
      // The list is sized from the cursor's row count to avoid growing it while rows are added.
      final List<CategoryData> _result = new ArrayList<CategoryData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryData _item;
        _item = new CategoryData();
        // Each assignment reads back the column that bind() wrote the same field into, for example
        // name from primaryId and sequence from programId. Changing one side without the other
        // breaks that pairing.
        _item.name = _cursor.getInt(_cursorIndexOfPrimaryId);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.userId = _cursor.getString(_cursorIndexOfUserID);
        _item.logo = _cursor.getString(_cursorIndexOfToolbarLogo);
        _item.inProgress = _cursor.getString(_cursorIndexOfName);
        _item.notStarted = _cursor.getString(_cursorIndexOfDescription);
        _item.completed = _cursor.getString(_cursorIndexOfShortDescription);
        _item.overallProgression = _cursor.getString(_cursorIndexOfProvider);
        _item.enrolledUserCount = _cursor.getInt(_cursorIndexOfEnrolledUserCount);
        // hasChild is read with getString, so a numeric value stored there comes back as its text
        // form, for example 1 as "1".
        _item.completedCourses = _cursor.getString(_cursorIndexOfHasChild);
        _item.timeSpent = _cursor.getString(_cursorIndexOfNodeType);
        _item.startDate = _cursor.getString(_cursorIndexOfStartDate);
        _item.endDate = _cursor.getString(_cursorIndexOfEndDate);
        _item.sequence = _cursor.getInt(_cursorIndexOfProgramId);
        _item.description = _cursor.getString(_cursorIndexOfNodeCompletionPercent);
        _item.summary = _cursor.getString(_cursorIndexOfCType);
        _item.link = _cursor.getString(_cursorIndexOfLink);
        _item.applicationCode = _cursor.getString(_cursorIndexOfApplicationCode);
        _item.status = _cursor.getString(_cursorIndexOfLmsUserId);
        _item.instructor = _cursor.getString(_cursorIndexOfReferenceId);
        _item.language = _cursor.getString(_cursorIndexOfLmsProductId);
        _item.level = _cursor.getString(_cursorIndexOfPoints);
        _item.duration = _cursor.getString(_cursorIndexOfProductCode);
        _item.lastAccessed = _cursor.getString(_cursorIndexOfBatchSessionId);
        _item.lastSynced = _cursor.getString(_cursorIndexOfDigitalAssetId);
        _item.extraInfo = _cursor.getString(_cursorIndexOfPackagePath);
        _item.extraData = _cursor.getString(_cursorIndexOfZipFilePath);
        _item.extraNote = _cursor.getString(_cursorIndexOfPackageSize);
        // version is filled from isDownloaded. For every row this query returns, the value is not
        // 3.
        _item.version = _cursor.getInt(_cursorIndexOfIsDownloaded);
        // Stored integers become booleans by testing for nonzero, so 1, 2 or -1 all read as true
        // and only 0 reads as false.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.isDownloaded = _tmp != 0;
        final int _tmp2;
        _tmp2 = _cursor.getInt(_cursorIndexOfIsChildrenDownloaded);
        _item.isFavorite = _tmp2 != 0;
        final int _tmp3;
        _tmp3 = _cursor.getInt(_cursorIndexOfIsTestNode);
        _item.isHidden = _tmp3 != 0;
        final int _tmp4;
        _tmp4 = _cursor.getInt(_cursorIndexOfIsTestCompleted);
        _item.isPinned = _tmp4 != 0;
        final int _tmp5;
        _tmp5 = _cursor.getInt(_cursorIndexOfIsSubmitionsOver);
        _item.isArchived = _tmp5 != 0;
        _item.resourceType = _cursor.getString(_cursorIndexOfPreferences);
        _item.rating = _cursor.getString(_cursorIndexOfDownloadType);
        _item.reviewCount = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmp6;
        _tmp6 = _cursor.getInt(_cursorIndexOfIsSequenceEnabled);
        _item.isLocked = _tmp6 != 0;
        _item.priority = _cursor.getInt(_cursorIndexOfNoOfAssetsTagged);
        _item.sortIndex = _cursor.getInt(_cursorIndexOfNoOfAssetsCompleted);
        _item.groupIndex = _cursor.getInt(_cursorIndexOfNoOfCoursesTagged);
        _item.viewCount = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.contentCategory = _cursor.getString(_cursorIndexOfContentCategory);
        final int _tmp7;
        _tmp7 = _cursor.getInt(_cursorIndexOfIsCLTNode);
        _item.isSelected = _tmp7 != 0;
        _item.sizeBytes = _cursor.getInt(_cursorIndexOfTrainingEventId);
        final int _tmp8;
        _tmp8 = _cursor.getInt(_cursorIndexOfIsCourseNode);
        _item.isSynced = _tmp8 != 0;
        _item.pageCount = _cursor.getInt(_cursorIndexOfRegistrationStatus);
        _item.width = _cursor.getInt(_cursorIndexOfCourseFeedbackNeeded);
        _item.height = _cursor.getInt(_cursorIndexOfCertificateEnabled);
        _item.mimeType = _cursor.getString(_cursorIndexOfPackageIdentifier);
        _item.checksum = _cursor.getString(_cursorIndexOfProgression);
        _item.localPath = _cursor.getString(_cursorIndexOfPackageVersion);
        _result.add(_item);
      }
      // Returns an empty list, never null, when no row matches. Each item is a new object filled
      // only from the cursor.
      return _result;
    } finally {
      // The cursor is closed before the query object is released back to Room's pool, and both
      // happen on success and on failure.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists every row of one user whose isDownloaded column equals 3, across all programs and
   * whatever the row's isTestNode value.
   */
  @Override
  public List<CategoryData> getDownloadedCourses(String userId) {
    // == is SQLite's alias for =, so this test is the exact opposite of the != 3 filter in
    // getDownloadableCourses, except for rows where isDownloaded is NULL, which neither query
    // returns.
    final String _sql = "Select * from CourseDataTable WHERE isDownloaded == 3 and userID=?";
    // One placeholder, so the pooled query is acquired with an argument count of 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, which matches no row, so the result is an empty list.
    if(userId==null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    };
    // Runs the query at once. The finally block below owns closing this cursor and releasing the
    // query.
    final Cursor _cursor = database.query(_statement);
    try {
      // The same 52 column lookups as the other readers. A column missing from the table makes
      // this throw before the loop starts.
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfToolbarLogo = _cursor.getColumnIndexOrThrow("toolbar_logo");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfEnrolledUserCount = _cursor.getColumnIndexOrThrow("enrolledUserCount");
      final int _cursorIndexOfHasChild = _cursor.getColumnIndexOrThrow("hasChild");
      final int _cursorIndexOfNodeType = _cursor.getColumnIndexOrThrow("nodeType");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
      final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
      final int _cursorIndexOfNodeCompletionPercent = _cursor.getColumnIndexOrThrow("nodeCompletionPercent");
      final int _cursorIndexOfCType = _cursor.getColumnIndexOrThrow("cType");
      final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
      final int _cursorIndexOfApplicationCode = _cursor.getColumnIndexOrThrow("applicationCode");
      final int _cursorIndexOfLmsUserId = _cursor.getColumnIndexOrThrow("lmsUserId");
      final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
      final int _cursorIndexOfLmsProductId = _cursor.getColumnIndexOrThrow("lmsProductId");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
      final int _cursorIndexOfProductCode = _cursor.getColumnIndexOrThrow("productCode");
      final int _cursorIndexOfBatchSessionId = _cursor.getColumnIndexOrThrow("batchSessionId");
      final int _cursorIndexOfDigitalAssetId = _cursor.getColumnIndexOrThrow("digitalAssetId");
      final int _cursorIndexOfPackagePath = _cursor.getColumnIndexOrThrow("packagePath");
      final int _cursorIndexOfZipFilePath = _cursor.getColumnIndexOrThrow("zipFilePath");
      final int _cursorIndexOfPackageSize = _cursor.getColumnIndexOrThrow("packageSize");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("isDownloaded");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfIsChildrenDownloaded = _cursor.getColumnIndexOrThrow("isChildrenDownloaded");
      final int _cursorIndexOfIsTestNode = _cursor.getColumnIndexOrThrow("isTestNode");
      final int _cursorIndexOfIsTestCompleted = _cursor.getColumnIndexOrThrow("isTestCompleted");
      final int _cursorIndexOfIsSubmitionsOver = _cursor.getColumnIndexOrThrow("isSubmitionsOver");
      final int _cursorIndexOfPreferences = _cursor.getColumnIndexOrThrow("preferences");
      final int _cursorIndexOfDownloadType = _cursor.getColumnIndexOrThrow("downloadType");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfIsSequenceEnabled = _cursor.getColumnIndexOrThrow("isSequenceEnabled");
      final int _cursorIndexOfNoOfAssetsTagged = _cursor.getColumnIndexOrThrow("noOfAssetsTagged");
      final int _cursorIndexOfNoOfAssetsCompleted = _cursor.getColumnIndexOrThrow("noOfAssetsCompleted");
      final int _cursorIndexOfNoOfCoursesTagged = _cursor.getColumnIndexOrThrow("noOfCoursesTagged");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfContentCategory = _cursor.getColumnIndexOrThrow("ContentCategory");
      final int _cursorIndexOfIsCLTNode = _cursor.getColumnIndexOrThrow("isCLTNode");
      final int _cursorIndexOfTrainingEventId = _cursor.getColumnIndexOrThrow("TrainingEventId");
      final int _cursorIndexOfIsCourseNode = _cursor.getColumnIndexOrThrow("isCourseNode");
      final int _cursorIndexOfRegistrationStatus = _cursor.getColumnIndexOrThrow("RegistrationStatus");
      final int _cursorIndexOfCourseFeedbackNeeded = _cursor.getColumnIndexOrThrow("isCourseFeedbackNeeded");
      final int _cursorIndexOfCertificateEnabled = _cursor.getColumnIndexOrThrow("isCertificateEnabled");
      final int _cursorIndexOfPackageIdentifier = _cursor.getColumnIndexOrThrow("packageIdentifier");
      final int _cursorIndexOfProgression = _cursor.getColumnIndexOrThrow("Progression");
      final int _cursorIndexOfPackageVersion = _cursor.getColumnIndexOrThrow("packageVersion");
      // Pre-sized from the row count. An empty result gives an empty list, not null.
      final List<CategoryData> _result = new ArrayList<CategoryData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryData _item;
        _item = new CategoryData();
        // Row-to-field mapping identical to getDownloadableCourses, so fields keep the same
        // meaning whichever list a row comes from.
        _item.name = _cursor.getInt(_cursorIndexOfPrimaryId);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.userId = _cursor.getString(_cursorIndexOfUserID);
        _item.logo = _cursor.getString(_cursorIndexOfToolbarLogo);
        _item.inProgress = _cursor.getString(_cursorIndexOfName);
        _item.notStarted = _cursor.getString(_cursorIndexOfDescription);
        _item.completed = _cursor.getString(_cursorIndexOfShortDescription);
        _item.overallProgression = _cursor.getString(_cursorIndexOfProvider);
        _item.enrolledUserCount = _cursor.getInt(_cursorIndexOfEnrolledUserCount);
        _item.completedCourses = _cursor.getString(_cursorIndexOfHasChild);
        _item.timeSpent = _cursor.getString(_cursorIndexOfNodeType);
        _item.startDate = _cursor.getString(_cursorIndexOfStartDate);
        _item.endDate = _cursor.getString(_cursorIndexOfEndDate);
        _item.sequence = _cursor.getInt(_cursorIndexOfProgramId);
        _item.description = _cursor.getString(_cursorIndexOfNodeCompletionPercent);
        _item.summary = _cursor.getString(_cursorIndexOfCType);
        _item.link = _cursor.getString(_cursorIndexOfLink);
        _item.applicationCode = _cursor.getString(_cursorIndexOfApplicationCode);
        _item.status = _cursor.getString(_cursorIndexOfLmsUserId);
        _item.instructor = _cursor.getString(_cursorIndexOfReferenceId);
        _item.language = _cursor.getString(_cursorIndexOfLmsProductId);
        _item.level = _cursor.getString(_cursorIndexOfPoints);
        _item.duration = _cursor.getString(_cursorIndexOfProductCode);
        _item.lastAccessed = _cursor.getString(_cursorIndexOfBatchSessionId);
        _item.lastSynced = _cursor.getString(_cursorIndexOfDigitalAssetId);
        _item.extraInfo = _cursor.getString(_cursorIndexOfPackagePath);
        _item.extraData = _cursor.getString(_cursorIndexOfZipFilePath);
        _item.extraNote = _cursor.getString(_cursorIndexOfPackageSize);
        // Every row returned here has 3 in isDownloaded, so version reads back as 3 for each item.
        _item.version = _cursor.getInt(_cursorIndexOfIsDownloaded);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.isDownloaded = _tmp != 0;
        final int _tmp2;
        _tmp2 = _cursor.getInt(_cursorIndexOfIsChildrenDownloaded);
        _item.isFavorite = _tmp2 != 0;
        final int _tmp3;
        _tmp3 = _cursor.getInt(_cursorIndexOfIsTestNode);
        _item.isHidden = _tmp3 != 0;
        final int _tmp4;
        _tmp4 = _cursor.getInt(_cursorIndexOfIsTestCompleted);
        _item.isPinned = _tmp4 != 0;
        final int _tmp5;
        _tmp5 = _cursor.getInt(_cursorIndexOfIsSubmitionsOver);
        _item.isArchived = _tmp5 != 0;
        _item.resourceType = _cursor.getString(_cursorIndexOfPreferences);
        _item.rating = _cursor.getString(_cursorIndexOfDownloadType);
        _item.reviewCount = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmp6;
        _tmp6 = _cursor.getInt(_cursorIndexOfIsSequenceEnabled);
        _item.isLocked = _tmp6 != 0;
        _item.priority = _cursor.getInt(_cursorIndexOfNoOfAssetsTagged);
        _item.sortIndex = _cursor.getInt(_cursorIndexOfNoOfAssetsCompleted);
        _item.groupIndex = _cursor.getInt(_cursorIndexOfNoOfCoursesTagged);
        _item.viewCount = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.contentCategory = _cursor.getString(_cursorIndexOfContentCategory);
        final int _tmp7;
        _tmp7 = _cursor.getInt(_cursorIndexOfIsCLTNode);
        _item.isSelected = _tmp7 != 0;
        _item.sizeBytes = _cursor.getInt(_cursorIndexOfTrainingEventId);
        final int _tmp8;
        _tmp8 = _cursor.getInt(_cursorIndexOfIsCourseNode);
        _item.isSynced = _tmp8 != 0;
        _item.pageCount = _cursor.getInt(_cursorIndexOfRegistrationStatus);
        _item.width = _cursor.getInt(_cursorIndexOfCourseFeedbackNeeded);
        _item.height = _cursor.getInt(_cursorIndexOfCertificateEnabled);
        _item.mimeType = _cursor.getString(_cursorIndexOfPackageIdentifier);
        _item.checksum = _cursor.getString(_cursorIndexOfProgression);
        _item.localPath = _cursor.getString(_cursorIndexOfPackageVersion);
        _result.add(_item);
      }
      // The list has one item per matching row, in SQLite's natural order, since the query has no
      // ORDER BY.
      return _result;
    } finally {
      // Cleanup runs whether mapping succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Lists all rows of one user in one program sorted by the `order` column. Test nodes and
   * downloaded rows are included, since there is no isDownloaded or isTestNode filter.
   */
  @Override
  public List<CategoryData> getCoursesByProgram(int program_id, String userId) {
    // order is an SQL keyword, so the column name must stay in backticks. Rows with equal order
    // values have no guaranteed relative order. For example, two rows with order 2 may come back
    // either way round after a row with order 1.
    final String _sql = "SELECT * FROM CourseDataTable WHERE programId=? and userID=? ORDER BY `order` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, program_id);
    _argIndex=2;
    // A null userId makes the userID test match nothing, so the result is empty.
    if(userId==null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    };
    // The cursor already holds the rows in ascending order, and the loop keeps that order in the
    // list.
    final Cursor _cursor = database.query(_statement);
    try {
      // Name-based lookups keep the mapping correct even if the column order in the table changes,
      // but a renamed column makes this throw.
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfToolbarLogo = _cursor.getColumnIndexOrThrow("toolbar_logo");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfEnrolledUserCount = _cursor.getColumnIndexOrThrow("enrolledUserCount");
      final int _cursorIndexOfHasChild = _cursor.getColumnIndexOrThrow("hasChild");
      final int _cursorIndexOfNodeType = _cursor.getColumnIndexOrThrow("nodeType");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
      final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
      final int _cursorIndexOfNodeCompletionPercent = _cursor.getColumnIndexOrThrow("nodeCompletionPercent");
      final int _cursorIndexOfCType = _cursor.getColumnIndexOrThrow("cType");
      final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
      final int _cursorIndexOfApplicationCode = _cursor.getColumnIndexOrThrow("applicationCode");
      final int _cursorIndexOfLmsUserId = _cursor.getColumnIndexOrThrow("lmsUserId");
      final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
      final int _cursorIndexOfLmsProductId = _cursor.getColumnIndexOrThrow("lmsProductId");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
      final int _cursorIndexOfProductCode = _cursor.getColumnIndexOrThrow("productCode");
      final int _cursorIndexOfBatchSessionId = _cursor.getColumnIndexOrThrow("batchSessionId");
      final int _cursorIndexOfDigitalAssetId = _cursor.getColumnIndexOrThrow("digitalAssetId");
      final int _cursorIndexOfPackagePath = _cursor.getColumnIndexOrThrow("packagePath");
      final int _cursorIndexOfZipFilePath = _cursor.getColumnIndexOrThrow("zipFilePath");
      final int _cursorIndexOfPackageSize = _cursor.getColumnIndexOrThrow("packageSize");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("isDownloaded");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfIsChildrenDownloaded = _cursor.getColumnIndexOrThrow("isChildrenDownloaded");
      final int _cursorIndexOfIsTestNode = _cursor.getColumnIndexOrThrow("isTestNode");
      final int _cursorIndexOfIsTestCompleted = _cursor.getColumnIndexOrThrow("isTestCompleted");
      final int _cursorIndexOfIsSubmitionsOver = _cursor.getColumnIndexOrThrow("isSubmitionsOver");
      final int _cursorIndexOfPreferences = _cursor.getColumnIndexOrThrow("preferences");
      final int _cursorIndexOfDownloadType = _cursor.getColumnIndexOrThrow("downloadType");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfIsSequenceEnabled = _cursor.getColumnIndexOrThrow("isSequenceEnabled");
      final int _cursorIndexOfNoOfAssetsTagged = _cursor.getColumnIndexOrThrow("noOfAssetsTagged");
      final int _cursorIndexOfNoOfAssetsCompleted = _cursor.getColumnIndexOrThrow("noOfAssetsCompleted");
      final int _cursorIndexOfNoOfCoursesTagged = _cursor.getColumnIndexOrThrow("noOfCoursesTagged");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfContentCategory = _cursor.getColumnIndexOrThrow("ContentCategory");
      final int _cursorIndexOfIsCLTNode = _cursor.getColumnIndexOrThrow("isCLTNode");
      final int _cursorIndexOfTrainingEventId = _cursor.getColumnIndexOrThrow("TrainingEventId");
      final int _cursorIndexOfIsCourseNode = _cursor.getColumnIndexOrThrow("isCourseNode");
      final int _cursorIndexOfRegistrationStatus = _cursor.getColumnIndexOrThrow("RegistrationStatus");
      final int _cursorIndexOfCourseFeedbackNeeded = _cursor.getColumnIndexOrThrow("isCourseFeedbackNeeded");
      final int _cursorIndexOfCertificateEnabled = _cursor.getColumnIndexOrThrow("isCertificateEnabled");
      final int _cursorIndexOfPackageIdentifier = _cursor.getColumnIndexOrThrow("packageIdentifier");
      final int _cursorIndexOfProgression = _cursor.getColumnIndexOrThrow("Progression");
      final int _cursorIndexOfPackageVersion = _cursor.getColumnIndexOrThrow("packageVersion");
      // The list is sized from the cursor's row count. It may be empty but is never null.
      final List<CategoryData> _result = new ArrayList<CategoryData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryData _item;
        _item = new CategoryData();
        // Same mapping as the other readers: each field comes from the column bind() wrote it to.
        _item.name = _cursor.getInt(_cursorIndexOfPrimaryId);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.userId = _cursor.getString(_cursorIndexOfUserID);
        _item.logo = _cursor.getString(_cursorIndexOfToolbarLogo);
        _item.inProgress = _cursor.getString(_cursorIndexOfName);
        _item.notStarted = _cursor.getString(_cursorIndexOfDescription);
        _item.completed = _cursor.getString(_cursorIndexOfShortDescription);
        _item.overallProgression = _cursor.getString(_cursorIndexOfProvider);
        _item.enrolledUserCount = _cursor.getInt(_cursorIndexOfEnrolledUserCount);
        _item.completedCourses = _cursor.getString(_cursorIndexOfHasChild);
        _item.timeSpent = _cursor.getString(_cursorIndexOfNodeType);
        _item.startDate = _cursor.getString(_cursorIndexOfStartDate);
        _item.endDate = _cursor.getString(_cursorIndexOfEndDate);
        _item.sequence = _cursor.getInt(_cursorIndexOfProgramId);
        _item.description = _cursor.getString(_cursorIndexOfNodeCompletionPercent);
        _item.summary = _cursor.getString(_cursorIndexOfCType);
        _item.link = _cursor.getString(_cursorIndexOfLink);
        _item.applicationCode = _cursor.getString(_cursorIndexOfApplicationCode);
        _item.status = _cursor.getString(_cursorIndexOfLmsUserId);
        _item.instructor = _cursor.getString(_cursorIndexOfReferenceId);
        _item.language = _cursor.getString(_cursorIndexOfLmsProductId);
        _item.level = _cursor.getString(_cursorIndexOfPoints);
        _item.duration = _cursor.getString(_cursorIndexOfProductCode);
        _item.lastAccessed = _cursor.getString(_cursorIndexOfBatchSessionId);
        _item.lastSynced = _cursor.getString(_cursorIndexOfDigitalAssetId);
        _item.extraInfo = _cursor.getString(_cursorIndexOfPackagePath);
        _item.extraData = _cursor.getString(_cursorIndexOfZipFilePath);
        _item.extraNote = _cursor.getString(_cursorIndexOfPackageSize);
        _item.version = _cursor.getInt(_cursorIndexOfIsDownloaded);
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.isDownloaded = _tmp != 0;
        final int _tmp2;
        _tmp2 = _cursor.getInt(_cursorIndexOfIsChildrenDownloaded);
        _item.isFavorite = _tmp2 != 0;
        final int _tmp3;
        _tmp3 = _cursor.getInt(_cursorIndexOfIsTestNode);
        _item.isHidden = _tmp3 != 0;
        final int _tmp4;
        _tmp4 = _cursor.getInt(_cursorIndexOfIsTestCompleted);
        _item.isPinned = _tmp4 != 0;
        final int _tmp5;
        _tmp5 = _cursor.getInt(_cursorIndexOfIsSubmitionsOver);
        _item.isArchived = _tmp5 != 0;
        _item.resourceType = _cursor.getString(_cursorIndexOfPreferences);
        _item.rating = _cursor.getString(_cursorIndexOfDownloadType);
        // reviewCount comes from the order column, so it rises or stays level from one list item
        // to the next.
        _item.reviewCount = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmp6;
        _tmp6 = _cursor.getInt(_cursorIndexOfIsSequenceEnabled);
        _item.isLocked = _tmp6 != 0;
        _item.priority = _cursor.getInt(_cursorIndexOfNoOfAssetsTagged);
        _item.sortIndex = _cursor.getInt(_cursorIndexOfNoOfAssetsCompleted);
        _item.groupIndex = _cursor.getInt(_cursorIndexOfNoOfCoursesTagged);
        _item.viewCount = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.contentCategory = _cursor.getString(_cursorIndexOfContentCategory);
        final int _tmp7;
        _tmp7 = _cursor.getInt(_cursorIndexOfIsCLTNode);
        _item.isSelected = _tmp7 != 0;
        _item.sizeBytes = _cursor.getInt(_cursorIndexOfTrainingEventId);
        final int _tmp8;
        _tmp8 = _cursor.getInt(_cursorIndexOfIsCourseNode);
        _item.isSynced = _tmp8 != 0;
        _item.pageCount = _cursor.getInt(_cursorIndexOfRegistrationStatus);
        _item.width = _cursor.getInt(_cursorIndexOfCourseFeedbackNeeded);
        _item.height = _cursor.getInt(_cursorIndexOfCertificateEnabled);
        _item.mimeType = _cursor.getString(_cursorIndexOfPackageIdentifier);
        _item.checksum = _cursor.getString(_cursorIndexOfProgression);
        _item.localPath = _cursor.getString(_cursorIndexOfPackageVersion);
        _result.add(_item);
      }
      // Items appear in the sort order of the query.
      return _result;
    } finally {
      // The finally block closes the cursor and returns the pooled query whether the method
      // returns or throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches rows matching the full four-column key that the delete and update methods use. It
   * returns a list, so zero matches give an empty list and several matches all appear. How many
   * rows can share a key depends on table constraints.
   */
  @Override
  public List<CategoryData> getCourseNode(int program_id, int parent_id,
      String userId, boolean isTestNode) {
    // The WHERE clause matches the one in deleteStatement, so a row found here is exactly a row
    // deleteCourse with the same arguments would remove.
    final String _sql = "SELECT * FROM CourseDataTable WHERE programId=? and id=? and userID=? and isTestNode=?";
    // Four placeholders, bound below in the same order as they appear in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, program_id);
    _argIndex = 2;
    // parent_id is compared with the id column, so the rows returned are the ones whose own id
    // equals parent_id.
    _statement.bindLong(_argIndex, parent_id);
    _argIndex = 3;
    // A null userId makes the userID test match nothing, so the list comes back empty.
    if(userId==null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    };
    _argIndex = 4;
    // The flag becomes 1 or 0 so it compares equal to the values bind() stores from isHidden.
    final int _tmp = isTestNode ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Runs the query now. The cursor is closed in the finally block below.
    final Cursor _cursor = database.query(_statement);
    try {
      // The same column lookups as the other readers. A missing column throws before any row is
      // mapped.
      final int _cursorIndexOfPrimaryId = _cursor.getColumnIndexOrThrow("primaryId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
      final int _cursorIndexOfToolbarLogo = _cursor.getColumnIndexOrThrow("toolbar_logo");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfShortDescription = _cursor.getColumnIndexOrThrow("shortDescription");
      final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
      final int _cursorIndexOfEnrolledUserCount = _cursor.getColumnIndexOrThrow("enrolledUserCount");
      final int _cursorIndexOfHasChild = _cursor.getColumnIndexOrThrow("hasChild");
      final int _cursorIndexOfNodeType = _cursor.getColumnIndexOrThrow("nodeType");
      final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
      final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
      final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
      final int _cursorIndexOfNodeCompletionPercent = _cursor.getColumnIndexOrThrow("nodeCompletionPercent");
      final int _cursorIndexOfCType = _cursor.getColumnIndexOrThrow("cType");
      final int _cursorIndexOfLink = _cursor.getColumnIndexOrThrow("link");
      final int _cursorIndexOfApplicationCode = _cursor.getColumnIndexOrThrow("applicationCode");
      final int _cursorIndexOfLmsUserId = _cursor.getColumnIndexOrThrow("lmsUserId");
      final int _cursorIndexOfReferenceId = _cursor.getColumnIndexOrThrow("referenceId");
      final int _cursorIndexOfLmsProductId = _cursor.getColumnIndexOrThrow("lmsProductId");
      final int _cursorIndexOfPoints = _cursor.getColumnIndexOrThrow("points");
      final int _cursorIndexOfProductCode = _cursor.getColumnIndexOrThrow("productCode");
      final int _cursorIndexOfBatchSessionId = _cursor.getColumnIndexOrThrow("batchSessionId");
      final int _cursorIndexOfDigitalAssetId = _cursor.getColumnIndexOrThrow("digitalAssetId");
      final int _cursorIndexOfPackagePath = _cursor.getColumnIndexOrThrow("packagePath");
      final int _cursorIndexOfZipFilePath = _cursor.getColumnIndexOrThrow("zipFilePath");
      final int _cursorIndexOfPackageSize = _cursor.getColumnIndexOrThrow("packageSize");
      final int _cursorIndexOfIsDownloaded = _cursor.getColumnIndexOrThrow("isDownloaded");
      final int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
      final int _cursorIndexOfIsChildrenDownloaded = _cursor.getColumnIndexOrThrow("isChildrenDownloaded");
      final int _cursorIndexOfIsTestNode = _cursor.getColumnIndexOrThrow("isTestNode");
      final int _cursorIndexOfIsTestCompleted = _cursor.getColumnIndexOrThrow("isTestCompleted");
      final int _cursorIndexOfIsSubmitionsOver = _cursor.getColumnIndexOrThrow("isSubmitionsOver");
      final int _cursorIndexOfPreferences = _cursor.getColumnIndexOrThrow("preferences");
      final int _cursorIndexOfDownloadType = _cursor.getColumnIndexOrThrow("downloadType");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("order");
      final int _cursorIndexOfIsSequenceEnabled = _cursor.getColumnIndexOrThrow("isSequenceEnabled");
      final int _cursorIndexOfNoOfAssetsTagged = _cursor.getColumnIndexOrThrow("noOfAssetsTagged");
      final int _cursorIndexOfNoOfAssetsCompleted = _cursor.getColumnIndexOrThrow("noOfAssetsCompleted");
      final int _cursorIndexOfNoOfCoursesTagged = _cursor.getColumnIndexOrThrow("noOfCoursesTagged");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfContentCategory = _cursor.getColumnIndexOrThrow("ContentCategory");
      final int _cursorIndexOfIsCLTNode = _cursor.getColumnIndexOrThrow("isCLTNode");
      final int _cursorIndexOfTrainingEventId = _cursor.getColumnIndexOrThrow("TrainingEventId");
      final int _cursorIndexOfIsCourseNode = _cursor.getColumnIndexOrThrow("isCourseNode");
      final int _cursorIndexOfRegistrationStatus = _cursor.getColumnIndexOrThrow("RegistrationStatus");
      final int _cursorIndexOfCourseFeedbackNeeded = _cursor.getColumnIndexOrThrow("isCourseFeedbackNeeded");
      final int _cursorIndexOfCertificateEnabled = _cursor.getColumnIndexOrThrow("isCertificateEnabled");
      final int _cursorIndexOfPackageIdentifier = _cursor.getColumnIndexOrThrow("packageIdentifier");
      final int _cursorIndexOfProgression = _cursor.getColumnIndexOrThrow("Progression");
      final int _cursorIndexOfPackageVersion = _cursor.getColumnIndexOrThrow("packageVersion");
      // Sized from the row count, which is often zero or one for a key query.
      final List<CategoryData> _result = new ArrayList<CategoryData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryData _item;
        _item = new CategoryData();
        // Same field and column pairing as the other readers, so an item read here can be passed
        // back to insert and lands in the same columns.
        _item.name = _cursor.getInt(_cursorIndexOfPrimaryId);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _item.userId = _cursor.getString(_cursorIndexOfUserID);
        _item.logo = _cursor.getString(_cursorIndexOfToolbarLogo);
        _item.inProgress = _cursor.getString(_cursorIndexOfName);
        _item.notStarted = _cursor.getString(_cursorIndexOfDescription);
        _item.completed = _cursor.getString(_cursorIndexOfShortDescription);
        _item.overallProgression = _cursor.getString(_cursorIndexOfProvider);
        _item.enrolledUserCount = _cursor.getInt(_cursorIndexOfEnrolledUserCount);
        _item.completedCourses = _cursor.getString(_cursorIndexOfHasChild);
        _item.timeSpent = _cursor.getString(_cursorIndexOfNodeType);
        _item.startDate = _cursor.getString(_cursorIndexOfStartDate);
        _item.endDate = _cursor.getString(_cursorIndexOfEndDate);
        _item.sequence = _cursor.getInt(_cursorIndexOfProgramId);
        _item.description = _cursor.getString(_cursorIndexOfNodeCompletionPercent);
        _item.summary = _cursor.getString(_cursorIndexOfCType);
        _item.link = _cursor.getString(_cursorIndexOfLink);
        _item.applicationCode = _cursor.getString(_cursorIndexOfApplicationCode);
        _item.status = _cursor.getString(_cursorIndexOfLmsUserId);
        _item.instructor = _cursor.getString(_cursorIndexOfReferenceId);
        _item.language = _cursor.getString(_cursorIndexOfLmsProductId);
        _item.level = _cursor.getString(_cursorIndexOfPoints);
        _item.duration = _cursor.getString(_cursorIndexOfProductCode);
        _item.lastAccessed = _cursor.getString(_cursorIndexOfBatchSessionId);
        _item.lastSynced = _cursor.getString(_cursorIndexOfDigitalAssetId);
        _item.extraInfo = _cursor.getString(_cursorIndexOfPackagePath);
        _item.extraData = _cursor.getString(_cursorIndexOfZipFilePath);
        _item.extraNote = _cursor.getString(_cursorIndexOfPackageSize);
        _item.version = _cursor.getInt(_cursorIndexOfIsDownloaded);
        // The temporaries start at _tmp2 because _tmp already holds the bound isTestNode flag in
        // this method. The conversions are the same nonzero tests as in the other readers.
        final int _tmp2;
        _tmp2 = _cursor.getInt(_cursorIndexOfIsSelected);
        _item.isDownloaded = _tmp2 != 0;
        final int _tmp3;
        _tmp3 = _cursor.getInt(_cursorIndexOfIsChildrenDownloaded);
        _item.isFavorite = _tmp3 != 0;
        final int _tmp4;
        // isHidden reads the isTestNode column. For rows returned here it equals the isTestNode
        // argument, since the query filtered on that value.
        _tmp4 = _cursor.getInt(_cursorIndexOfIsTestNode);
        _item.isHidden = _tmp4 != 0;
        final int _tmp5;
        _tmp5 = _cursor.getInt(_cursorIndexOfIsTestCompleted);
        _item.isPinned = _tmp5 != 0;
        final int _tmp6;
        _tmp6 = _cursor.getInt(_cursorIndexOfIsSubmitionsOver);
        _item.isArchived = _tmp6 != 0;
        _item.resourceType = _cursor.getString(_cursorIndexOfPreferences);
        _item.rating = _cursor.getString(_cursorIndexOfDownloadType);
        _item.reviewCount = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmp7;
        _tmp7 = _cursor.getInt(_cursorIndexOfIsSequenceEnabled);
        _item.isLocked = _tmp7 != 0;
        _item.priority = _cursor.getInt(_cursorIndexOfNoOfAssetsTagged);
        _item.sortIndex = _cursor.getInt(_cursorIndexOfNoOfAssetsCompleted);
        _item.groupIndex = _cursor.getInt(_cursorIndexOfNoOfCoursesTagged);
        _item.viewCount = _cursor.getInt(_cursorIndexOfCategoryId);
        _item.contentCategory = _cursor.getString(_cursorIndexOfContentCategory);
        final int _tmp8;
        _tmp8 = _cursor.getInt(_cursorIndexOfIsCLTNode);
        _item.isSelected = _tmp8 != 0;
        _item.sizeBytes = _cursor.getInt(_cursorIndexOfTrainingEventId);
        final int _tmp9;
        _tmp9 = _cursor.getInt(_cursorIndexOfIsCourseNode);
        _item.isSynced = _tmp9 != 0;
        _item.pageCount = _cursor.getInt(_cursorIndexOfRegistrationStatus);
        _item.width = _cursor.getInt(_cursorIndexOfCourseFeedbackNeeded);
        _item.height = _cursor.getInt(_cursorIndexOfCertificateEnabled);
        _item.mimeType = _cursor.getString(_cursorIndexOfPackageIdentifier);
        _item.checksum = _cursor.getString(_cursorIndexOfProgression);
        _item.localPath = _cursor.getString(_cursorIndexOfPackageVersion);
        _result.add(_item);
      }
      // Returns every row matching the key, possibly none, in SQLite's natural order.
      return _result;
    } finally {
      // Cursor first, then the pooled query, on every exit path, as in the other readers.
      _cursor.close();
      _statement.release();
    }
  }
}
