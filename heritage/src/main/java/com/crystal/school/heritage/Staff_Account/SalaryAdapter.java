/*
 * Caches salary ledger rows per staff id in the table SalaryOpenHelper defines. Salary_Details
 * replaces a staff member's rows by calling deleteEntry and then insertDetails, and reads them
 * back through queryName. Each call opens a new connection through opnToRead or opnToWrite, which
 * assign both openHelper_ob and database_ob. Close acts on whichever connection was opened last.
 */
package com.crystal.school.heritage.Staff_Account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SalaryAdapter {

    SQLiteDatabase database_ob;
    Context context;
    SalaryOpenHelper openHelper_ob;

    public SalaryAdapter(Context c) {
        context = c;
    }

    public SalaryAdapter opnToRead() {
        openHelper_ob = new SalaryOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    public SalaryAdapter opnToWrite() {
        openHelper_ob = new SalaryOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    /*
     * Closing Database Connection
     */

    public void Close() {
        database_ob.close();
    }


    public void insertDetails(ArrayList<DataSalary> dataSalaries) {
        this.opnToWrite();

        try {
            // All rows commit together at endTransaction, and only if the loop finishes. sn and
            // balance are not stored, because the reader recomputes them.
            database_ob.beginTransaction();
            ContentValues values = new ContentValues();
            for (DataSalary dataSalary : dataSalaries) {
                values.put(openHelper_ob.STAFF_ID, dataSalary.staff_id);
                values.put(openHelper_ob.DATE, dataSalary.date);
                values.put(openHelper_ob.PARTICULARS, dataSalary.particulars);
                values.put(openHelper_ob.DEBIT, dataSalary.debit);
                values.put(openHelper_ob.CREDIT, dataSalary.credit);
                database_ob.insert(openHelper_ob.TABLE_NAME, null, values);
            }
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }
    }

    public Cursor queryName(String staff_id) {
        // Column order matters: LoadAll reads date, particulars, debit and credit at indices 0 to
        // 3. The cursor is returned open, and the caller owns it.
        String[] columns = {openHelper_ob.DATE, openHelper_ob.PARTICULARS, openHelper_ob.DEBIT, openHelper_ob.CREDIT};
        this.opnToWrite();
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME, columns, openHelper_ob.STAFF_ID + "=?", new String[]{staff_id}, null, null, null);
        return c;
    }

    public void deleteEntry(String staff_id) {
        this.opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME,openHelper_ob.STAFF_ID+"=?",new String[]{staff_id});
        this.Close();
    }

}
