/*
 * Stores and reads a local SQLite table of book loans per student through LibraryOpenHelper. Each
 * public method opens the database itself before use. Inserts run inside one transaction. The two
 * queries return cursors whose columns come in a fixed order (issue number, book id, title, issued
 * on, due on, returned on, fine, status), and callers read them by index and own the returned
 * cursors.
 */
package com.crystal.school.aadarsha_school.Library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class LibraryAdapter {

    Context context;
    LibraryOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;

    public LibraryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Builds a new helper on every call and returns this, so an open can be chained with a
     * following call.
     */
    public LibraryAdapter opnToRead() {
        openHelper_ob = new LibraryOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    public LibraryAdapter opnToWrite() {
        openHelper_ob = new LibraryOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close() {
        database_ob.close();
    }

    /**
     * Writes every row in one transaction. setTransactionSuccessful is reached only if all inserts
     * ran, so an exception makes endTransaction in the finally block roll back the whole batch.
     * One ContentValues is reused, and each pass overwrites all nine keys, so each insert carries
     * only the current item's values.
     */
    public void insertDetails(ArrayList<DataLibrary> books) {
        opnToWrite();
        try {
            database_ob.beginTransaction();
            ContentValues cv = new ContentValues();
            for (DataLibrary ds : books) {

                cv.put(openHelper_ob.STUDENT_ID, ds.student_id);
                cv.put(openHelper_ob.ISSUE_NO, ds.issue_no);
                cv.put(openHelper_ob.BOOK_ID, ds.book_id);
                cv.put(openHelper_ob.TITLE, ds.title);
                cv.put(openHelper_ob.ISSUED_ON, ds.issued_on);
                cv.put(openHelper_ob.DUE_ON, ds.due_on);
                cv.put(openHelper_ob.RETURNED_ON, ds.returned_on);
                cv.put(openHelper_ob.FINE, ds.fine);
                cv.put(openHelper_ob.STATUS, ds.status);
                database_ob.insert(openHelper_ob.TABLE_NAME, null, cv);
            }
            database_ob.setTransactionSuccessful();
        } finally {
            database_ob.endTransaction();
        }
    }


    /**
     * Returns all loans of one student. The id is bound through the ? placeholder rather than
     * joined into the SQL text.
     */
    public Cursor queryName(String stu_id) {
        opnToWrite();
        Cursor cursor = database_ob.query(
                openHelper_ob.TABLE_NAME,
                new String[]{
                openHelper_ob.ISSUE_NO,
                openHelper_ob.BOOK_ID,
                openHelper_ob.TITLE,
                openHelper_ob.ISSUED_ON,
                openHelper_ob.DUE_ON,
                openHelper_ob.RETURNED_ON,
                openHelper_ob.FINE,
                openHelper_ob.STATUS,
        },
                new StringBuilder().append(openHelper_ob.STUDENT_ID).append("=?").toString(),
                new String[]{
                stu_id
        },
                null,
                null,
                null
        );
        return cursor;
    }

    /**
     * Same columns as queryName, narrowed to rows whose status equals stat exactly, such as
     * "ISSUED" or "RETURNED" as written by Library_Details.
     */
    public Cursor queryFilter(String stu_id, String stat) {
        opnToWrite();
        Cursor cursor = database_ob.query(
                openHelper_ob.TABLE_NAME,
                new String[]{
                openHelper_ob.ISSUE_NO,
                openHelper_ob.BOOK_ID,
                openHelper_ob.TITLE,
                openHelper_ob.ISSUED_ON,
                openHelper_ob.DUE_ON,
                openHelper_ob.RETURNED_ON,
                openHelper_ob.FINE,
                openHelper_ob.STATUS,
        },
                new StringBuilder().append(openHelper_ob.STUDENT_ID).append("=?").append(" AND ").append(openHelper_ob.STATUS).append("=?").toString(),
                new String[]{
                stu_id,
                stat
        },
                null,
                null,
                null
        );
        return cursor;
    }

    /**
     * Removes every row for one student; Library_Details calls this before it stores a freshly
     * downloaded list.
     */
    public void deleteEntry(String stu_id) {
        opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME, new StringBuilder().append(openHelper_ob.STUDENT_ID).append("=?").toString(), new String[]{stu_id});
        Close();
    }
}
