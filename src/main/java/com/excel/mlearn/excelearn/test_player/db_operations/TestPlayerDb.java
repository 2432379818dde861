/*
 * Opens the app's TestPlayer.db SQLite file and gives PerformDbOperation and other callers one
 * place to run statements and queries against it. The CREATE TABLE statements come from the native
 * library when the class loads, and DatabaseHelper.onCreate runs them when the file is first
 * created. Each constructor call stores the open database in a static field, so every method of
 * every instance uses the connection opened most recently. execSql rethrows failures, while
 * queryTable and deleteRows only print them and carry on.
 */
package com.excel.mlearn.excelearn.test_player.db_operations;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TestPlayerDb {

    /**
     * Shared by all instances and replaced by each constructor call; it stays null until the first
     * TestPlayerDb is built.
     */
    public static SQLiteDatabase database;

    public Context context;
    public DatabaseHelper dbHelper;


    // CREATE TABLE statements are supplied by the native library
    public static String createTestTableSql;
    public static String createTestPreferenceSql;
    public static String createQuestionsSql;
    public static String createQuestionChoicesSql;
    public static String createQueTableDetailsSql;
    public static String createMediaDetailsSql;
    public static String createTestSubmissionSql;
    public static String createSectionsSql;
    public static String createSingleUserResponseSubmissionSql;

    public static native String CREATE_TABLE_TEST();

    public static native String CREATE_TABLE_TEST_PREFERENCE();

    public static native String CREATE_TABLE_QUESTIONS();

    public static native String CREATE_TABLE_QUESTION_CHOICES();

    public static native String CREATE_TABLE_QUE_TABLE_DETAILS();

    public static native String CREATE_TABLE_MEDIA_DETAILS();

    public static native String CREATE_TABLE_TEST_SUBMISSION();

    public static native String CREATE_TABLE_SECTIONS();

    public static native String CREATE_TABLE_SINGLE_USER_RESPONSE_SUBMISSION();

    static {
        // Must run before the native calls below; a repeat load of a library already loaded by
        // PerformDbOperation is ignored.
        System.loadLibrary("native-lib");
        createTestTableSql = CREATE_TABLE_TEST();
        createTestPreferenceSql = CREATE_TABLE_TEST_PREFERENCE();
        createQuestionsSql = CREATE_TABLE_QUESTIONS();
        createQuestionChoicesSql = CREATE_TABLE_QUESTION_CHOICES();
        createQueTableDetailsSql = CREATE_TABLE_QUE_TABLE_DETAILS();
        createMediaDetailsSql = CREATE_TABLE_MEDIA_DETAILS();
        createTestSubmissionSql = CREATE_TABLE_TEST_SUBMISSION();
        createSectionsSql = CREATE_TABLE_SECTIONS();
        createSingleUserResponseSubmissionSql = CREATE_TABLE_SINGLE_USER_RESPONSE_SUBMISSION();
    }

    /**
     * A new instance's dbHelper is always null here, so each construction makes its own helper.
     * getWritableDatabase creates the file and runs onCreate if the file does not exist yet, and
     * throws if the database cannot be opened.
     */
    public TestPlayerDb(Context evc) {
        context = evc;
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }
        database = dbHelper.getWritableDatabase();
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // The version is fixed at 1, so onUpgrade is never called and an existing file keeps
            // the tables it was first built with, whatever the native CREATE statements later
            // return.
            super(context, "TestPlayer.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The nine tables are created only when the file is new; an exception from any
            // statement stops the creation and reaches the caller of getWritableDatabase.
            db.execSQL(createTestTableSql);
            db.execSQL(createTestPreferenceSql);
            db.execSQL(createQuestionsSql);
            db.execSQL(createQuestionChoicesSql);
            db.execSQL(createQueTableDetailsSql);
            db.execSQL(createMediaDetailsSql);
            db.execSQL(createTestSubmissionSql);
            db.execSQL(createSectionsSql);
            db.execSQL(createSingleUserResponseSubmissionSql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVer, int newVer) {

        }
    }

    /**
     * android.database.SQLException is printed and rethrown unchanged; any other exception is
     * printed and wrapped in RuntimeException, so callers only ever get an unchecked exception.
     */
    public void execSql(String sql) {
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs one statement, as execSql does; the name the test importer calls.
     */
    public void execute(String sql) {
        execSql(sql);
    }

    /**
     * Runs one statement, as execSql does; the name the report task calls for its clean-up
     * deletes. A failure is only printed: the next import clears those rows, and the report
     * still opens.
     */
    public void executeQuery(String sql) {
        try {
            execSql(sql);
        } catch (RuntimeException e) {
            // execSql has printed it
        }
    }

    /**
     * Queries one table, as queryTable does; the name the schedule fetcher calls.
     */
    public Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        return queryTable(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * Returns null instead of throwing when the query fails, for example on an unknown table or
     * column. Each reader in PerformDbOperation checks for null and returns an empty list, and the
     * caller must close any cursor it gets back.
     */
    public Cursor queryTable(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        Cursor cursor = null;
        try {
            cursor = database.query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * Failures are only printed and the deleted-row count is dropped, so a caller cannot tell
     * whether any rows were removed.
     */
    public void deleteRows(String table, String whereClause, String[] whereArgs) {
        try {
            database.delete(table, whereClause, whereArgs);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
