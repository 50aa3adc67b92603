/*
 * Reads and writes staff rows in the local SQLite table defined by StaffOpenHelper. Callers hand a
 * list of DataStaff objects to insertDetails, which writes them in one transaction, and later read
 * them back as Cursors through the query and search methods. Every public data method first opens
 * the database itself, so no separate open call is needed before it. The most recent open replaces
 * the shared database_ob field, and Close acts on whatever handle that field holds at the time.
 */
package com.crystal.school.aadarsha_school.Staffs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StaffAdapter {
    SQLiteDatabase database_ob;
    StaffOpenHelper openHelper_ob;
    Context context;

    public StaffAdapter(Context context) {
        this.context = context;

    }

    /**
     * Builds a fresh helper on each call and keeps its database in database_ob, replacing any
     * handle opened before.
     */
    public StaffAdapter opnToRead(){
        openHelper_ob = new StaffOpenHelper(context,StaffOpenHelper.DATABASE_NAME,null, StaffOpenHelper.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();

        return this;
    }

    public StaffAdapter opnToWrite(){
        openHelper_ob = new StaffOpenHelper(context,StaffOpenHelper.DATABASE_NAME,null, StaffOpenHelper.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();

        return this;
    }

    /**
     * Closes only the handle currently held in database_ob, so call it after an open method has
     * set that field.
     */
    public void Close(){
        database_ob.close();
    }
    //inserting multiple staff rows into the table
    public void insertDetails(ArrayList<DataStaff> bulk_data) {
        this.opnToWrite();
        try {
            database_ob.beginTransaction();
            // A single ContentValues is reused for every item; each put overwrites the same keys,
            // so each insert writes only the current item's values.
            ContentValues cv = new ContentValues();
            for (DataStaff tableitem : bulk_data) {
                cv.put(StaffOpenHelper.STAFF_ID, tableitem.Staff_id);
                cv.put(StaffOpenHelper.NAME, tableitem.Name);
                cv.put(StaffOpenHelper.ADDRESS, tableitem.Address);
                cv.put(StaffOpenHelper.IMAGE, tableitem.Image);
                cv.put(StaffOpenHelper.POST, tableitem.Post);
                cv.put(StaffOpenHelper.EMAIL, tableitem.Email);
                cv.put(StaffOpenHelper.CONTACT_NO, tableitem.Contact_No);
                cv.put(StaffOpenHelper.QUALIFICATION, tableitem.Qualification);
                cv.put(StaffOpenHelper.GENDER, tableitem.Gender);
                cv.put(StaffOpenHelper.DOB, tableitem.Dob);
                cv.put(StaffOpenHelper.JOINED_DATE, tableitem.Joined_Date);

                // The _id column is left out, so SQLite assigns it automatically.
                database_ob.insert(StaffOpenHelper.TABLE_NAME, null, cv);
            }
            // Without this mark, endTransaction in the finally block rolls back every insert from
            // this batch.
            database_ob.setTransactionSuccessful();
        } finally {

            database_ob.endTransaction();
        }
    }

    //Delete all staff rows
    public void deleteStaff(){
        opnToRead();
        // A null where clause deletes every row in the table.
        database_ob.delete(StaffOpenHelper.TABLE_NAME, null, null);

        Close();
    }

    //This function give total staff list
    public Cursor queryStaff() {

        // Short column set for lists; _id is included because Android cursor adapters need a
        // column with that name.
        String []columns = {StaffOpenHelper.KEY_ID, StaffOpenHelper.STAFF_ID,StaffOpenHelper.NAME,StaffOpenHelper.ADDRESS,StaffOpenHelper.IMAGE,
                StaffOpenHelper.POST,StaffOpenHelper.EMAIL,StaffOpenHelper.CONTACT_NO};
        this.opnToWrite();
        // All rows come back unfiltered and unsorted, and the returned cursor still depends on the
        // open database.
        Cursor mCursor = database_ob.query(StaffOpenHelper.TABLE_NAME, columns, null, null, null, null, null);
        return mCursor;
    }

    //This function give one Staff data
    public Cursor queryAllStaff(String id) {

        String []columns = {StaffOpenHelper.KEY_ID, StaffOpenHelper.STAFF_ID,StaffOpenHelper.NAME,StaffOpenHelper.ADDRESS,StaffOpenHelper.IMAGE,
                StaffOpenHelper.POST,StaffOpenHelper.EMAIL,StaffOpenHelper.CONTACT_NO,StaffOpenHelper.QUALIFICATION,StaffOpenHelper.GENDER,
                StaffOpenHelper.DOB,StaffOpenHelper.JOINED_DATE};
        this.opnToWrite();
        // The id is bound to the "?" placeholder, so only rows whose STAFF_ID equals it exactly
        // are returned, possibly none.
        Cursor mCursor = database_ob.query(StaffOpenHelper.TABLE_NAME, columns, StaffOpenHelper.STAFF_ID+"=?", new String[]{id}, null, null, null);
        return mCursor;
    }

    //Search staff by name; empty input returns all staff
    public Cursor SearchByName(String inputText) {
        Cursor mCursor;
        String []columns = {StaffOpenHelper.KEY_ID, StaffOpenHelper.STAFF_ID,StaffOpenHelper.NAME,StaffOpenHelper.ADDRESS,StaffOpenHelper.IMAGE,
                StaffOpenHelper.POST,StaffOpenHelper.EMAIL,StaffOpenHelper.CONTACT_NO};
        this.opnToWrite();

        // A null or empty search is handled like queryStaff and returns every row.
        if (inputText == null || inputText.length() == 0) {

            mCursor = database_ob.query(StaffOpenHelper.TABLE_NAME, columns, null,null, null, null, null);
        } else {

            // The input is wrapped in "%" wildcards, so "ram" matches "Ramesh" and "Shriram".
            // SQLite's LIKE ignores case for ASCII letters, and any "%" or "_" typed by the user
            // also acts as a wildcard.
            mCursor = database_ob.query(StaffOpenHelper.TABLE_NAME,columns, StaffOpenHelper.NAME + " like ?", new String[]{"%" + inputText + "%"},
                    null, null, null);
        }
        return mCursor;
    }
}
