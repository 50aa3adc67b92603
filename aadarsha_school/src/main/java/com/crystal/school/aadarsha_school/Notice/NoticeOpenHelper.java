/*
 * Defines the schema of the NOTICE cache table and creates it when the NOTIFICATION database is
 * first opened.
 */
package com.crystal.school.aadarsha_school.Notice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoticeOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME="NOTIFICATION";
    public static final String TABLE_NAME="NOTICE";
    public static final int VERSION=1;
    public static final String KEY_ID="_id";
    public static final String NOTICE_ID="NOTICE_ID";
    public static final String TITLE="TITLE";
    public static final String DESCRIPTION="DESCRIPTION";
    public static final String DATE="DATE";
    public static final String NOTICE_FOR="NOTICE_FOR";


    /**
     * Every notice column is text not null, so SQLite rejects a row with a missing field and
     * SQLiteDatabase.insert returns -1 instead of storing it. _id is filled automatically. The
     * column order here does not matter to readers, since queryName names its columns explicitly.
     */
    public static final String SCRIPT="create table "+
            TABLE_NAME+" ("+
            KEY_ID+" integer primary key autoincrement, "+
            NOTICE_ID+" text not null,"+
            DATE+" text not null, "+
            TITLE+" text not null, "+
            DESCRIPTION+" text not null, "+
            NOTICE_FOR+" text not null"+
            ");";

    public NoticeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Raising VERSION drops and recreates the table, which discards all cached notices.
        sqLiteDatabase.execSQL("drop table "+TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
}
