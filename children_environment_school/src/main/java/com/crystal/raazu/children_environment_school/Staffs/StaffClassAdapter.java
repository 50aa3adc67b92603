/*
 * Keeps a list of classes, each a CLASS_ID and CLASS_NAME pair, in the Details table of a database
 * named "Staff_Class" at version 1, through StaffClassOpenHelper. Inserts only add rows, so
 * replacing the list takes deleteEntry before insertDetails. queryName reads the list back.
 */
package com.crystal.raazu.children_environment_school.Staffs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StaffClassAdapter  {
    StaffClassOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;

    public StaffClassAdapter(Context cont)
    {
        context = cont;
    }

    public StaffClassAdapter opnToRead()
    {
        openHelper_ob = new StaffClassOpenHelper(context, "Staff_Class",null,1);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    public StaffClassAdapter opnToWrite()
    {
        openHelper_ob = new StaffClassOpenHelper(context, "Staff_Class", null, 1);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close()
    {
        database_ob.close();
    }

    /**
     * Inserts every item in one transaction, reusing one ContentValues whose two keys are
     * overwritten per item. Everything rolls back if anything throws before
     * setTransactionSuccessful.
     */
    public void insertDetails(ArrayList<DataClass> list)
    {
        opnToWrite();
        try {
            database_ob.beginTransaction();
            ContentValues values = new ContentValues();

            for (DataClass data : list) {
                values.put("CLASS_ID", data.class_id);
                values.put("CLASS_NAME", data.class_name);
                database_ob.insert("Details", null, values);
            }
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }
    }

    /**
     * Returns all rows with CLASS_ID at index 0 and CLASS_NAME at 1; the caller closes the cursor.
     */
    public Cursor queryName()
    {
        String[] cols = new String[]{"CLASS_ID","CLASS_NAME"};
        opnToWrite();
        Cursor c = database_ob.query("Details",cols,null,null,null,null,null);
        return c;
    }

    /**
     * Removes every class row, then closes the database.
     */
    public void deleteEntry()
    {
        opnToRead();
        database_ob.delete("Details", null, null);
        Close();
    }


}
