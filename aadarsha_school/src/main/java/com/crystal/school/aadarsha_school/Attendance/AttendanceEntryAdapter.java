/*
 * Keeps a SQLite table of per-student attendance rows (student id, roll, name, status) through
 * AttendanceEntryOpenHelper. Each public method opens its own connection first, so callers need no
 * open call beforehand. insertDetails writes a whole list in one transaction, updateDetails
 * changes status by student id, queryName returns every row as a cursor, and deleteEntry empties
 * the table.
 */
package com.crystal.school.aadarsha_school.Attendance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class AttendanceEntryAdapter {
    Context context;
    AttendanceEntryOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;

    public AttendanceEntryAdapter(Context context) {
        this.context = context;
    }

    public AttendanceEntryAdapter opnToRead() {
        // The constants are static, so reading them through openHelper_ob works even while that
        // field is still null.
        openHelper_ob = new AttendanceEntryOpenHelper(context,openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    public AttendanceEntryAdapter opnToWrite() {
        openHelper_ob = new AttendanceEntryOpenHelper(context,openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this; }

    public void Close(){
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataAttendance>data){
    opnToWrite();
        try {
            database_ob.beginTransaction();
            // One ContentValues is reused, and each loop pass overwrites the same four keys, so
            // each insert carries only the current student's values.
            ContentValues values = new ContentValues();
            for (DataAttendance attendance : data){
                values.put(openHelper_ob.STUDENT_ID,attendance.student_id);
                values.put(openHelper_ob.ROLL,attendance.roll);
                values.put(openHelper_ob.NAME,attendance.name);
                values.put(openHelper_ob.STATUS,attendance.status);
                database_ob.insert(openHelper_ob.TABLE_NAME,null,values);}
            // If any insert throws, setTransactionSuccessful is skipped, and endTransaction in the
            // finally block rolls back every row of the batch.
            database_ob.setTransactionSuccessful();} finally {
            database_ob.endTransaction();}
    }
    public void updateDetails(String id, String status){
    ContentValues values = new ContentValues();
    values.put(openHelper_ob.STATUS,status);
        opnToWrite();
        // Every row whose STUDENT_ID equals id gets the new status, so rows with duplicate ids are
        // all updated.
        database_ob.update(openHelper_ob.TABLE_NAME,values,openHelper_ob.STUDENT_ID+"=?",new String[]{id});
        Close();
    }
    public Cursor queryName(){
    String[] columns = {openHelper_ob.STUDENT_ID,openHelper_ob.ROLL,openHelper_ob.NAME,openHelper_ob.STATUS};
        opnToWrite();
        // The database is left open because the returned cursor reads from it.
        Cursor cursor= database_ob.query(openHelper_ob.TABLE_NAME,columns,null,null,null,null,null);
        return cursor;}

    public void deleteEntry(){
    opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME,null,null);
        Close();
    }
}
