/*
 * Stores and reads homework rows in the local SQLite database through HomeworkOpenHelper. Each
 * public operation reopens the helper itself, so callers need no separate open call. insertDetails
 * writes a whole list in one transaction, queryName returns a cursor over one student's rows, and
 * deleteEntry removes all of a student's rows and then closes the database. The database field is
 * replaced on every open, so Close acts only on the most recently opened handle.
 */
package com.crystal.school.aadarsha_school.Homework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class HomeworkAdapter {
    Context context;
    SQLiteDatabase database;
    HomeworkOpenHelper openHelper;

    public HomeworkAdapter(Context context)
    {
        this.context=context;
    }

    public HomeworkAdapter opnToRead() {
        openHelper=new HomeworkOpenHelper(context,HomeworkOpenHelper.DATABASE_NAME,null,HomeworkOpenHelper.VERSION);
        database=openHelper.getReadableDatabase();
        return this;
    }

    public HomeworkAdapter opnToWrite() {
        openHelper=new HomeworkOpenHelper(context,HomeworkOpenHelper.DATABASE_NAME,null,HomeworkOpenHelper.VERSION);
        database=openHelper.getWritableDatabase();
        return this;
    }
    public void Close(){
        database.close();
    }

    public void insertDetails(ArrayList<DataHomework> dataHomework)
    {
        opnToWrite();

        try {
            database.beginTransaction();
            // One ContentValues is reused for every row; each pass overwrites all five keys before
            // the insert, so no value carries over from the previous item.
            ContentValues contentValues = new ContentValues();

            //Each homework item in the list is saved as a row.
            for(DataHomework item:dataHomework) {
                contentValues.put(openHelper.STUDENT_ID, item.student_id);
                contentValues.put(openHelper.DATE, item.date);
                contentValues.put(openHelper.SUBJECT, item.subject);
                contentValues.put(openHelper.TITLE, item.title);
                contentValues.put(openHelper.DESCRIPTION, item.description);

                database.insert(openHelper.TABLE_NAME, null, contentValues);
            }

            //marks the transaction so that endTransaction commits it.
            database.setTransactionSuccessful();
        }
        finally {
            // If an exception escapes before setTransactionSuccessful, this rolls back every row
            // of the list instead of keeping a partial insert.
            database.endTransaction();
        }
    }

    public Cursor queryName(String id)
    {
        //columns read back: date, subject, title, description
        String[] columns={openHelper.DATE,openHelper.SUBJECT,openHelper.TITLE,openHelper.DESCRIPTION};
        opnToWrite();
        // The returned cursor and the open database are left to the caller to close.
        Cursor cursor=database.query(openHelper.TABLE_NAME,columns,openHelper.STUDENT_ID+"=?",new String[]{id},null,null,null);
        return cursor;
    }

    public void deleteEntry(String id) {
        opnToRead();

        String whereClause=openHelper.STUDENT_ID+"=?";
        String[] whereArgs=new String[]{id};

        database.delete(openHelper.TABLE_NAME,whereClause,whereArgs);
        Close();
    }
}
