// Stand-in for ActiveAndroid's ActiveAndroid: the ORM's entry point. Here it only opens the
// app's SQLite database (creating it if needed) and closes it again.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {

    /** ActiveAndroid's default database name. */
    private static final String DATABASE_NAME = "Application.db";

    private static SQLiteDatabase sDatabase;

    private ActiveAndroid() {
    }

    /** Opens the database; a second call while it is open does nothing. */
    public static synchronized void initialize(Context context) {
        if (sDatabase != null && sDatabase.isOpen()) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            appContext = context;
        }
        sDatabase = appContext.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
    }

    /** Closes the database opened by initialize, if any. */
    public static synchronized void dispose() {
        if (sDatabase != null) {
            sDatabase.close();
            sDatabase = null;
        }
    }
}
