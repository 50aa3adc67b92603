/*
 * Stores About pages in the ABOUT table of the AboutOpenHelper database. Callers can insert a
 * batch of pages in one transaction, read every row back through a Cursor, or empty the table.
 * Each open method builds a new helper and replaces database_ob, and every later call uses that
 * field, so Close only closes the most recently opened connection.
 */
package com.crystal.school.aadarsha_school.About_Us;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class AboutAdapter {
    AboutOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;

    public AboutAdapter(Context c) {
        context = c;
    }

    /**
     * Returns this so calls can be chained. Each call replaces openHelper_ob and database_ob.
     */
    public AboutAdapter opnToRead() {
        this.openHelper_ob = new AboutOpenHelper(this.context, AboutOpenHelper.DATABASE_NAME, null, AboutOpenHelper.VERSION);
        this.database_ob = this.openHelper_ob.getReadableDatabase();
        return this;
    }

    public AboutAdapter opnToWrite() {
        this.openHelper_ob = new AboutOpenHelper(this.context, AboutOpenHelper.DATABASE_NAME, null, AboutOpenHelper.VERSION);
        this.database_ob = this.openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close() {
        this.database_ob.close();
    }

    /**
     * Opens its own writable connection first. endTransaction rolls back unless
     * setTransactionSuccessful was reached, so either every row is kept or none is.
     */
    public void insertDetails(ArrayList<DataAbout> pages) {
        opnToWrite();
        database_ob.beginTransaction();
        try {
            // One ContentValues is reused. Each put overwrites the previous record's value under
            // the same key, so every insert carries only the current record.
            ContentValues initialValues = new ContentValues();
            // loop record
            for (DataAbout page : pages) {
                initialValues.put(this.openHelper_ob.PAGE_ID, page.page_id);
                initialValues.put(this.openHelper_ob.IMAGE, page.Image);
                initialValues.put(this.openHelper_ob.TITLE, page.Title);
                initialValues.put(this.openHelper_ob.DESCRIPTION, page.Description);
                this.database_ob.insert(openHelper_ob.TABLE_NAME, null, initialValues);
            }
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();

        }

    }

    /**
     * Returns every row with no filter or ordering. Columns come in the order PAGE_ID, IMAGE,
     * TITLE, DESCRIPTION, so callers can read them by index 0 to 3.
     */
    public Cursor queryName() {
        String[] cols = new String[]{openHelper_ob.PAGE_ID, openHelper_ob.IMAGE, openHelper_ob.TITLE, openHelper_ob.DESCRIPTION};
        opnToWrite();

        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME, cols, null, null, null, null, null);

        return c;


    }

    /**
     * A null where-clause removes every row. The connection is closed afterwards.
     */
    public void deleteEntry() {
        this.opnToRead();
        this.database_ob.delete(AboutOpenHelper.TABLE_NAME, null, null);
        this.Close();
    }


}
