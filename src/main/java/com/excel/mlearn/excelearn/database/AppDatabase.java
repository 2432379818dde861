/*
 * Declares the abstract Room database and its eight DAO accessors, which the generated subclass
 * implements with one cached instance per accessor. Each accessor's return type, not its name,
 * tells which DAO a caller gets.
 */
package com.excel.mlearn.excelearn.database;

import app.offline.category.CategoryDao;
import app.course.data.CategoryQueries;
import app.offline.resource.db.ResourceDbQueries;
import app.data.model.ProgramsDataDao;
import app.offline.resource.ResourceDao;
import app.sco.dao.ProgressDataDao;
import app.sco.dao.SessionDao;
import app.sco.dao.UploadableDataDao;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    public abstract CategoryDao getScoDao();
    public abstract CategoryQueries getProgramDao();
    public abstract ResourceDbQueries getCourseDao();
    public abstract ResourceDao getOfflineDao();
    public abstract UploadableDataDao getCategoryDao();
    public abstract ProgressDataDao getScoTrackDao();
    public abstract SessionDao getUploadDao();
    public abstract ProgramsDataDao getAssetDao();
}
