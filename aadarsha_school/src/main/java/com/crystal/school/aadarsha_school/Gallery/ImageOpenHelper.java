/*
 * Creates the IMAGES table that ImageAdapter keeps as the offline copy of an album's images.
 */
package com.crystal.school.aadarsha_school.Gallery;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ImageOpenHelper extends SQLiteOpenHelper {

    /**
     * Rows are grouped by their album_id text, so one table holds the images of every album; _id
     * is only a local key.
     */
    public static final String SCRIPT = "create table IMAGES (_id integer primary key autoincrement, image text not null, title text not null, album_id text not null);";

    public ImageOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A higher database version drops IMAGES, together with the stored images of every album,
        // and recreates it empty.
        db.execSQL("drop table IMAGES");
        onCreate(db);
    }
}
