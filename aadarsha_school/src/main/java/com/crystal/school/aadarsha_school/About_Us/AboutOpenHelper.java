/*
 * Defines the local ABOUT_US database: one ABOUT table keyed by an autoincrement _id, with four
 * text columns. SQLiteOpenHelper runs onCreate on the first open and onUpgrade when VERSION rises
 * above the stored version.
 */
package com.crystal.school.aadarsha_school.About_Us;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AboutOpenHelper extends SQLiteOpenHelper {
    //  official name
    public static final String DATABASE_NAME = "ABOUT_US";
    /**
     * Raising this number makes existing installs run onUpgrade on their next open.
     */
    public static final int VERSION = 1;
    public static final String TABLE_NAME = "ABOUT";
    public static final String KEY_ID = "_id";
    /**
     * PAGE_ID through DESCRIPTION are declared not null in SCRIPT, so a row with any of them null
     * is rejected on insert.
     */
    public static final String PAGE_ID = "PAGE_ID";
    public static final String IMAGE = "IMAGE";
    public static final String TITLE = "TITLE";
    public static final String DESCRIPTION = "DESCRIPTION";

    // Create table query......add many coulmn to need


    public static final String SCRIPT = "create table " + TABLE_NAME +
            " (" +
            KEY_ID + " integer primary key autoincrement, " +
            PAGE_ID + " text not null," +
            IMAGE + " text not null, " +
            TITLE + " text not null, " +
            DESCRIPTION + " text not null);";

    public AboutOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);

    }

    /**
     * The table is dropped and recreated empty, so cached rows are thrown away rather than
     * migrated. The drop statement assumes the table exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table " + TABLE_NAME);
        this.onCreate(db);
    }


}
