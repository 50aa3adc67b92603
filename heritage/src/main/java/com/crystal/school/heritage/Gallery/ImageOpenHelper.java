/*
 * Defines the IMAGES table of the IMAGE_GALLERY database: the images of each album that Image_Gallery shows (ImageAdapter).
 */
package com.crystal.school.heritage.Gallery;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the single IMAGES table; callers supply the database name and version, which this class
 * exposes as DATABASE_NAME and VERSION.
 */
public class ImageOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "IMAGE_GALLERY";
    public static final String TABLE_NAME = "IMAGES";
    public static final int VERSION = 1;
    public static final String KEY_ID = "_id";
    public static final String IMAGE = "image";
    public static final String TITLE = "title";
    public static final String ALBUM_ID = "album_id";
    /**
     * Columns in order: _id, image, title, album_id. album_id lets one table hold the images of
     * every album, so each album can be cleared and read on its own.
     */
    public static final String SCRIPT = "create table " + TABLE_NAME + " ("
            + KEY_ID + " integer primary key autoincrement, "
            + IMAGE + " text, "
            + TITLE + " text, "
            + ALBUM_ID + " text" + ");";

    /**
     * All arguments go straight to SQLiteOpenHelper; the caller chooses the database file and
     * version.
     */
    public ImageOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops all cached images and recreates the empty table.
        db.execSQL("drop table " + TABLE_NAME);
        onCreate(db);
    }
}
