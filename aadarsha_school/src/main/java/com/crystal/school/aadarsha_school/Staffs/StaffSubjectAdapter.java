/*
 * Caches the subjects of each class in the Subject table of the Staff_Subject database, filled
 * from DataSubject entries. Each call opens a fresh helper and database. insertDetails writes a
 * list in one transaction, queryName returns SUBJECT_ID and SUBJECT_NAME for one CLASS_ID, and
 * deleteEntry clears every row. queryName leaves the database open for the returned cursor.
 */
package com.crystal.school.aadarsha_school.Staffs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.crystal.school.aadarsha_school.DataSubject;

import java.util.ArrayList;

public class StaffSubjectAdapter {

    Context context;
    SQLiteDatabase database_ob;
    StaffSubjectOpenHelper openHelper_ob;

    public StaffSubjectAdapter(Context context) {this.context = context;}

    public StaffSubjectAdapter opnToRead()
    {
        openHelper_ob = new StaffSubjectOpenHelper(context, "Staff_Subject",null,1);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }
    public StaffSubjectAdapter opnToWrite()
    {
        openHelper_ob = new StaffSubjectOpenHelper(context, "Staff_Subject",null,1);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close()
    {
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataSubject> subjects) {

        opnToWrite();

        try {
            database_ob.beginTransaction();

            // One ContentValues serves all rows; each pass overwrites class_id, sub_id and
            // sub_name, so nothing carries over between subjects.
            ContentValues contentValues = new ContentValues();

            for (DataSubject d : subjects) {

                contentValues.put("CLASS_ID", d.class_id);
                contentValues.put("SUBJECT_ID", d.sub_id);
                contentValues.put("SUBJECT_NAME", d.sub_name);

                database_ob.insert("Subject", null, contentValues);

            }

            // If this line is not reached, endTransaction discards every insert made in this call.
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }
    }


    public Cursor queryName(String class_id)
    {
        String[] columns={"SUBJECT_ID","SUBJECT_NAME"};

        opnToWrite();
        // The class id is bound as an argument rather than joined into the SQL text.
        Cursor c = database_ob.query("Subject",columns,"CLASS_ID" + "=?" ,new String[]{class_id}, null,null,null);
        return c;
    }

    public void deleteEntry() {
        opnToRead();
        database_ob.delete("Subject",null,null);
        Close();
    }
}
