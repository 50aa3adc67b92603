/*
 * Keeps a local SQLite copy of the About pages, so the list can still be shown without a
 * connection. Each open call builds a fresh AboutOpenHelper and stores the resulting database
 * handle in database_ob. insertDetails, queryName and deleteEntry all work through that shared
 * handle, and each one calls an open method before using it. insertDetails writes a whole list in
 * one transaction, queryName hands back a cursor over every row, and deleteEntry empties the
 * table.
 */
package com.crystal.raazu.children_environment_school.About_Us;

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
        context=c;
    }

    public AboutAdapter opnToRead(){
        // DATABASE_NAME and VERSION are static fields, so reading them through openHelper_ob while
        // it is still null goes to the class and does not throw.
        openHelper_ob = new AboutOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob=openHelper_ob.getReadableDatabase();
        return this;
    }
    public AboutAdapter opnToWrite(){
        openHelper_ob = new AboutOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob=openHelper_ob.getWritableDatabase();
        return this;
    }
    public void Close(){
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataAbout> contents) {
        opnToWrite();
        // One ContentValues object is reused for every row. Each put overwrites the same four
        // keys, so each insert sees only the current item's values.
        ContentValues cv_ob = new ContentValues();
        database_ob.beginTransaction();
        try {
            for (DataAbout data : contents) {
                cv_ob.put(openHelper_ob.PAGE_ID, data.page_id);
                cv_ob.put(openHelper_ob.IMAGE, data.Image);
                cv_ob.put(openHelper_ob.TITLE, data.Title);
                cv_ob.put(openHelper_ob.DESCRIPTION, data.Description);
                database_ob.insert(openHelper_ob.TABLE_NAME, null, cv_ob);
            }
            // The transaction is marked successful only after the loop ends. If anything in the
            // loop throws, endTransaction rolls the whole batch back.
            database_ob.setTransactionSuccessful();
        }
        finally {
            database_ob.endTransaction();
        }
    }

    public Cursor queryName(){
        String columns[]={openHelper_ob.PAGE_ID,openHelper_ob.IMAGE,openHelper_ob.TITLE,openHelper_ob.DESCRIPTION};
        opnToWrite();
        // There is no selection and no ORDER BY, so this returns every row in whatever order
        // SQLite gives. The cursor is returned open for the caller to iterate.
        Cursor cursor=database_ob.query(openHelper_ob.TABLE_NAME,columns,null,null,null,null,null);
        return cursor;
    }


    public void deleteEntry(){
        opnToRead();
        // A null where clause deletes every row in the table.
        database_ob.delete(openHelper_ob.TABLE_NAME,null,null);
        Close();
    }
}
