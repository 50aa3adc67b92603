/*
 * Defines the ALBUM table of the ALBUM_SCHOOL database: the albums that Gallery_Album lists (GalleryAlbumAdapter).
 */
package com.crystal.school.heritage.Gallery;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the single ALBUM table; callers pass the database name and version, which this class
 * exposes as DATABASE_NAME and VERSION.
 */
public class GalleryAlbumOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "ALBUM_SCHOOL";
    public static final String TABLE_NAME = "ALBUM";
    public static final int VERSION = 1;
    public static final String KEY_ID = "_id";
    public static final String IMAGE = "image";
    public static final String CAPTION = "caption";
    public static final String ALBUM_ID = "album_id";
    /**
     * Columns in order: _id, image, caption, album_id. Gallery_Album reads cached rows by
     * position, so reordering them changes what it shows.
     */
    public static final String SCRIPT = "create table " + TABLE_NAME + " ("
            + KEY_ID + " integer primary key autoincrement, "
            + IMAGE + " text, "
            + CAPTION + " text, "
            + ALBUM_ID + " text" + ");";

    /**
     * Name, factory and version are passed through unchanged, so the caller decides which database
     * file and version are opened.
     */
    public GalleryAlbumOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table with all cached albums and recreates it empty; they come back
        // only with the next online fetch.
        db.execSQL("drop table " + TABLE_NAME);
        onCreate(db);
    }
}
