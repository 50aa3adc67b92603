/*
 * Creates the ALBUM table that GalleryAlbumAdapter keeps as the offline copy of the album list.
 */
package com.crystal.school.aadarsha_school.Gallery;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GalleryAlbumOpenHelper extends SQLiteOpenHelper {

    /**
     * Each album row keeps its image path, caption and server album id as non-null text; _id is
     * only a local key.
     */
    public static final String SCRIPT = "create table ALBUM (_id integer primary key autoincrement, image text not null, caption text not null, album_id text not null);";

    public GalleryAlbumOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A higher database version drops ALBUM, together with every stored album, and recreates
        // it empty, so no cached album survives an upgrade.
        db.execSQL("drop table ALBUM");
        onCreate(db);
    }
}
