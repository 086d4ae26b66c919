/*
 * Stores reminders as rows of reminds_table through static methods that each open a fresh
 * DatabaseOpenHelper, run one insert, query, update or delete on a writable database, and close it
 * again, so no connection or state survives between calls. Writes take fields as arguments into
 * ContentValues, and reads return Remind objects. add sets the active flag to 1, update leaves it
 * alone, and updateCheck changes only it.
 */
package ixvivik.com.remindme.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ixvivik.com.remindme.utils.Remind;

import java.util.ArrayList;

public class DatabaseController {

    /**
     * Inserts a new reminder that starts active; no id is passed because the table assigns one
     * through AUTOINCREMENT, and the row id returned by insert is not handed back to the caller.
     */
    public static void add(final Context context, final String titleValue,
                           final String textValue, final String color, final int type,
                           final String timeToRepeat, final int timeType) {

        ContentValues cv = new ContentValues();

        cv.put("name", titleValue);
        cv.put("text", textValue);
        cv.put("color", color);
        cv.put("checkIsActive", 1);
        cv.put("type_of_alarm", type);
        cv.put("time_to_repeat", timeToRepeat);
        cv.put("type_of_time", timeType);

        final DatabaseOpenHelper dbhelper = new DatabaseOpenHelper(context);
        final SQLiteDatabase sqliteDB = dbhelper.getWritableDatabase();
        sqliteDB.insert("reminds_table", null, cv);
        sqliteDB.close();
        dbhelper.close();
    }

    /**
     * Reads every reminder into a list ordered by id descending, so the most recently inserted row
     * comes first, and an empty table gives an empty list. Columns are found by name with
     * getColumnIndexOrThrow, so a missing column throws rather than reading a wrong index.
     */
    public static ArrayList<Remind> select(final Context context) {
        ArrayList<Remind> remindData = new ArrayList<Remind>();
        String selectQuery = "SELECT * FROM reminds_table ORDER BY id DESC";

        DatabaseOpenHelper dbhelper = new DatabaseOpenHelper(context);
        SQLiteDatabase db = dbhelper.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst returns false on an empty result, which skips the do-while that would
        // otherwise read a row that isn't there.
        if (cursor.moveToFirst()) {
            do {
                Remind r = new Remind();
                r.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                r.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                r.setText(cursor.getString(cursor.getColumnIndexOrThrow("text")));
                r.setColor(cursor.getString(cursor.getColumnIndexOrThrow("color")));
                r.setType(cursor.getInt(cursor.getColumnIndexOrThrow("type_of_alarm")));
                r.setCheck(cursor.getInt(cursor.getColumnIndexOrThrow("checkIsActive")));
                r.setTimeToRepeat(cursor.getString(cursor.getColumnIndexOrThrow("time_to_repeat")));
                r.setTypeOfTime(cursor.getInt(cursor.getColumnIndexOrThrow("type_of_time")));
                remindData.add(r);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        dbhelper.close();

        return remindData;
    }

    /**
     * An id that matches no row deletes nothing and raises no error.
     */
    public static void delete(final Context context, final int id) {
        final DatabaseOpenHelper dbhelper = new DatabaseOpenHelper(context);
        final SQLiteDatabase sqliteDB = dbhelper.getWritableDatabase();
        sqliteDB.delete("reminds_table", "id = " + id, null);
        sqliteDB.close();
        dbhelper.close();
    }

    /**
     * Rewrites every editable field of the matching row but not checkIsActive, so editing a
     * reminder keeps its on/off state.
     */
    public static void update(final Context context, final int id, final String titleValue,
                              final String textValue, final String color,
                              final int type, final String timeToRepeat, final int timeType) {

        final DatabaseOpenHelper dbhelper = new DatabaseOpenHelper(context);
        final SQLiteDatabase sqliteDB = dbhelper.getWritableDatabase();

        ContentValues cv = new ContentValues();

        cv.put("name", titleValue);
        cv.put("text", textValue);
        cv.put("color", color);
        cv.put("type_of_alarm", type);
        cv.put("time_to_repeat", timeToRepeat);
        cv.put("type_of_time", timeType);


        sqliteDB.update("reminds_table", cv, "id = " + id, null);
        sqliteDB.close();
        dbhelper.close();
    }

    /**
     * Changes only checkIsActive for the given row; add writes 1 there for new reminders, and rows
     * carried over by the version 2 upgrade start at 0.
     */
    public static void updateCheck(final Context context, final int id, final int check) {
        final DatabaseOpenHelper dbhelper = new DatabaseOpenHelper(context);
        final SQLiteDatabase sqliteDB = dbhelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("checkIsActive", check);
        sqliteDB.update("reminds_table", cv, "id = " + id, null);
        sqliteDB.close();
        dbhelper.close();
    }
}
