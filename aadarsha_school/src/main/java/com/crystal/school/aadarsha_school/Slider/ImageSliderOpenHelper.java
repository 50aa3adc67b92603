/*
 * Creates the IMG table that ImageSliderAdapter keeps as the offline copy of the home slider.
 */
package com.crystal.school.aadarsha_school.Slider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ImageSliderOpenHelper extends SQLiteOpenHelper {

    /**
     * The column names must match the keys ImageSliderAdapter puts, name and url, and both reject
     * null; _id autoincrements and is the first column GetDetails selects.
     */
    public static final String SCRIPT = "create table IMG (_id integer primary key autoincrement, name text not null, url text not null);";

    public ImageSliderOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when an existing database file has a version other than the one passed in; it
        // drops IMG with its cached rows and recreates it empty.
        db.execSQL("drop table IMG");
        onCreate(db);
    }
}
