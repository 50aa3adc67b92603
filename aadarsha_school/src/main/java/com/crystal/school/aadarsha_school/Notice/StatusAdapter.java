/*
 * Tracks a read flag per notice in the STATUS table of a separate NOTICE_STATUS database, with "0"
 * meaning unread and "1" meaning read. Every method opens the database through a new
 * StatusOpenHelper and closes it afterwards, except queryCount, which leaves it open for the
 * returned cursor. Notice marks all rows read with updateAll and then inserts a "0" row for each
 * fetched notice.
 */
package com.crystal.school.aadarsha_school.Notice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StatusAdapter {
    Context context;
    SQLiteDatabase database_ob;
    StatusOpenHelper openHelper_ob;

    public StatusAdapter(Context c) {
        context = c;
    }

    public StatusAdapter opnToRead() {
        openHelper_ob = new StatusOpenHelper(context, "NOTICE_STATUS", null, 1);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    public StatusAdapter opnToWrite() {
        openHelper_ob = new StatusOpenHelper(context, "NOTICE_STATUS", null, 1);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close() {
        database_ob.close();
    }
    public void insertDetails(String notice_id,String status) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("notice_id", notice_id);
        contentValues.put("STATUS", status);
        opnToWrite();
        database_ob.insert("STATUS", null, contentValues);
        Close();
    }
    /**
     * Marks one notice read and returns how many rows matched, which is 0 when the id is unknown.
     */
    public long update(String notice_id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("STATUS", "1");
        opnToWrite();
        long val= database_ob.update("STATUS",
                contentValues,
                "notice_id" + "=?",new String[]{notice_id});

        Close();
        return val;
    }
    /**
     * Marks every row read and returns the number of rows changed, which is 0 on an empty table.
     */
    public long updateAll() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("STATUS", "1");
        opnToWrite();
        long val= database_ob.update("STATUS",
                contentValues,
                null,null);

        Close();
        return val;
    }
    // Notices whose status is still unread ("0")
    public Cursor queryCount() {
        // The cursor stays open together with the database, and its row count equals the number of
        // unread rows.
        String[] COL_NAMES = {"notice_id"};
        opnToWrite();
        Cursor c=database_ob.query(
                "STATUS",
                COL_NAMES,
                "STATUS" + "=?",
                new String[]{"0"}, null, null, null);

        return c;
    }
    // Removes the status row of the given notice
    public void deleteEntry(String id) {
        opnToRead();
        database_ob.delete("STATUS", "notice_id" + "=?", new String[]{id});
        Close();
    }
}
