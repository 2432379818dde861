/*
 * Opens a SQLite file named Posts.db holding one posts table and publishes its writable handle in
 * a static field. Every instance, and any class reading PostDatabase.db, shares the handle from
 * the most recent construction. The nested helper creates the table on first open and drops and
 * recreates it on a version change. rawQuery reads from that shared handle.
 */
package app.discussion.ui;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**@class PostDatabase
*  @brief Holds database
 *
 */
public class PostDatabase
{

    public static SQLiteDatabase db;
    public Context context;
    public PostSqliteHelper helper;

    public PostDatabase(Context context)
    {
        this.context = context;
        if (helper == null)
            helper = new PostSqliteHelper(this.context);
        // Opening here runs onCreate or onUpgrade when needed, and overwrites the static handle
        // that PostStore.execute uses.
        db = helper.getWritableDatabase();
    }

    /* columns, groupBy and having are not used */
    public Cursor rawQuery(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy)
    {
        Cursor res = null;
        try
        {
            res = db.query(tableName,null, selection, selectionArgs,null,null, orderBy);
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Stays null when the query throws, so callers must handle a null cursor.
        return res;
    }



    public static class PostSqliteHelper extends SQLiteOpenHelper
    {
        private static final String CREATE_POSTS_TABLE = " CREATE TABLE IF NOT EXISTS posts (id INTEGER, parentId TEXT, hierarchyId TEXT, postId TEXT , postedUserId TEXT, postedText TEXT, postCreatedBy TEXT,postCreatedDate TEXT, postType TEXT, postLevel INTEGER)";

        public PostSqliteHelper(Context context){
            super(context, "Posts.db", null, 4);
        }

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            db.execSQL(CREATE_POSTS_TABLE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            db.execSQL("DROP TABLE IF EXISTS posts");
            db.execSQL(CREATE_POSTS_TABLE);
        }

    }
}
