package com.crystal.raazu.children_environment_school.Fee_Details;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class FeeAdapter {

	Context context;
	FeeOpenHelper openHelper_ob;
	SQLiteDatabase database_ob;

	public FeeAdapter(Context c) {
		this.context = c;
	}

	public FeeAdapter opnToRead() {
		openHelper_ob = new FeeOpenHelper(context, FeeOpenHelper.DATABASE_NAME, null, FeeOpenHelper.VERSION);
		database_ob = openHelper_ob.getReadableDatabase();
		return this;
	}

	public FeeAdapter opnToWrite() {
		openHelper_ob = new FeeOpenHelper(context, FeeOpenHelper.DATABASE_NAME, null, FeeOpenHelper.VERSION);
		database_ob = openHelper_ob.getWritableDatabase();
		return this;
	}

	public void Close() {
		database_ob.close();
	}

	public void insertDetails(ArrayList<DataFee> list) {
		opnToWrite();
		try {
			database_ob.beginTransaction(); // Start Transaction
			ContentValues contentValues = new ContentValues();
			for (DataFee dataStatus : list) {

				contentValues.put(FeeOpenHelper.STUDENT_ID, dataStatus.student_id);
				contentValues.put(FeeOpenHelper.DATE, dataStatus.date);
				contentValues.put(FeeOpenHelper.PARTICULARS, dataStatus.particulars);
				contentValues.put(FeeOpenHelper.CHARGED, dataStatus.charged);
				contentValues.put(FeeOpenHelper.PAID, dataStatus.paid);
				contentValues.put(FeeOpenHelper.BALANCE, dataStatus.balance);
				contentValues.put(FeeOpenHelper.DETAILS, dataStatus.details);

				database_ob.insert(FeeOpenHelper.TABLE_NAME, null, contentValues);
			}

			database_ob.setTransactionSuccessful(); // Set Successfully Transaction Tag
		} finally {
			database_ob.endTransaction(); // End Transaction
		}
	}

	public Cursor queryName(String student_id) {
		String[] cols = {FeeOpenHelper.DATE, FeeOpenHelper.PARTICULARS, FeeOpenHelper.CHARGED, FeeOpenHelper.PAID, FeeOpenHelper.BALANCE, FeeOpenHelper.DETAILS};
		opnToWrite();

		Cursor c = database_ob.query(FeeOpenHelper.TABLE_NAME, cols, FeeOpenHelper.STUDENT_ID + "=?", new String[]{student_id}, null, null, null);

		return c;
	}

	public void deleteEntry(String student_id) {
		opnToRead();
		database_ob.delete(FeeOpenHelper.TABLE_NAME, FeeOpenHelper.STUDENT_ID + "=?", new String[]{student_id});
		Close();
	}
}
