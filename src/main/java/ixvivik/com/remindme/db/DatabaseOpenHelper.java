/*
 * Creates and migrates the SQLite file that DatabaseController reads and writes, which holds one
 * table of reminders. The framework calls onCreate when the file doesn't exist yet and onUpgrade
 * when the stored version is lower than DATABASE_VERSION.
 */
package ixvivik.com.remindme.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "guideDB.db";
    private static final int DATABASE_VERSION = 2;
    private static final String DEBUG_TAG = DatabaseOpenHelper.class.getSimpleName();
    /**
     * Fresh installs get all these columns as NOT NULL, whereas files upgraded from version 1 get
     * the last four through onUpgrade without NOT NULL.
     */
    private static final String CREATE_REMINDS_TABLE =
            "CREATE TABLE reminds_table" +
                    " (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , " +
                    "name TEXT NOT NULL, " +
                    "text TEXT NOT NULL, " +
                    "checkIsActive INTEGER NOT NULL, " +
                    "type_of_alarm INTEGER NOT NULL, " +
                    "time_to_repeat TEXT NOT NULL, " +
                    "type_of_time INTEGER NOT NULL, " +
                    "color TEXT NOT NULL" +
                    ");";

    public DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(CREATE_REMINDS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from version 1 to 2 is handled; other version pairs leave the schema
        // unchanged. Existing rows get checkIsActive 0, type_of_alarm 4, type_of_time 0 and a NULL
        // time_to_repeat, since that column has no default.
        if (oldVersion == 1 && newVersion == 2){

            db.execSQL("ALTER TABLE reminds_table" +
                    " ADD COLUMN checkIsActive INTEGER DEFAULT 0");

            db.execSQL("ALTER TABLE reminds_table" +
                    " ADD COLUMN type_of_alarm INTEGER DEFAULT 4");

            db.execSQL("ALTER TABLE reminds_table" +
                    " ADD COLUMN time_to_repeat STRING ");

            db.execSQL("ALTER TABLE reminds_table" +
                    " ADD COLUMN type_of_time INTEGER DEFAULT 0");
        }
    }

    //Drops all tables from a database.
    public void dropTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS reminds_table");
    }
}
