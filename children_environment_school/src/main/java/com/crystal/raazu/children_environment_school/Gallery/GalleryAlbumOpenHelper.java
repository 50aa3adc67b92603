/*
 * Creates and upgrades the SQLite table that caches gallery albums, one row per album.
 */
package com.crystal.raazu.children_environment_school.Gallery;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The ALBUM table of GalleryAlbumAdapter: the gallery albums kept for offline use.
public class GalleryAlbumOpenHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "ALBUM";

    /**
     * Columns after _id run image, caption, album_id, and code that reads the cursor by position
     * relies on this order.
     */
    public static final String SCRIPT = "create table " + TABLE_NAME + " (_id integer primary key autoincrement, image text not null, caption text not null, album_id text not null);";

    public GalleryAlbumOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with every cached album and recreates it empty.
        db.execSQL("drop table " + TABLE_NAME);
        onCreate(db);
    }
}
