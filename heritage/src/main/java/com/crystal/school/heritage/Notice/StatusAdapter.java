/*
 * Keeps each notice's read status in the STATUS table of the NOTICE_STATUS database, where "0"
 * means unread and "1" means read. Each write method opens a new writable connection, runs one
 * statement and closes it, so callers need no open or close calls of their own. queryCount leaves
 * its connection open because the returned cursor reads from it.
 */
package com.crystal.school.heritage.Notice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class StatusAdapter {
    SQLiteDatabase database_ob;
    StatusOpenHelper openHelper_ob;
    Context context;

    public StatusAdapter(Context c)
    {
        context=c;

    }
    public StatusAdapter opnToRead()
    {
        openHelper_ob=new StatusOpenHelper(context,"NOTICE_STATUS", null, StatusOpenHelper.VERSION);
        database_ob=openHelper_ob.getReadableDatabase();
        return this;
    }
    public StatusAdapter opnToWrite()
    {
        openHelper_ob=new StatusOpenHelper(context, "NOTICE_STATUS", null, StatusOpenHelper.VERSION);
        database_ob=openHelper_ob.getWritableDatabase();
        return this;
    }

    /**
     * Closes only the connection last stored in database_ob, so calling it before either open
     * method throws a NullPointerException.
     */
    public void Close() {
        database_ob.close();
    }

    public void insertDetails(String notice_id, String status) {


            ContentValues contentValues = new ContentValues();

            contentValues.put("notice_id", notice_id);
            contentValues.put("STATUS", status);

            opnToWrite();
            database_ob.insert("STATUS", null, contentValues);

            Close();





    }

    public long update(String notice_id){

            long val;
            ContentValues contentValues = new ContentValues();
            contentValues.put("STATUS", "1");

            opnToWrite();
            // Returns the number of rows changed, which is 1 when the notice id is stored and 0
            // when it is not, because notice_id is unique.
            val = database_ob.update("STATUS", contentValues, "notice_id"+"=?", new String[]{notice_id});

            Close();

            return val;


    }

    public long updateAll(){

            long val;
            ContentValues contentValues = new ContentValues();
            contentValues.put("STATUS", "1");

            opnToWrite();
            // A null where clause matches every row, so every notice becomes read and the result
            // is the table's row count.
            val = database_ob.update("STATUS", contentValues, null, null);

            Close();

            return val;


    }

    public Cursor queryCount()
    {
        String[] args={
                "notice_id",};
        opnToWrite();


        // Returns only the notice_id column of unread rows, so getCount() on the cursor is the
        // unread total; three rows with status "0" give 3.
        Cursor c=database_ob.query("STATUS", args,"STATUS"+"=?", new String[]{"0"}, null, null, null);
        return c;
    }

    public void deleteEntry(String notice_id)
    {
        opnToRead();
        database_ob.delete("STATUS", "notice_id"+"=?",  new String[]{notice_id});
        Close();
    }
}
