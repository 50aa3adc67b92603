/*
 * Defines the schema of the attendance-entry database and builds it through SQLiteOpenHelper's
 * lifecycle callbacks. It holds one table keyed by an autoincrement _id, with four required text
 * columns.
 */
package com.crystal.raazu.children_environment_school.Attendance;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AttendanceEntryOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "Attendance_Entry";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade the next time an existing database is
     * opened.
     */
    public static final int VERSION = 1;

    public static final String KEY_ID = "_id";
    public static final String STUDENT_ID = "STUDENT_ID";
    public static final String ROLL = "ROLL";
    public static final String NAME = "NAME";
    public static final String STATUS = "STATUS";

    public static final String TABLE_NAME = "Attendance";

    public static final String SCRIPT = "create table " + TABLE_NAME + " (" + KEY_ID + " integer primary key autoincrement, " +
            STUDENT_ID + " text not null, " + ROLL + " text not null," + NAME + " text not null," + STATUS + " text not null);";

    public AttendanceEntryOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the database file is first created, not on every open.
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and recreates it empty, so every stored row is lost.
        db.execSQL("drop table " + TABLE_NAME);
        onCreate(db);
    }
}
