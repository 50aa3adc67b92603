/*
 * Defines the ABOUT table and its column names, which AboutAdapter uses, inside the ABOUT_US
 * database. When the version changes, the table is dropped and created again, so all cached pages
 * are discarded.
 */
package com.crystal.raazu.children_environment_school.About_Us;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AboutOpenHelper extends SQLiteOpenHelper {

    public static final String KEY_ID="_id";
    public static final String TABLE_NAME="ABOUT";
    public static final String PAGE_ID="PAGE_ID";
    public static final String IMAGE="IMAGE";
    public static final String TITLE="TITLE";
    public static final String DESCRIPTION="DESCRIPTION";
    public static final String DATABASE_NAME="ABOUT_US";
    public static final int VERSION=1;

    /**
     * _id fills itself through autoincrement. The other four columns are NOT NULL, so an insert
     * with a null value in any of them is rejected.
     */
    public static final String SCRIPT="create table " +
            ""+TABLE_NAME+" (_id integer primary key autoincrement, "+PAGE_ID+" text not null," +
            ""+IMAGE+" text not null, "+TITLE+" text not null, "+DESCRIPTION+" text not null);";


    public AboutOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table "+TABLE_NAME+"");
        onCreate(db);
    }
}
