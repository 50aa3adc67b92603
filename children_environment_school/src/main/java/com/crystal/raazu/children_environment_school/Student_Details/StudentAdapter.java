/*
 * Stores full student records in a local table defined by StudentOpenHelper: ids and roll numbers,
 * parents, addresses, contacts and an image path. Records are read back either as a short list for
 * one class and section or as one full record by student id. Each method reopens the database and
 * replaces database_ob. The query methods leave it open for the cursor they return, so the caller
 * closes the cursor and then calls Close.
 */
package com.crystal.raazu.children_environment_school.Student_Details;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StudentAdapter {
    Context context;

    SQLiteDatabase database_ob;
    StudentOpenHelper openHelper_ob;

    public StudentAdapter(Context c)
    {
        context = c;
    }
    public StudentAdapter opnToRead()
    {
        // openHelper_ob is null on the first call, so DATABASE_NAME and VERSION must be static for
        // this read to succeed.
        openHelper_ob = new StudentOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }
    public StudentAdapter opnToWrite()
    {
        openHelper_ob = new StudentOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }
    public void Close()
    {
        database_ob.close();
    }
    public void insertDetails(ArrayList<Data_Student>list)
    {
        opnToWrite();
          try {
              // Seventeen keys are put for every row into one reused ContentValues, each
              // overwritten per pass. All inserts share one transaction, which rolls back if an
              // exception escapes the loop.
              database_ob.beginTransaction();
              ContentValues contentValues=new ContentValues();
              for (Data_Student data : list) {
                  contentValues.put(openHelper_ob.SID, data.sid);
                  contentValues.put(openHelper_ob.NAME, data.name);
                  contentValues.put(openHelper_ob.CLAS, data.clas);
                  contentValues.put(openHelper_ob.SECTION, data.section);
                  contentValues.put(openHelper_ob.DOB, data.dob);
                  contentValues.put(openHelper_ob.ROLL, data.roll);
                  contentValues.put(openHelper_ob.EMAIL, data.email);
                  contentValues.put(openHelper_ob.TEMP,data.temp_add);
                  contentValues.put(openHelper_ob.PERMANENT, data.per_add);
                  contentValues.put(openHelper_ob.FATHER, data.father);
                  contentValues.put(openHelper_ob.MOTHER, data.mother);
                  contentValues.put(openHelper_ob.CAST, data.cast);
                  contentValues.put(openHelper_ob.RELIGION, data.religion);
                  contentValues.put(openHelper_ob.PHONE,data.phone);
                  contentValues.put(openHelper_ob.MOBILE, data.mobile);
                  contentValues.put(openHelper_ob.GENDER, data.gender);
                  contentValues.put(openHelper_ob.IMAGE, data.image);
                   database_ob.insert(openHelper_ob.TABLE_NAME, null, contentValues );
              }
              database_ob.setTransactionSuccessful();
          } finally {
              database_ob.endTransaction();
          }
    }
    public Cursor queryAll(String clas,String section)

        {
            // The column order fixes the cursor indexes: SID 0, NAME 1, DOB 2, ROLL 3, PHONE 4,
            // MOBILE 5.
            String[] columns = {openHelper_ob.SID,openHelper_ob.NAME,openHelper_ob.DOB,openHelper_ob.ROLL,openHelper_ob.PHONE,openHelper_ob.MOBILE};
            opnToWrite();
            Cursor cursor = database_ob.query(openHelper_ob.TABLE_NAME, columns, openHelper_ob.CLAS+"=?"+" AND "+openHelper_ob.SECTION+"=?", new String[]{clas,section}, null, null, null);
            return cursor;
        }

    public Cursor queryByID(String sid)

    {
        // The first column is KEY_ID, not SID, while the filter is on SID. Index 0 therefore holds
        // KEY_ID, and the rest run from NAME at 1 to IMAGE at 16.
        String[] columns = {openHelper_ob.KEY_ID,openHelper_ob.NAME,openHelper_ob.CLAS,openHelper_ob.SECTION,openHelper_ob.DOB,openHelper_ob.ROLL,openHelper_ob.EMAIL,openHelper_ob.TEMP,openHelper_ob.PERMANENT,openHelper_ob.FATHER,openHelper_ob.MOTHER,openHelper_ob.CAST,openHelper_ob.RELIGION,openHelper_ob.PHONE,openHelper_ob.MOBILE,openHelper_ob.GENDER,openHelper_ob.IMAGE};
        opnToWrite();
        Cursor cursor = database_ob.query(openHelper_ob.TABLE_NAME, columns, openHelper_ob.SID+"=?", new String[]{sid}, null, null, null);
        return cursor;
    }

    public void deleteEntry()
    {
        opnToRead();
        // Removes every stored student.
        database_ob.delete(openHelper_ob.TABLE_NAME,null,null);
        Close();
    }
}
