/*
 * Wraps a SQLite table, opened through AttendanceOpenHelper, that caches attendance rows holding a
 * student id, date, day and status. Each public method opens the database itself before it works.
 * insertDetails writes a batch in one transaction, queryName returns an open cursor that the
 * caller must close, and deleteEntry removes one student's rows and then closes the database.
 */
package com.crystal.school.aadarsha_school.Attendance;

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

    /**
     * Each call builds a new helper and replaces database_ob, so Close only closes the most recent
     * handle.
     */
    public AttendanceAdapter opnToRead() {
        openHelper_ob = new AttendanceOpenHelper(context,openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }
    public AttendanceAdapter opnToWrite() {
        openHelper_ob = new AttendanceOpenHelper(context,openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }
    public void Close(){
        database_ob.close();
    }
    public void insertDetails(ArrayList<DataAttendance>data){
        opnToWrite();
        try {
            database_ob.beginTransaction();
            // One ContentValues is reused: every put overwrites the same four keys, so each insert
            // writes only the current record.
            ContentValues values = new ContentValues();
            for (DataAttendance attendance : data){
                values.put(openHelper_ob.STUDENT_ID,attendance.student_id);
                values.put(openHelper_ob.DATE,attendance.date);
                values.put(openHelper_ob.DAY,attendance.day);
                values.put(openHelper_ob.STATUS,attendance.status);
                database_ob.insert(openHelper_ob.TABLE_NAME,null,values);}
            // endTransaction in finally commits only if setTransactionSuccessful ran, so an
            // exception partway through the loop rolls back the whole batch.
            database_ob.setTransactionSuccessful();} finally {
            database_ob.endTransaction();}
    }
    public Cursor queryName(String id){
        // The columns come back in the order date, day, status, which LoadAll in
        // Attendance_Details reads as indexes 0 to 2.
        String[] columns = {openHelper_ob.DATE,openHelper_ob.DAY,openHelper_ob.STATUS};
        opnToWrite();
        Cursor cursor= database_ob.query(openHelper_ob.TABLE_NAME,columns,openHelper_ob.STUDENT_ID+"=?",new String[]{id},null,null,null);
        return cursor;}
    public void deleteEntry(String id){
        opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME,openHelper_ob.STUDENT_ID+"=?",new String[]{id});
        Close();
    }
}
