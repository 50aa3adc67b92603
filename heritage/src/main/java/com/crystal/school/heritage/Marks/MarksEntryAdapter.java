/*
 * Keeps the marks rows shown in the entry list in the local SQLite table Marks, in database
 * Marks_Entry, where rows are found by mark id. insertDetails fills the table in one transaction,
 * updateTheory and updatePractical rewrite one column for a mark id, queryName returns every row,
 * and deleteEntry empties the table. Each method except queryName opens a new helper and database
 * and closes it before returning; queryName leaves the database open for the cursor it returns.
 * The column order of queryName is the order Marks_Entry.getData reads by index.
 */
package com.crystal.school.heritage.Marks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class MarksEntryAdapter {

    MarksEntryOpenHelper openHelper_ob;
    Context context;
    /**
     * Replaced on every open; Close closes whichever database was opened last.
     */
    SQLiteDatabase database_ob;

    public MarksEntryAdapter(Context c)
    {
        context=c;
    }

    /**
     * Builds a new helper on each call; the helper's onCreate makes the table the first time the
     * database file is opened.
     */
    public MarksEntryAdapter opnToRead() {
        openHelper_ob=new MarksEntryOpenHelper(context,"Marks_Entry",null,MarksEntryOpenHelper.VERSION);
        database_ob=openHelper_ob.getReadableDatabase();
        return this;
    }

    public MarksEntryAdapter opnToWrite()
    {
        openHelper_ob=new MarksEntryOpenHelper(context,"Marks_Entry",null,MarksEntryOpenHelper.VERSION);
        database_ob=openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close()
    {
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataMarks> mydata)
    {
        this.opnToWrite();
        try {
            // Either every row is inserted or none: endTransaction in the finally block rolls back
            // unless setTransactionSuccessful was reached, for example when an insert throws.
            database_ob.beginTransaction();
            // One ContentValues is reused; each pass overwrites all three keys, so every insert
            // carries only the current row's values.
            ContentValues values=new ContentValues();
            for (DataMarks dataMarks : mydata) {
                values.put("MARKS_ID", dataMarks.marks_id);
                values.put("OBTAINED_TH", dataMarks.obtained_th);
                values.put("OBTAINED_PR",dataMarks.obtained_pr);
                database_ob.insert("Marks", null, values);
            }
            database_ob.setTransactionSuccessful();
        }
        finally {
            database_ob.endTransaction();
        }
        this.Close();
    }

    public void updateTheory(String marks_id, String obtained_th)
    {
        ContentValues values=new ContentValues();
        values.put("OBTAINED_TH",obtained_th);
        this.opnToWrite();
        // Changes every row whose MARKS_ID equals marks_id, and none if there is no match, without
        // throwing; the id is bound through the ? placeholder rather than joined into the SQL
        // text.
        database_ob.update("Marks",values,"MARKS_ID"+"=?",new String[] {marks_id});
        this.Close();
    }

    public void updatePractical(String marks_id, String obtained_pr)
    {
        ContentValues values=new ContentValues();
        values.put("OBTAINED_PR",obtained_pr);
        this.opnToWrite();
        database_ob.update("Marks",values,"MARKS_ID"+"=?",new String[] {marks_id});
        this.Close();
    }

    public Cursor queryName()
    {
        String[] columns=new String[]{"MARKS_ID","OBTAINED_TH","OBTAINED_PR"};

        this.opnToWrite();
        // The caller must close this cursor, and the database stays open for it to read.
        Cursor cu= database_ob.query("Marks",columns,null,null,null,null,null);
        return cu;
    }

    public void deleteEntry()
    {
        this.opnToRead();
        // A null where clause deletes every row.
        database_ob.delete("Marks",null,null);
        this.Close();
    }
}
