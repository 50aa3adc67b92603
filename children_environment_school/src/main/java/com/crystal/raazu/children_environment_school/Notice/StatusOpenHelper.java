package com.crystal.raazu.children_environment_school.Notice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// One row per notice the app has seen: STATUS "0" unread, "1" read. notice_id is unique, so a
// notice seen again keeps the status it has.
public class StatusOpenHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "STATUS";

    public static final String SCRIPT = "create table " + TABLE_NAME + " (_id integer primary key autoincrement, notice_id text not null unique, STATUS text not null);";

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
