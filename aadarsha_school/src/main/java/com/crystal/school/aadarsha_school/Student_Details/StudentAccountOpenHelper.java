/*
 * Defines the SQLite table of student account rows: student id, name, class, section and amount,
 * all stored as non-null text, keyed by an autoincrement _id.
 */
package com.crystal.school.aadarsha_school.Student_Details;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StudentAccountOpenHelper extends SQLiteOpenHelper {


    public static final String DATABASE_NAME="Student_Account";
    public static final String TABLE_NAME="Account";
    public static final String KEY_ID="_id";
    public static final String STUDENT_ID="STUDENT_ID";
    public static final String NAME="NAME";
    /**
     * The constant is CLAS, but the column it names is CLASS.
     */
    public static final String CLAS="CLASS";
    public static final String SECTION="SECTION";
    public static final String AMOUNT="AMOUNT";
    public static final int VERSION=1;

    public static final String SCRIPT="create table "+TABLE_NAME+" ("+KEY_ID+" integer primary key autoincrement, "
            +STUDENT_ID+" text not null, "
            +NAME+" text not null,"+CLAS+" text not null,"+SECTION+" text not null,"+AMOUNT+" text not null"+");";
    /**
     * The database file name and version come from the caller; this helper does not read
     * DATABASE_NAME or VERSION itself.
     */
    public StudentAccountOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version){

        super(context, name, factory, version);

    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // An upgrade drops every stored account row and recreates the table empty.
        db.execSQL("drop table "+TABLE_NAME);
        onCreate(db);
    }
}
