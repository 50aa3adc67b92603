/*
 * Wraps the staff table that StaffOpenHelper defines, offering bulk insert, full delete, full
 * listing, lookup by staff id and a name search. Each call first opens the database through a new
 * StaffOpenHelper and keeps it in database_ob. The query methods return an open cursor that the
 * caller must close, with columns in a fixed order that callers read by index.
 */
package com.crystal.raazu.children_environment_school.Staffs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StaffAdapter  {
    StaffOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;

    public StaffAdapter(Context cont)
    {
        context = cont;
    }

    /**
     * Both open methods replace openHelper_ob and database_ob, and return this so calls can be
     * chained.
     */
    public StaffAdapter opnToRead()
    {
        openHelper_ob = new StaffOpenHelper(context, StaffOpenHelper.DATABASE_NAME,null,StaffOpenHelper.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    public StaffAdapter opnToWrite()
    {
        openHelper_ob = new StaffOpenHelper(context, StaffOpenHelper.DATABASE_NAME, null, StaffOpenHelper.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close()
    {
        database_ob.close();
    }

    /**
     * One ContentValues is reused, but every key is put again for each item, so no value carries
     * over from the previous row. All inserts share one transaction, committed only when
     * setTransactionSuccessful is reached; an exception before that makes endTransaction roll
     * every row back.
     */
    public void insertDetails(ArrayList<DataStaff> list)
    {
        opnToWrite();
        try {
            database_ob.beginTransaction();
            ContentValues values = new ContentValues();

            for (DataStaff data : list) {
                values.put(openHelper_ob.STAFF_ID, data.Staff_id);
                values.put(openHelper_ob.NAME, data.Name);
                values.put(openHelper_ob.ADDRESS, data.Address);
                values.put(openHelper_ob.IMAGE, data.Image);
                values.put(openHelper_ob.POST, data.Post);
                values.put(openHelper_ob.EMAIL, data.Email);
                values.put(openHelper_ob.CONTACT_NO, data.Contact_No);
                values.put(openHelper_ob.QUALIFICATION, data.Qualification);
                values.put(openHelper_ob.GENDER, data.Gender);
                values.put(openHelper_ob.DOB, data.Dob);
                values.put(openHelper_ob.JOINED_DATE, data.Joined_Date);
                database_ob.insert(openHelper_ob.TABLE_NAME, null, values);
            }
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }
    }

    public void deleteStaff()
    {
        opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME, null, null);
        Close();
    }
    /**
     * Columns 0 to 7 are key, staff id, name, address, image, post, email and contact number;
     * Staff reads them by these indexes.
     */
    public Cursor queryStaff()
    {
        String[] cols = new String[]{openHelper_ob.KEY_ID,openHelper_ob.STAFF_ID,openHelper_ob.NAME,openHelper_ob.ADDRESS,openHelper_ob.IMAGE,openHelper_ob.POST,openHelper_ob.EMAIL,openHelper_ob.CONTACT_NO};

        opnToWrite();
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME,cols,null,null,null,null,null);
        return c;
    }
    /**
     * Same first eight columns as queryStaff, then qualification, gender, dob and joined date at 8
     * to 11. staff_id is bound as a selection argument, not spliced into the SQL.
     */
    public Cursor queryAllStaff(String staff_id)
    {
        String[] cols = new String[]{openHelper_ob.KEY_ID, openHelper_ob.STAFF_ID, openHelper_ob.NAME, openHelper_ob.ADDRESS, openHelper_ob.IMAGE, openHelper_ob.POST, openHelper_ob.EMAIL, openHelper_ob.CONTACT_NO,openHelper_ob.QUALIFICATION,openHelper_ob.GENDER,openHelper_ob.DOB,openHelper_ob.JOINED_DATE};

        opnToWrite();
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME, cols, openHelper_ob.STAFF_ID + "=?", new String[]{staff_id}, null, null, null);
        return c;
    }
    public Cursor SearchByName(String inputText)
    {
        String[] cols = new String[]{openHelper_ob.KEY_ID,openHelper_ob.STAFF_ID,openHelper_ob.NAME,openHelper_ob.ADDRESS,openHelper_ob.IMAGE,openHelper_ob.POST,openHelper_ob.EMAIL,openHelper_ob.CONTACT_NO};

        opnToWrite();
        Cursor mCursor = null;
        // Null or empty text returns every row, the same as queryStaff.
        if (inputText == null  ||  inputText.length()== 0)  {
            mCursor = database_ob.query(openHelper_ob.TABLE_NAME, cols, null, null,null, null, null);

        }
        else {
            // Wraps the text in % for a contains match, so "an" matches "Anita", since SQLite LIKE
            // ignores ASCII case by default. A % or _ typed by the user acts as a wildcard too.
            mCursor = database_ob.query(openHelper_ob.TABLE_NAME, cols,openHelper_ob.NAME + " like ?", new String[]{"%" + inputText + "%"},null, null, null);

        }
        return mCursor;
    }
}
