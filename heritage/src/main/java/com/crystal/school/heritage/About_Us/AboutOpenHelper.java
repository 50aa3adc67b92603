/*
 * Defines the ABOUT_US database: one ABOUT table with an autoincrement _id key and four required
 * text columns. The table is created on first open. When VERSION rises, the table is dropped and
 * rebuilt, so all cached rows are discarded.
 */
package com.crystal.school.heritage.About_Us;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AboutOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "ABOUT_US";
    public static final String TABLE_NAME = "ABOUT";
    public static final String PAGE_ID = "PAGE_ID";
    public static final String KEY_ID = "_id";
    public static final String IMAGE = "IMAGE";
    public static final String TITLE = "TITLE";
    public static final String DESCRIPTION = "DESCRIPTION";
    /**
     * Every data column is not null, so an insert whose field holds null is rejected for that row.
     */
    public static final String SCRIPT = "create table " + TABLE_NAME + " (" + KEY_ID + " integer primary key autoincrement, "+ PAGE_ID+" text not null,"+IMAGE+" text not null, " + TITLE + " text not null, " + DESCRIPTION + " text not null" + ");";
    public static final int VERSION = 1;

    public AboutOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped and recreated, not migrated.
        db.execSQL("drop table " + TABLE_NAME);
        onCreate(db);
    }
}
