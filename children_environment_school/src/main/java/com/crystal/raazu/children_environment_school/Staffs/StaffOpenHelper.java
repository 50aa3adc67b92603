/*
 * Creates and versions the local SQLite store for staff records. The constants name the table and
 * its columns for query code to share. Android's open-helper calls onCreate on first open and
 * onUpgrade when the requested version exceeds the stored one.
 */
package com.crystal.raazu.children_environment_school.Staffs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StaffOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME= "STAFF_DB";
    public static final String TABLE_NAME = "STAFF";
    public static final String STAFF_ID = "STAFF_ID";
    /**
     * _id is the row key name Android's CursorAdapter expects; STAFF_ID is a separate text column
     * with no unique constraint.
     */
    public static final String KEY_ID = "_id";
    public static final String NAME = "name";
    public static final String ADDRESS = "address";
    public static final String IMAGE = "image";
    public static final String EMAIL = "email";
    public static final String POST = "post";
    public static final String CONTACT_NO = "contact";
    public static final String QUALIFICATION = "QUALIFICATION";
    public static final String GENDER = "GENDER";
    public static final String DOB = "DOB";
    public static final String JOINED_DATE = "JOINED_DATE";

    public static final int VERSION = 1;

    /**
     * Every column except the key is text not null, so an insert must supply all eleven values or
     * fail.
     */
    public static final String SCRIPT= "create table " + TABLE_NAME +" ("+ KEY_ID + " integer primary key autoincrement, "+STAFF_ID+" text not null,"+NAME+" text not null, "+ADDRESS +" text not null, "+IMAGE +" text not null, "+POST +" text not null, "+EMAIL +" text not null, "+CONTACT_NO +" text not null, "+QUALIFICATION +" text not null, "+GENDER +" text not null, "+DOB +" text not null, "+JOINED_DATE +
        " text not null);";

    /**
     * Name and version come from the caller, so DATABASE_NAME and VERSION apply only when passed
     * in.
     */
    public StaffOpenHelper(Context c, String dbName, SQLiteDatabase.CursorFactory factory, int dbVersion) {
        super(c, dbName, factory, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards all stored staff rows before recreating an empty table.
        db.execSQL("drop table "+TABLE_NAME);
        onCreate(db);
    }
}
