/*
 * Creates the STATUS table of StatusAdapter: the read flag of each known notice (a notice seen again keeps its flag).
 */
package com.crystal.school.aadarsha_school.Notice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StatusOpenHelper extends SQLiteOpenHelper {
    // one row per notice: a notice fetched again keeps its read flag
    public static final String SCRIPT = "create table STATUS (_id integer primary key autoincrement, notice_id text not null unique on conflict ignore, STATUS text not null);";

    public StatusOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table STATUS");
        onCreate(db);
    }
}
