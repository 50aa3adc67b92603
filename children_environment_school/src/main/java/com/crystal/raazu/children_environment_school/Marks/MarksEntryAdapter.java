/*
 * Reads and writes the Marks table of the SQLite database Marks_Entry, storing each entry's id
 * with its theory and practical scores. Each operation opens a connection through a new helper.
 * The update and delete methods close it, but insertDetails and queryName leave it open, so a
 * caller must call Close later.
 */
package com.crystal.raazu.children_environment_school.Marks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class MarksEntryAdapter
{
    Context context;
    MarksEntryOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;

    public MarksEntryAdapter(Context c)
    {
        context=c;
    }

    public MarksEntryAdapter opnToRead()
    {
        openHelper_ob= new MarksEntryOpenHelper(context,"Marks_Entry", null, 1);
        database_ob= openHelper_ob.getReadableDatabase();
        return this;
    }

    public MarksEntryAdapter opnToWrite()
    {
        openHelper_ob = new MarksEntryOpenHelper(context,"Marks_Entry", null,1);
        database_ob = openHelper_ob.getWritableDatabase();
        return  this;
    }

    public void Close()
    {
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataMarks> details)
    {
        opnToWrite();
        try
        {
            database_ob.beginTransaction();
            // One ContentValues is reused, and each item overwrites the same three keys before its
            // insert.
            ContentValues values = new ContentValues();

            // An empty list commits an empty transaction; name, roll_no and full_practical are
            // never stored.
            for(DataMarks item:details)
            {
                values.put("MARKS_ID",item.marks_id);
                values.put("OBTAINED_TH",item.obtained_th);
                values.put("OBTAINED_PR", item.obtained_pr);

                database_ob.insert("Marks",null, values);
            }
            database_ob.setTransactionSuccessful();
        }
        finally
        {
            // If an insert throws, setTransactionSuccessful is never reached, so this rolls back
            // the whole batch.
            database_ob.endTransaction();
        }
    }

    public void updateTheory(String marksid, String th)
    {
        ContentValues cv= new ContentValues();
        cv.put("OBTAINED_TH",th);
        opnToWrite();
        // Changes every row whose MARKS_ID equals marksid; an unmatched id changes nothing.
        database_ob.update("Marks", cv,"MARKS_ID"+"=?",new String[]{marksid});
        Close();
    }

    public void updatePractical(String marksid, String pr)
    {
        ContentValues cv= new ContentValues();
        cv.put("OBTAINED_PR",pr);
        opnToWrite();
        database_ob.update("Marks", cv,"MARKS_ID"+"=?",new String[]{marksid});
        Close();
    }

    public Cursor queryName()
    {
        String columns[]= new String[]{"MARKS_ID","OBTAINED_TH","OBTAINED_PR"};
        opnToWrite();
        // The cursor reads through the still-open connection, so Close must wait until the caller
        // is finished with it.
        Cursor cur= database_ob.query("Marks",columns,null,null, null, null, null);
        return cur;
    }

    public void deleteEntry()
    {
        opnToRead();
        // A null where clause removes every row of Marks.
        database_ob.delete("Marks",null,null);
        Close();
    }
}
