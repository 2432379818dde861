/*
 * Runs one named local-database operation on an AsyncTask worker thread and reports back through a
 * broadcast. The constructor only stores the caller's payload, broadcast action, operation name
 * and callback tag. doInBackground switches on the operation name and reads or writes Room DAOs; a
 * few operations also delete files under the download or extraction folders. It writes any result
 * list into the same payload and returns it. onPostExecute builds an Intent for the stored action,
 * echoes the operation name and callback tag, attaches the result list for the listed operations,
 * and sends it.
 */
package app.data.task;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;

import app.util.AppUtils;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.api.StorageConstants;
import app.course.data.CategoryData;
import app.course.data.CategoryQueries;
import app.course.data.CourseDataDaoImpl;
import app.data.model.ProgramsDataDao;
import app.data.model.ProgramsDataDaoImpl;
import app.data.model.RecordData;
import app.features.UserSessionManager;
import app.offline.AppDatabaseHolder;
import app.offline.category.Attachment;
import app.offline.category.CategoryDao;
import app.offline.category.CategoryDaoImpl;
import app.offline.resource.db.ResourceDbQueries;
import app.offline.resource.ContentItem;
import app.offline.resource.ResourceDao;
import app.offline.resource.ResourceDao2;
import app.offline.resource.db.ResourceDaoImpl;
import app.storage.StoragePaths;

import com.excel.mlearn.excelearn.database.AppDatabase;
import com.excel.mlearn.excelearn.native_course_player.view.ScoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles one operation. The payload is both input and output: doInBackground
 * overwrites its list fields, and onPostExecute reads them back from the returned object.
 */
public class ProgramDataTask extends AsyncTask {
    /**
     * Used to reach the session manager and the database holder, and to send the final broadcast.
     */
    public Context context;
    /**
     * Intent action of the completion broadcast, so a receiver registered for this action gets the
     * reply.
     */
    public String action;
    /**
     * Shared input/output object. Its url, count, height and extras fields carry the keys for each
     * operation, and its labels, items, filters and attachments lists receive the results.
     */
    public MediaPayload request;
    /**
     * Selects the branch in both doInBackground and onPostExecute. A null value makes either
     * switch on a String throw NullPointerException.
     */
    public String operationType;
    /**
     * Returned unchanged in the broadcast under call_back_obj; a null value is sent as an empty
     * string.
     */
    public String callbackObject = "";

    /**
     * Only stores its arguments. No database work happens until the task is executed.
     */
    public ProgramDataTask(Context context, MediaPayload data, String action, String operationType, String callbackObj) {
        new HashMap<>();
        this.context = context;
        this.request = data;
        this.action = action;
        this.operationType = operationType;
        this.callbackObject = callbackObj;
    }

    /**
     * An operation name that matches no case leaves the payload untouched and still leads to a
     * broadcast without a result extra. An exception that a branch does not catch ends the task
     * before onPostExecute runs.
     */
    @Override
    public Object doInBackground(Object[] objects) {
        ArrayList<CategoryData> result = new ArrayList<>();
        String path = ScoPlayer.activePath;
        // The user id is read once here and passed into the per-user queries below. When it is
        // null, the manual bindings bind SQL NULL, and an equality test against NULL matches no
        // row.
        String userId = UserSessionManager.getInstance(context).getUserId();
        AppDatabase database = AppDatabaseHolder.getInstance(context).database;
        switch (operationType) {
            case "get_programs":
                // Read-only branches like this one simply replace a payload list with a fresh DAO
                // result.
                request.labels = database.getAssetDao().getAllOrderedByUser(userId);
                break;
            case "get_all_programs_for_user":
                request.labels = database.getAssetDao().getProductsByUser(userId);
                break;
            case "get_programs_with_packages":
                CategoryQueries courseDataDao = database.getProgramDao();
                List<CategoryData> courses = courseDataDao.getDownloadedCourses(userId);
                request.items = courses;
                break;
            case "update_programs":
                ProgramsDataDao programsDataDao = database.getAssetDao();
                ArrayList<RecordData> checkProg;
                // For each incoming program, a lookup by (priority, typeId, user) tests whether it
                // exists. A miss inserts the whole record. A hit passes only path and
                // assetsCompleted to updateProgress.
                for (int i = 0; i < request.labels.size(); i++) {
                    int priority = request.labels.get(i).priority;
                    int id = request.labels.get(i).typeId;

                    checkProg = (ArrayList<RecordData>) programsDataDao.getByParentAndId(priority, id, userId);
                    if (checkProg.size() == 0) {
                        programsDataDao.saveProgram(request.labels.get(i));
                    } else {
                        programsDataDao.updateProgress(request.labels.get(i).priority, request.labels.get(i).typeId, request.labels.get(i).path, userId, request.labels.get(i).assetsCompleted);
                    }
                }

                // Reloads after the loop, so the broadcast carries every stored program of the
                // user, including rows that were not in the request.
                request.labels = programsDataDao.getAllOrderedByUser(userId);
                break;
            case "update_courses":
                CategoryQueries courseDataDao1 = database.getProgramDao();
                List<CategoryData> courses1;
                // Course rows are matched by the program id in request.count, the course id, the
                // user and isHidden. A new row gets viewCount from request.height before it is
                // inserted. An existing row receives description, pinned, archived, hidden, sort
                // index and checksum through updateProgress.
                for (int i = 0; i < request.items.size(); i++) {
                    ArrayList<CategoryData> courseCheck = (ArrayList<CategoryData>) courseDataDao1.getCourseNode(request.count, request.items.get(i).id, userId, request.items.get(i).isHidden);
                    if (courseCheck.size() == 0) {
                        request.items.get(i).viewCount = request.height;
                        courseDataDao1.insert(request.items.get(i));
                    } else {
                        courseDataDao1.updateProgress(request.count, request.items.get(i).id, request.items.get(i).description, userId, request.items.get(i).isPinned, request.items.get(i).isArchived, request.items.get(i).isHidden, request.items.get(i).sortIndex, request.items.get(i).checksum);
                    }
                }
                // The result is every course of program request.count, not only the courses that
                // were sent.
                courses1 = courseDataDao1.getCoursesByProgram(request.count, userId);
                request.items = courses1;
                break;
            case "get_courses":
                CategoryQueries courseDataDao2 = database.getProgramDao();
                List<CategoryData> courses2 = courseDataDao2.getCoursesByProgram(request.count, userId);
                request.items = courses2;
                break;
            case "get_categories": {
                // The query goes straight through the DAO's database handle, and the cast to the
                // implementation class is what gives access to __db.
                CategoryDaoImpl categoryDao = (CategoryDaoImpl) database.getScoDao();
                // Room query: all categories of the user, ordered by their `order` column
                RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM CategoriesDataTable where userID=?  ORDER BY `order` ASC", 1);
                // Placeholders are 1-based and a null must be bound explicitly. Binding null makes
                // userID=? match nothing, so the list comes back empty.
                if (userId == null) {
                    query.bindNull(1);
                } else {
                    query.bindString(1, userId);
                }
                Cursor cursor = categoryDao.__db.query(query);
                ArrayList<Attachment> categories;
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException if a column is
                    // missing, before any row is read.
                    int nameIndex = cursor.getColumnIndexOrThrow("name");
                    int idIndex = cursor.getColumnIndexOrThrow("id");
                    int userIdIndex = cursor.getColumnIndexOrThrow("userID");
                    int logoIndex = cursor.getColumnIndexOrThrow("logo");
                    int inProgressIndex = cursor.getColumnIndexOrThrow("inProgress");
                    int notStartedIndex = cursor.getColumnIndexOrThrow("notStarted");
                    int completedIndex = cursor.getColumnIndexOrThrow("completed");
                    int overallProgressionIndex = cursor.getColumnIndexOrThrow("overallProgression");
                    int enrolledUserCountIndex = cursor.getColumnIndexOrThrow("enrolledUserCount");
                    int completedCoursesIndex = cursor.getColumnIndexOrThrow("CompletedCourses");
                    int timeSpentIndex = cursor.getColumnIndexOrThrow("timeSpent");
                    int totalProgramsIndex = cursor.getColumnIndexOrThrow("totalPrograms");
                    int orderIndex = cursor.getColumnIndexOrThrow("order");
                    // The list is presized to the row count. Each row becomes an Attachment, with
                    // every column copied by its resolved index.
                    categories = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        Attachment category = new Attachment();
                        category.name = cursor.getString(nameIndex);
                        category.id = cursor.getInt(idIndex);
                        category.userId = cursor.getString(userIdIndex);
                        category.logo = cursor.getString(logoIndex);
                        category.inProgress = cursor.getString(inProgressIndex);
                        category.notStarted = cursor.getString(notStartedIndex);
                        category.completed = cursor.getString(completedIndex);
                        category.overallProgression = cursor.getString(overallProgressionIndex);
                        category.enrolledUserCount = cursor.getString(enrolledUserCountIndex);
                        category.completedCourses = cursor.getString(completedCoursesIndex);
                        category.timeSpent = cursor.getString(timeSpentIndex);
                        category.totalPrograms = cursor.getString(totalProgramsIndex);
                        category.order = cursor.getInt(orderIndex);
                        categories.add(category);
                    }
                } finally {
                    // Runs even if a column lookup throws, closing the cursor and returning the
                    // pooled RoomSQLiteQuery for reuse.
                    cursor.close();
                    query.release();
                }
                request.attachments = categories;
                break;
            }
            case "clear_data":
                // Deletes the user's rows in four tables, then the download folder. One try covers
                // every step, so a failure skips the remaining steps and is only logged.
                try {
                    CategoryDao categoryDao1 = database.getScoDao();
                    categoryDao1.deleteByUserId(userId);
                    ProgramsDataDao programsDataDao2 = database.getAssetDao();
                    programsDataDao2.deleteByUser(userId);

                    ResourceDao offLineDao = database.getOfflineDao();
                    offLineDao.deleteByUser(userId);

                    ResourceDbQueries courseDao = database.getCourseDao();
                    courseDao.deleteByUserId(userId);
                    AppUtils.deleteRecursive(StoragePaths.downloadDir);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case "get_resources":
                ResourceDao offLineDao = database.getOfflineDao();
                // Resources are selected by request.url, request.count and request.height together
                // with the user.
                List<ContentItem> res = offLineDao.getByCourse(request.url, request.count, request.height, userId);
                request.filters = res;
                break;
            case "insert_resource_data":
                boolean isAvailable = false;
                String encryptedFlag = "False";
                ResourceDao offLineDao1;
                ArrayList<ContentItem> matches;
                offLineDao1 = database.getOfflineDao();
                // Each incoming resource is matched by its assetPath under the same key. A miss
                // inserts it; a hit sends its bookmark state and the computed encryption flag to
                // updateBookmarkAndComplete.
                for (int i = 0; i < request.filters.size(); i++) {
                    isAvailable = false;
                    matches = (ArrayList<ContentItem>) offLineDao1.getByCourseAndAsset(request.url, request.count, request.height, userId, request.filters.get(i).assetPath);
                    if (matches.size() > 0) {

                        // The flag never drops from true to false. If the stored row is encrypted
                        // it stays "True"; otherwise the incoming item decides. Example: stored
                        // false and incoming true gives "True"; stored true and incoming false
                        // still gives "True".
                        String encrypted = matches.get(0).isEncrypted ? "True" : "False";

                        if (encrypted.equals("True")) {
                            encrypted = "True";
                        } else {
                            encrypted = "False";
                        }

                        if (encrypted.equals("False")) {
                            encrypted = request.filters.get(i).isEncrypted ? "True" : "False";
                        }

                        isAvailable = true;
                        // encryptedFlag is kept across iterations, but it is read only when
                        // isAvailable is true, and that means it was just set in the same pass.
                        encryptedFlag = encrypted;
                    }
                    if (!isAvailable) {
                        offLineDao1.insert(request.filters.get(i));
                    } else {
                        offLineDao1.updateBookmarkAndComplete(request.filters.get(i).assetPath, request.url, request.count, request.height, userId, request.filters.get(i).isBookmarked, encryptedFlag);
                    }
                }
                // The reload returns every resource for the key, not only the ones just written.
                request.filters = offLineDao1.getByCourse(request.url, request.count, request.height, userId);
                break;
            case "get_program_for_bookmark":
                ProgramsDataDao programsDataDAO = database.getAssetDao();
                List<RecordData> prog;
                // request.url must hold a decimal integer. Otherwise parseInt throws
                // NumberFormatException, and nothing in this branch catches it.
                prog = programsDataDAO.getByIdAndUser(Integer.parseInt(request.url), userId);
                request.labels = prog;
                break;
            case "get_downloadable_courses":
                CategoryQueries courseDataDao3;
                List<CategoryData> course;
                courseDataDao3 = database.getProgramDao();
                // Downloadable courses are filtered by request.height and the user.
                course = courseDataDao3.getDownloadableCourses(request.height, userId);
                request.items = course;
                break;
            case "update_completed_resources":
                ResourceDao offLineDao3;
                offLineDao3 = database.getOfflineDao();
                // updateComplete is called with a null first argument and the value "True". The
                // broadcast then carries getIncompleteByCourse for the same key, so it lists what
                // is still incomplete afterwards.
                offLineDao3.updateComplete(null, request.url, request.count, request.height, "True", userId);
                request.filters = offLineDao3.getIncompleteByCourse(request.url, request.count, request.height, userId);
                break;
            case "update_bookmark_resources": {
                // The cast to ResourceDao2 exposes the prepared bookmark statement and the
                // database handle used below.
                ResourceDao2 offLineDao4 = (ResourceDao2) database.getOfflineDao();
                String url = request.url;
                int count = request.count;
                int height = request.height;
                // Room update of the bookmark columns, run in its own transaction
                SupportSQLiteStatement statement = offLineDao4.__preparedStmtOfUpdateBookmark.acquire();
                // setTransactionSuccessful must come before endTransaction for the update to
                // commit. If executeUpdateDelete throws, endTransaction runs without it and the
                // change is rolled back.
                offLineDao4.__db.beginTransaction();
                try {
                    statement.bindLong(1, 0);
                    statement.bindNull(2);
                    if (url == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, url);
                    }
                    statement.bindLong(4, count);
                    statement.bindLong(5, height);
                    if (userId == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, userId);
                    }
                    statement.executeUpdateDelete();
                    offLineDao4.__db.setTransactionSuccessful();
                } finally {
                    offLineDao4.__db.endTransaction();
                    offLineDao4.__preparedStmtOfUpdateBookmark.release(statement);
                }
                // Reads the resources for the key back into filters after the update.
                request.filters = database.getOfflineDao().getByCourse(request.url, request.count, request.height, userId);
                break;
            }
            case "DELETE_ALLROOM_DB_TABLE":
                try {
                    // clearAllTables empties every Room table for every user. Errors are only
                    // logged, and the task still broadcasts.
                    database.clearAllTables();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            case "delete_programs":
                ArrayList<CategoryData> courseIdlist;
                ProgramsDataDao programsDataDao4 = database.getAssetDao();
                CategoryQueries programDao = database.getProgramDao();
                ResourceDao offlineDao = database.getOfflineDao();
                // For each program, its courses are found by typeId. For each course, the offline
                // resources are deleted by course id. The folder named by extraInfo under the
                // download directory is deleted when extraInfo is non-empty. Then the course row
                // is deleted.
                for (int i = 0; i < request.labels.size(); i++) {
                    try {
                        int programTypeId = request.labels.get(i).typeId;
                        courseIdlist = (ArrayList<CategoryData>) programDao.getCoursesByProgram(programTypeId, userId);

                        if (courseIdlist.size() > 0) {
                            for (int j = 0; j < courseIdlist.size(); j++) {
                                // This inner try lets one failing course be skipped while the
                                // other courses of the program are still processed.
                                try {
                                    // Appending "" turns the int course id into the string
                                    // parameter; for example, 42 becomes "42".
                                    offlineDao.deleteByCourse(courseIdlist.get(j).id + "", request.labels.get(i).typeId, request.height, userId);
                                    String extraPath = courseIdlist.get(j).extraInfo;
                                    if (extraPath != null && !extraPath.isEmpty()) {
                                        String filePath = StoragePaths.downloadDir + File.separator + courseIdlist.get(j).extraInfo;
                                        AppUtils.deleteRecursive(filePath);
                                    }

                                    programDao.deleteCourse(request.labels.get(i).typeId, courseIdlist.get(j).id, userId, courseIdlist.get(j).isHidden);
                                } catch (Exception ee) {
                                    ee.printStackTrace();
                                }

                            }
                        }
                        // The program row goes last, keyed by parent request.height. It is deleted
                        // even when some course deletions failed; only an exception outside the
                        // inner try skips it.
                        programsDataDao4.deleteByParentAndId(request.height, request.labels.get(i).typeId, userId);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case "delete_decrypted_data": {
                ResourceDao offLineDao6 = database.getOfflineDao();
                // This query takes no user id, so it covers every stored resource it returns.
                ArrayList<ContentItem> assets = (ArrayList<ContentItem>) offLineDao6.getAllWithAssetPath();
                for (ContentItem resource : assets) {
                    String assetPath = StorageConstants.extractedPath + File.separator + resource.assetPath;
                    // Only paths ending in .mp4 are handled. For example, asset "c1/intro.mp4"
                    // leads to deleting extractedPath/c1/intro_dec.mp4, while intro.mp4 itself is
                    // kept.
                    if (!assetPath.endsWith(".mp4")) {
                        continue;
                    } else if (assetPath.endsWith(".mp4")) {
                        assetPath = assetPath.replace(".mp4", "_dec.mp4");
                    }
                    AppUtils.deleteRecursive(assetPath);
                }
             }
                break;
            case "insert_zip_path_detail": {
                // The cast gives access to updateZipFileStatement and the database handle.
                // request.url must be a numeric course id.
                CourseDataDaoImpl coursesDataDao = (CourseDataDaoImpl) database.getProgramDao();
                int parentId = request.height;
                int courseId = Integer.parseInt(request.url);
                String thumbnailUrl = request.thumbnailUrl;
                String token = request.token;
                // Room update of the zip path columns, run in its own transaction
                SupportSQLiteStatement statement = coursesDataDao.updateZipFileStatement.acquire();
                coursesDataDao.database.beginTransaction();
                try {
                    if (thumbnailUrl == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindString(1, thumbnailUrl);
                    }
                    if (token == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, token);
                    }
                    statement.bindLong(3, parentId);
                    statement.bindLong(4, courseId);
                    if (userId == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, userId);
                    }
                    statement.bindLong(6, 0);
                    statement.executeUpdateDelete();
                    coursesDataDao.database.setTransactionSuccessful();
                } finally {
                    coursesDataDao.database.endTransaction();
                    coursesDataDao.updateZipFileStatement.release(statement);
                }
                break;
            }
            case "set_deleted_status": {
                ProgramsDataDaoImpl programsDataDao5 = (ProgramsDataDaoImpl) database.getAssetDao();
                CourseDataDaoImpl coursesDataDao2 = (CourseDataDaoImpl) database.getProgramDao();
                int count = request.count;
                // Integer.valueOf parses like parseInt and throws NumberFormatException when url
                // is not numeric.
                int courseId = Integer.valueOf(request.url);
                // Room update of the course's deleted status, run in its own transaction
                SupportSQLiteStatement statement = coursesDataDao2.markDownloadedStatement.acquire();
                coursesDataDao2.database.beginTransaction();
                try {
                    statement.bindLong(1, count);
                    statement.bindLong(2, courseId);
                    statement.bindLong(3, 0);
                    statement.executeUpdateDelete();
                    coursesDataDao2.database.setTransactionSuccessful();
                } finally {
                    coursesDataDao2.database.endTransaction();
                    coursesDataDao2.markDownloadedStatement.release(statement);
                }

                int height = request.height;
                int programCount = request.count;
                // Same for the program row
                SupportSQLiteStatement programStatement = programsDataDao5.__preparedStmtOfUpdateDownloaded.acquire();
                programsDataDao5.__db.beginTransaction();
                try {
                    programStatement.bindLong(1, height);
                    programStatement.bindLong(2, programCount);
                    programStatement.executeUpdateDelete();
                    programsDataDao5.__db.setTransactionSuccessful();
                } finally {
                    programsDataDao5.__db.endTransaction();
                    programsDataDao5.__preparedStmtOfUpdateDownloaded.release(programStatement);
                }

                // The result is the user's downloaded courses, sent back under "result".
                request.items = coursesDataDao2.getDownloadedCourses(userId);
                break;
            }
            case "insert_course_package_detail":
                CategoryQueries coursesDataDao3 = database.getProgramDao();
                try {
                    // extras is a JSON array of objects. A missing courseId becomes 0 through the
                    // "0" default, and a missing packagePath becomes an empty string. A
                    // non-numeric courseId throws NumberFormatException, which the outer catch
                    // logs, and the remaining entries are skipped.
                    if (request.extras != null) {
                        for (int i = 0; i < request.extras.length(); i++) {
                            JSONObject jsonObject = request.extras.getJSONObject(i);
                            int id = Integer.parseInt(jsonObject.optString("courseId", "0"));
                            String packagePath = jsonObject.optString("packagePath");
                            int parentId = request.height;
                            coursesDataDao3.updatePackagePath(parentId, id, packagePath, userId, false);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case "update_children_downloaded_status": {
                ProgramsDataDaoImpl programsDataDao6 = (ProgramsDataDaoImpl) database.getAssetDao();
                int parentId = request.height;
                // request.url is parsed as the program id, and placeholder 1 is set to 1 for the
                // matched children.
                int programId = Integer.parseInt(request.url);
                // Room update marking the program's children as downloaded, run in its own transaction
                SupportSQLiteStatement statement = programsDataDao6.__preparedStmtOfUpdateChildren.acquire();
                programsDataDao6.__db.beginTransaction();
                try {
                    statement.bindLong(1, 1);
                    statement.bindLong(2, parentId);
                    statement.bindLong(3, programId);
                    if (userId == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, userId);
                    }
                    statement.executeUpdateDelete();
                    programsDataDao6.__db.setTransactionSuccessful();
                } finally {
                    programsDataDao6.__db.endTransaction();
                    programsDataDao6.__preparedStmtOfUpdateChildren.release(statement);
                }
                break;
            }
            case "update_children_downloaded_status_for_course": {
                CourseDataDaoImpl coursesDataDao = (CourseDataDaoImpl) database.getProgramDao();
                int parentId = request.height;
                // Same shape as the program variant, with an extra trailing 0 in placeholder 5.
                int courseId = Integer.parseInt(request.url);
                // Room update marking the course as downloaded, run in its own transaction
                SupportSQLiteStatement statement = coursesDataDao.updateChildrenStatement.acquire();
                coursesDataDao.database.beginTransaction();
                try {
                    statement.bindLong(1, 1);
                    statement.bindLong(2, parentId);
                    statement.bindLong(3, courseId);
                    if (userId == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, userId);
                    }
                    statement.bindLong(5, 0);
                    statement.executeUpdateDelete();
                    coursesDataDao.database.setTransactionSuccessful();
                } finally {
                    coursesDataDao.database.endTransaction();
                    coursesDataDao.updateChildrenStatement.release(statement);
                }
                break;
            }
            case "fetch_programs_by_parent_id_current_id":
                ProgramsDataDao assetDao8 = database.getAssetDao();
                // Returns the programs matching parent request.height and the id parsed from
                // request.url.
                List<RecordData> children = assetDao8.getByParentAndId(request.height, Integer.parseInt(request.url), userId);
                request.labels = children;
                break;
            case "update_download_status_summary":
                CategoryQueries downloadStatusDao = database.getProgramDao();
                // extras must be non-null here, unlike in the package branch. Each entry needs
                // integer categoryId, programId, nodeId and downloadStatus, and a JSONException
                // skips only that entry. Example: programId 3, nodeId 17 and downloadStatus 1 set
                // course 17 of program 3 to status 1.
                for (int i = 0; i < request.extras.length(); i++) {
                    try {
                        JSONObject entry = request.extras.getJSONObject(i);
                        int categoryId = entry.getInt("categoryId");
                        int programId = entry.getInt("programId");
                        int courseId = entry.getInt("nodeId");
                        int status = entry.getInt("downloadStatus");

                        downloadStatusDao.updateDownloaded(programId, courseId, status, userId, false);

                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            case "update_categories":
                // Replaces the whole list: the user's categories are deleted first and then every
                // sent attachment is inserted, so categories missing from the request disappear.
                CategoryDao categoryDao = database.getScoDao();
                categoryDao.deleteByUserId(userId);

                for (int i = 0; i < request.attachments.size(); i++) {
                    categoryDao.insert(request.attachments.get(i));
                }
                break;
            case "update_encryption_status":
                ResourceDao offLineDao7 = database.getOfflineDao();
                // updateEncrypted is called with a null first argument, the resource key and true.
                // The payload is returned unchanged.
                offLineDao7.updateEncrypted(null, request.url, request.count, request.height, true, userId);
                break;
        }

        return request;
    }

    /**
     * Runs on the main thread with the payload returned by doInBackground. Only the operations
     * listed below attach a "result" parcelable list. Every other operation broadcasts just
     * operationType and call_back_obj.
     */
    @Override
    public void onPostExecute(Object taskResult) {
        super.onPostExecute(taskResult);
        MediaPayload result = (MediaPayload) taskResult;
        String path = ScoPlayer.activePath;

        Intent intent = new Intent(action);
        intent.putExtra("operationType", operationType);
        intent.putExtra("call_back_obj", callbackObject != null ? callbackObject : ""); // Handle null callbackObject
        switch (operationType) {
            case "get_programs":
            // These two fall through to the program-list branch below.
            case "get_all_programs_for_user":


            case "update_programs":
            case "get_program_for_bookmark":
            case "fetch_programs_by_parent_id_current_id":
                // Copies into an ArrayList, as putParcelableArrayListExtra requires. The source
                // list must be non-null, or the ArrayList constructor throws NullPointerException.
                ArrayList<RecordData> programs = new ArrayList<>(result.labels);
                intent.putParcelableArrayListExtra("result", programs);
                break;

            case "get_programs_with_packages":
            case "get_courses":
            case "update_courses":
            case "get_downloadable_courses":
            case "set_deleted_status":
                // Course operations send the items list; set_deleted_status uses it for the
                // reloaded downloaded courses.
                ArrayList<CategoryData> courses = new ArrayList<>(result.items);
                intent.putParcelableArrayListExtra("result", courses);
                break;

            case "get_resources":
            case "insert_resource_data":
            case "update_completed_resources":
                // Resource operations send the filters list reloaded in doInBackground.
                ArrayList<ContentItem> resources = new ArrayList<>(result.filters);
                intent.putParcelableArrayListExtra("result", resources);
                break;
            case "get_categories":
                ArrayList<Attachment> categories = new ArrayList<>(result.attachments);
                intent.putParcelableArrayListExtra("result", categories);
                break;
        }

        // The broadcast is sent in every case, including operations that attach no result and
        // names that matched no branch.
        context.sendBroadcast(intent);

    }
}
