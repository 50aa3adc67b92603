/*
 * Keeps the list of classes in the Details table of the Staff_Class database and returns it for
 * display. insertDetails adds a batch of class id and name pairs in one transaction, queryName
 * returns all of them, and deleteEntry empties the table. Each method opens its own connection,
 * and queryName leaves it open with the Cursor for the caller to close.
 */
package com.crystal.school.heritage.Staffs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StaffClassAdapter {

    StaffClassOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;

    public StaffClassAdapter(Context context) {
        this.context=context;
    }

    public StaffClassAdapter opnToRead()
    {
        // The literal database, table and column names match the constants in
        // StaffClassOpenHelper, so renaming one there means changing it here too.
        openHelper_ob=new StaffClassOpenHelper(context,"Staff_Class",null,StaffClassOpenHelper.VERSION);
        database_ob=openHelper_ob.getReadableDatabase();
        return this;
    }

    public StaffClassAdapter opnToWrite()
    {
        openHelper_ob=new StaffClassOpenHelper(context,"Staff_Class",null,StaffClassOpenHelper.VERSION);
        database_ob=openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close()
    {
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataClass> class_list)
    {
        opnToWrite();
        try {
            database_ob.beginTransaction();
            ContentValues cv=new ContentValues();

            for(DataClass dataClass : class_list)
            {
                // Both keys are reassigned on each pass, so the shared ContentValues carries
                // nothing over from the previous class.
                cv.put("CLASS_ID",dataClass.class_id);
                cv.put("CLASS_NAME",dataClass.class_name);

                database_ob.insert("Details",null,cv);
            }
            // Reached only when every insert has run. Otherwise endTransaction discards the rows
            // from this call.
            database_ob.setTransactionSuccessful();
        }
        finally {
            //yes or no based on exceptions
            database_ob.endTransaction();
        }
    }

    public Cursor queryName()
    {
        String [] columns_array={"CLASS_ID","CLASS_NAME"};
        opnToWrite();

        // Returns class id at index 0 and class name at index 1 for every row, with no filter.
        Cursor cursor_res = database_ob.query("Details", columns_array,null,null, null, null, null);
        return cursor_res;
    }

    public void deleteEntry()
    {
        opnToRead();
        // A null where clause removes all rows.
        database_ob.delete("Details",null,null);
        Close();
    }
}
