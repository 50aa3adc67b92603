/*
 * Defines the salary table and creates it when the "Salary" database is first opened. The column
 * names are public constants that SalaryAdapter also uses for its queries, so renaming one here
 * changes both the table and those queries.
 */
package com.crystal.raazu.children_environment_school.Staff_Account;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SalaryOpenHelper extends SQLiteOpenHelper
{
    public static final String DATABASE_NAME = "Salary";
    public static final int VERSION = 1;
    public static final String TABLE_NAME = "Salary_Details";
    public static final String STAFF_ID = "STAFF_ID";
    public static final String DATE = "DATE";
    public static final String PARTICULARS = "PARTICULARS";
    public static final String DEBIT = "DEBIT";
    public static final String CREDIT = "CREDIT";
    public static final String KEY_ID = "_id";

    //Create Script...or Query
    public static final String SCRIPT = "create table " + TABLE_NAME + " ("
            + KEY_ID + " integer" + " primary key autoincrement, "
            + STAFF_ID + " text not null, "
            + DATE + " text not null,"
            + PARTICULARS + " text not null, "
            + DEBIT + " text not null, "
            +CREDIT + " text not null);";

    public SalaryOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    //Create a TABLE
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Runs SCRIPT only when the database is first created. Every column except the
        // autoincrement _id is text not null, so amounts are stored as strings, and an insert
        // missing any field fails for that row.
        sqLiteDatabase.execSQL(SCRIPT);
    }

    //Drop the TABLE and create it again
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Runs only when VERSION is raised above the stored version. Dropping and recreating the
        // table discards every saved salary row.
        sqLiteDatabase.execSQL("drop table " + TABLE_NAME);
        this.onCreate(sqLiteDatabase);
    }
}
