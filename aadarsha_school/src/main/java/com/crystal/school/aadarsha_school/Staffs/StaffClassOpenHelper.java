/*
 * Creates the Details table of StaffClassAdapter: the classes a teacher or the admin may pick.
 */
package com.crystal.school.aadarsha_school.Staffs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StaffClassOpenHelper extends SQLiteOpenHelper {

    /**
     * Rows have no unique constraint, so inserting the same class twice stores it twice; both text
     * columns reject null.
     */
    public static final String SCRIPT = "create table Details (_id integer primary key autoincrement, CLASS_ID text not null, CLASS_NAME text not null);";

    public StaffClassOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when a database file exists with a version other than the one passed in, and
        // rebuilds Details empty, so cached classes are lost.
        db.execSQL("drop table Details");
        onCreate(db);
    }
}
