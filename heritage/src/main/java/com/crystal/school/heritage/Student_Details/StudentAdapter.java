/*
 * Keeps full student records in a local SQLite table managed by StudentOpenHelper. insertDetails
 * stores a batch of Data_Student objects in one transaction, and deleteEntry clears the table.
 * queryAll lists one class and section with a few columns, and queryByID returns every stored
 * detail of one student by sid. Each method opens its own connection first, and the query methods
 * leave it open for the returned Cursor, which the caller must close.
 */
package com.crystal.school.heritage.Student_Details;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StudentAdapter {
    /**
     * Reassigned with a new helper on each open call, and null until the first.
     */
    StudentOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;

    public StudentAdapter(Context c) {
        context = c;
    }

    public StudentAdapter opnToRead() {
        openHelper_ob = new StudentOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    public StudentAdapter opnToWrite() {
        openHelper_ob = new StudentOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    /**
     * Valid only after an open call.
     */
    public void Close() {
        database_ob.close();
    }

    public void insertDetails(ArrayList<Data_Student> data) {

        opnToWrite();

        try {
            database_ob.beginTransaction();
            final ContentValues values = new ContentValues();

            // All seventeen keys are put on every pass, so the shared ContentValues never keeps a
            // field from the previous student.
            for (Data_Student s : data) {

                values.put(openHelper_ob.SID, s.sid);
                values.put(openHelper_ob.NAME, s.name);
                values.put(openHelper_ob.CLAS , s.clas);
                values.put(openHelper_ob.SECTION, s.section);
                values.put(openHelper_ob.DOB, s.dob);
                values.put(openHelper_ob.ROLL, s.roll);
                values.put(openHelper_ob.EMAIL, s.email);
                values.put(openHelper_ob.TEMP, s.temp_add);
                values.put(openHelper_ob.PERMANENT, s.per_add);
                values.put(openHelper_ob.FATHER, s.father);
                values.put(openHelper_ob.MOTHER, s.mother);
                values.put(openHelper_ob.CAST, s.cast);
                values.put(openHelper_ob.RELIGION, s.religion);
                values.put(openHelper_ob.PHONE, s.phone);
                values.put(openHelper_ob.MOBILE, s.mobile);
                values.put(openHelper_ob.GENDER, s.gender);
                values.put(openHelper_ob.IMAGE, s.image);

                database_ob.insert(openHelper_ob.TABLE_NAME, null, values);
            }
            // Not reached if anything throws, and endTransaction then rolls back every row from
            // this call.
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }
    }

    public Cursor queryAll(String clas , String section) {
        // The Cursor indexes are 0 SID, 1 NAME, 2 DOB, 3 ROLL, 4 PHONE, 5 MOBILE.
        String[] columns = new String[]{openHelper_ob.SID, openHelper_ob.NAME, openHelper_ob.DOB,
                openHelper_ob.ROLL, openHelper_ob.PHONE, openHelper_ob.MOBILE};
        opnToWrite();
        // Rows must match both class and section exactly. A pair with no rows gives an empty
        // Cursor.
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME, columns,
                openHelper_ob.CLAS + "=?" + " AND " + openHelper_ob.SECTION + "=?", new String[]{clas,section}, null, null, null);

        return c;
    }

    public Cursor queryByID(String id) {
        // Index 0 is KEY_ID, the row id, not SID. The rest follow in order: 1 NAME, 2 CLAS, 3
        // SECTION, 4 DOB, 5 ROLL, 6 EMAIL, 7 TEMP, 8 PERMANENT, 9 FATHER, 10 MOTHER, 11 CAST, 12
        // RELIGION, 13 PHONE, 14 MOBILE, 15 GENDER, 16 IMAGE.
        String[] columns = new String[]{openHelper_ob.KEY_ID, openHelper_ob.NAME, openHelper_ob.CLAS,
                openHelper_ob.SECTION, openHelper_ob.DOB, openHelper_ob.ROLL,
                openHelper_ob.EMAIL, openHelper_ob.TEMP, openHelper_ob.PERMANENT,
                openHelper_ob.FATHER, openHelper_ob.MOTHER, openHelper_ob.CAST,
                openHelper_ob.RELIGION, openHelper_ob.PHONE, openHelper_ob.MOBILE,
                openHelper_ob.GENDER, openHelper_ob.IMAGE};
        opnToWrite();
        // Filters on SID even though the row id comes back at index 0. If several rows share a
        // sid, all of them are returned.
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME, columns,
                openHelper_ob.SID + "=?", new String[]{id}, null, null, null);

        return c;
    }


    public void deleteEntry() {
        opnToRead();
        // Removes every student of every class.
        database_ob.delete(openHelper_ob.TABLE_NAME, null, null);
        Close();
    }

}
