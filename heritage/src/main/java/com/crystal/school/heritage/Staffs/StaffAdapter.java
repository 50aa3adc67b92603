/*
 * Stores staff records in a local SQLite table managed by StaffOpenHelper and reads them back as
 * Cursors. insertDetails loads a batch and deleteStaff clears the table. queryStaff returns the
 * list columns of every row, queryAllStaff returns all columns for one staff id, and SearchByName
 * matches part of a name. Every method opens its own connection first, so callers never open one
 * themselves, and the two fields hold whatever the last open produced. The query methods leave the
 * database open and hand back a Cursor that the caller must close.
 */
package com.crystal.school.heritage.Staffs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StaffAdapter {

    /**
     * Replaced on every opnToRead or opnToWrite call, and null until the first one.
     */
    StaffOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;

    public StaffAdapter(Context context) {
        this.context=context;
    }

    /**
     * Builds a new helper on each call, so on a fresh install the first call creates the database
     * through the helper's onCreate.
     */
    public StaffAdapter opnToRead()
    {
        openHelper_ob=new StaffOpenHelper(context,StaffOpenHelper.DATABASE_NAME,null,StaffOpenHelper.VERSION);
        database_ob=openHelper_ob.getReadableDatabase();
        return this;
    }

    public StaffAdapter opnToWrite()
    {
        openHelper_ob=new StaffOpenHelper(context,StaffOpenHelper.DATABASE_NAME,null,StaffOpenHelper.VERSION);
        database_ob=openHelper_ob.getWritableDatabase();
        return this;
    }

    /**
     * Needs an earlier open call, because database_ob is null until then.
     */
    public void Close()
    {
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataStaff> staff_list)
    {
        opnToWrite();
        try {
            // All inserts run in one transaction and are written together. An empty list commits
            // nothing.
            database_ob.beginTransaction();
            ContentValues cv=new ContentValues();

            // The same ContentValues is refilled for each staff member. Every key is put again on
            // each pass, so no value carries over from the previous row.
            for(DataStaff dataStaff : staff_list)
            {
                cv.put(openHelper_ob.STAFF_ID,dataStaff.Staff_id);
                cv.put(openHelper_ob.NAME,dataStaff.Name);
                cv.put(openHelper_ob.ADDRESS,dataStaff.Address);
                cv.put(openHelper_ob.IMAGE,dataStaff.Image);
                cv.put(openHelper_ob.POST,dataStaff.Post);
                cv.put(openHelper_ob.EMAIL,dataStaff.Email);
                cv.put(openHelper_ob.CONTACT_NO,dataStaff.Contact_No);
                cv.put(openHelper_ob.QUALIFICATION,dataStaff.Qualification);
                cv.put(openHelper_ob.GENDER,dataStaff.Gender);
                cv.put(openHelper_ob.DOB,dataStaff.Dob);
                cv.put(openHelper_ob.JOINED_DATE,dataStaff.Joined_Date);

                // insert signals failure by returning -1 rather than throwing, so a rejected row
                // is skipped and the other rows still commit.
                database_ob.insert(openHelper_ob.TABLE_NAME,null,cv);
            }
            // Reached only when the loop finishes. If any step throws, endTransaction rolls back
            // every row inserted in this call.
            database_ob.setTransactionSuccessful();
        }
        finally {
            //yes or no based on exceptions
            database_ob.endTransaction();
        }
    }

    public void deleteStaff()
    {
        opnToRead();
        // A null where clause deletes every row, and the database is then closed.
        database_ob.delete(openHelper_ob.TABLE_NAME,null,null);
        Close();
    }

    public Cursor queryStaff()
    {
        // The column order fixes the Cursor indexes: 0 KEY_ID, 1 STAFF_ID, 2 NAME, 3 ADDRESS, 4
        // IMAGE, 5 POST, 6 EMAIL, 7 CONTACT_NO.
        String [] columns_array={openHelper_ob.KEY_ID,openHelper_ob.STAFF_ID,openHelper_ob.NAME,openHelper_ob.ADDRESS,openHelper_ob.IMAGE,openHelper_ob.POST,openHelper_ob.EMAIL,openHelper_ob.CONTACT_NO};
        opnToWrite();
        Cursor cursor_staff=database_ob.query(openHelper_ob.TABLE_NAME,columns_array,null,null,null,null,null);
        return cursor_staff;
    }

    public Cursor queryAllStaff(String staff_id)
    {
        // The first eight columns match queryStaff, followed by QUALIFICATION, GENDER, DOB and
        // JOINED_DATE at indexes 8 to 11. Staff_Description reads indexes 2 to 7.
        String [] columns_array={openHelper_ob.KEY_ID,openHelper_ob.STAFF_ID,openHelper_ob.NAME,openHelper_ob.ADDRESS,openHelper_ob.IMAGE,openHelper_ob.POST,openHelper_ob.EMAIL,openHelper_ob.CONTACT_NO,openHelper_ob.QUALIFICATION,openHelper_ob.GENDER,openHelper_ob.DOB,openHelper_ob.JOINED_DATE};
        opnToWrite();
        // The id is bound as an argument, so its characters match literally. An id with no row
        // gives an empty Cursor.
        Cursor cursor_staff=database_ob.query(openHelper_ob.TABLE_NAME,columns_array,openHelper_ob.STAFF_ID+"=?",new String[]{staff_id},null,null,null);
        return cursor_staff;
    }

    public Cursor SearchByName(String inputText)
    {
        String [] columns_array={openHelper_ob.KEY_ID,openHelper_ob.STAFF_ID,openHelper_ob.NAME,openHelper_ob.ADDRESS,openHelper_ob.IMAGE,openHelper_ob.POST,openHelper_ob.EMAIL,openHelper_ob.CONTACT_NO};
        opnToWrite();

        Cursor mCursor=null;

        // Null or empty input returns every row, the same result as queryStaff.
        if (inputText == null || inputText.length () == 0)
            mCursor =database_ob.query(openHelper_ob.TABLE_NAME,columns_array,null,null,null,null,null);

        else {
            // The input is wrapped in % wildcards, so "ri" matches any name containing "ri".
            // SQLite's LIKE ignores ASCII case, and any % or _ in the input also acts as a
            // wildcard.
            mCursor =database_ob.query(openHelper_ob.TABLE_NAME,columns_array, openHelper_ob.NAME + " like ?",new String[]{"%" + inputText + "%"},null,null,null);
        }
        return mCursor;

    }

}
