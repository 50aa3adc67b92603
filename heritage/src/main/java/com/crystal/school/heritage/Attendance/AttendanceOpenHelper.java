/*
 * Defines the Attendance_Details table in a separate Attendance database, with one row per student
 * id, date and day plus a status, and creates it on first open.
 */
package com.crystal.school.heritage.Attendance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AttendanceOpenHelper extends SQLiteOpenHelper{

    public static final String DATABASE_NAME = "Attendance";
    public static final String TABLE_NAME = "Attendance_Details";
    public static final int VERSION = 1;

    // Column Names
    public static final String KEY_ID = "_id";
    public static final String STUDENT_ID = "STUDENT_ID";
    public static final String DATE = "DATE";
    public static final String DAY = "DAY";
    public static final String STATUS = "STATUS";

    /**
     * Every column apart from the generated _id is required text, so dates, days and status are
     * all held as strings.
     */
    public static final String SCRIPT=
            "create table "+ TABLE_NAME
                    + " ("+ KEY_ID + " integer primary key autoincrement, "
                    + STUDENT_ID + " text not null, "
                    + DATE + " text not null,"
                    + DAY + " text not null,"
                    + STATUS + " text not null" + ");";

    public AttendanceOpenHelper(Context context, String name,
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
        // Raising VERSION discards every stored row: the table is dropped, then onCreate recreates
        // it empty.
        sqLiteDatabase.execSQL("drop table " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
}
