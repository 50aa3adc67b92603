/*
 * Saves staff salary ledger rows into SalaryOpenHelper's table, and reads or removes them by staff
 * id. Each method opens the database itself. insertDetails writes a whole list in one transaction,
 * queryName hands back an open cursor, and deleteEntry closes the database after deleting.
 */
package com.crystal.raazu.children_environment_school.Staff_Account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SalaryAdapter
{
    SalaryOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;

    public SalaryAdapter(Context context)
    {
        this.context = context;
    }

    public SalaryAdapter opnToRead(){

        // The name and version are static constants, so reading them through openHelper_ob works
        // even while it is still null on the first call.
        openHelper_ob = new SalaryOpenHelper(context,openHelper_ob.DATABASE_NAME,null,openHelper_ob.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;

    }

    public SalaryAdapter opnToWrite(){

        openHelper_ob = new SalaryOpenHelper(context,openHelper_ob.DATABASE_NAME,null,openHelper_ob.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;

    }

    public void Close(){

        database_ob.close();

    }

    public void insertDetails(ArrayList<DataSalary> array)
    {
        opnToWrite();
        try
        {
            database_ob.beginTransaction();
            // One ContentValues is reused, and each put overwrites the previous item's value for
            // that column, so every insert carries only the current item.
            ContentValues content_ob = new ContentValues();
            for(DataSalary item : array)
            {
                content_ob.put(openHelper_ob.STAFF_ID , item.staff_id);
                content_ob.put(openHelper_ob.DATE , item.date);
                content_ob.put(openHelper_ob.PARTICULARS , item.particulars);
                content_ob.put(openHelper_ob.DEBIT , item.debit);
                content_ob.put(openHelper_ob.CREDIT , item.credit);
                database_ob.insert(openHelper_ob.TABLE_NAME, null, content_ob);
            }
            // Marking success lets endTransaction commit every row; an exception skips this line,
            // so the batch is rolled back. insert returns -1 instead of throwing, so one rejected
            // row does not undo the others.
            database_ob.setTransactionSuccessful();
        }
        finally
        {
            database_ob.endTransaction();
        }
    }

    public Cursor queryName(String staffId)
    {
        String[] columns = {openHelper_ob.DATE, openHelper_ob.PARTICULARS, openHelper_ob.DEBIT, openHelper_ob.CREDIT};

        opnToWrite();
        // Rows are matched on STAFF_ID through a bound argument, and the returned columns leave
        // out _id.
        Cursor Cursor = database_ob.query(openHelper_ob.TABLE_NAME,columns,openHelper_ob.STAFF_ID+"=?",new String[]{staffId},null,null,null);

        //Return the Cursor
        return Cursor;
    }

    //Delete Entry
    public void deleteEntry(String staffId)
    {
        opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME, openHelper_ob.STAFF_ID+"=?", new String[]{staffId});
        Close();
    }
}
