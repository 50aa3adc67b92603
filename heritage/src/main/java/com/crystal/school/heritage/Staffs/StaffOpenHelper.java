/*
 * Creates and versions a local SQLite database holding one staff table whose columns are named by
 * the constants below. Android calls onCreate when the database is first opened and onUpgrade when
 * the version given to the constructor is higher than the stored one. The upgrade drops every
 * stored staff row and rebuilds the empty table from SCRIPT.
 */
package com.crystal.school.heritage.Staffs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StaffOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "STAFF_DB";
    public static final int VERSION = 1;
    public static final String TABLE_NAME = "STAFF";
    public static final String KEY_ID="_id";
    public static final String STAFF_ID="STAFF_ID";
    public static final String NAME="name";
    public static final String ADDRESS="address";
    public static final String IMAGE="image";
    public static final String POST="post";
    public static final String EMAIL="email";
    public static final String CONTACT_NO="contact";
    public static final String QUALIFICATION="QUALIFICATION";
    public static final String GENDER="GENDER";
    public static final String DOB="DOB";
    public static final String JOINED_DATE="JOINED_DATE";


    /**
     * Every column except the auto-numbered key is text not null, so each insert must supply all
     * eleven values.
     */
    public static final String SCRIPT = "create table " + TABLE_NAME +" ("+ KEY_ID +
            " integer primary key autoincrement, "+STAFF_ID+" text not null,"+NAME+" text not null, "+ADDRESS+" text not null, "+ IMAGE +
            " text not null, "+POST+" text not null, "+EMAIL+" text not null, "+CONTACT_NO+" text not null, "+QUALIFICATION+" text not null, "+GENDER+" text not null, "+DOB+" text not null, "+JOINED_DATE+" text not null);";

    /**
     * The database name and version come from the caller, not from DATABASE_NAME or VERSION.
     */
    public StaffOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL(SCRIPT);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // The plain drop needs the table to exist before onCreate recreates it.
        String script= "drop table "+TABLE_NAME;
        sqLiteDatabase.execSQL(script);
        onCreate(sqLiteDatabase);
    }
}
