/*
 * Caches the school's About pages in the ABOUT table of the ABOUT_US database. Each operation
 * first builds a fresh AboutOpenHelper and database handle through opnToRead or opnToWrite, so
 * callers never open the database themselves. About_Us calls deleteEntry and then insertDetails to
 * replace the cached rows with a fresh download. When offline, it calls queryName to read them
 * back.
 */
package com.crystal.school.heritage.About_Us;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class AboutAdapter {
    Context context;
    AboutOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;

    public AboutAdapter(Context context) {
        this.context = context;
    }

    public void Close() {
        database_ob.close();
    }

    public AboutAdapter opnToRead() {
        // DATABASE_NAME and VERSION are static, so reading them through openHelper_ob works even
        // on the first call, before the field holds a helper.
        openHelper_ob = new AboutOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    public AboutAdapter opnToWrite() {
        openHelper_ob = new AboutOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    public void insertDetails(ArrayList<DataAbout> queryData) {
        opnToWrite();
        try {
            database_ob.beginTransaction();
            // One ContentValues is reused for every row, and all four keys are overwritten on each
            // pass, so no value carries over from the previous row.
            ContentValues cv = new ContentValues();
            for (DataAbout data : queryData) {
                cv.put(openHelper_ob.PAGE_ID, data.page_id);
                cv.put(openHelper_ob.IMAGE, data.Image);
                cv.put(openHelper_ob.TITLE, data.Title);
                cv.put(openHelper_ob.DESCRIPTION, data.Description);
                database_ob.insert(openHelper_ob.TABLE_NAME, null, cv);
            }
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }
    }

    /**
     * Returns every row with the columns in this order, which callers rely on when reading by
     * index; the cursor and the database handle are left open for the caller.
     */
    public Cursor queryName() {
        String columns[] = {openHelper_ob.PAGE_ID, openHelper_ob.IMAGE, openHelper_ob.TITLE, openHelper_ob.DESCRIPTION};
        opnToWrite();
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME, columns, null, null, null, null, null);
        return c;
    }

    /**
     * With no where clause, every row is removed; the handle is closed afterwards.
     */
    public void deleteEntry() {
        opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME, null, null);
        Close();
    }
}
