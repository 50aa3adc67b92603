/*
 * Wraps the Attendance table of the Attendance_Entry database for bulk insert, status update by
 * student id, full read and full delete. Every data method opens its own connection through
 * opnToRead or opnToWrite. Each of those builds a fresh AttendanceEntryOpenHelper and replaces
 * database_ob, so callers need not open first. updateDetails and deleteEntry close the handle
 * afterwards. insertDetails and queryName leave it open, and Close acts on whichever handle was
 * assigned last.
 */
package com.crystal.school.heritage.Attendance;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class AttendanceEntryAdapter {

    Context context;
    SQLiteDatabase database_ob;
    AttendanceEntryOpenHelper openHelper_ob;

    public AttendanceEntryAdapter(Context context) {
        this.context= context;
    }

    public AttendanceEntryAdapter opnToRead(){
        openHelper_ob = new AttendanceEntryOpenHelper(context,
                AttendanceEntryOpenHelper.DATABASE_NAME, null,
                AttendanceEntryOpenHelper.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    public AttendanceEntryAdapter opnToWrite(){
        openHelper_ob = new AttendanceEntryOpenHelper(context,
                AttendanceEntryOpenHelper.DATABASE_NAME, null,
                AttendanceEntryOpenHelper.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    /**
     * Needs database_ob to have been set by an earlier open call; until then the field is null.
     */
    public void Close() {
        database_ob.close();
    }

    //	Insertion
    public void insertDetails(ArrayList<DataAttendance> dataAttendances)
    {
        opnToWrite();
        try {
            // The transaction makes the batch all-or-nothing. If anything in the loop throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back every row of this
            // call.
            database_ob.beginTransaction();
            // One ContentValues is reused for every row. Each pass overwrites all four keys, so no
            // value carries over from the previous row.
            ContentValues cont = new ContentValues();
            for (DataAttendance dataAttendance: dataAttendances)
            {
                cont.put(openHelper_ob.STUDENT_ID, dataAttendance.student_id);
                cont.put(openHelper_ob.ROLL, dataAttendance.roll);
                cont.put(openHelper_ob.NAME, dataAttendance.name);
                cont.put(openHelper_ob.STATUS, dataAttendance.status);
                database_ob.insert(openHelper_ob.TABLE_NAME, null, cont);
            }
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }
    }

    public void updateDetails(String student_id, String status) {
        // The column constants are static, so reading them through openHelper_ob works even before
        // an open call has assigned it.
        ContentValues cont = new ContentValues();
        cont.put(openHelper_ob.STATUS, status);
        opnToWrite();
        // The where clause matches every row with this student id, so all of them get the new
        // status; an id with no rows changes nothing.
        database_ob.update(openHelper_ob.TABLE_NAME, cont,
                openHelper_ob.STUDENT_ID + "=?", new String[] { student_id });
        Close();
    }

    //	Retrieving
    public Cursor queryName()
    {
        Cursor c;
        // This column order fixes the cursor indices: 0 student id, 1 roll, 2 name, 3 status.
        String[] cols = {openHelper_ob.STUDENT_ID, openHelper_ob.ROLL, openHelper_ob.NAME, openHelper_ob.STATUS};
        opnToWrite();
        c=	database_ob.query(openHelper_ob.TABLE_NAME, cols, null,
                null, null, null, null);
        return c;
    }

    public void deleteEntry()
    {
        opnToRead();
        // A null where clause deletes every row in the table.
        database_ob.delete(openHelper_ob.TABLE_NAME, null, null);
        Close();
    }
}
