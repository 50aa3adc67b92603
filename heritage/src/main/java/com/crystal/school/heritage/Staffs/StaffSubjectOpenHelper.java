/*
 * Defines the Subject table of the Staff_Subject database: the subjects of each class (StaffSubjectAdapter).
 */
package com.crystal.school.heritage.Staffs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StaffSubjectOpenHelper extends SQLiteOpenHelper {
    /**
     * The same string that StaffSubjectAdapter passes as the database name.
     */
    public static final String DATABASE_NAME = "Staff_Subject";
    public static final String TABLE_NAME = "Subject";
    public static final int VERSION = 1;
    /**
     * Autoincrement key that SQLite sets.
     */
    public static final String KEY_ID = "_id";
    /**
     * The class the subject belongs to, which StaffSubjectAdapter.queryName filters on.
     */
    public static final String CLASS_ID = "CLASS_ID";
    public static final String SUBJECT_ID = "SUBJECT_ID";
    public static final String SUBJECT_NAME = "SUBJECT_NAME";
    /**
     * Expands to "create table Subject (_id integer primary key autoincrement, CLASS_ID text,
     * SUBJECT_ID text, SUBJECT_NAME text);". Text ids compare as strings, so "01" and "1" do not
     * match.
     */
    public static final String SCRIPT = "create table " + TABLE_NAME + " ("
            + KEY_ID + " integer primary key autoincrement, "
            + CLASS_ID + " text, "
            + SUBJECT_ID + " text, "
            + SUBJECT_NAME + " text" + ");";

    public StaffSubjectOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table " + TABLE_NAME);
        onCreate(db);
    }
}
