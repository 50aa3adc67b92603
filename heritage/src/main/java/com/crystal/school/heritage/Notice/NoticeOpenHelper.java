/*
 * Creates and rebuilds one SQLite table of notices, each row holding an auto-numbered _id plus
 * five text columns. Android calls onCreate when the database is first made, and onUpgrade when
 * the constructor's version is higher than the stored one.
 */
package com.crystal.school.heritage.Notice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoticeOpenHelper extends SQLiteOpenHelper {

    public final static  String DATABASE_NAME="NOTIFICATION";
    public  final static String TABLE_NAME="NOTICE";
    public final static int VERSION=1;

    public  final  static  String KEY_ID="_id";

    public final static String  NOTICE_ID="NOTICE_ID";


    public final static String  TITLE="TITLE";

    public final static String DESCRIPTION="DESCRIPTION";

    public final static String DATE="DATE";

    public final static String NOTICE_FOR="NOTICE_FOR";

    /**
     * Every notice column is not null, so an insert that leaves out any of the five values fails.
     */
    public  final static String SCRIPT="create table "+TABLE_NAME+" ("+KEY_ID+" integer primary key autoincrement, "+

            NOTICE_ID+" text not null,"+DATE+" text not null, "+TITLE+" text not null, "+DESCRIPTION+" text not null, "+NOTICE_FOR+" text not null);";

    public NoticeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading discards all stored notices rather than migrating them, then rebuilds the
        // empty table.
        db.execSQL("drop table "+TABLE_NAME);
        onCreate(db);

    }
}
