/*
 * Wraps the notice database for callers. Each open call builds a fresh NoticeOpenHelper and stores
 * its database in database_ob, which the insert, query, delete and close methods then share.
 * Inserts run as one transaction, and queries hand back a live cursor.
 */
package com.crystal.raazu.children_environment_school.Notice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;

public class NoticeAdapter {

    Context context;
    NoticeOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;

    public NoticeAdapter(Context c)
    {
        this.context = c;
    }

    /**
     * Replaces any earlier helper and handle; returning this lets calls chain, as in new
     * NoticeAdapter(c).opnToRead().
     */
    public NoticeAdapter opnToRead()
    {
        openHelper_ob = new NoticeOpenHelper(context, NoticeOpenHelper.DATABASE_NAME,null,NoticeOpenHelper.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    public NoticeAdapter opnToWrite()
    {
        openHelper_ob = new NoticeOpenHelper(context, NoticeOpenHelper.DATABASE_NAME,null,NoticeOpenHelper.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    /**
     * Closes only the latest opened handle; database_ob is null until an open call has run.
     */
    public void Close()
    {
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataNotice> result)
    {
        Iterator<DataNotice> itr = result.iterator();
        DataNotice temp;

        opnToWrite();

        try {
            // All rows commit together; if anything throws, endTransaction runs without the
            // success mark and every insert is rolled back.
            database_ob.beginTransaction();
            // One ContentValues serves every row, since each put overwrites the same five keys.
            ContentValues values = new ContentValues();
            while (itr.hasNext()) {
                temp = itr.next();
                values.put(NoticeOpenHelper.NOTICE_ID, temp.notice_id);
                values.put(NoticeOpenHelper.TITLE, temp.title);
                values.put(NoticeOpenHelper.DESCRIPTION, temp.description);
                values.put(NoticeOpenHelper.DATE, temp.date);
                values.put(NoticeOpenHelper.NOTICE_FOR, temp.notice_for);
                database_ob.insert(NoticeOpenHelper.TABLE_NAME, null, values);
            }
            database_ob.setTransactionSuccessful();
        }
        finally
        {
            database_ob.endTransaction();
        }
    }

    public Cursor queryName()
    {
        String columns[] = new String[]{
                NoticeOpenHelper.NOTICE_ID, NoticeOpenHelper.TITLE,NoticeOpenHelper.DESCRIPTION, NoticeOpenHelper.DATE, NoticeOpenHelper.NOTICE_FOR
        };
        opnToWrite();
        // The database stays open so the returned cursor can be read; the caller owns the cursor.
        Cursor c = database_ob.query(NoticeOpenHelper.TABLE_NAME,columns,null,null,null,null,null);
        return c;
    }

    public void deleteEntry()
    {
        opnToRead();
        // A null where clause removes every row.
        database_ob.delete(NoticeOpenHelper.TABLE_NAME, null, null);
        Close();
    }

}
