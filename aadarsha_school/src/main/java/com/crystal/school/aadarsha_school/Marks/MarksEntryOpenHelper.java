/*
 * Creates the MARKS table where MarksEntryAdapter keeps the marks typed until they are uploaded.
 */
package com.crystal.school.aadarsha_school.Marks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MarksEntryOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "MARKS_ENTRY";
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "MARKS";
    public static final String MARKS_ID = "MARKS_ID";
    public static final String OBTAINED_TH = "OBTAINED_TH";
    public static final String OBTAINED_PR = "OBTAINED_PR";
    /**
     * _id is the table's own key; MARKS_ID holds the server's mark id as text and is what updates
     * match on, while both mark columns may be null.
     */
    public static final String SCRIPT = "create table " + TABLE_NAME + " (_id integer primary key autoincrement, MARKS_ID text not null, OBTAINED_TH text, OBTAINED_PR text);";

    public MarksEntryOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table together with marks not yet sent and recreates it
        // empty.
        db.execSQL("drop table " + TABLE_NAME);
        onCreate(db);
    }
}
