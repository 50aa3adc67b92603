/*
 * Creates and upgrades the SQLite table that caches album images, with each row tagged by its
 * album id.
 */
package com.crystal.raazu.children_environment_school.Gallery;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The IMAGES table of ImageAdapter: each album's images kept for offline use.
public class ImageOpenHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "IMAGES";

    /**
     * album_id is stored on each row, so one album's images can be read or deleted without
     * touching the others.
     */
    public static final String SCRIPT = "create table " + TABLE_NAME + " (_id integer primary key autoincrement, image text not null, title text not null, album_id text not null);";

    public ImageOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops every cached image and starts again with an empty table.
        db.execSQL("drop table " + TABLE_NAME);
        onCreate(db);
    }
}
