/*
 * Stores and reads the subjects of each class in the Subject table of the Staff_Subject database,
 * version 1. Each public method reopens the database itself through opnToWrite or opnToRead. Those
 * build a fresh StaffSubjectOpenHelper and replace database_ob, so callers need not open it first,
 * and Close shuts whichever connection was opened last.
 */
package com.crystal.raazu.children_environment_school.Staffs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.crystal.raazu.children_environment_school.DataSubject;

import java.util.ArrayList;
import java.util.Iterator;

public class StaffSubjectAdapter {

    SQLiteDatabase database_ob;
    Context context;
    StaffSubjectOpenHelper openHelper_ob;

    public StaffSubjectAdapter(Context c) {
        this.context = c;
    }

    public StaffSubjectAdapter opnToRead() {
        this.openHelper_ob = new StaffSubjectOpenHelper(this.context, "Staff_Subject", null, 1);
        this.database_ob = this.openHelper_ob.getReadableDatabase();
        return this;
    }

    public StaffSubjectAdapter opnToWrite() {
        this.openHelper_ob = new StaffSubjectOpenHelper(this.context, "Staff_Subject", null, 1);
        this.database_ob = this.openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close() {
        this.database_ob.close();
    }

    public void insertDetails(ArrayList<DataSubject> list) {
        opnToWrite();
        try {
            // All rows go in one transaction: if an exception escapes the loop, endTransaction
            // runs without setTransactionSuccessful and every insert is rolled back.
            this.database_ob.beginTransaction();
            // One ContentValues serves every row; each pass overwrites all three keys, so no value
            // carries over from the previous subject.
            ContentValues content_ob = new ContentValues();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                DataSubject data = (DataSubject) it.next();
                content_ob.put("CLASS_ID", data.class_id);
                content_ob.put("SUBJECT_ID", data.sub_id);
                content_ob.put("SUBJECT_NAME", data.sub_name);

                this.database_ob.insert("Subject", null, content_ob);
            }
            this.database_ob.setTransactionSuccessful();
        } finally {
            this.database_ob.endTransaction();
        }
    }

    public Cursor queryName(String class_id){
        String[] COLUMN_NAMES = new String[]{"SUBJECT_ID", "SUBJECT_NAME"};

        opnToWrite();

        // Returns SUBJECT_ID at index 0 and SUBJECT_NAME at index 1 for the given class. The
        // connection stays open for the cursor, so the caller closes the cursor and then calls
        // Close.
        return this.database_ob.query("Subject", COLUMN_NAMES, "CLASS_ID" + "=?", new String[]{class_id}, null, null, null);
    }

    public void deleteEntry() {
        opnToRead();
        // A null where-clause and null args remove every row of every class; Close follows at once
        // because no cursor depends on this connection.
        this.database_ob.delete("Subject", null, null);
        Close();
    }
}
