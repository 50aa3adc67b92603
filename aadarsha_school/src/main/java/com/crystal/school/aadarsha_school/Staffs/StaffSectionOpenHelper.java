/*
 * Creates the Section table of StaffSectionAdapter: the sections of those classes.
 */
package com.crystal.school.aadarsha_school.Staffs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StaffSectionOpenHelper extends SQLiteOpenHelper {

    /**
     * CLASS_ID is stored on each row so StaffSectionAdapter can select one class's sections. All
     * three text columns reject null, so a DataSection with a null field is not stored.
     */
    public static final String SCRIPT = "create table Section (_id integer primary key autoincrement, CLASS_ID text not null, SECTION_ID text not null, SECTION_NAME text not null);";

    public StaffSectionOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version change drops Section along with its rows and rebuilds it empty.
        db.execSQL("drop table Section");
        onCreate(db);
    }
}
