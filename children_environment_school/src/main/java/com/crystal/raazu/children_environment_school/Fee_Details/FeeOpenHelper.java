/*
 * Creates the SQLite table that stores fee ledger rows. Each row has an autoincrement id plus
 * student id, date, particulars, charged, paid, balance and details, all as non-null text. The
 * constants name the table, database and columns for use by other code. Callers supply the
 * database name and version to the constructor, so DATABASE_NAME and VERSION take effect only if
 * callers pass them.
 */
package com.crystal.raazu.children_environment_school.Fee_Details;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FeeOpenHelper extends SQLiteOpenHelper {

	public static final int VERSION = 1;
	public static final String KEY_ID = "_id";

	public static final String TABLE_NAME = "Fee_Details";
	public static final String DATABASE_NAME = "Fee";

	public static final String STUDENT_ID = "STUDENT_ID";
	public static final String DATE = "DATE";
	public static final String PARTICULARS = "PARTICULARS";
	public static final String CHARGED = "CHARGED";
	public static final String PAID = "PAID";
	public static final String BALANCE = "BALANCE";
	public static final String DETAILS = "DETAILS";

	public static final String SCRIPT = "create table " + TABLE_NAME + " ("
			+ KEY_ID + " integer primary key autoincrement, "
			+ STUDENT_ID + " text not null, "
			+ DATE + " text not null,"
			+ PARTICULARS + " text not null, "
			+ CHARGED + " text not null, "
			+ PAID + " text not null, "
			+ BALANCE + " text not null, "
			+ DETAILS + " text not null);";

	public FeeOpenHelper(Context context, String name,
						 SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SCRIPT);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and all its rows, then rebuilds it empty.
		db.execSQL("drop table " + TABLE_NAME);
		onCreate(db);

	}

}
