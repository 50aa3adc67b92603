/*
 * Defines the schema of the Attendance table in the Attendance_Entry database and creates the
 * table on first open. AttendanceEntryAdapter reads and writes through these column constants.
 */
package com.crystal.school.heritage.Attendance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AttendanceEntryOpenHelper extends SQLiteOpenHelper{

    public static final String DATABASE_NAME = "Attendance_Entry";
    public static final String TABLE_NAME = "Attendance";
    public static final int VERSION = 1;

    // Column Names
    public static final String KEY_ID = "_id";
    public static final String STUDENT_ID = "STUDENT_ID";
    public static final String ROLL = "ROLL";
    public static final String NAME = "NAME";
    public static final String STATUS = "STATUS";

    /**
     * SQLite assigns _id. The other four columns are required text, so an insert that lacks any of
     * them is rejected.
     */
    public static final String SCRIPT=
            "create table "+ TABLE_NAME
                    + " ("+ KEY_ID + " integer primary key autoincrement, "
                    + STUDENT_ID + " text not null, "
                    + ROLL + " text not null,"
                    + NAME + " text not null,"
                    + STATUS + " text not null" + ");";

    public AttendanceEntryOpenHelper(Context context, String name,
                                     SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
                          int newVersion) {
        // Runs when VERSION is raised above the stored version. The table is dropped with all its
        // rows, then rebuilt empty from SCRIPT.
        sqLiteDatabase.execSQL("drop table " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
}
