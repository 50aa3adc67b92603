/*
 * Creates and upgrades an SQLite database holding one STUDENT table with a student's full profile.
 * The database name and version come from the constructor arguments. The constants here give
 * callers the table and column names for queries and inserts.
 */
package com.crystal.school.heritage.Student_Details;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StudentOpenHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "STUDENT_DETAILS";
    public static final String TABLE_NAME = "STUDENT";
    public static final int VERSION = 1;

    /**
     * Android's CursorAdapter expects a row id column named _id.
     */
    public static final String KEY_ID = "_id";
    public static final String SID = "SID";
    public static final String NAME = "name";
    public static final String CLAS = "clas";
    public static final String SECTION = "section";
    public static final String DOB = "dob";
    public static final String ROLL = "roll";
    public static final String EMAIL = "EMAIL";
    public static final String TEMP = "temp";
    public static final String PERMANENT = "permanent";
    public static final String FATHER = "father";
    public static final String MOTHER = "mother";
    /**
     * The Java constant is CAST, but the column itself is named caste.
     */
    public static final String CAST = "caste";
    public static final String RELIGION = "religion";
    public static final String PHONE = "phone";
    public static final String MOBILE = "mobile";
    public static final String GENDER = "gender";
    public static final String IMAGE = "IMAGE";


    /**
     * The table has 18 columns: the autoincrement _id plus 17 text columns, all not null. An
     * insert missing any of them, such as IMAGE, fails. The mixed-case names still match in
     * queries, because SQLite identifiers are case-insensitive.
     */
    public static final String SCRIPT = "create table " +
            TABLE_NAME + " (" + KEY_ID + " integer primary key autoincrement, " + SID +
            " text not null, " + NAME + " text not null, "+ DOB +
            " text not null,  "+ CLAS +" text not null, "+ SECTION +
            " text not null, "+ ROLL
            +" text not null, "+ EMAIL
            +" text not null, "+ TEMP
            +" text not null, "+ PERMANENT
            +" text not null,  "+ FATHER
            +" text not null, "+ MOTHER
            +" text not null, "+ CAST
            +" text not null, "+ RELIGION
            +" text not null, "+ PHONE
            +" text not null, "+ MOBILE
            +" text not null,  "+ GENDER
            +" text not null, "+ IMAGE +" text not null);";

    /**
     * Passing DATABASE_NAME and VERSION makes this helper open the STUDENT_DETAILS database at
     * version 1.
     */
    public StudentOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SCRIPT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase throws away every stored student and recreates the table empty
        // through onCreate.
        db.execSQL("drop table " + TABLE_NAME);
        onCreate(db);
    }
}
