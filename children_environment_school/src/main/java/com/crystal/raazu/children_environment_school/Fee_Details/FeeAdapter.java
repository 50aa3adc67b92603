/*
 * Caches fee rows per student in a local SQLite table through FeeOpenHelper. Each open call builds
 * a new helper and replaces database_ob, which Close then closes. Fee_Details clears a student's
 * rows with deleteEntry, stores a fresh download with insertDetails, and reads the rows back with
 * queryName when offline.
 */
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
			// All rows go in one transaction. If any insert throws, endTransaction runs without
			// the success mark and none of the list is kept.
			database_ob.beginTransaction(); // Start Transaction
			// One ContentValues serves every row because each pass of the loop puts all seven keys
			// again.
			ContentValues contentValues = new ContentValues();
			for (DataFee data : list) {

				contentValues.put(FeeOpenHelper.STUDENT_ID, data.student_id);
				contentValues.put(FeeOpenHelper.DATE, data.date);
				contentValues.put(FeeOpenHelper.PARTICULARS, data.particulars);
				contentValues.put(FeeOpenHelper.CHARGED, data.charged);
				contentValues.put(FeeOpenHelper.PAID, data.paid);
				contentValues.put(FeeOpenHelper.BALANCE, data.balance);
				contentValues.put(FeeOpenHelper.DETAILS, data.details);

				database_ob.insert(FeeOpenHelper.TABLE_NAME, null, contentValues);
			}

			database_ob.setTransactionSuccessful(); // Set Successfully Transaction Tag
		} finally {
			database_ob.endTransaction(); // End Transaction
		}
	}

	public Cursor queryName(String student_id) {
		// The column order is fixed because Fee_Details reads these columns by index 0 to 5.
		String[] cols = {FeeOpenHelper.DATE, FeeOpenHelper.PARTICULARS, FeeOpenHelper.CHARGED, FeeOpenHelper.PAID, FeeOpenHelper.BALANCE, FeeOpenHelper.DETAILS};
		opnToWrite();

		Cursor c = database_ob.query(FeeOpenHelper.TABLE_NAME, cols, FeeOpenHelper.STUDENT_ID + "=?", new String[]{student_id}, null, null, null);

		return c;
	}

	public void deleteEntry(String student_id) {
		opnToRead();
		// Removes every cached row of this student, whatever its date.
		database_ob.delete(FeeOpenHelper.TABLE_NAME, FeeOpenHelper.STUDENT_ID + "=?", new String[]{student_id});
		Close();
	}
}
