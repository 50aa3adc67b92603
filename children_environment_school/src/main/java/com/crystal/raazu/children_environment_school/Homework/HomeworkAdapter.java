/*
 * Wraps the cached homework table. insertDetails stores a downloaded list in one transaction,
 * queryName returns one student's rows and deleteEntry removes them. Each of these opens a helper
 * and database first, so callers do not open anything themselves.
 */
package com.crystal.raazu.children_environment_school.Homework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class HomeworkAdapter {

    SQLiteDatabase database_ob;
    HomeworkOpenHelper openHelper_ob;
    Context context;

    public HomeworkAdapter(Context c)
    {
        context = c;
    }

    /**
     * Both open methods build a new helper from its DATABASE_NAME and VERSION constants and
     * replace database_ob, returning this for chaining.
     */
    public HomeworkAdapter opnToRead()
    {
        openHelper_ob=new HomeworkOpenHelper(context,openHelper_ob.DATABASE_NAME,null, openHelper_ob.VERSION);
        database_ob=openHelper_ob.getReadableDatabase();
        return this;
    }
    public HomeworkAdapter opnToWrite()
    {
        openHelper_ob=new HomeworkOpenHelper(context,openHelper_ob.DATABASE_NAME,null, openHelper_ob.VERSION);
        database_ob=openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close()
    {
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataHomework> homeworkList) {
        opnToWrite();
        try {
            database_ob.beginTransaction();
            ContentValues contentValue = new ContentValues();

            // One ContentValues is reused across rows. Every column is put on every pass, so each
            // row's values replace the previous row's and nothing carries over.
            for (DataHomework data : homeworkList) {
                contentValue.put(openHelper_ob.STUDENT_ID, data.student_id);
                contentValue.put(openHelper_ob.DATE, data.date);
                contentValue.put(openHelper_ob.SUBJECT, data.subject);
                contentValue.put(openHelper_ob.TITLE, data.title);
                contentValue.put(openHelper_ob.DESCRIPTION, data.description);

                database_ob.insert(openHelper_ob.TABLE_NAME, null, contentValue);
            }
            // Marked successful only after every insert has run; if any step throws,
            // endTransaction rolls all the inserts back.
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }
    }

    public Cursor queryName(String student_id)
    {

        Cursor cursor;
        String [] columns=new String[] {openHelper_ob.DATE,openHelper_ob.SUBJECT, openHelper_ob.TITLE,openHelper_ob.DESCRIPTION};
        String sql_where=openHelper_ob.STUDENT_ID+"=?";

        opnToWrite();
        // The cursor holds date, subject, title and description in that order, and callers read
        // them by index 0 to 3. The caller owns the cursor.
        cursor=database_ob.query(openHelper_ob.TABLE_NAME, columns,sql_where,new String[]{student_id},
                null,null, null);
        return  cursor;
    }


    public void deleteEntry(String student_id)
    {
        opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME, openHelper_ob.STUDENT_ID+"=?",new String[]{student_id});
        Close();
    }


}
