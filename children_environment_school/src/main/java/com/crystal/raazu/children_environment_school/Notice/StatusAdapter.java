/*
 * Reads and writes the per-notice read status table that StatusOpenHelper creates in the
 * NOTICE_STATUS database. Each write method opens the database, runs one insert, update or delete
 * on the STATUS table, then closes it, so callers make no open or close calls themselves.
 * queryCount differs: it returns a live cursor over ids still at "0" and leaves the database open
 * for that cursor.
 */
package com.crystal.raazu.children_environment_school.Notice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StatusAdapter {
    Context context;
    StatusOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;

    public StatusAdapter(Context c) {
        this.context = c;
    }

    public StatusAdapter opnToRead() {
        // Version 1 is passed on every open. Raising it would run StatusOpenHelper.onUpgrade,
        // which drops the table and all statuses.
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

    public void insertDetails(String Id, String status) {

        opnToWrite();
        ContentValues values = new ContentValues();
        values.put("notice_id", Id);
        values.put("STATUS", status);

        // If the id already has a row, the unique constraint rejects the insert.
        // SQLiteDatabase.insert then returns -1 instead of throwing.
        database_ob.insert("STATUS", null, values);
        Close();
    }

    public long update(String notice_id) {
        opnToWrite();
        ContentValues values = new ContentValues();
        values.put("STATUS", "1");
        // Returns the number of rows changed, 0 when the id has no row.
        long value = database_ob.update("STATUS", values, "notice_id" + "=?", new String[]{notice_id});
        Close();
        return value;
    }

    public long updateAll() {
        opnToWrite();
        ContentValues values = new ContentValues();
        values.put("STATUS", "1");
        // A null where clause updates every row, marking all notices read at once.
        long value = database_ob.update("STATUS", values, null, null);
        Close();
        return value;
    }

    public Cursor queryCount() {
        String columns[] = new String[]{
                "notice_id"
        };
        opnToWrite();
        Cursor c = database_ob.query("STATUS", columns, "STATUS" + "=?", new String[]{"0"}, null, null, null);
        return c;
    }

    public void deleteEntry(String notice_id) {
        opnToRead();
        database_ob.delete("STATUS", "notice_id" + "=?", new String[]{notice_id});
        Close();
    }

}
