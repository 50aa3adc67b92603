/*
 * Wraps the SQLite table of cached notices behind NoticeOpenHelper: insertDetails writes a batch,
 * queryName returns a cursor over every row, and deleteEntry empties the table. Each operation
 * first reopens the helper through opnToRead or opnToWrite, so callers need no open call of their
 * own. insertDetails and deleteEntry close the database when done, while queryName leaves it open
 * for the returned cursor.
 */
package com.crystal.school.heritage.Notice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class NoticeAdapter {
    SQLiteDatabase database_ob;
    NoticeOpenHelper openHelper_ob;
    Context context;

    public NoticeAdapter(Context c)
    {
        context=c;

    }
    public NoticeAdapter opnToRead()
    {
        openHelper_ob=new NoticeOpenHelper(context,openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob=openHelper_ob.getReadableDatabase();
        return this;
    }
    public NoticeAdapter opnToWrite()
    {
        openHelper_ob=new NoticeOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob=openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close() {
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataNotice> data) {

        opnToWrite();

        try {
            database_ob.beginTransaction();
            ContentValues contentValues=new ContentValues();
            // One ContentValues is reused for every row; each pass overwrites all five columns, so
            // no value carries over from the previous notice.
            for (DataNotice dataNotice: data) {

                contentValues.put(openHelper_ob.NOTICE_ID, dataNotice.notice_id);
                contentValues.put(openHelper_ob.TITLE, dataNotice.title);
                contentValues.put(openHelper_ob.DESCRIPTION, dataNotice.description);
                contentValues.put(openHelper_ob.DATE, dataNotice.date);
                contentValues.put(openHelper_ob.NOTICE_FOR,dataNotice.notice_for);
                database_ob.insert(openHelper_ob.TABLE_NAME, null, contentValues);
            }

            // Without this the endTransaction in finally rolls the whole batch back, so an
            // exception partway through leaves none of the rows inserted.
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }
        Close();
    }

    public Cursor queryName()
    {
        String[] args={
                openHelper_ob.NOTICE_ID,
                openHelper_ob.TITLE,
                openHelper_ob.DESCRIPTION,
                openHelper_ob.DATE,
                openHelper_ob.NOTICE_FOR,};
        opnToWrite();


        // The projection order here fixes the column indexes that Notice reads with getString(0)
        // to getString(4).
        Cursor c=database_ob.query(openHelper_ob.TABLE_NAME, args, null, null, null, null, null);
        return c;
    }

    public void deleteEntry()
    {
        opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME,null,  null);
        Close();
    }
}
