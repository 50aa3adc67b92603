/*
 * Defines and builds the SQLite table for homework rows tied to a student ID. Android's
 * SQLiteOpenHelper calls onCreate when the database is first made, and onUpgrade when the version
 * passed to the constructor is above the stored one; the upgrade drops the table and rebuilds it,
 * losing all rows.
 */
package com.crystal.school.heritage.Homework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HomeworkOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME="Homework";
    public static final String TABLE_NAME="Homework_Details";

    public static final String STUDENT_ID="STUDENT_ID";
    public static final String DATE="DATE";
    public static final String SUBJECT="SUBJECT";
    public static final String TITLE="TITLE";
    public static final String DESCRIPTION="DESCRIPTION";

    public static final String KEY_ID="_id";
    public static final int VERSION=1;
    /**
     * Every column except the autoincrement _id is text not null, so an insert missing any of the
     * five fields fails.
     */
    public static final String SCRIPT="create table "+TABLE_NAME+" ("+KEY_ID+" integer primary key autoincrement, "+STUDENT_ID+" text not null, "+DATE+" text not null,"+SUBJECT+" text not null, "+TITLE+" text not null, "+DESCRIPTION+" text not null);";

    public HomeworkOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(SCRIPT);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Must run before onCreate, since create table fails while the old table still exists.
        db.execSQL("drop table " + TABLE_NAME);
        onCreate(db);
    }

}
