/*
 * Keeps the marks of the loaded student list in the local MARKS table between loading and upload.
 * Every method except queryName opens the database, does its work and closes it, so callers need
 * no open call first; queryName leaves the database open for the cursor it returns. Rows are
 * written by insertDetails after a list is fetched, changed one field at a time by the two update
 * methods, and read back by queryName to build the upload.
 */
package com.crystal.school.aadarsha_school.Marks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class MarksEntryAdapter {

    Context context;
    MarksEntryOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;

    public MarksEntryAdapter(Context c){
        this.context = c;
    }


    public MarksEntryAdapter opnToRead(){
        openHelper_ob = new MarksEntryOpenHelper(context,MarksEntryOpenHelper.DATABASE_NAME,null,openHelper_ob.DATABASE_VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    public MarksEntryAdapter opnToWrite(){
        openHelper_ob = new MarksEntryOpenHelper(context,MarksEntryOpenHelper.DATABASE_NAME,null,openHelper_ob.DATABASE_VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close(){
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataMarks> marks) {
        opnToWrite();
        try {
            database_ob.beginTransaction();
            // One ContentValues is reused: the three puts replace the same keys on each pass, so
            // every insert carries only the current row's values.
            ContentValues cv = new ContentValues();
            for(DataMarks c : marks){
                cv.put(openHelper_ob.MARKS_ID,c.marks_id);
                cv.put(openHelper_ob.OBTAINED_TH,c.obtained_th);
                cv.put(openHelper_ob.OBTAINED_PR,c.obtained_pr);
                database_ob.insert(openHelper_ob.TABLE_NAME,null,cv);
            }
            // All rows are committed together; if anything throws before this line, endTransaction
            // rolls back the whole batch.
            database_ob.setTransactionSuccessful();
        }
        finally {
            database_ob.endTransaction();
        }
        Close();
    }

    public void updateTheory(String id, String marks){
        ContentValues cv = new ContentValues();
        cv.put(openHelper_ob.OBTAINED_TH,marks);
        opnToWrite();
        // Matches on MARKS_ID, not _id, so every row with that id gets the new theory mark and an
        // unknown id changes nothing.
        database_ob.update(openHelper_ob.TABLE_NAME,cv,(openHelper_ob.MARKS_ID+"=?"),new String[]{id});
        Close();
    }

    public void updatePractical(String id, String marks){
        ContentValues cv = new ContentValues();
        cv.put(openHelper_ob.OBTAINED_PR,marks);
        opnToWrite();
        // Same match as updateTheory, writing OBTAINED_PR instead.
        database_ob.update(openHelper_ob.TABLE_NAME,cv,(openHelper_ob.MARKS_ID+"=?"),new String[]{id});
        Close();
    }

    public Cursor queryName(){
        String columns[] = new String[]{openHelper_ob.MARKS_ID,openHelper_ob.OBTAINED_TH,openHelper_ob.OBTAINED_PR};
        opnToWrite();
        // Columns come back in the order MARKS_ID, OBTAINED_TH, OBTAINED_PR, which getData relies
        // on when it reads them by index.
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME,columns,null,null,null,null,null);
        return c;
    }

    public void deleteEntry(){
        opnToRead();
        // A null where clause deletes every row, leaving the table empty for the next list.
        database_ob.delete(openHelper_ob.TABLE_NAME,null,null);
        Close();
    }
}
