/*
 * Defines the schema for the per-student attendance history and creates or rebuilds it through
 * SQLiteOpenHelper callbacks. The single table has an autoincrement _id and required STUDENT_ID,
 * DATE, DAY and STATUS text columns.
 */
package com.crystal.raazu.children_environment_school.Attendance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AttendanceOpenHelper extends SQLiteOpenHelper {
    /**
     * The database file name differs from TABLE_NAME: the helper opens the file, while queries
     * name the table inside it.
     */
    public static final String DATABASE_NAME = "Attendance";
    public static final int VERSION = 1;

    public static final String KEY_ID = "_id";
    public static final String STUDENT_ID = "STUDENT_ID";
    public static final String DATE = "DATE";
    public static final String DAY = "DAY";
    public static final String STATUS = "STATUS";

    public static final String TABLE_NAME = "Attendance_Details";

    public static final String SCRIPT = "create table " + TABLE_NAME + " (" + KEY_ID + " integer primary key autoincrement, " +
            STUDENT_ID + " text not null, " + DATE + " text not null,"+DAY+" text not null," + STATUS + " text not null);";

    public AttendanceOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this once, when the database file does not yet exist.
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all cached attendance and leaves an empty table until the next
        // online fetch inserts rows again.
        db.execSQL("drop table " + TABLE_NAME);
        onCreate(db);
    }
}
