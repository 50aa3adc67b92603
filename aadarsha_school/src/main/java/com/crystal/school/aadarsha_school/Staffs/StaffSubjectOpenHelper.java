/*
 * Creates the Subject table of StaffSubjectAdapter: the subjects of those classes.
 */
package com.crystal.school.aadarsha_school.Staffs;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StaffSubjectOpenHelper extends SQLiteOpenHelper {

    /**
     * The columns are _id as an autoincrement key plus class id, subject id and subject name, all
     * text and non-null, so an insert missing any of the three fails.
     */
    public static final String SCRIPT = "create table Subject (_id integer primary key autoincrement, CLASS_ID text not null, SUBJECT_ID text not null, SUBJECT_NAME text not null);";

    public StaffSubjectOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change discards all stored subject rows before recreating the empty table.
        db.execSQL("drop table Subject");
        onCreate(db);
    }
}
