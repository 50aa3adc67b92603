/*
 * Keeps a working list of students (id, roll, name, status) for an attendance entry in its own
 * SQLite database, reached through AttendanceEntryOpenHelper. insertDetails writes the list in
 * bulk, updateDetails changes one student's status, queryName returns every row and deleteEntry
 * empties the table. Each method opens the database itself and creates a new helper each time.
 */
package com.crystal.raazu.children_environment_school.Attendance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class AttendanceEntryAdapter {
    AttendanceEntryOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;

    public AttendanceEntryAdapter(Context context) {
        this.context = context;
    }

    public AttendanceEntryAdapter opnToRead() {
        openHelper_ob = new AttendanceEntryOpenHelper(context, AttendanceEntryOpenHelper.DATABASE_NAME, null, AttendanceEntryOpenHelper.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    public AttendanceEntryAdapter opnToWrite() {
        openHelper_ob = new AttendanceEntryOpenHelper(context, AttendanceEntryOpenHelper.DATABASE_NAME, null, AttendanceEntryOpenHelper.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close() {
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataAttendance> list) {
        opnToWrite();
        try {
            database_ob.beginTransaction();
            ContentValues cv = new ContentValues();
            for (DataAttendance data : list) {
                // Every column is declared not null, so a null field makes that row's insert fail.
                // SQLiteDatabase.insert reports this by returning -1 instead of throwing, so the
                // transaction still commits the other rows.
                cv.put(openHelper_ob.STUDENT_ID, data.student_id);
                cv.put(openHelper_ob.ROLL, data.roll);
                cv.put(openHelper_ob.NAME, data.name);
                cv.put(openHelper_ob.STATUS, data.status);
                database_ob.insert(openHelper_ob.TABLE_NAME, null, cv);
            }
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }
    }

    public void updateDetails(String student_id, String status) {
        // The column names are static constants, so reading them through openHelper_ob works even
        // before any open call has set that field.
        ContentValues cv = new ContentValues();
        cv.put(openHelper_ob.STATUS, status);
        opnToWrite();
        // Every row whose STUDENT_ID matches gets the new status; a duplicated id updates each
        // copy, and an unknown id changes nothing.
        database_ob.update(openHelper_ob.TABLE_NAME, cv, openHelper_ob.STUDENT_ID + "=?", new String[]{student_id});
        Close();
    }

    public Cursor queryName() {
        // This column order fixes the cursor indices: 0 id, 1 roll, 2 name, 3 status.
        String[] data = new String[]{openHelper_ob.STUDENT_ID, openHelper_ob.ROLL, openHelper_ob.NAME, openHelper_ob.STATUS};
        opnToWrite();
        Cursor cursor = database_ob.query(openHelper_ob.TABLE_NAME, data, null, null, null, null, null);
        return cursor;
    }

    public void deleteEntry() {
        opnToRead();
        // With a null where clause, every row in the table is deleted.
        database_ob.delete(openHelper_ob.TABLE_NAME, null, null);
        Close();
    }
}
