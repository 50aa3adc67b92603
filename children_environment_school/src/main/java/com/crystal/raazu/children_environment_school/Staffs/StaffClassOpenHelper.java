/*
 * Creates the Details table with an autoincrement _id and two non-null text columns, CLASS_ID and
 * CLASS_NAME, in whichever database file the caller names.
 */
package com.crystal.raazu.children_environment_school.Staffs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The Details table of StaffClassAdapter: the classes of the class spinners, kept for offline use.
public class StaffClassOpenHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "Details";

    public static final String SCRIPT = "create table " + TABLE_NAME + " (_id integer primary key autoincrement, CLASS_ID text not null, CLASS_NAME text not null);";

    public StaffClassOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops the table and its rows and recreates it empty. StaffClassAdapter
        // always opens at version 1, so this runs only if that number is raised.
        db.execSQL("drop table " + TABLE_NAME);
        onCreate(db);
    }
}
