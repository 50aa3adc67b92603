/*
 * Stores each student's daily attendance in the Attendance_Details table of the Attendance
 * database, opened at version 1 through AttendanceOpenHelper. Every method opens its own handle
 * first. insertDetails adds a batch of rows in one transaction. queryName returns one student's
 * date, day and status rows, and deleteEntry removes that student's rows.
 */
package com.crystal.school.heritage.Attendance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class AttendanceAdapter {
    Context context;
    AttendanceOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;

    public AttendanceAdapter(Context context) {
        this.context = context;
    }

    public void Close() {
        database_ob.close();
    }

    public AttendanceAdapter opnToRead() {
        openHelper_ob = new AttendanceOpenHelper(context, "Attendance", null, AttendanceOpenHelper.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    public AttendanceAdapter opnToWrite() {
        openHelper_ob = new AttendanceOpenHelper(context, "Attendance", null, AttendanceOpenHelper.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    public void insertDetails(ArrayList<DataAttendance> queryData) {
        opnToWrite();
        try {
            database_ob.beginTransaction();
            // One ContentValues is reused for every row, and all four keys are overwritten on each
            // pass.
            ContentValues cv = new ContentValues();
            for (DataAttendance data : queryData) {
                cv.put("STUDENT_ID", data.student_id);
                cv.put("DATE", data.date);
                cv.put("DAY", data.day);
                cv.put("STATUS", data.status);
                database_ob.insert("Attendance_Details", null, cv);
            }
            // If the loop throws before this call, endTransaction rolls back every insert in the
            // batch.
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }
    }

    public Cursor queryName(String s_id) {
        String columns[] = {"DATE", "DAY", "STATUS"};
        opnToWrite();
        // The ? placeholder binds s_id as an argument, not as SQL text; the cursor and handle stay
        // open for the caller.
        Cursor c = database_ob.query("Attendance_Details", columns, "STUDENT_ID" + "=?", new String[]{s_id}, null, null, null);
        return c;
    }

    public void deleteEntry(String read_id) {
        opnToRead();
        // Removes only the rows whose STUDENT_ID equals read_id, then closes the handle.
        database_ob.delete("Attendance_Details", "STUDENT_ID" + "=?", new String[]{read_id});
        Close();
    }
}
