/*
 * Reads and writes the per-student fee table through FeeOpenHelper. Each open call builds a new
 * helper and database handle in the shared fields. Every other method then uses those fields, so
 * insertDetails, queryName and deleteEntry open the database themselves, while Close only works
 * after one of them has run.
 */
package com.crystal.school.aadarsha_school.Fee_Details;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class FeeAdapter {

    /**
     * Class Attributes
     **/
    Context context;
    SQLiteDatabase database_ob;
    FeeOpenHelper openHelper_ob;

    /**
     * Constructor
     **/
    public FeeAdapter(Context c) {
        context = c;
    }

    /**
     * Open Database to Read
     **/
    public FeeAdapter opnToRead() {
        // The static constants are read through openHelper_ob even while it is still null, which
        // works because Java resolves static fields by type.
        openHelper_ob = new FeeOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    /**
     * Open Database to Write
     **/
    public FeeAdapter opnToWrite() {
        openHelper_ob = new FeeOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    /**
     * CLose/Release Database Resources
     **/
    public void Close() {
        // This throws if no open call has set database_ob yet.
        database_ob.close();
    }

    /**
     * Insert Record
     **/
    public void insertDetails(ArrayList<DataFee> list) {
        opnToWrite();
        try {
            // All rows go into one transaction: setTransactionSuccessful commits them at
            // endTransaction, while an exception skips it so that endTransaction rolls everything
            // back.
            database_ob.beginTransaction();
            // A single ContentValues object is reused, since each put overwrites the same seven
            // keys for the next record.
            ContentValues contentValues = new ContentValues();
            for (DataFee data : list) {
                contentValues.put(openHelper_ob.STUDENT_ID, data.student_id);
                contentValues.put(openHelper_ob.DATE, data.date);
                contentValues.put(openHelper_ob.PARTICULARS, data.particulars);
                contentValues.put(openHelper_ob.CHARGED, data.charged);
                contentValues.put(openHelper_ob.PAID, data.paid);
                contentValues.put(openHelper_ob.BALANCE, data.balance);
                contentValues.put(openHelper_ob.DETAILS, data.details);
                // Every column is NOT NULL, so a DataFee with a null field fails its insert, which
                // returns -1 and does not stop the loop.
                database_ob.insert(openHelper_ob.TABLE_NAME, null, contentValues);
            }
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }
    }

    /**
     * Get Fee Records of a Student
     **/
    public Cursor queryName(String student_id) {
        String columns[] = {openHelper_ob.DATE, openHelper_ob.PARTICULARS, openHelper_ob.CHARGED, openHelper_ob.PAID, openHelper_ob.BALANCE, openHelper_ob.DETAILS};
        opnToWrite();
        // The cursor columns follow the order of the columns array, with DATE at index 0. The
        // caller must close both the cursor and the database.
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME, columns, openHelper_ob.STUDENT_ID + "=?", new String[]{student_id}, null, null, null);
        return c;
    }


    /**
     * Delete Fee Data by Student ID
     **/
    public void deleteEntry(String student_id) {
        opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME, openHelper_ob.STUDENT_ID + "=?", new String[]{student_id});
        // The handle is released here, unlike after insertDetails or queryName.
        Close();
    }
}
