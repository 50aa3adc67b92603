/*
 * Stores user records in one SQLite table, creating it from SCRIPT when the database is first made
 * and rebuilding it when the schema version rises.
 */
package com.crystal.school.heritage.ACL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "USER_DB";
    public static final String TABLE_NAME = "USER";
    public static final String KEY_ID = "_id";
    public static final String USER_ID = "user_id";
    public static final String NAME = "name";
    public static final String TOKEN = "token";
    public static final String CLASS = "class";
    public static final String SECTION = "section";
    public static final String ROLL = "roll";
    public static final String IMAGE = "image";
    public static final String ROLE = "role";
    public static final int VERSION = 1;
    /**
     * Every column except the autoincrement key is declared not null, so an insert lacking any of
     * the eight text values is rejected.
     */
    public static final String SCRIPT = "create table "+TABLE_NAME+" ("+
            KEY_ID+" integer primary key autoincrement, "+
            USER_ID+" text not null, "+
            NAME+" text not null, "+
            TOKEN+" text not null, "+
            CLASS+" text not null, "+
            SECTION+" text not null, "+
            ROLL+" text not null, "+
            IMAGE+" text not null, "+
            ROLE+" text not null"+
            ");";
    /**
     * SQLiteOpenHelper compares the given version with the stored one on first open to decide
     * whether onCreate or onUpgrade runs.
     */
    public UserOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Upgrading discards all stored rows, because the table is dropped and then recreated
        // empty from SCRIPT.
        sqLiteDatabase.execSQL("drop table "+TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
}
