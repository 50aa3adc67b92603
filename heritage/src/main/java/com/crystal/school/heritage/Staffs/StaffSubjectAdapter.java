/*
 * Keeps subjects per class in the Subject table of the Staff_Subject database. insertDetails
 * stores a batch of class id, subject id and subject name rows in one transaction, queryName
 * returns the subjects of one class, and deleteEntry empties the table. Each method opens its own
 * connection first, and queryName hands back an open Cursor that the caller must close.
 */
package com.crystal.school.heritage.Staffs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.crystal.school.heritage.DataSubject;

import java.util.ArrayList;

public class StaffSubjectAdapter {
    StaffSubjectOpenHelper openHelper;
    Context context;
    SQLiteDatabase database;

    public StaffSubjectAdapter(Context context ) {
                this.context=context;
            }
    public StaffSubjectAdapter opnToRead()
    {

        // These literal names mirror the constants in StaffSubjectOpenHelper and must change with
        // them.
        openHelper=new StaffSubjectOpenHelper(context,"Staff_Subject",null,StaffSubjectOpenHelper.VERSION);
        database=openHelper.getReadableDatabase();
        return this;
    }
    public StaffSubjectAdapter opnToWrite() {
        openHelper = new StaffSubjectOpenHelper(context,"Staff_Subject", null, StaffSubjectOpenHelper.VERSION);
        database = openHelper.getWritableDatabase();
        return this;
    }

    /**
     * Valid only after an open call, because database is null before one.
     */
    public void  Close()
    {
        database.close();
    }


    public void insertDetails(ArrayList<DataSubject> list)
    {
        opnToWrite();


            try {
                database.beginTransaction();

                ContentValues values = new ContentValues();

                // Each subject overwrites all three keys of the shared ContentValues, so no row
                // inherits values from the previous one.
                for(DataSubject subject: list) {
                    values.put("CLASS_ID", subject.class_id);
                    values.put("SUBJECT_ID", subject.sub_id);
                    values.put("SUBJECT_NAME", subject.sub_name);



                    database.insert("Subject", null, values);

                }
                // Not reached when an insert throws, and endTransaction then discards the batch.
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }



    public Cursor queryName(String class_id) {

        String columns[]={"SUBJECT_ID","SUBJECT_NAME"};

        opnToWrite();

        // Returns subject id at index 0 and subject name at index 1, for rows with an exact class
        // id match.
        Cursor cursor=database.query("Subject",columns,"CLASS_ID"+"=?",new String[]{class_id},null,null,null);
        return cursor;

    }


    public void deleteEntry()
    {
        opnToRead();
        // Removes all subjects of all classes.
        database.delete("Subject", null, null);
        this.Close();
    }
}
