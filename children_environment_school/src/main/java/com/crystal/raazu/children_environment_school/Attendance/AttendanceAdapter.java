/*
 * Caches one student's attendance history (date, day, status) in a local SQLite table reached
 * through AttendanceOpenHelper. Every public method opens the database itself, so callers never
 * need to open it first. insertDetails writes a whole list in one transaction, and queryName hands
 * back a live cursor over one student's rows. deleteEntry clears that student's rows so a fresh
 * list can replace them.
 */
package com.crystal.raazu.children_environment_school.Attendance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class AttendanceAdapter {
    AttendanceOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;

    public AttendanceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Each open builds a new helper and replaces database_ob, so Close affects only the handle
     * from the latest open.
     */
    public AttendanceAdapter opnToRead() {
        openHelper_ob = new AttendanceOpenHelper(context, AttendanceOpenHelper.DATABASE_NAME, null, AttendanceOpenHelper.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    public AttendanceAdapter opnToWrite() {
        openHelper_ob = new AttendanceOpenHelper(context, AttendanceOpenHelper.DATABASE_NAME, null, AttendanceOpenHelper.VERSION);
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
            // One ContentValues is reused for every row; each pass overwrites all four keys, so
            // nothing carries over from the previous row.
            ContentValues cv = new ContentValues();
            for (DataAttendance data : list) {
                cv.put(openHelper_ob.STUDENT_ID, data.student_id);
                cv.put(openHelper_ob.DATE, data.date);
                cv.put(openHelper_ob.DAY, data.day);
                cv.put(openHelper_ob.STATUS, data.status);
                database_ob.insert(openHelper_ob.TABLE_NAME, null, cv);
            }
            // endTransaction rolls back every insert unless this mark is set, so an exception
            // thrown before this point leaves the table unchanged.
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }
    }

    public Cursor queryName(String student_id) {
        String[] data = new String[]{openHelper_ob.DATE,openHelper_ob.DAY, openHelper_ob.STATUS};
        // The returned cursor needs database_ob to stay open, so Close is not called here; the
        // caller reads the cursor and owns it.
        opnToWrite();
        Cursor cursor = database_ob.query(openHelper_ob.TABLE_NAME, data, openHelper_ob.STUDENT_ID + "=?", new String[]{student_id}, null, null, null);
        return cursor;
    }

    public void deleteEntry(String student_id) {
        opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME, openHelper_ob.STUDENT_ID + "=?", new String[]{student_id});
        Close();
    }
}
