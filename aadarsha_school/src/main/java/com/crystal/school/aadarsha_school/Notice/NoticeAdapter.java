/*
 * Wraps the NOTICE table of the NOTIFICATION database as the offline cache for the notice list.
 * Each public method opens the database itself through opnToRead or opnToWrite, which build a
 * fresh NoticeOpenHelper every time, so callers need no separate open step. Notice clears the
 * table with deleteEntry, refills it with insertDetails and reads it back with queryName.
 */
package com.crystal.school.aadarsha_school.Notice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class NoticeAdapter {
    Context context;
    SQLiteDatabase database_ob;
    NoticeOpenHelper openHelper_ob;

    public NoticeAdapter(Context c) {
        context = c;
    }

    public NoticeAdapter opnToRead() {
        openHelper_ob = new NoticeOpenHelper(context, NoticeOpenHelper.DATABASE_NAME, null, NoticeOpenHelper.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    public NoticeAdapter opnToWrite() {
        openHelper_ob = new NoticeOpenHelper(context, NoticeOpenHelper.DATABASE_NAME, null, NoticeOpenHelper.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close() {
        database_ob.close();
    }
    /**
     * All rows go in one transaction, and if an insert throws, endTransaction in the finally block
     * rolls the batch back. An empty list commits nothing. One ContentValues object is reused
     * because every key is overwritten on each pass.
     */
    public void insertDetails(ArrayList<DataNotice> data) {
        opnToWrite();
        try {
            database_ob.beginTransaction();
            ContentValues contentValues = new ContentValues();
            for (DataNotice dataNotice : data) {
                contentValues.put(openHelper_ob.NOTICE_ID,dataNotice.notice_id);
                contentValues.put(openHelper_ob.TITLE, dataNotice.title);
                contentValues.put(openHelper_ob.DESCRIPTION, dataNotice.description);
                contentValues.put(openHelper_ob.DATE, dataNotice.date);
                contentValues.put(openHelper_ob.NOTICE_FOR,dataNotice.notice_for);
                database_ob.insert(openHelper_ob.TABLE_NAME, null, contentValues);
            }
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }
        Close();
    }

    public Cursor queryName() {
        // The column names are static constants, so reading them through openHelper_ob works even
        // before opnToWrite assigns it. The returned cursor is left open for the caller to
        // iterate.
        String[] COL_NAMES = {openHelper_ob.NOTICE_ID,openHelper_ob.TITLE,openHelper_ob.DESCRIPTION,openHelper_ob.DATE,openHelper_ob.NOTICE_FOR};
        opnToWrite();
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME,
                COL_NAMES,
                null,
                null,
                null, null, null);
        return c;
    }
    public void deleteEntry() {
        opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME,null,null);
        Close();
    }
}
