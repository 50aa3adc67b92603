/*
 * Defines the Section table of the Staff_Section database: the sections of each class (StaffSectionAdapter).
 */
package com.crystal.school.heritage.Staffs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StaffSectionOpenHelper extends SQLiteOpenHelper {
    /**
     * Matches the "Staff_Section" literal that StaffSectionAdapter passes in.
     */
    public static final String DATABASE_NAME = "Staff_Section";
    public static final String TABLE_NAME = "Section";
    public static final int VERSION = 1;
    /**
     * SQLite assigns this on insert.
     */
    public static final String KEY_ID = "_id";
    /**
     * The owning class id, which StaffSectionAdapter.queryName filters on.
     */
    public static final String CLASS_ID = "CLASS_ID";
    public static final String SECTION_ID = "SECTION_ID";
    public static final String SECTION_NAME = "SECTION_NAME";
    /**
     * Expands to "create table Section (_id integer primary key autoincrement, CLASS_ID text,
     * SECTION_ID text, SECTION_NAME text);". No uniqueness is declared, so inserting the same
     * section twice stores two rows.
     */
    public static final String SCRIPT = "create table " + TABLE_NAME + " ("
            + KEY_ID + " integer primary key autoincrement, "
            + CLASS_ID + " text, "
            + SECTION_ID + " text, "
            + SECTION_NAME + " text" + ");";

    public StaffSectionOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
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
