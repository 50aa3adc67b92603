/*
 * Stores the list of school classes in its own SQLite database file, "Staff_Class", inside a table
 * named "Details". insertDetails writes a batch of DataClass items in one transaction, queryName
 * reads back every id and name pair, and deleteEntry empties the table. Each method opens its own
 * database handle, and the column and table names are written here as literals.
 */
package com.crystal.school.aadarsha_school.Staffs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StaffClassAdapter {
    SQLiteDatabase database_ob;
    StaffClassOpenHelper openHelper_ob;
    Context context;

    public StaffClassAdapter(Context context) {
        this.context = context;

    }

    public StaffClassAdapter opnToRead() {
        // Opens the "Staff_Class" database file at version 1 through a new helper on each call.
        openHelper_ob = new StaffClassOpenHelper(context, "Staff_Class", null, 1);
        database_ob = openHelper_ob.getReadableDatabase();

        return this;
    }

    public StaffClassAdapter opnToWrite() {
        openHelper_ob = new StaffClassOpenHelper(context, "Staff_Class", null, 1);
        database_ob = openHelper_ob.getWritableDatabase();

        return this;
    }

    public void Close() {
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataClass> bulk_data) {
        this.opnToWrite();
        try {
            database_ob.beginTransaction();
            // One ContentValues is reused, and each put replaces the previous item's values before
            // the next insert.
            ContentValues cv = new ContentValues();
            for (DataClass tableitem : bulk_data) {
                cv.put("CLASS_ID", tableitem.class_id);
                cv.put("CLASS_NAME", tableitem.class_name);
                database_ob.insert("Details", null, cv);
            }
            // Marks the batch so that endTransaction commits it instead of rolling back every
            // insert.
            database_ob.setTransactionSuccessful();
        } finally {

            database_ob.endTransaction();
        }
    }

    public Cursor queryName() {

        String []columns = {"CLASS_ID", "CLASS_NAME"};

        this.opnToWrite();
        // Returns every stored class with no filter or ordering.
        Cursor mCursor = database_ob.query("Details", columns, null, null, null, null, null);
        return mCursor;
    }


    /**
     * Deletes all rows from "Details" and then closes the handle.
     */
    public void deleteEntry() {
        opnToRead();
        database_ob.delete("Details", null, null);

        Close();
    }


}
