/*
 * Creates and upgrades the IMG table in whatever database name and version the caller passes: an
 * autoincrement _id plus non-null name and url text columns.
 */
package com.crystal.raazu.children_environment_school.Slider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The IMG table of ImageSliderAdapter: the home slider's images and captions kept for offline use.
public class ImageSliderOpenHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "IMG";

    public static final String SCRIPT = "create table " + TABLE_NAME + " (_id integer primary key autoincrement, name text not null, url text not null);";

    public ImageSliderOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table with all its cached rows and rebuilds it empty
        // through onCreate, so no data is migrated.
        db.execSQL("drop table " + TABLE_NAME);
        onCreate(db);
    }
}
