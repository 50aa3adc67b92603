/*
 * Keeps an amount for each student in a local SQLite table managed by StudentAccountOpenHelper,
 * tagged with class and section. insertDetails writes a batch of Data_Student records in one
 * transaction, queryName returns the students of one class and section with their amounts, and
 * deleteEntry clears the table. Every method opens its own connection, and queryName leaves it
 * open for the returned Cursor, which the caller must close.
 */
package com.crystal.school.heritage.Student_Details;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StudentAccountAdapter {
    /**
     * Replaced on each open call, and null before the first.
     */
    StudentAccountOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;

    public StudentAccountAdapter(Context c) {
        context = c;
    }

    public StudentAccountAdapter opnToRead() {
        openHelper_ob = new StudentAccountOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    public StudentAccountAdapter opnToWrite() {
        openHelper_ob = new StudentAccountOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    /**
     * Needs an earlier open call.
     */
    public void Close() {
        database_ob.close();
    }

    public void insertDetails(ArrayList<Data_Student> data) {

        opnToWrite();

        try {
            database_ob.beginTransaction();
            final ContentValues values = new ContentValues();

            // Only the id, name, class, section and amount of each student are stored. The reused
            // ContentValues gets all five keys on every pass.
            for (Data_Student s : data) {

                values.put(openHelper_ob.STUDENT_ID, s.sid);
                values.put(openHelper_ob.NAME, s.name);
                values.put(openHelper_ob.CLAS, s.clas);
                values.put(openHelper_ob.SECTION, s.section);
                values.put(openHelper_ob.AMOUNT, s.amount);

                database_ob.insert(openHelper_ob.TABLE_NAME, null, values);
            }
            // Skipped if an insert throws, and endTransaction then rolls back the batch.
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }
    }

    public Cursor queryName(String clas, String section) {
        String[] columns = new String[]{openHelper_ob.STUDENT_ID, openHelper_ob.NAME, openHelper_ob.AMOUNT};
        opnToWrite();
        // Class and section must both match exactly. The Cursor's columns are 0 STUDENT_ID, 1
        // NAME, 2 AMOUNT, for example one row per student of class "5" section "A".
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME, columns,
                openHelper_ob.CLAS + "=?" + " AND " + openHelper_ob.SECTION + "=?", new String[]{clas,section}, null, null, null);

        return c;
    }



    public void deleteEntry() {
        opnToRead();
        // Empties the whole table, not just one class.
        database_ob.delete(openHelper_ob.TABLE_NAME, null, null);
        Close();
    }

}
