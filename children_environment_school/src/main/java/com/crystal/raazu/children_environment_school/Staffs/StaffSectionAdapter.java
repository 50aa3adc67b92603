/*
 * Stores class sections, each row a CLASS_ID, SECTION_ID and SECTION_NAME, in the Section table of
 * a database named "Staff_Section" opened at version 1. insertDetails adds rows in bulk,
 * deleteEntry clears them all at once, and queryName reads one class at a time.
 */
package com.crystal.raazu.children_environment_school.Staffs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;

public class StaffSectionAdapter {
    SQLiteDatabase database_ob;
    Context context;
    StaffSectionOpenHelper openHelper_ob;

    public StaffSectionAdapter(Context c) {
        this.context = c;
    }

    public StaffSectionAdapter opnToRead() {
        this.openHelper_ob = new StaffSectionOpenHelper(this.context, "Staff_Section", null, 1);
        this.database_ob = this.openHelper_ob.getReadableDatabase();
        return this;
    }

    public StaffSectionAdapter opnToWrite() {
        this.openHelper_ob = new StaffSectionOpenHelper(this.context, "Staff_Section", null, 1);
        this.database_ob = this.openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close() {
        this.database_ob.close();
    }

    /**
     * Walks the list with an Iterator, rewriting all three keys per item in one reused
     * ContentValues, inside a single transaction that commits only if every insert call returns.
     */
    public void insertDetails(ArrayList<DataSection> list) {
        opnToWrite();
        try {
            this.database_ob.beginTransaction();
            ContentValues content_ob = new ContentValues();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                DataSection data = (DataSection) it.next();
                content_ob.put("CLASS_ID", data.class_id);
                content_ob.put("SECTION_ID", data.sec_id);
                content_ob.put("SECTION_NAME", data.sec_name);

                this.database_ob.insert("Section", null, content_ob);
            }
            this.database_ob.setTransactionSuccessful();
        } finally {
            this.database_ob.endTransaction();
        }
    }

    public Cursor queryName(String class_id){
        String[] COLUMN_NAMES = new String[]{"SECTION_ID", "SECTION_NAME"};

        // Returns SECTION_ID at index 0 and SECTION_NAME at 1 for rows whose CLASS_ID equals
        // class_id, which is bound as an argument. An unknown id yields an empty cursor.
        opnToWrite();

        return this.database_ob.query("Section", COLUMN_NAMES, "CLASS_ID" + "=?", new String[]{class_id}, null, null, null);
    }

    public void deleteEntry() {
        opnToRead();
        this.database_ob.delete("Section", null, null);
        Close();
    }

}
