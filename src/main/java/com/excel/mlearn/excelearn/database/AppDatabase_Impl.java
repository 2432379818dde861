/*
 * Concrete Room database: it builds the SQLite open helper, whose delegate creates, drops and
 * opens an eight-table schema at version 3. It also registers the same eight tables with an
 * invalidation tracker and hands out one lazily created DAO per accessor. Each DAO getter uses
 * double-checked locking on a volatile field, so the first call from any thread builds the
 * implementation with this database and later calls reuse it. The table list appears four times:
 * in clearAllTables, in createAllTables, in dropAllTables and in createInvalidationTracker. A
 * table added to one of these lists must be added to the other three.
 */
package com.excel.mlearn.excelearn.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import android.content.Context;

import app.offline.category.CategoryDao;
import app.offline.category.CategoryDaoImpl;
import app.course.data.CategoryQueries;
import app.course.data.CourseDataDaoImpl;
import app.offline.resource.db.ResourceDaoImpl;
import app.offline.resource.db.ResourceDbQueries;
import app.data.model.ProgramsDataDao;
import app.data.model.ProgramsDataDaoImpl;
import app.offline.resource.ResourceDao;
import app.offline.resource.ResourceDao2;
import app.sco.dao.ProgressDataDao;
import app.sco.dao.ProgressDataDaoImpl;
import app.sco.dao.SessionDao;
import app.sco.dao.TrackDataDaoImpl;
import app.sco.dao.UploadableDataDao;
import app.sco.dao.UploadableDataDaoImpl;

import java.util.Objects;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO instances, each null until its getter first runs. They are volatile so that a
     * reference written inside a getter's synchronized block is seen by threads reading it on the
     * unsynchronized fast path. Field names do not match getter names, so each getter's comment
     * says which field it uses.
     */
    public volatile CategoryDao trackingDao;

    public volatile CategoryQueries programDao;

    public volatile ResourceDbQueries courseDao;

    public volatile ProgramsDataDao assetDao;

    public volatile ResourceDao offlineDao;

    public volatile UploadableDataDao categoryDao;

    public volatile ProgressDataDao scoDao;

    public volatile SessionDao uploadDao;

    // Deletes every row of every table, then checkpoints the WAL and vacuums outside a transaction.
    @Override
    public void clearAllTables() {
        // assertNotMainThread throws on the main thread unless the configuration allows
        // main-thread queries, since the deletes, checkpoint and VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction. If any of them throws, setTransactionSuccessful
            // is skipped and endTransaction rolls back, so no table is left half cleared.
            super.beginTransaction();
            // No table declares a foreign key, so the order of these deletes does not matter.
            _db.execSQL("DELETE FROM `scoUserProgressData`");
            _db.execSQL("DELETE FROM `scoUserTrackData`");
            _db.execSQL("DELETE FROM `scoUploadableData`");
            _db.execSQL("DELETE FROM `CategoriesDataTable`");
            _db.execSQL("DELETE FROM `ProgramsDataTable`");
            _db.execSQL("DELETE FROM `ResourceDataTable`");
            _db.execSQL("DELETE FROM `offlineResources`");
            _db.execSQL("DELETE FROM `CourseDataTable`");
            super.setTransactionSuccessful();
        } finally {
            // This runs whether or not a delete threw, so the checkpoint and VACUUM below still
            // run before any exception propagates.
            super.endTransaction();
            // A FULL checkpoint copies write-ahead-log pages back into the main database file, so
            // that VACUUM works on the cleared data. The returned cursor is closed at once because
            // only the side effect is needed.
            _db.query(new SimpleSQLiteQuery("PRAGMA wal_checkpoint(FULL)")).close();
            // SQLite rejects VACUUM while a transaction is open, so it runs only here in the
            // finally block, after the step above, and only when inTransaction() returns false.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    // Builds the open helper whose callback creates the schema at version 3.
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // After the delegate come two strings: the expected identity hash, which must equal the
        // one createAllTables writes to room_master_table, and a legacy hash. Changing the schema
        // without updating both strings makes the check on open fail.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {

            // Creates all tables and stores the schema identity hash.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Each statement uses IF NOT EXISTS, so running it against an existing table does
                // nothing. Columns marked NOT NULL reject a null insert, while the other TEXT
                // columns accept null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `scoUserProgressData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userID` TEXT, `productID` TEXT, `courseID` TEXT, `courseAssetID` TEXT, `CSAssetID` TEXT, `batchID` TEXT, `packageID` TEXT, `sessionCourseID` TEXT, `elementName` TEXT, `elementValue` TEXT, `insertedDate` TEXT, `appCode` TEXT, `courseUserId` TEXT, `scoSessionID` TEXT)");
                final SupportSQLiteDatabase database = _db;
                database.execSQL("CREATE TABLE IF NOT EXISTS `scoUserTrackData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userID` TEXT, `productID` TEXT, `courseID` TEXT, `courseAssetID` TEXT, `CSAssetID` TEXT, `batchID` TEXT, `packageID` TEXT, `sessionCourseID` TEXT, `createdDate` TEXT, `appCode` TEXT, `cmi_id` TEXT, `cmi_name` TEXT, `cmi_lesson_status` TEXT, `cmi_session_time` TEXT, `cmi_total_time` TEXT, `cmi_lesson_location` TEXT, `cmi_score_min` TEXT, `cmi_score_max` TEXT, `cmi_score_raw` TEXT, `cmi_entry` TEXT, `cmi_exit` TEXT, `cmi_credit` TEXT, `cmi_launch_data` TEXT, `cmi_lesson_mode` TEXT, `cmi_suspend_data` TEXT, `cmi_comments` TEXT)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `scoUploadableData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `data` TEXT, `taskID` TEXT, `uploadStatus` INTEGER NOT NULL)");
                // This is the only table keyed by a caller-supplied id rather than an
                // AUTOINCREMENT one, so inserting an id already present conflicts with the
                // existing row. `order` is backquoted here and elsewhere because ORDER is an SQL
                // keyword.
                database.execSQL("CREATE TABLE IF NOT EXISTS `CategoriesDataTable` (`name` TEXT, `id` INTEGER NOT NULL, `userID` TEXT, `logo` TEXT, `inProgress` TEXT, `notStarted` TEXT, `completed` TEXT, `overallProgression` TEXT, `enrolledUserCount` TEXT, `CompletedCourses` TEXT, `timeSpent` TEXT, `totalPrograms` TEXT, `order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // primaryId is the generated key. The separate id column has no unique constraint,
                // so several rows may share the same id.
                database.execSQL("CREATE TABLE IF NOT EXISTS `ProgramsDataTable` (`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `userID` TEXT, `logo` TEXT, `name` TEXT, `description` TEXT, `shortDescription` TEXT, `provider` TEXT, `enrolledUserCount` INTEGER NOT NULL, `hasChild` TEXT, `nodeType` TEXT, `startDate` TEXT, `endDate` TEXT, `parentId` INTEGER NOT NULL, `nodeCompletionPercent` TEXT, `applicationCode` TEXT, `lmsUserId` TEXT, `referenceId` TEXT, `lmsProductId` TEXT, `Points` TEXT, `ProductCategoryID` INTEGER NOT NULL, `productCode` TEXT, `isDownloaded` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `isChildrenDownloaded` INTEGER NOT NULL, `preferences` TEXT, `ProductID` INTEGER NOT NULL, `ProductName` TEXT, `ProductShortDescription` TEXT, `ProgressPercent` REAL NOT NULL, `RowId` INTEGER NOT NULL, `downloadType` TEXT, `order` INTEGER NOT NULL, `isSequenceEnabled` INTEGER NOT NULL, `NoofAssetsTagged` INTEGER NOT NULL, `NoofCoursesTagged` INTEGER NOT NULL, `CategoryID` TEXT, `CertificateID` INTEGER NOT NULL, `LogoPath` TEXT, `ProductDescription` TEXT, `CompletionStatus` INTEGER NOT NULL, `EnrollmentID` INTEGER NOT NULL, `NoofAssetsCompleted` INTEGER NOT NULL, `EnrollmentType` INTEGER NOT NULL, `UserRating` REAL NOT NULL, `TotalUserGivenRating` INTEGER NOT NULL, `IsCertificateEnabled` INTEGER NOT NULL, `IsEnforceSequencing` INTEGER NOT NULL, `IsFeedbackEnabled` INTEGER NOT NULL, `AverageStarRating` REAL NOT NULL, `assetID` INTEGER NOT NULL, `IsEnabledStarRating` INTEGER NOT NULL)");
                database.execSQL("CREATE TABLE IF NOT EXISTS `ResourceDataTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userID` TEXT, `assetId` TEXT, `assetName` TEXT, `assetPath` TEXT, `enrollmentId` TEXT, `version` TEXT, `startDate` TEXT, `endDate` TEXT, `isComplete` TEXT, `packageId` TEXT, `rowType` TEXT, `batchId` TEXT, `CSAssetId` TEXT, `courseAssetId` TEXT, `rowLevel` TEXT, `sessionCourseId` TEXT, `courseUserId` TEXT, `categoryId` INTEGER NOT NULL, `programId` TEXT, `courseID` TEXT, `parentId` TEXT, `orderId` INTEGER NOT NULL, `isBookmarked` INTEGER NOT NULL, `isEncrypted` INTEGER NOT NULL, `isSco` INTEGER NOT NULL, `videoDetailID` TEXT, `contentCategory` TEXT, `videoPath` TEXT)");
                // This table declares its own `rowid` column as the AUTOINCREMENT key, and its
                // TEXT id column is not unique.
                database.execSQL("CREATE TABLE IF NOT EXISTS `offlineResources` (`rowid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `parentId` TEXT, `hiearchyId` TEXT, `level` INTEGER NOT NULL, `assetName` TEXT, `assetPath` TEXT, `enrollmentId` TEXT, `lmsUserId` TEXT, `downloadedDate` TEXT, `version` TEXT, `startDate` TEXT, `endDate` TEXT, `isComplete` INTEGER NOT NULL, `appCode` TEXT, `rowType` TEXT, `onlineHiearchyId` TEXT, `isDownloaded` INTEGER NOT NULL, `CSAssetId` TEXT, `courseAssetId` TEXT, `packageId` TEXT, `batchId` TEXT, `sessionCourseId` TEXT, `packagePath` TEXT, `downloadedMappingId` TEXT, `courseUserId` TEXT, `isBookmarked` INTEGER NOT NULL)");
                // Same key layout as ProgramsDataTable: a generated primaryId alongside a
                // non-unique integer id.
                database.execSQL("CREATE TABLE IF NOT EXISTS `CourseDataTable` (`primaryId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER NOT NULL, `userID` TEXT, `toolbar_logo` TEXT, `name` TEXT, `description` TEXT, `shortDescription` TEXT, `provider` TEXT, `enrolledUserCount` INTEGER NOT NULL, `hasChild` TEXT, `nodeType` TEXT, `startDate` TEXT, `endDate` TEXT, `programId` INTEGER NOT NULL, `nodeCompletionPercent` TEXT, `cType` TEXT, `link` TEXT, `applicationCode` TEXT, `lmsUserId` TEXT, `referenceId` TEXT, `lmsProductId` TEXT, `points` TEXT, `productCode` TEXT, `batchSessionId` TEXT, `digitalAssetId` TEXT, `packagePath` TEXT, `zipFilePath` TEXT, `packageSize` TEXT, `isDownloaded` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `isChildrenDownloaded` INTEGER NOT NULL, `isTestNode` INTEGER NOT NULL, `isTestCompleted` INTEGER NOT NULL, `isSubmitionsOver` INTEGER NOT NULL, `preferences` TEXT, `downloadType` TEXT, `order` INTEGER NOT NULL, `isSequenceEnabled` INTEGER NOT NULL, `noOfAssetsTagged` INTEGER NOT NULL, `noOfAssetsCompleted` INTEGER NOT NULL, `noOfCoursesTagged` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `ContentCategory` TEXT, `isCLTNode` INTEGER NOT NULL, `TrainingEventId` INTEGER NOT NULL, `isCourseNode` INTEGER NOT NULL, `RegistrationStatus` INTEGER NOT NULL, `isCourseFeedbackNeeded` INTEGER NOT NULL, `isCertificateEnabled` INTEGER NOT NULL, `packageIdentifier` TEXT, `Progression` TEXT, `packageVersion` TEXT)");
                // room_master_table holds a single row with id 42. INSERT OR REPLACE overwrites
                // any earlier row with that id, so the stored hash always reflects the latest
                // creation.
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"be5ebcf98f3f0451b90c5b46d9942c1d\")");
            }

            // Drops every table this database creates (a destructive migration).
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // IF EXISTS keeps a drop from failing when a table was never created.
                // room_master_table is not dropped here.
                _db.execSQL("DROP TABLE IF EXISTS `scoUserProgressData`");
                _db.execSQL("DROP TABLE IF EXISTS `scoUserTrackData`");
                _db.execSQL("DROP TABLE IF EXISTS `scoUploadableData`");
                _db.execSQL("DROP TABLE IF EXISTS `CategoriesDataTable`");
                _db.execSQL("DROP TABLE IF EXISTS `ProgramsDataTable`");
                _db.execSQL("DROP TABLE IF EXISTS `ResourceDataTable`");
                _db.execSQL("DROP TABLE IF EXISTS `offlineResources`");
                _db.execSQL("DROP TABLE IF EXISTS `CourseDataTable`");
            }

            // Nothing extra is needed after creation, because createAllTables already builds every
            // table.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
            }

            // Keeps the opened database and starts observing its tables.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened connection is stored in the inherited mDatabase field first, and the
                // tracker is then initialised on that same connection.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }
        }, "be5ebcf98f3f0451b90c5b46d9942c1d", "1c250ae7b0b261c0b0f60241b6862fc9");
        // A null name is passed through unchanged, which for SupportSQLiteOpenHelper means an
        // in-memory database.
        final Context context = configuration.context;
        final String name = configuration.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // Throws NullPointerException when configuration.sqliteOpenHelperFactory is null, before the
        // helper is constructed.
        Objects.requireNonNull(configuration.sqliteOpenHelperFactory);
        // The configured factory builds the real helper, and _openCallback receives its create,
        // upgrade and open events.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build());
    }

    // Invalidation tracker observing every table of this database.
    @Override
    public InvalidationTracker createInvalidationTracker() {
        // These names must match the CREATE statements exactly, or a change to that table would
        // not notify observers.
        return new InvalidationTracker(this, "scoUserProgressData","scoUserTrackData","scoUploadableData","CategoriesDataTable","ProgramsDataTable","ResourceDataTable","offlineResources","CourseDataTable");
    }

    /**
     * Backed by trackingDao and returns a CategoryDaoImpl. The unsynchronized read serves the
     * common case once the DAO exists. Every getter locks on this database object.
     */
    @Override
    public CategoryDao getScoDao() {
        if (trackingDao != null) {
            return trackingDao;
        } else {
            synchronized(this) {
                // The second null check stops two threads that both saw null above from building
                // two instances; the one that locks second reuses the first one's DAO.
                if(trackingDao == null) {
                    trackingDao = new CategoryDaoImpl(this);
                }
                // Returning inside the lock hands back the instance just written, not a second
                // read of the field.
                return trackingDao;
            }
        }
    }

    /**
     * Backed by programDao and returns a CourseDataDaoImpl, using the same double-checked pattern.
     */
    @Override
    public CategoryQueries getProgramDao() {
        if (programDao != null) {
            return programDao;
        } else {
            synchronized(this) {
                if(programDao == null) {
                    programDao = new CourseDataDaoImpl(this);
                }
                return programDao;
            }
        }
    }

    /**
     * Backed by courseDao and returns a ResourceDaoImpl, using the same pattern.
     */
    @Override
    public ResourceDbQueries getCourseDao() {
        if (courseDao != null) {
            return courseDao;
        } else {
            synchronized(this) {
                if(courseDao == null) {
                    courseDao = new ResourceDaoImpl(this);
                }
                return courseDao;
            }
        }
    }

    /**
     * Backed by assetDao and returns a ProgramsDataDaoImpl, using the same pattern.
     */
    @Override
    public ProgramsDataDao getAssetDao() {
        if (assetDao != null) {
            return assetDao;
        } else {
            synchronized(this) {
                if(assetDao == null) {
                    assetDao = new ProgramsDataDaoImpl(this);
                }
                return assetDao;
            }
        }
    }

    /**
     * Backed by offlineDao and returns a ResourceDao2, using the same pattern.
     */
    @Override
    public ResourceDao getOfflineDao() {
        if (offlineDao != null) {
            return offlineDao;
        } else {
            synchronized(this) {
                if(offlineDao == null) {
                    offlineDao = new ResourceDao2(this);
                }
                return offlineDao;
            }
        }
    }

    /**
     * Backed by categoryDao and returns an UploadableDataDaoImpl, using the same pattern.
     */
    @Override
    public UploadableDataDao getCategoryDao() {
        if (categoryDao != null) {
            return categoryDao;
        } else {
            synchronized(this) {
                if(categoryDao == null) {
                    categoryDao = new UploadableDataDaoImpl(this);
                }
                return categoryDao;
            }
        }
    }

    /**
     * Backed by scoDao and returns a ProgressDataDaoImpl, using the same pattern.
     */
    @Override
    public ProgressDataDao getScoTrackDao() {
        if (scoDao != null) {
            return scoDao;
        } else {
            synchronized(this) {
                if(scoDao == null) {
                    scoDao = new ProgressDataDaoImpl(this);
                }
                return scoDao;
            }
        }
    }

    /**
     * Backed by uploadDao and returns a TrackDataDaoImpl, using the same pattern.
     */
    @Override
    public SessionDao getUploadDao() {
        if (uploadDao != null) {
            return uploadDao;
        } else {
            synchronized(this) {
                if(uploadDao == null) {
                    uploadDao = new TrackDataDaoImpl(this);
                }
                return uploadDao;
            }
        }
    }
}
