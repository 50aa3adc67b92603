/*
 * Stores and reads a student's library issue records in a local SQLite table. Each data method
 * first opens its own connection through opnToRead or opnToWrite, which builds a fresh
 * LibraryOpenHelper and keeps its database in database_ob. insertDetails writes a batch inside one
 * transaction. The two query methods hand back open cursors whose eight columns come in a fixed
 * order. deleteEntry removes one student's rows and then closes the connection.
 */
package com.crystal.school.heritage.Library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class LibraryAdapter {  LibraryOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;

    public LibraryAdapter(Context c){
        context=c;}
    /**
     * Each open replaces both fields with a new helper and database, and Close acts only on the
     * one opened most recently.
     */
    public LibraryAdapter opnToRead(){
        openHelper_ob=new LibraryOpenHelper(context,openHelper_ob.DATABASE_NAME,null,openHelper_ob.VERSION);
        database_ob=openHelper_ob.getReadableDatabase();
        return this;}
    public LibraryAdapter opnToWrite(){
        openHelper_ob=new LibraryOpenHelper(context,openHelper_ob.DATABASE_NAME,null,openHelper_ob.VERSION);
        database_ob=openHelper_ob.getWritableDatabase();
        return this;}
    public void Close(){database_ob .close();}
    
    public void insertDetails(ArrayList<DataLibrary> library_entry){
        opnToWrite();
        ContentValues values;
        try {
            // All rows go in one transaction: setTransactionSuccessful is reached only if the loop
            // ends without an exception, and endTransaction in the finally block then commits the
            // whole batch or rolls all of it back.
            database_ob.beginTransaction();
            // One ContentValues object is reused, and every pass puts the same nine keys, so each
            // insert sees only the current entry's values.
            values = new ContentValues();

            for(DataLibrary dataLibrary : library_entry) {
                values.put(openHelper_ob.STUDENT_ID,dataLibrary.student_id);
                values.put(openHelper_ob.ISSUE_NO,dataLibrary.issue_no);
                values.put(openHelper_ob.BOOK_ID,dataLibrary.book_id);
                values.put(openHelper_ob.TITLE,dataLibrary.title);
                values.put(openHelper_ob.ISSUED_ON,dataLibrary.issued_on);
                values.put(openHelper_ob.DUE_ON,dataLibrary.due_on);
                values.put(openHelper_ob.RETURNED_ON,dataLibrary.returned_on);
                values.put(openHelper_ob.FINE,dataLibrary.fine);
                values.put(openHelper_ob.STATUS,dataLibrary.status);
                database_ob.insert(openHelper_ob.TABLE_NAME,null,values);
            }
            database_ob.setTransactionSuccessful();
        }
        finally{
            database_ob.endTransaction();
        }
    }
    
    public Cursor queryName(String student_id){
        // The column order fixes the indexes callers read: issue number 0, book id 1, title 2,
        // issued 3, due 4, returned 5, fine 6, status 7.
        String[] columns={openHelper_ob.ISSUE_NO,
                openHelper_ob.BOOK_ID,openHelper_ob.TITLE,openHelper_ob.ISSUED_ON,openHelper_ob.DUE_ON,openHelper_ob.RETURNED_ON,
                openHelper_ob.FINE,openHelper_ob.STATUS};
        Cursor c=null;
        opnToWrite();
        // The cursor is returned open and the caller must close it; the student id is bound as a
        // selection argument rather than joined into the SQL.
        c = database_ob.query(openHelper_ob.TABLE_NAME,columns, openHelper_ob.STUDENT_ID+"=?",
                new String[] { student_id }, null, null, null);
        return c;
    }
    
    public Cursor queryFilter(String student_id, String status){
        String[] columns={openHelper_ob.ISSUE_NO,
                openHelper_ob.BOOK_ID,openHelper_ob.TITLE,openHelper_ob.ISSUED_ON,openHelper_ob.DUE_ON,openHelper_ob.RETURNED_ON,
                openHelper_ob.FINE,openHelper_ob.STATUS};
        Cursor c=null;
        opnToWrite();
        // Both the id and the status must match exactly, so "ISSUED" returns only rows stored with
        // that exact text.
        c = database_ob.query(openHelper_ob.TABLE_NAME,columns,openHelper_ob.STUDENT_ID+"=?"+" AND "+openHelper_ob.STATUS+"=?",
                new String[] { student_id, status }, null, null, null);
        return c;
    }
    
    public void deleteEntry(String student_id){
        opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME, openHelper_ob.STUDENT_ID+"=?",new String[]{student_id});
        Close();
    }

}
