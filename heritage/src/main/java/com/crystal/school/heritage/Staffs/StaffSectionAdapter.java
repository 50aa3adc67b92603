/*
 * Keeps class sections in the Section table of the Staff_Section database, each row linking a
 * section id and name to its class id. insertDetails adds a batch in one transaction, queryName
 * returns the sections of one class, and deleteEntry clears all rows. Each method opens its own
 * connection, and queryName leaves it open with the returned Cursor for the caller to close.
 */
package com.crystal.school.heritage.Staffs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StaffSectionAdapter {

    StaffSectionOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;

    public StaffSectionAdapter(Context context) {
        this.context=context;
    }

    public StaffSectionAdapter opnToRead()
    {
        // These literal names must stay in step with the constants in StaffSectionOpenHelper.
        openHelper_ob=new StaffSectionOpenHelper(context,"Staff_Section",null,StaffSectionOpenHelper.VERSION);
        database_ob=openHelper_ob.getReadableDatabase();
        return this;
    }

    public StaffSectionAdapter opnToWrite()
    {
        openHelper_ob=new StaffSectionOpenHelper(context,"Staff_Section",null,StaffSectionOpenHelper.VERSION);
        database_ob=openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close()
    {
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataSection> section_list)
    {
        opnToWrite();
        try {
            database_ob.beginTransaction();
            ContentValues cv=new ContentValues();

            for(DataSection dataSection : section_list)
            {
                // All three keys are put on every pass, so the reused ContentValues never keeps a
                // value from the previous section.
                cv.put("CLASS_ID",dataSection.class_id);
                cv.put("SECTION_ID",dataSection.sec_id);
                cv.put("SECTION_NAME",dataSection.sec_name);

                database_ob.insert("Section",null,cv);
            }
            // Skipped if anything throws, and endTransaction then rolls back the whole batch.
            database_ob.setTransactionSuccessful();
        }
        finally {
            //yes or no based on exceptions
            database_ob.endTransaction();
        }
    }

    public Cursor queryName(String class_id)
    {
        String [] columns_array={"SECTION_ID","SECTION_NAME"};
        opnToWrite();

        // Returns section id at index 0 and name at index 1 for rows whose class id exactly equals
        // the argument. A class with no sections gives an empty Cursor.
        Cursor cursor_res = database_ob.query("Section", columns_array,"CLASS_ID"+"=?", new String[]{class_id}, null, null, null);
        return cursor_res;
    }

    public void deleteEntry()
    {
        opnToRead();
        // Deletes every section of every class.
        database_ob.delete("Section",null,null);
        Close();
    }
}
