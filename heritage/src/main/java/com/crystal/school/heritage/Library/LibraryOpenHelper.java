/*
 * Creates and maintains the SQLite table of library loans. SCRIPT builds Library_Details from the
 * column-name constants: an autoincrement _id plus nine required text columns. onCreate runs
 * SCRIPT when the database is first opened. onUpgrade drops the table and recreates it.
 */
package com.crystal.school.heritage.Library;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LibraryOpenHelper extends SQLiteOpenHelper{


    public static final String DATABASE_NAME ="Library";
    public static final int VERSION=1;
    public static final String TABLE_NAME="Library_Details";

    public static final String KEY_ID="_id";
    public static final String STUDENT_ID="STUDENT_ID";
    public static final String ISSUE_NO="ISSUE_NO";
    public static final String TITLE="TITLE";
    public static final String BOOK_ID="BOOK_ID";
    public static final String ISSUED_ON="ISSUED_ON";
    public static final String DUE_ON="DUE_ON";
    public static final String RETURNED_ON="RETURNED_ON";
    public static final String FINE="FINE";
    public static final String STATUS="STATUS";

    /**
     * Every column except _id is not null, so an insert without one of them fails; an empty string
     * is accepted.
     */
    public static final String SCRIPT="create table "+TABLE_NAME+" (_id integer primary key autoincrement, "+
            STUDENT_ID+" text not null, "+
            ISSUE_NO+ " text not null,"+
            BOOK_ID+ " text not null, "+
            TITLE+" text not null, "+
            ISSUED_ON+" text not null, "+
            DUE_ON+" text not null, "+
            RETURNED_ON+" text not null, "+
            FINE+" text not null, "+
            STATUS+" text not null"+");";

    /**
     * The name and version come from the caller, so DATABASE_NAME and VERSION apply only if the
     * caller passes them.
     */
    public LibraryOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase discards all stored loans, and onCreate then rebuilds an empty
        // table.
        db.execSQL("drop table "+TABLE_NAME);
        onCreate(db);
    }
}
