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

    public void insertDetails(ArrayList<DataStaff> touristarray)
    {
        opnToWrite();
        try {
            database_ob.beginTransaction();
            ContentValues values = new ContentValues();

            for (DataStaff dataStatus : touristarray) {
                values.put(openHelper_ob.STAFF_ID, dataStatus.Staff_id);
                values.put(openHelper_ob.NAME, dataStatus.Name);
                values.put(openHelper_ob.ADDRESS, dataStatus.Address);
                values.put(openHelper_ob.IMAGE, dataStatus.Image);
                values.put(openHelper_ob.POST, dataStatus.Post);
                values.put(openHelper_ob.EMAIL, dataStatus.Email);
                values.put(openHelper_ob.CONTACT_NO, dataStatus.Contact_No);
                values.put(openHelper_ob.QUALIFICATION, dataStatus.Qualification);
                values.put(openHelper_ob.GENDER, dataStatus.Gender);
                values.put(openHelper_ob.DOB, dataStatus.Dob);
                values.put(openHelper_ob.JOINED_DATE, dataStatus.Joined_Date);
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
    public Cursor queryStaff()
    {
        String[] cols = new String[]{openHelper_ob.KEY_ID,openHelper_ob.STAFF_ID,openHelper_ob.NAME,openHelper_ob.ADDRESS,openHelper_ob.IMAGE,openHelper_ob.POST,openHelper_ob.EMAIL,openHelper_ob.CONTACT_NO};

        opnToWrite();
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME,cols,null,null,null,null,null);
        return c;
    }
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
        if (inputText == null  ||  inputText.length()== 0)  {
            mCursor = database_ob.query(openHelper_ob.TABLE_NAME, cols, null, null,null, null, null);

        }
        else {
            mCursor = database_ob.query(openHelper_ob.TABLE_NAME, cols,openHelper_ob.NAME + " like ?", new String[]{"%" + inputText + "%"},null, null, null);

        }
        return mCursor;
    }
}
