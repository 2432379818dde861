package app.offline;

import android.content.Context;
import android.util.Log;

import b.e.i_2;
import b.u.d_2;
import b.w.a.b_2;

import com.excel.mlearn.excelearn.database.AppDatabase;

import java.util.HashSet;

/**
 * Holds one AppDatabase built with the migrations registered below.
 */
public class AppDatabaseHolder {

    public AppDatabase database;
    public static AppDatabaseHolder instance = null;


    public AppDatabaseHolder(Context context) {

        database = (AppDatabase) b.t.a_2.l(context, AppDatabase.class, "DemoOfflineDB").a();

        // Each migration adds both its start and end version to builder.g, so the set holds every
        // version any registered migration touches.
        d_2.a_2 builder = b.t.a_2.l(context, AppDatabase.class, "DemoOfflineDB");
        b.u.h.a_2[] migrations = new b.u.h.a_2[1];
        migrations[0] = addScoColumnMigration;

        // Register the migrations on the builder by hand
        if (builder.g == null) {
            builder.g = new HashSet<>();
        }
        for (int i = 0; i < migrations.length; i++) {
            b.u.h.a_2 migration = migrations[i];
            builder.g.add(migration.a);
            builder.g.add(migration.b);
        }
        d_2.d_3 container = builder.f;
        // Migrations are indexed by start version, then end version. A second migration for the
        // same pair replaces the first and logs a warning.
        for (int i = 0; i < migrations.length; i++) {
            b.u.h.a_2 migration = migrations[i];
            int startVersion = migration.a;
            int endVersion = migration.b;
            i_2<b.u.h.a_2> targets = container.a.c(startVersion);
            if (targets == null) {
                targets = new i_2<>();
                container.a.f(startVersion, targets);
            }
            b.u.h.a_2 existing = targets.c(endVersion);
            if (existing != null) {
                Log.w("ROOM", "Overriding migration " + existing + " with " + migration);
            }
            targets.a(endVersion, migration);
        }

        database = (AppDatabase) builder.a();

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
    public static final b.u.h.a_2 addScoColumnMigration = new b.u.h.a_2(1, 2) {
        @Override
        public void a(b_2 database) {
            // Add the new SCO column
            ((b.w.a.f.a_2) database).b.execSQL("ALTER TABLE ResourceDataTable ADD COLUMN isSco INTEGER DEFAULT 1");
        }
    };
}
