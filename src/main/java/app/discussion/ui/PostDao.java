/*
 * Stores discussion posts in a local SQLite table and reads them back. insertPost binds one
 * PostEntry's fields into a ten-placeholder INSERT run on PostDatabase.db, and readPosts turns
 * each cursor row into a PostEntry by matching column names. The static instance and dbHelper
 * fields are shared by every caller and are filled once, by the first PostRepository to be
 * constructed.
 */
package app.discussion.ui;

import android.database.Cursor;
import android.database.SQLException;

import java.util.ArrayList;
import java.util.List;

/**
 * Dao class to handle database operations.
 */

public class PostDao {

    /**
     * Single shared instance; it stays null until the first PostRepository is built, which creates
     * it together with dbHelper.
     */
    public static PostDao instance;
    public static PostDatabase dbHelper;

    /**
     * Values are bound as arguments rather than spliced into the SQL, so quotes in the posted text
     * need no escaping. No column list is named, so the order of the ten values must match the
     * column order of the posts table. Any failure is printed and swallowed, so callers such as
     * savePosts never see it.
     */
    public void insertPost(PostEntry post) {
        String insertVar = "INSERT INTO posts VALUES(?,?,?,?,?,?,?,?,?,?)";
        Object[] insertArgs = new Object[]{
                post.postId, post.parentId, post.hierarchyId, post.postId, post.postedUserId,
                post.postedText, post.postCreatedBy, post.postCreatedDate, post.postType, post.postLevel};
        try {
            PostDatabase.db.execSQL(insertVar, insertArgs);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
        /**
         * Builds one PostEntry per cursor row, and a null or empty cursor yields an empty list.
         * Columns are matched by exact, case-sensitive name, so a column whose name is not listed
         * below leaves its field as a new PostEntry has it.
         */
        public final List<PostEntry> readPosts(Cursor cursor) {
            List<PostEntry> postEntries = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    PostEntry values = new PostEntry();
                    int colCount = cursor.getColumnCount();
                    for (int cols = 0; cols < colCount; cols++) {
                        String columnName = cursor.getColumnName(cols);
                        System.out.println("column name<><>" + cursor.getColumnName(cols).toLowerCase());
                        switch (columnName) {
                            case "postId":
                                values.postId = cursor.getString(cols);
                                break;
                            case "postedText":
                                values.postedText = cursor.getString(cols);
                                break;
                            case "postCreatedBy":
                                values.postCreatedBy = cursor.getString(cols);
                                break;
                            case "postedUserId":
                                values.postedUserId = cursor.getString(cols);
                                break;
                            case "postCreatedDate":
                                values.postCreatedDate = cursor.getString(cols);
                                break;
                            case "isReplied":
                                String isReplied = cursor.getString(cols);
                                break;
                            case "postType":
                                values.postType = cursor.getString(cols);
                                break;
                            case "id":
                                cursor.getString(cols);
                                break;
                            case "parentId":
                                values.parentId = cursor.getString(cols);
                                break;
                            case "hierarchyId":
                                values.hierarchyId = cursor.getString(cols);
                                break;
                            case "postLevel":
                                values.postLevel = cursor.getInt(cols);
                                break;

                        }
                    }
                    postEntries.add(values);
                } while (cursor.moveToNext());

            }
        // The cursor is closed here whatever it held, so the caller must not use it after this
        // call.
        if(cursor!=null && !cursor.isClosed()){
            cursor.close();
        }
            return postEntries;
        }

}
