/*
 * Creates that table on first open; on any version change it drops the table and builds it again
 * empty, losing stored marks.
 */
package com.crystal.raazu.children_environment_school.Marks;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The Marks table of MarksEntryAdapter: the theory and practical marks typed for each mark id.
public class MarksEntryOpenHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "Marks";

    /**
     * Only _id is unique, so a MARKS_ID may repeat; both marks are kept as text.
     */
    public static final String SCRIPT = "create table " + TABLE_NAME + " (_id integer primary key autoincrement, MARKS_ID text not null, OBTAINED_TH text, OBTAINED_PR text);";

    public MarksEntryOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table " + TABLE_NAME);
        onCreate(db);
    }
}
