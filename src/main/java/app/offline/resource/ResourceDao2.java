/*
 * Stores and fetches ContentItem rows in the SQLite table ResourceDataTable through the Room
 * persistence library. Writes go through one insertion adapter and a set of shared prepared
 * statements built once in the constructor. Each write acquires its statement, binds it, runs it
 * inside a transaction on the same RoomDatabase, and then releases it. Reads instead take a pooled
 * RoomSQLiteQuery on each call, run it outside any transaction, and copy every cursor row into a
 * new ContentItem one field at a time. The insert SQL, the bind indices and the column names read
 * back must all agree, and most filters use courseID, programId, categoryId and userID together.
 */
package app.offline.resource;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ResourceDao against one RoomDatabase. The insertion adapter and the six
 * SharedSQLiteStatement fields are created once per instance and reused by later calls. The four
 * list queries keep no state between calls: each builds and releases its own query object. Because
 * every write opens its own transaction on __db, a caller that wants several writes to commit or
 * roll back together must wrap them in an outer transaction.
 */
public final class ResourceDao2 implements ResourceDao {
    /**
     * Every statement, query and transaction in this class runs against this database, so all of
     * them use its connection handling and its transaction nesting.
     */
    public final RoomDatabase __db;

    /**
     * Owns the compiled INSERT OR REPLACE statement and the bind logic that maps one ContentItem
     * onto its 29 placeholders. insert() is its only caller here.
     */
    public final EntityInsertionAdapter __insertionAdapterOfContentItem;

    /**
     * Holds the compiled DELETE that drops every row matching one course, program, category and
     * user. Room hands out the cached statement from acquire() and expects it back through
     * release().
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByCourse;

    /**
     * Holds the compiled UPDATE that sets isComplete on the rows matching one asset in one course,
     * program, category and user.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateComplete;

    /**
     * Holds the UPDATE that sets only isBookmarked on the same asset, course, program, category
     * and user filter that the other update statements use.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateBookmark;

    /**
     * Holds the DELETE that removes every row for one userID, whatever its course, program or
     * category.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByUser;

    /**
     * Holds the UPDATE that sets the isEncrypted flag, stored as an integer, for one asset in one
     * course, program, category and user.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateEncrypted;

    /**
     * Holds the UPDATE that sets isBookmarked and isComplete in a single statement, so both
     * columns change together or neither does.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateBookmarkAndComplete;

    /**
     * Builds only the statement holders. The SQL text from each createQuery() is compiled later,
     * when acquire() first needs a statement. Creating a ResourceDao2 therefore does no database
     * work.
     */
    public ResourceDao2(RoomDatabase __db) {
        this.__db = __db;
        // The anonymous adapter pairs the insert SQL with a bind routine.
        // EntityInsertionAdapter.insert acquires the statement, calls bind, executes the insert
        // and then releases the statement.
        this.__insertionAdapterOfContentItem = new EntityInsertionAdapter(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a new row that clashes on a primary or unique key replaces the
                // old row instead of failing. nullif(?, 0) turns an id of 0 into NULL, so a fresh
                // ContentItem whose id is still 0 is not stored with key 0. An id of 7 is passed
                // through unchanged and replaces any row already holding id 7. The column list
                // fixes the bind order used below.
                return "INSERT OR REPLACE INTO `ResourceDataTable`(`id`,`userID`,`assetId`,`assetName`,`assetPath`,`enrollmentId`,`version`,`startDate`,`endDate`,`isComplete`,`packageId`,`rowType`,`batchId`,`CSAssetId`,`courseAssetId`,`rowLevel`,`sessionCourseId`,`courseUserId`,`categoryId`,`programId`,`courseID`,`parentId`,`orderId`,`isBookmarked`,`isEncrypted`,`isSco`,`videoDetailID`,`contentCategory`,`videoPath`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Bind indices are 1-based and follow the column list in createQuery(): 1 is id and 29 is
            // videoPath. Adding or moving a column means renumbering every index after it, or
            // values land in the wrong column without any error.
            @Override
            public void bind(SupportSQLiteStatement stmt, Object item) {
                // The adapter is raw-typed, so the item arrives as Object and is cast. Passing
                // anything other than a ContentItem fails here with a ClassCastException.
                final ContentItem value = (ContentItem) item;
                // id is bound directly as a number. An id of 0 becomes NULL through the nullif in
                // the SQL, and any other value is inserted as it is.
                stmt.bindLong(1, value.id);
                // Android's bindString rejects a null argument, so each nullable text field is
                // checked first and takes bindNull when null. The same check repeats for every
                // String column below, and the column stores SQL NULL in that case.
                if (value.userID == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.userID);
                }
                if (value.assetId == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.assetId);
                }
                if (value.assetName == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.assetName);
                }
                if (value.assetPath == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.assetPath);
                }
                if (value.enrollmentId == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.enrollmentId);
                }
                if (value.version == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.version);
                }
                if (value.startDate == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.startDate);
                }
                if (value.endDate == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.endDate);
                }
                if (value.isComplete == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.isComplete);
                }
                if (value.packageId == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.packageId);
                }
                if (value.rowType == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.rowType);
                }
                if (value.batchId == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.batchId);
                }
                if (value.CSAssetId == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.CSAssetId);
                }
                if (value.courseAssetId == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.courseAssetId);
                }
                if (value.rowLevel == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.rowLevel);
                }
                if (value.sessionCourseId == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.sessionCourseId);
                }
                if (value.courseUserId == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.courseUserId);
                }
                // categoryId is a primitive, so it has no null branch. A default of 0 is stored as
                // 0, and the filters in this class then have to pass 0 to match that row.
                stmt.bindLong(19, value.categoryId);
                if (value.programId == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.programId);
                }
                if (value.courseID == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.courseID);
                }
                if (value.parentId == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.parentId);
                }
                // orderId and isBookmarked on the next line are primitives bound as numbers.
                // isBookmarked is kept as the raw int and is not turned into 0 or 1, so a value of
                // 2 is stored as 2.
                stmt.bindLong(23, value.orderId);
                stmt.bindLong(24, value.isBookmarked);
                final int _tmp;
                // SQLite has no boolean type, so isEncrypted is stored as 1 for true and 0 for
                // false. The readers below turn it back with != 0.
                _tmp = value.isEncrypted ? 1 : 0;
                stmt.bindLong(25, _tmp);
                final int _tmp_1;
                // isSco uses the same 1 or 0 encoding as isEncrypted, and the readers decode it
                // the same way, so true is written as 1 and read back as true.
                _tmp_1 = value.isSco ? 1 : 0;
                stmt.bindLong(26, _tmp_1);
                if (value.videoDetailID == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.videoDetailID);
                }
                if (value.contentCategory == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.contentCategory);
                }
                // videoPath is the 29th and last placeholder. The highest index bound must equal
                // the number of ? marks in createQuery(), or the statement is bound only in part.
                if (value.videoPath == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.videoPath);
                }
            }
        };
        // The SharedSQLiteStatement built here is compiled once and then shared. acquire() returns
        // the cached statement when it is free and compiles a fresh one if another caller still
        // holds it.
        this.__preparedStmtOfDeleteByCourse = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Four placeholders, in order: courseID, programId, categoryId and userID.
                // deleteByCourse binds them with indices 1 to 4 in exactly this order.
                final String _query = "DELETE FROM ResourceDataTable WHERE courseID=? and programId=? and categoryId=? and userID=?";
                return _query;
            }
        };
        // The update statements take their SET value or values first and then the WHERE values, so
        // the bind index of each filter column shifts with the number of columns being set.
        this.__preparedStmtOfUpdateComplete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Six placeholders: 1 is the new isComplete text, and 2 to 6 are assetId,
                // courseID, programId, categoryId and userID.
                final String _query = "UPDATE ResourceDataTable SET isComplete=? WHERE assetId=? and courseID=? and programId=? and categoryId=? and userID=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateBookmark = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Same filter as the isComplete update, with isBookmarked as placeholder 1.
                // Together the six placeholders match one asset row for one user.
                final String _query = "UPDATE ResourceDataTable SET isBookmarked =? WHERE assetId=? and courseID=? and programId=? and categoryId=? and userID=?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // A single placeholder for userID. Every row of that user is removed, across all
                // courses, programs and categories.
                final String _query = "DELETE FROM ResourceDataTable WHERE userID=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateEncrypted = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholder 1 is the 1 or 0 encoding of the boolean. Placeholders 2 to 6 follow
                // the same asset and course filter order as the other updates.
                final String _query = "UPDATE ResourceDataTable SET isEncrypted=? WHERE assetId=? and courseID=? and programId=? and categoryId=? and userID=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateBookmarkAndComplete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Seven placeholders: isBookmarked is 1, isComplete is 2, and the five WHERE
                // values take 3 to 7.
                final String _query = "UPDATE ResourceDataTable SET isBookmarked =?, isComplete=? WHERE assetId=? and courseID=? and programId=? and categoryId=? and userID=?";
                return _query;
            }
        };
    }

    @Override
    public void insert(final ContentItem resource) {
        // Even a single insert is wrapped in a transaction. If the insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the work back.
        __db.beginTransaction();
        try {
            // Binds the ContentItem into the shared insert statement and executes it. A key clash
            // is settled by OR REPLACE and raises no error.
            __insertionAdapterOfContentItem.insert(resource);
            __db.setTransactionSuccessful();
        } finally {
            // The finally block always ends the transaction. It commits only if
            // setTransactionSuccessful ran before it, and otherwise rolls back before the
            // exception reaches the caller.
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByCourse(final String courseId, final int pId, final int catId, final String userId) {
        // The statement is acquired before the transaction starts. Both failure and success paths
        // must call release(), or the cached statement stays marked as in use and later calls
        // compile a new one each time.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCourse.acquire();
        __db.beginTransaction();
        try {
            // A null courseId is bound as NULL. "courseID=NULL" is never true in SQL, so such a
            // call deletes nothing and raises no error.
            if (courseId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, courseId);
            }
            // pId and catId are ints widened to long for binding. They fill placeholders 2 and 3,
            // which filter programId and categoryId.
            _stmt.bindLong(2, pId);
            _stmt.bindLong(3, catId);
            if (userId == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindString(4, userId);
            }
            // executeUpdateDelete returns the number of rows affected, and that number is dropped
            // here. A call that matched no rows looks the same to the caller as one that deleted
            // some.
            _stmt.executeUpdateDelete();
            // Marks the transaction for commit. The commit itself happens at the endTransaction
            // call after the try block.
            __db.setTransactionSuccessful();
        } catch (Throwable e) {
            __db.endTransaction();
            __preparedStmtOfDeleteByCourse.release(_stmt);
            throw e;
        }
        // This is the normal exit. endTransaction commits here because setTransactionSuccessful
        // already ran inside the try block.
        __db.endTransaction();
        // hand the shared statement back
        __preparedStmtOfDeleteByCourse.release(_stmt);
    }

    /**
     * The WHERE values come from assetId, courseID, programId, categoryId and userId.
     */
    @Override
    public void updateComplete(final String assetId, final String courseID, final int programId,
            final int categoryId, final String isComplete, final String userId) {
        // Follows the same acquire, transaction, bind, execute and release sequence as
        // deleteByCourse. For example, updateComplete("a1", "c9", 3, 5, "True", "u2") binds
        // 1='True', 2='a1', 3='c9', 4=3, 5=5 and 6='u2'.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateComplete.acquire();
        __db.beginTransaction();
        try {
            // Index 1 is the SET value isComplete. The WHERE values start at index 2, in the order
            // of the SQL text rather than the order of the parameters.
            _stmt.bindString(1, isComplete);
            if (assetId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, assetId);
            }
            if (courseID == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, courseID);
            }
            _stmt.bindLong(4, programId);
            _stmt.bindLong(5, categoryId);
            if (userId == null) {
                _stmt.bindNull(6);
            } else {
                _stmt.bindString(6, userId);
            }
            // Updates every row that matches all five filters. If several rows share that key,
            // they all receive the same isComplete value.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } catch (Throwable e) {
            // The failure path mirrors deleteByCourse: it rolls back, returns the shared statement
            // and rethrows the original error.
            __db.endTransaction();
            __preparedStmtOfUpdateComplete.release(_stmt);
            throw e;
        }
        __db.endTransaction();
        // hand the shared statement back
        __preparedStmtOfUpdateComplete.release(_stmt);
    }

    /**
     * Sets the stored encryption flag for the rows that match one asset, course, program, category
     * and user.
     */
    @Override
    public void updateEncrypted(final String assetId, final String courseID, final int programId,
            final int categoryId, final boolean isEncrypted, final String userId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEncrypted.acquire();
        __db.beginTransaction();
        try {
            final int _tmp;
            // The boolean is encoded as 1 or 0, the same encoding the insert adapter writes and
            // the readers decode with != 0.
            _tmp = isEncrypted ? 1 : 0;
            _stmt.bindLong(1, _tmp);
            if (assetId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, assetId);
            }
            if (courseID == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, courseID);
            }
            _stmt.bindLong(4, programId);
            _stmt.bindLong(5, categoryId);
            if (userId == null) {
                _stmt.bindNull(6);
            } else {
                _stmt.bindString(6, userId);
            }
            // No rows changed is not treated as an error, so a wrong assetId leaves the table
            // untouched without any signal.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } catch (Throwable e) {
            // Ends the transaction without the success mark, which rolls it back, then releases
            // the statement and rethrows.
            __db.endTransaction();
            __preparedStmtOfUpdateEncrypted.release(_stmt);
            throw e;
        }
        __db.endTransaction();
        // hand the shared statement back
        __preparedStmtOfUpdateEncrypted.release(_stmt);
    }

    @Override
    public void updateBookmarkAndComplete(final String assetId, final String courseID, final int programId,
            final int categoryId, final String userId, final int isBookmarked,
            final String isComplete) {
        // Changes two columns in one statement and one transaction, so a failure never leaves a
        // row with only one of the two values updated.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookmarkAndComplete.acquire();
        __db.beginTransaction();
        try {
            // isBookmarked is bound as the raw int, just as the insert adapter does. isComplete
            // below keeps its null check, so a null writes SQL NULL.
            _stmt.bindLong(1, isBookmarked);
            if (isComplete == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, isComplete);
            }
            // As in updateComplete and updateEncrypted, assetId is bound here, so a null assetId
            // gives "assetId=NULL" and no row is updated.
            if (assetId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, assetId);
            }
            if (courseID == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindString(4, courseID);
            }
            _stmt.bindLong(5, programId);
            _stmt.bindLong(6, categoryId);
            if (userId == null) {
                _stmt.bindNull(7);
            } else {
                _stmt.bindString(7, userId);
            }
            // Applies both new values to every row that matches placeholders 3 to 7.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } catch (Throwable e) {
            // The rollback path here matches the other statement methods: end the transaction,
            // release the statement, then rethrow.
            __db.endTransaction();
            __preparedStmtOfUpdateBookmarkAndComplete.release(_stmt);
            throw e;
        }
        __db.endTransaction();
        // hand the shared statement back
        __preparedStmtOfUpdateBookmarkAndComplete.release(_stmt);
    }

    @Override
    public void deleteByUser(final String userId) {
        // Uses a single-placeholder statement, but the transaction and release handling match the
        // other statement methods.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUser.acquire();
        __db.beginTransaction();
        try {
            // A null userId binds NULL, and "userID=NULL" matches nothing, so the call deletes no
            // rows rather than every row.
            if (userId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, userId);
            }
            // The deleted row count is discarded, as in deleteByCourse.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } catch (Throwable e) {
            // The same rollback, release and rethrow handling as the other write methods.
            __db.endTransaction();
            __preparedStmtOfDeleteByUser.release(_stmt);
            throw e;
        }
        __db.endTransaction();
        // hand the shared statement back
        __preparedStmtOfDeleteByUser.release(_stmt);
    }

    @Override
    public List<ContentItem> getByCourse(final String courseId, final int pId, final int catId,
            final String userId) {
        // This read and the ones below take no transaction. Each runs as one SELECT, and "SELECT
        // *" returns every column so the mapping below can find all 29 by name.
        final String _sql = "SELECT * FROM ResourceDataTable WHERE courseID=? and programId=? and categoryId=? and userID=?";
        // The second argument is the number of ? marks in the SQL, here 4. RoomSQLiteQuery.acquire
        // may hand back a pooled object, so release() in the finally block must always run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        if (courseId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, courseId);
        }
        // pId and catId fill placeholders 2 and 3, the programId and categoryId filters, and are
        // bound as numbers.
        _statement.bindLong(2, pId);
        _statement.bindLong(3, catId);
        if (userId == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, userId);
        }
        // query() returns an open Cursor. It is closed in the finally block, so it is closed even
        // when a column lookup or a row mapping throws.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are resolved once, before the loop, instead of once per row.
            // getColumnIndexOrThrow throws IllegalArgumentException if a name is missing from the
            // result set.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
            final int _cursorIndexOfAssetId = _cursor.getColumnIndexOrThrow("assetId");
            final int _cursorIndexOfAssetName = _cursor.getColumnIndexOrThrow("assetName");
            final int _cursorIndexOfAssetPath = _cursor.getColumnIndexOrThrow("assetPath");
            final int _cursorIndexOfEnrollmentId = _cursor.getColumnIndexOrThrow("enrollmentId");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfPackageId = _cursor.getColumnIndexOrThrow("packageId");
            final int _cursorIndexOfRowType = _cursor.getColumnIndexOrThrow("rowType");
            final int _cursorIndexOfBatchId = _cursor.getColumnIndexOrThrow("batchId");
            final int _cursorIndexOfCSAssetId = _cursor.getColumnIndexOrThrow("CSAssetId");
            final int _cursorIndexOfCourseAssetId = _cursor.getColumnIndexOrThrow("courseAssetId");
            final int _cursorIndexOfRowLevel = _cursor.getColumnIndexOrThrow("rowLevel");
            final int _cursorIndexOfSessionCourseId = _cursor.getColumnIndexOrThrow("sessionCourseId");
            final int _cursorIndexOfCourseUserId = _cursor.getColumnIndexOrThrow("courseUserId");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
            final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
            final int _cursorIndexOfCourseID = _cursor.getColumnIndexOrThrow("courseID");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
            final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
            final int _cursorIndexOfIsBookmarked = _cursor.getColumnIndexOrThrow("isBookmarked");
            final int _cursorIndexOfIsEncrypted = _cursor.getColumnIndexOrThrow("isEncrypted");
            final int _cursorIndexOfIsSco = _cursor.getColumnIndexOrThrow("isSco");
            final int _cursorIndexOfVideoDetailID = _cursor.getColumnIndexOrThrow("videoDetailID");
            final int _cursorIndexOfContentCategory = _cursor.getColumnIndexOrThrow("contentCategory");
            final int _cursorIndexOfVideoPath = _cursor.getColumnIndexOrThrow("videoPath");
            // The list is sized to the row count of the cursor, so filling it never grows the
            // array. No matching rows gives an empty list, never null.
            final List<ContentItem> _result = new ArrayList<ContentItem>(_cursor.getCount());
            // moveToNext starts before the first row and returns false after the last, so an empty
            // cursor skips the loop entirely.
            while (_cursor.moveToNext()) {
                final ContentItem _item;
                _item = new ContentItem();
                final int _tmpId;
                // id comes back with getInt, matching the int field. It is the key that insert()
                // would replace if this item were saved again.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpUserID;
                // getString returns null for a SQL NULL, so text fields that insert() wrote as
                // NULL come back as null Java strings.
                _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
                _item.userID = _tmpUserID;
                final String _tmpAssetId;
                _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
                _item.assetId = _tmpAssetId;
                final String _tmpAssetName;
                _tmpAssetName = _cursor.getString(_cursorIndexOfAssetName);
                _item.assetName = _tmpAssetName;
                final String _tmpAssetPath;
                _tmpAssetPath = _cursor.getString(_cursorIndexOfAssetPath);
                _item.assetPath = _tmpAssetPath;
                final String _tmpEnrollmentId;
                _tmpEnrollmentId = _cursor.getString(_cursorIndexOfEnrollmentId);
                _item.enrollmentId = _tmpEnrollmentId;
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.version = _tmpVersion;
                final String _tmpStartDate;
                _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                _item.startDate = _tmpStartDate;
                final String _tmpEndDate;
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                _item.endDate = _tmpEndDate;
                final String _tmpIsComplete;
                _tmpIsComplete = _cursor.getString(_cursorIndexOfIsComplete);
                _item.isComplete = _tmpIsComplete;
                final String _tmpPackageId;
                _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                _item.packageId = _tmpPackageId;
                final String _tmpRowType;
                _tmpRowType = _cursor.getString(_cursorIndexOfRowType);
                _item.rowType = _tmpRowType;
                final String _tmpBatchId;
                _tmpBatchId = _cursor.getString(_cursorIndexOfBatchId);
                _item.batchId = _tmpBatchId;
                final String _tmpCSAssetId;
                _tmpCSAssetId = _cursor.getString(_cursorIndexOfCSAssetId);
                _item.CSAssetId = _tmpCSAssetId;
                final String _tmpCourseAssetId;
                _tmpCourseAssetId = _cursor.getString(_cursorIndexOfCourseAssetId);
                _item.courseAssetId = _tmpCourseAssetId;
                final String _tmpRowLevel;
                _tmpRowLevel = _cursor.getString(_cursorIndexOfRowLevel);
                _item.rowLevel = _tmpRowLevel;
                final String _tmpSessionCourseId;
                _tmpSessionCourseId = _cursor.getString(_cursorIndexOfSessionCourseId);
                _item.sessionCourseId = _tmpSessionCourseId;
                final String _tmpCourseUserId;
                _tmpCourseUserId = _cursor.getString(_cursorIndexOfCourseUserId);
                _item.courseUserId = _tmpCourseUserId;
                final int _tmpCategoryId;
                // categoryId is read as an int, the same type bindLong wrote in the insert
                // adapter.
                _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                _item.categoryId = _tmpCategoryId;
                final String _tmpProgramId;
                _tmpProgramId = _cursor.getString(_cursorIndexOfProgramId);
                _item.programId = _tmpProgramId;
                final String _tmpCourseID;
                _tmpCourseID = _cursor.getString(_cursorIndexOfCourseID);
                _item.courseID = _tmpCourseID;
                final String _tmpParentId;
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                _item.parentId = _tmpParentId;
                final int _tmpOrderId;
                _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
                _item.orderId = _tmpOrderId;
                final int _tmpIsBookmarked;
                _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
                // isBookmarked is copied as the stored int, with no mapping to true or false.
                _item.isBookmarked = _tmpIsBookmarked;
                final boolean _tmpIsEncrypted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsEncrypted);
                // Any nonzero value decodes to true, so a stored 1 gives true and 0 gives false,
                // the reverse of the 1 or 0 encoding used when writing.
                _tmpIsEncrypted = _tmp != 0;
                _item.isEncrypted = _tmpIsEncrypted;
                final boolean _tmpIsSco;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSco);
                _tmpIsSco = _tmp_1 != 0;
                // isSco is decoded the same way as isEncrypted.
                _item.isSco = _tmpIsSco;
                final String _tmpVideoDetailID;
                _tmpVideoDetailID = _cursor.getString(_cursorIndexOfVideoDetailID);
                _item.videoDetailID = _tmpVideoDetailID;
                final String _tmpContentCategory;
                _tmpContentCategory = _cursor.getString(_cursorIndexOfContentCategory);
                _item.contentCategory = _tmpContentCategory;
                final String _tmpVideoPath;
                _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
                _item.videoPath = _tmpVideoPath;
                // Rows are added in cursor order. The SQL has no ORDER BY, so callers should not
                // rely on any particular order.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping a row throws, so the cursor is closed and release() is called on
            // every exit path.
            _cursor.close();
            // Returns the query object to its pool. It must not be used after this call, which is
            // why it is released only after the cursor is closed.
            _statement.release();
        }
    }

    /**
     * Takes the same filter as getByCourse but leaves out rows whose isComplete is exactly 'True'.
     */
    @Override
    public List<ContentItem> getIncompleteByCourse(final String courseId, final int pId,
            final int catId, final String userId) {
        // The inequality is tested against the exact text 'True'. A row with isComplete 'False' is
        // returned, but a row with NULL is not, because NULL != 'True' evaluates to NULL, which is
        // not true.
        final String _sql = "SELECT * FROM ResourceDataTable WHERE courseID=? and programId=? and categoryId=? and isComplete != 'True' and userID=?";
        // The SQL has four placeholders because the isComplete test uses a literal, not a
        // parameter.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        if (courseId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, courseId);
        }
        // Placeholders 2 and 3 take programId and categoryId, the same as in getByCourse.
        _statement.bindLong(2, pId);
        _statement.bindLong(3, catId);
        if (userId == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, userId);
        }
        // The query runs without a transaction. The cursor holds only the rows that pass all five
        // conditions.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
            final int _cursorIndexOfAssetId = _cursor.getColumnIndexOrThrow("assetId");
            final int _cursorIndexOfAssetName = _cursor.getColumnIndexOrThrow("assetName");
            final int _cursorIndexOfAssetPath = _cursor.getColumnIndexOrThrow("assetPath");
            final int _cursorIndexOfEnrollmentId = _cursor.getColumnIndexOrThrow("enrollmentId");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfPackageId = _cursor.getColumnIndexOrThrow("packageId");
            final int _cursorIndexOfRowType = _cursor.getColumnIndexOrThrow("rowType");
            final int _cursorIndexOfBatchId = _cursor.getColumnIndexOrThrow("batchId");
            final int _cursorIndexOfCSAssetId = _cursor.getColumnIndexOrThrow("CSAssetId");
            final int _cursorIndexOfCourseAssetId = _cursor.getColumnIndexOrThrow("courseAssetId");
            final int _cursorIndexOfRowLevel = _cursor.getColumnIndexOrThrow("rowLevel");
            final int _cursorIndexOfSessionCourseId = _cursor.getColumnIndexOrThrow("sessionCourseId");
            final int _cursorIndexOfCourseUserId = _cursor.getColumnIndexOrThrow("courseUserId");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
            final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
            final int _cursorIndexOfCourseID = _cursor.getColumnIndexOrThrow("courseID");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
            final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
            final int _cursorIndexOfIsBookmarked = _cursor.getColumnIndexOrThrow("isBookmarked");
            final int _cursorIndexOfIsEncrypted = _cursor.getColumnIndexOrThrow("isEncrypted");
            final int _cursorIndexOfIsSco = _cursor.getColumnIndexOrThrow("isSco");
            final int _cursorIndexOfVideoDetailID = _cursor.getColumnIndexOrThrow("videoDetailID");
            final int _cursorIndexOfContentCategory = _cursor.getColumnIndexOrThrow("contentCategory");
            final int _cursorIndexOfVideoPath = _cursor.getColumnIndexOrThrow("videoPath");
            // The capacity follows the filtered row count, so an empty result allocates an empty
            // list.
            final List<ContentItem> _result = new ArrayList<ContentItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContentItem _item;
                _item = new ContentItem();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpUserID;
                _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
                _item.userID = _tmpUserID;
                final String _tmpAssetId;
                _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
                _item.assetId = _tmpAssetId;
                final String _tmpAssetName;
                _tmpAssetName = _cursor.getString(_cursorIndexOfAssetName);
                _item.assetName = _tmpAssetName;
                final String _tmpAssetPath;
                _tmpAssetPath = _cursor.getString(_cursorIndexOfAssetPath);
                _item.assetPath = _tmpAssetPath;
                final String _tmpEnrollmentId;
                _tmpEnrollmentId = _cursor.getString(_cursorIndexOfEnrollmentId);
                _item.enrollmentId = _tmpEnrollmentId;
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.version = _tmpVersion;
                final String _tmpStartDate;
                _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                _item.startDate = _tmpStartDate;
                final String _tmpEndDate;
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                _item.endDate = _tmpEndDate;
                final String _tmpIsComplete;
                _tmpIsComplete = _cursor.getString(_cursorIndexOfIsComplete);
                _item.isComplete = _tmpIsComplete;
                final String _tmpPackageId;
                _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                _item.packageId = _tmpPackageId;
                final String _tmpRowType;
                _tmpRowType = _cursor.getString(_cursorIndexOfRowType);
                _item.rowType = _tmpRowType;
                final String _tmpBatchId;
                _tmpBatchId = _cursor.getString(_cursorIndexOfBatchId);
                _item.batchId = _tmpBatchId;
                final String _tmpCSAssetId;
                _tmpCSAssetId = _cursor.getString(_cursorIndexOfCSAssetId);
                _item.CSAssetId = _tmpCSAssetId;
                final String _tmpCourseAssetId;
                _tmpCourseAssetId = _cursor.getString(_cursorIndexOfCourseAssetId);
                _item.courseAssetId = _tmpCourseAssetId;
                final String _tmpRowLevel;
                _tmpRowLevel = _cursor.getString(_cursorIndexOfRowLevel);
                _item.rowLevel = _tmpRowLevel;
                final String _tmpSessionCourseId;
                _tmpSessionCourseId = _cursor.getString(_cursorIndexOfSessionCourseId);
                _item.sessionCourseId = _tmpSessionCourseId;
                final String _tmpCourseUserId;
                _tmpCourseUserId = _cursor.getString(_cursorIndexOfCourseUserId);
                _item.courseUserId = _tmpCourseUserId;
                final int _tmpCategoryId;
                _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                _item.categoryId = _tmpCategoryId;
                final String _tmpProgramId;
                _tmpProgramId = _cursor.getString(_cursorIndexOfProgramId);
                _item.programId = _tmpProgramId;
                final String _tmpCourseID;
                _tmpCourseID = _cursor.getString(_cursorIndexOfCourseID);
                _item.courseID = _tmpCourseID;
                final String _tmpParentId;
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                _item.parentId = _tmpParentId;
                final int _tmpOrderId;
                _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
                _item.orderId = _tmpOrderId;
                final int _tmpIsBookmarked;
                _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
                _item.isBookmarked = _tmpIsBookmarked;
                final boolean _tmpIsEncrypted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsEncrypted);
                // The boolean columns are decoded with != 0, as in the other readers.
                _tmpIsEncrypted = _tmp != 0;
                _item.isEncrypted = _tmpIsEncrypted;
                final boolean _tmpIsSco;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSco);
                _tmpIsSco = _tmp_1 != 0;
                _item.isSco = _tmpIsSco;
                final String _tmpVideoDetailID;
                _tmpVideoDetailID = _cursor.getString(_cursorIndexOfVideoDetailID);
                _item.videoDetailID = _tmpVideoDetailID;
                final String _tmpContentCategory;
                _tmpContentCategory = _cursor.getString(_cursorIndexOfContentCategory);
                _item.contentCategory = _tmpContentCategory;
                final String _tmpVideoPath;
                _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
                _item.videoPath = _tmpVideoPath;
                _result.add(_item);
            }
            // The returned list never holds a row whose isComplete is 'True' or NULL.
            return _result;
        } finally {
            // Closing here covers both a normal return and an exception thrown while mapping.
            _cursor.close();
            // Hands the RoomSQLiteQuery back to its pool after the cursor is closed.
            _statement.release();
        }
    }

    /**
     * Narrows getByCourse to one assetId. It still returns a list, because nothing in this query
     * limits the result to a single row.
     */
    @Override
    public List<ContentItem> getByCourseAndAsset(final String courseId, final int pId, final int catId,
            final String userId, final String assetId) {
        // Five placeholders, in order: courseID, programId, categoryId, userID and assetId.
        final String _sql = "SELECT * FROM ResourceDataTable WHERE courseID=? and programId=? and categoryId=? and userID=? and assetId=?";
        // The count 5 must match the five ? marks in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        if (courseId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, courseId);
        }
        _statement.bindLong(2, pId);
        _statement.bindLong(3, catId);
        if (userId == null) {
            _statement.bindNull(4);
        } else {
            _statement.bindString(4, userId);
        }
        // A null assetId binds NULL, and "assetId=NULL" matches no row, so the list comes back
        // empty.
        if (assetId == null) {
            _statement.bindNull(5);
        } else {
            _statement.bindString(5, assetId);
        }
        // A single SELECT with no transaction, as in the other readers.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
            final int _cursorIndexOfAssetId = _cursor.getColumnIndexOrThrow("assetId");
            final int _cursorIndexOfAssetName = _cursor.getColumnIndexOrThrow("assetName");
            final int _cursorIndexOfAssetPath = _cursor.getColumnIndexOrThrow("assetPath");
            final int _cursorIndexOfEnrollmentId = _cursor.getColumnIndexOrThrow("enrollmentId");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfPackageId = _cursor.getColumnIndexOrThrow("packageId");
            final int _cursorIndexOfRowType = _cursor.getColumnIndexOrThrow("rowType");
            final int _cursorIndexOfBatchId = _cursor.getColumnIndexOrThrow("batchId");
            final int _cursorIndexOfCSAssetId = _cursor.getColumnIndexOrThrow("CSAssetId");
            final int _cursorIndexOfCourseAssetId = _cursor.getColumnIndexOrThrow("courseAssetId");
            final int _cursorIndexOfRowLevel = _cursor.getColumnIndexOrThrow("rowLevel");
            final int _cursorIndexOfSessionCourseId = _cursor.getColumnIndexOrThrow("sessionCourseId");
            final int _cursorIndexOfCourseUserId = _cursor.getColumnIndexOrThrow("courseUserId");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
            final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
            final int _cursorIndexOfCourseID = _cursor.getColumnIndexOrThrow("courseID");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
            final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
            final int _cursorIndexOfIsBookmarked = _cursor.getColumnIndexOrThrow("isBookmarked");
            final int _cursorIndexOfIsEncrypted = _cursor.getColumnIndexOrThrow("isEncrypted");
            final int _cursorIndexOfIsSco = _cursor.getColumnIndexOrThrow("isSco");
            final int _cursorIndexOfVideoDetailID = _cursor.getColumnIndexOrThrow("videoDetailID");
            final int _cursorIndexOfContentCategory = _cursor.getColumnIndexOrThrow("contentCategory");
            final int _cursorIndexOfVideoPath = _cursor.getColumnIndexOrThrow("videoPath");
            // A call that finds no match yields an empty list rather than null.
            final List<ContentItem> _result = new ArrayList<ContentItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContentItem _item;
                _item = new ContentItem();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpUserID;
                _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
                _item.userID = _tmpUserID;
                final String _tmpAssetId;
                _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
                _item.assetId = _tmpAssetId;
                final String _tmpAssetName;
                _tmpAssetName = _cursor.getString(_cursorIndexOfAssetName);
                _item.assetName = _tmpAssetName;
                final String _tmpAssetPath;
                _tmpAssetPath = _cursor.getString(_cursorIndexOfAssetPath);
                _item.assetPath = _tmpAssetPath;
                final String _tmpEnrollmentId;
                _tmpEnrollmentId = _cursor.getString(_cursorIndexOfEnrollmentId);
                _item.enrollmentId = _tmpEnrollmentId;
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.version = _tmpVersion;
                final String _tmpStartDate;
                _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                _item.startDate = _tmpStartDate;
                final String _tmpEndDate;
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                _item.endDate = _tmpEndDate;
                final String _tmpIsComplete;
                _tmpIsComplete = _cursor.getString(_cursorIndexOfIsComplete);
                _item.isComplete = _tmpIsComplete;
                final String _tmpPackageId;
                _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                _item.packageId = _tmpPackageId;
                final String _tmpRowType;
                _tmpRowType = _cursor.getString(_cursorIndexOfRowType);
                _item.rowType = _tmpRowType;
                final String _tmpBatchId;
                _tmpBatchId = _cursor.getString(_cursorIndexOfBatchId);
                _item.batchId = _tmpBatchId;
                final String _tmpCSAssetId;
                _tmpCSAssetId = _cursor.getString(_cursorIndexOfCSAssetId);
                _item.CSAssetId = _tmpCSAssetId;
                final String _tmpCourseAssetId;
                _tmpCourseAssetId = _cursor.getString(_cursorIndexOfCourseAssetId);
                _item.courseAssetId = _tmpCourseAssetId;
                final String _tmpRowLevel;
                _tmpRowLevel = _cursor.getString(_cursorIndexOfRowLevel);
                _item.rowLevel = _tmpRowLevel;
                final String _tmpSessionCourseId;
                _tmpSessionCourseId = _cursor.getString(_cursorIndexOfSessionCourseId);
                _item.sessionCourseId = _tmpSessionCourseId;
                final String _tmpCourseUserId;
                _tmpCourseUserId = _cursor.getString(_cursorIndexOfCourseUserId);
                _item.courseUserId = _tmpCourseUserId;
                final int _tmpCategoryId;
                _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                _item.categoryId = _tmpCategoryId;
                final String _tmpProgramId;
                _tmpProgramId = _cursor.getString(_cursorIndexOfProgramId);
                _item.programId = _tmpProgramId;
                final String _tmpCourseID;
                _tmpCourseID = _cursor.getString(_cursorIndexOfCourseID);
                _item.courseID = _tmpCourseID;
                final String _tmpParentId;
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                _item.parentId = _tmpParentId;
                final int _tmpOrderId;
                _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
                _item.orderId = _tmpOrderId;
                final int _tmpIsBookmarked;
                _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
                _item.isBookmarked = _tmpIsBookmarked;
                final boolean _tmpIsEncrypted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsEncrypted);
                _tmpIsEncrypted = _tmp != 0;
                _item.isEncrypted = _tmpIsEncrypted;
                final boolean _tmpIsSco;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSco);
                _tmpIsSco = _tmp_1 != 0;
                _item.isSco = _tmpIsSco;
                final String _tmpVideoDetailID;
                _tmpVideoDetailID = _cursor.getString(_cursorIndexOfVideoDetailID);
                _item.videoDetailID = _tmpVideoDetailID;
                final String _tmpContentCategory;
                _tmpContentCategory = _cursor.getString(_cursorIndexOfContentCategory);
                _item.contentCategory = _tmpContentCategory;
                final String _tmpVideoPath;
                _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
                _item.videoPath = _tmpVideoPath;
                // Every matching row is kept, so if duplicates of one asset exist, all of them are
                // returned.
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed on every exit from the try block.
            _cursor.close();
            // Releases the pooled query object once the cursor is no longer needed.
            _statement.release();
        }
    }

    /**
     * Returns rows for every user, course and category whose assetPath is not empty.
     */
    @Override
    public List<ContentItem> getAllWithAssetPath() {
        // Rows whose assetPath is NULL are left out too, because NULL != '' evaluates to NULL, not
        // true.
        final String _sql = "SELECT * FROM ResourceDataTable WHERE assetPath!=''";
        // The count is 0 because this SQL has no placeholders, so nothing is bound before the
        // query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Without a user filter, the result can include rows belonging to several users.
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfUserID = _cursor.getColumnIndexOrThrow("userID");
            final int _cursorIndexOfAssetId = _cursor.getColumnIndexOrThrow("assetId");
            final int _cursorIndexOfAssetName = _cursor.getColumnIndexOrThrow("assetName");
            final int _cursorIndexOfAssetPath = _cursor.getColumnIndexOrThrow("assetPath");
            final int _cursorIndexOfEnrollmentId = _cursor.getColumnIndexOrThrow("enrollmentId");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfStartDate = _cursor.getColumnIndexOrThrow("startDate");
            final int _cursorIndexOfEndDate = _cursor.getColumnIndexOrThrow("endDate");
            final int _cursorIndexOfIsComplete = _cursor.getColumnIndexOrThrow("isComplete");
            final int _cursorIndexOfPackageId = _cursor.getColumnIndexOrThrow("packageId");
            final int _cursorIndexOfRowType = _cursor.getColumnIndexOrThrow("rowType");
            final int _cursorIndexOfBatchId = _cursor.getColumnIndexOrThrow("batchId");
            final int _cursorIndexOfCSAssetId = _cursor.getColumnIndexOrThrow("CSAssetId");
            final int _cursorIndexOfCourseAssetId = _cursor.getColumnIndexOrThrow("courseAssetId");
            final int _cursorIndexOfRowLevel = _cursor.getColumnIndexOrThrow("rowLevel");
            final int _cursorIndexOfSessionCourseId = _cursor.getColumnIndexOrThrow("sessionCourseId");
            final int _cursorIndexOfCourseUserId = _cursor.getColumnIndexOrThrow("courseUserId");
            final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
            final int _cursorIndexOfProgramId = _cursor.getColumnIndexOrThrow("programId");
            final int _cursorIndexOfCourseID = _cursor.getColumnIndexOrThrow("courseID");
            final int _cursorIndexOfParentId = _cursor.getColumnIndexOrThrow("parentId");
            final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
            final int _cursorIndexOfIsBookmarked = _cursor.getColumnIndexOrThrow("isBookmarked");
            final int _cursorIndexOfIsEncrypted = _cursor.getColumnIndexOrThrow("isEncrypted");
            final int _cursorIndexOfIsSco = _cursor.getColumnIndexOrThrow("isSco");
            final int _cursorIndexOfVideoDetailID = _cursor.getColumnIndexOrThrow("videoDetailID");
            final int _cursorIndexOfContentCategory = _cursor.getColumnIndexOrThrow("contentCategory");
            final int _cursorIndexOfVideoPath = _cursor.getColumnIndexOrThrow("videoPath");
            // The list is sized to the full count of matching rows, which is not limited by any
            // user or course filter.
            final List<ContentItem> _result = new ArrayList<ContentItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final ContentItem _item;
                _item = new ContentItem();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpUserID;
                _tmpUserID = _cursor.getString(_cursorIndexOfUserID);
                _item.userID = _tmpUserID;
                final String _tmpAssetId;
                _tmpAssetId = _cursor.getString(_cursorIndexOfAssetId);
                _item.assetId = _tmpAssetId;
                final String _tmpAssetName;
                _tmpAssetName = _cursor.getString(_cursorIndexOfAssetName);
                _item.assetName = _tmpAssetName;
                final String _tmpAssetPath;
                _tmpAssetPath = _cursor.getString(_cursorIndexOfAssetPath);
                _item.assetPath = _tmpAssetPath;
                final String _tmpEnrollmentId;
                _tmpEnrollmentId = _cursor.getString(_cursorIndexOfEnrollmentId);
                _item.enrollmentId = _tmpEnrollmentId;
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.version = _tmpVersion;
                final String _tmpStartDate;
                _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
                _item.startDate = _tmpStartDate;
                final String _tmpEndDate;
                _tmpEndDate = _cursor.getString(_cursorIndexOfEndDate);
                _item.endDate = _tmpEndDate;
                final String _tmpIsComplete;
                _tmpIsComplete = _cursor.getString(_cursorIndexOfIsComplete);
                _item.isComplete = _tmpIsComplete;
                final String _tmpPackageId;
                _tmpPackageId = _cursor.getString(_cursorIndexOfPackageId);
                _item.packageId = _tmpPackageId;
                final String _tmpRowType;
                _tmpRowType = _cursor.getString(_cursorIndexOfRowType);
                _item.rowType = _tmpRowType;
                final String _tmpBatchId;
                _tmpBatchId = _cursor.getString(_cursorIndexOfBatchId);
                _item.batchId = _tmpBatchId;
                final String _tmpCSAssetId;
                _tmpCSAssetId = _cursor.getString(_cursorIndexOfCSAssetId);
                _item.CSAssetId = _tmpCSAssetId;
                final String _tmpCourseAssetId;
                _tmpCourseAssetId = _cursor.getString(_cursorIndexOfCourseAssetId);
                _item.courseAssetId = _tmpCourseAssetId;
                final String _tmpRowLevel;
                _tmpRowLevel = _cursor.getString(_cursorIndexOfRowLevel);
                _item.rowLevel = _tmpRowLevel;
                final String _tmpSessionCourseId;
                _tmpSessionCourseId = _cursor.getString(_cursorIndexOfSessionCourseId);
                _item.sessionCourseId = _tmpSessionCourseId;
                final String _tmpCourseUserId;
                _tmpCourseUserId = _cursor.getString(_cursorIndexOfCourseUserId);
                _item.courseUserId = _tmpCourseUserId;
                final int _tmpCategoryId;
                _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                _item.categoryId = _tmpCategoryId;
                final String _tmpProgramId;
                _tmpProgramId = _cursor.getString(_cursorIndexOfProgramId);
                _item.programId = _tmpProgramId;
                final String _tmpCourseID;
                _tmpCourseID = _cursor.getString(_cursorIndexOfCourseID);
                _item.courseID = _tmpCourseID;
                final String _tmpParentId;
                _tmpParentId = _cursor.getString(_cursorIndexOfParentId);
                _item.parentId = _tmpParentId;
                final int _tmpOrderId;
                _tmpOrderId = _cursor.getInt(_cursorIndexOfOrderId);
                _item.orderId = _tmpOrderId;
                final int _tmpIsBookmarked;
                _tmpIsBookmarked = _cursor.getInt(_cursorIndexOfIsBookmarked);
                _item.isBookmarked = _tmpIsBookmarked;
                final boolean _tmpIsEncrypted;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsEncrypted);
                _tmpIsEncrypted = _tmp != 0;
                _item.isEncrypted = _tmpIsEncrypted;
                final boolean _tmpIsSco;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfIsSco);
                _tmpIsSco = _tmp_1 != 0;
                _item.isSco = _tmpIsSco;
                final String _tmpVideoDetailID;
                _tmpVideoDetailID = _cursor.getString(_cursorIndexOfVideoDetailID);
                _item.videoDetailID = _tmpVideoDetailID;
                final String _tmpContentCategory;
                _tmpContentCategory = _cursor.getString(_cursorIndexOfContentCategory);
                _item.contentCategory = _tmpContentCategory;
                final String _tmpVideoPath;
                _tmpVideoPath = _cursor.getString(_cursorIndexOfVideoPath);
                _item.videoPath = _tmpVideoPath;
                _result.add(_item);
            }
            // The rows come back in whatever order SQLite returns them, since the query has no
            // ORDER BY.
            return _result;
        } finally {
            // Closes the cursor before the query object is released on the next line.
            _cursor.close();
            _statement.release();
        }
    }
}
