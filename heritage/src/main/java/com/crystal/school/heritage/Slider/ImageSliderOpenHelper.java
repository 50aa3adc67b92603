/*
 * Defines the IMG table of the SCHOOL_SLIDER database: the home slider's images and captions (ImageSliderAdapter).
 */
package com.crystal.school.heritage.Slider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ImageSliderOpenHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "SCHOOL_SLIDER";
    public static final String TABLE_NAME = "IMG";
    /**
     * Raising this number makes the next open of an existing database run onUpgrade.
     */
    public static final int VERSION = 1;
    public static final String KEY_ID = "_id";
    public static final String NAME = "name";
    public static final String URL = "url";
    /**
     * Expands to: create table IMG (_id integer primary key autoincrement, name text, url text);
     */
    public static final String SCRIPT = "create table " + TABLE_NAME + " ("
            + KEY_ID + " integer primary key autoincrement, "
            + NAME + " text, "
            + URL + " text" + ");";

    public ImageSliderOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file does not yet exist, on the first getReadableDatabase or
        // getWritableDatabase call.
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards every stored image row before onCreate rebuilds it empty.
        db.execSQL("drop table " + TABLE_NAME);
        onCreate(db);
    }
}
