/*
 * Keeps homework rows per student in a local SQLite table reached through HomeworkOpenHelper.
 * insertDetails writes a batch inside one transaction, queryName returns one student's date,
 * subject, title and description, and deleteEntry removes that student's rows. Every operation
 * opens the database itself through opnToRead or opnToWrite, which replace both openHelper_ob and
 * database_ob, so those fields hold the handle opened most recently. Homework_Details calls
 * deleteEntry and then insertDetails to replace a student's cached rows.
 */
package com.crystal.school.heritage.Homework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class HomeworkAdapter {
    HomeworkOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;

    public HomeworkAdapter(Context c) {
        context = c;
    }

    public HomeworkAdapter opnToRead() {
        this.openHelper_ob = new HomeworkOpenHelper(this.context, HomeworkOpenHelper.DATABASE_NAME, null, HomeworkOpenHelper.VERSION);
        this.database_ob = this.openHelper_ob.getReadableDatabase();
        return this;
    }

    public HomeworkAdapter opnToWrite() {
        this.openHelper_ob = new HomeworkOpenHelper(this.context, HomeworkOpenHelper.DATABASE_NAME, null, HomeworkOpenHelper.VERSION);
        this.database_ob = this.openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close() {
        this.database_ob.close();
    }

    public void insertDetails(ArrayList<DataHomework> dataholder) {
        opnToWrite();
        try {
            database_ob.beginTransaction();
            // One ContentValues is reused for every row; each pass puts the same five keys, so no
            // value from an earlier row carries into a later insert.
            ContentValues contentValues = new ContentValues();
            for (DataHomework data : dataholder) {
                contentValues.put(openHelper_ob.STUDENT_ID, data.student_id);
                contentValues.put(openHelper_ob.DATE, data.date);
                contentValues.put(openHelper_ob.SUBJECT, data.subject);
                contentValues.put(openHelper_ob.TITLE, data.title);
                contentValues.put(openHelper_ob.DESCRIPTION, data.description);
                database_ob.insert(openHelper_ob.TABLE_NAME, null, contentValues);
            }
            // Without this mark endTransaction rolls back every insert, so an exception part-way
            // through leaves the table unchanged.
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }

    }

    /**
     * The cursor's columns follow the order of columns, which LoadAll in Homework_Details reads by
     * index 0 to 3; closing the cursor is left to the caller.
     */
    public Cursor queryName(String student_id) {
        String[] columns = {openHelper_ob.DATE, openHelper_ob.SUBJECT, openHelper_ob.TITLE, openHelper_ob.DESCRIPTION};
        opnToWrite();
        // student_id is bound as a selection argument instead of being joined into the SQL text.
        Cursor cursor = database_ob.query(openHelper_ob.TABLE_NAME, columns, openHelper_ob.STUDENT_ID + "=?", new String[]{student_id}, null, null, null);
        return cursor;
    }

    public void deleteEntry(String student_id) {
        opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME,openHelper_ob.STUDENT_ID+"=?",new String[]{student_id});
        Close();
    }
}
