/*
 * Defines the single ROUTINE table in the ROUTINE_ALL database and creates it the first time the
 * database is opened. Any version change drops the table and recreates it empty, so the cached
 * routines are lost.
 */
package com.crystal.school.aadarsha_school.Routine;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RoutineOpenHelper extends SQLiteOpenHelper
{
    public static final String DATABASE_NAME = "ROUTINE_ALL";
    public static final String TABLE_NAME = "ROUTINE";
    public static final String KEY_ID = "_id";
    public static final String ROUTINE_ID = "routine_id";
    public static final String CAPTION = "caption";
    public static final String URL = "url";
    public static final String TYPE = "type";
    public static final int VERSION = 1;

    /**
     * _id is the autoincrement key and routine_id is not unique. Every data column is not null, so
     * a row with a null value is rejected.
     */
    public static final String SCRIPT = "create table "
            + TABLE_NAME + " ("
            + KEY_ID + " integer primary key autoincrement, "
            + ROUTINE_ID + " text not null, "
            + CAPTION + " text not null, "
            + URL + " text not null, "
            + TYPE + " text not null);";

    public RoutineOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL("drop table " + TABLE_NAME);
        onCreate(db);
    }
}
