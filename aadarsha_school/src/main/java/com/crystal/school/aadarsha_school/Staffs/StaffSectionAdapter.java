/*
 * Caches the sections of each class in the Section table of the Staff_Section database. Each
 * method first opens a new helper and database. insertDetails writes a whole list in one
 * transaction, queryName returns SECTION_ID and SECTION_NAME for one CLASS_ID, and deleteEntry
 * empties the table. queryName leaves the database open so its cursor stays usable.
 */
package com.crystal.school.aadarsha_school.Staffs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StaffSectionAdapter {

    Context context;
    SQLiteDatabase database_ob;
    StaffSectionOpenHelper openHelper_ob;

    public StaffSectionAdapter(Context context) {this.context = context;}

    public StaffSectionAdapter opnToRead()
    {
        openHelper_ob = new StaffSectionOpenHelper(context, "Staff_Section",null,1);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }
    public StaffSectionAdapter opnToWrite()
    {
        openHelper_ob = new StaffSectionOpenHelper(context, "Staff_Section",null,1);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close()
    {
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataSection> sections) {

        opnToWrite();

        try {
            database_ob.beginTransaction();

            // One ContentValues is reused for every row, and the same three keys are overwritten
            // on each pass.
            ContentValues contentValues = new ContentValues();

            for (DataSection d : sections) {

                contentValues.put("CLASS_ID", d.class_id);
                contentValues.put("SECTION_ID", d.sec_id);
                contentValues.put("SECTION_NAME", d.sec_name);

                database_ob.insert("Section", null, contentValues);

            }

            // Commits only after every insert has been attempted; an exception thrown earlier
            // makes endTransaction roll all of them back.
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }
    }


    public Cursor queryName(String class_id)
    {
        String[] columns={"SECTION_ID","SECTION_NAME"};

        opnToWrite();
        Cursor c = database_ob.query("Section",columns,"CLASS_ID" + "=?" ,new String[]{class_id}, null,null,null);
        return c;
    }

    public void deleteEntry() {
        opnToRead();
        // A null where clause removes every section of every class.
        database_ob.delete("Section",null,null);
        Close();
    }
}
