/*
 * Defines the STATUS table of the NOTICE_STATUS database: the read status of each notice (StatusAdapter): 0 unread, 1 read. A notice id is kept once, so
 * inserting a notice that is already known keeps its status.
 */
package com.crystal.school.heritage.Notice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StatusOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "NOTICE_STATUS";
    public static final String TABLE_NAME = "STATUS";
    public static final int VERSION = 1;
    public static final String KEY_ID = "_id";
    public static final String NOTICE_ID = "notice_id";
    public static final String STATUS = "STATUS";
    public static final String SCRIPT = "create table " + TABLE_NAME + " ("
            + KEY_ID + " integer primary key autoincrement, "
            + NOTICE_ID + " text unique, "
            + STATUS + " text" + ");";

    public StatusOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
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
