/*
 * Stores fetched routines in the local ROUTINE table and reads them back by type. Each operation
 * opens the database itself through opnToRead or opnToWrite, which build a new RoutineOpenHelper
 * and replace database_ob, so callers need no separate open step. Table and column names all come
 * from RoutineOpenHelper's constants.
 */
package com.crystal.raazu.children_environment_school.Routine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class RoutineAdapter
{
    SQLiteDatabase database_ob;
    Context context;
    RoutineOpenHelper openHelper_ob;

    public RoutineAdapter(Context c) {
        context = c;
    }

    public RoutineAdapter opnToRead() {
        // Name and version are static constants reached through the field, so this works even
        // while openHelper_ob is still null on first use.
        openHelper_ob = new RoutineOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }

    public RoutineAdapter opnToWrite() {
        openHelper_ob = new RoutineOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close() {
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataRoutine> list)
    {
        // All rows go in inside one transaction: if an insert throws, endTransaction runs without
        // setTransactionSuccessful and every row is rolled back.
        opnToWrite();
        try {
            database_ob.beginTransaction();

            // One ContentValues is reused, but each pass sets all four columns again, so nothing
            // carries over from the previous routine.
            ContentValues cv = new ContentValues();
            for (DataRoutine data : list)
            {

                cv.put(openHelper_ob.ROUTINE_ID, data.routine_id);
                cv.put(openHelper_ob.CAPTION, data.caption);
                cv.put(openHelper_ob.URL, data.url);
                cv.put(openHelper_ob.TYPE, data.type);

                database_ob.insert(openHelper_ob.TABLE_NAME, null, cv);
            }
            database_ob.setTransactionSuccessful();
        }
        finally {
            database_ob.endTransaction();
        }
    }

    public Cursor queryName(String type)
    {
        Cursor c;
        // Columns come back as _id, caption, url, at indexes 0, 1 and 2.
        String[] columns = new String[]{openHelper_ob.KEY_ID, openHelper_ob.CAPTION, openHelper_ob.URL};
        opnToWrite();
        // The cursor is returned open; the caller reads it and is responsible for it.
        c = database_ob.query(openHelper_ob.TABLE_NAME, columns, openHelper_ob.TYPE + "=?", new String[]{type}, null, null, null);
        return c;
    }

    public void deleteEntry(String type)
    {
        opnToRead();
        // Removes every row whose type matches exactly, for example all CLASS_ROUTINE rows, and
        // leaves rows of other types.
        database_ob.delete(openHelper_ob.TABLE_NAME, openHelper_ob.TYPE + "=?", new String[]{type});
        Close();
    }
}
