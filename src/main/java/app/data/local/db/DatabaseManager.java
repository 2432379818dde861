package app.data.local.db;

import android.content.Context;

import app.offline.AppDatabaseHolder;

/** The player's handle on the offline database: AppDatabaseHolder under the name the player uses. */
public class DatabaseManager extends AppDatabaseHolder {

    public DatabaseManager(Context context) {
        super(context);
    }
}
