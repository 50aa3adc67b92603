/*
 * Stores salary ledger rows per staff member in a SQLite table described by SalaryOpenHelper's
 * constants. Each method first calls opnToRead or opnToWrite to open a new helper and database.
 * insertDetails writes a whole list in one transaction, queryName returns the rows for one
 * staff_id, and deleteEntry removes them. queryName leaves the database open for its cursor.
 */
package com.crystal.school.aadarsha_school.Staff_Account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SalaryAdapter {
    Context context;
    SQLiteDatabase database_ob;
    SalaryOpenHelper openHelper_ob;

    public SalaryAdapter(Context c)
    {
        context=c;
    }
    public SalaryAdapter opnToRead()
        {
            openHelper_ob=new SalaryOpenHelper(context,openHelper_ob.DATABASE_NAME,null,openHelper_ob.VERSION);
            database_ob=openHelper_ob.getReadableDatabase();
            return this;
        }
    public SalaryAdapter opnToWrite()
        {
            openHelper_ob=new SalaryOpenHelper(context,openHelper_ob.DATABASE_NAME,null,openHelper_ob.VERSION);
            database_ob=openHelper_ob.getWritableDatabase();
            return this;
        }
    public void Close()
    {
        database_ob.close();
    }
    public void insertDetails(ArrayList<DataSalary> salaryList) {
        opnToWrite();
        try {
            database_ob.beginTransaction();
            // One ContentValues is reused, and every iteration overwrites the same five keys, so
            // no value carries over between rows.
            ContentValues values = new ContentValues();
            for (DataSalary salary : salaryList) {
                values.put(openHelper_ob.STAFF_ID,salary.staff_id);
                values.put(openHelper_ob.DATE,salary.date);
                values.put(openHelper_ob.PARTICULARS,salary.particulars);
                values.put(openHelper_ob.DEBIT,salary.debit);
                values.put(openHelper_ob.CREDIT,salary.credit);
                database_ob.insert(openHelper_ob.TABLE_NAME, null, values);

            }
            // Rows are committed only if the loop completes; an exception thrown before this point
            // makes endTransaction roll all of them back.
            database_ob.setTransactionSuccessful();
        }
        finally {
            database_ob.endTransaction();
        }
    }
    public Cursor queryName(String staff_id)
    {
        // The column order of date, particulars, debit and credit is what Salary_Details.LoadAll
        // reads at indexes 0 to 3.
        String columns[]={openHelper_ob.DATE,openHelper_ob.PARTICULARS,openHelper_ob.DEBIT,openHelper_ob.CREDIT};
        opnToWrite();
        Cursor c=database_ob.query(openHelper_ob.TABLE_NAME,columns,openHelper_ob.STAFF_ID+"=?", new String[]{staff_id}, null, null, null);
        return c;
    }
    public void deleteEntry(String staff_id)
    {
        opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME,openHelper_ob.STAFF_ID+"=?", new String[]{staff_id});

        Close();
    }
}
