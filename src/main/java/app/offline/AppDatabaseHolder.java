package app.offline;

import android.content.Context;
import android.util.Log;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.util.AppUtils;

import com.excel.mlearn.excelearn.database.AppDatabase;


/**
 * Holds one AppDatabase built with the migrations registered below.
 */
public class AppDatabaseHolder {

    public AppDatabase database;
    public static AppDatabaseHolder instance = null;


    public AppDatabaseHolder(Context context) {

        database = (AppDatabase) AppUtils.databaseBuilder(context, AppDatabase.class, "DemoOfflineDB").build();

        // Each migration adds both its start and end version to the builder's set of migration
        // versions, so the set holds every version any registered migration touches.
        RoomDatabase.Builder<AppDatabase> builder = AppUtils.databaseBuilder(context, AppDatabase.class, "DemoOfflineDB");
        Migration[] migrations = new Migration[1];
        migrations[0] = addScoColumnMigration;

        // Register the migrations on the builder
        builder.addMigrations(migrations);

        database = (AppDatabase) builder.build();

    }


    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static AppDatabaseHolder getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabaseHolder(context);
        }
        return instance;
    }

    /**
     * The registration loop reads its constructor arguments back as start version 1 and end
     * version 2. Existing rows get isSco 1 from the column default.
     */
    public static final Migration addScoColumnMigration = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Add the new SCO column
            database.execSQL("ALTER TABLE ResourceDataTable ADD COLUMN isSco INTEGER DEFAULT 1");
        }
    };
}
