/*
 * Keeps fee statement rows for each student in the SQLite table that FeeOpenHelper defines. Each
 * open method builds a new helper and stores it and the database in the shared fields, which the
 * other methods then use. insertDetails and queryName open the database themselves, and
 * deleteEntry both opens and closes it. A cursor from queryName reads from the database that stays
 * open, so the caller closes the cursor and then calls Close().
 */
package com.crystal.school.heritage.Fee_Details;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class FeeAdapter {

    FeeOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;
    public FeeAdapter(Context c) {
        context = c;
    }


    public FeeAdapter opnToRead() {

        openHelper_ob = new FeeOpenHelper(context, FeeOpenHelper.DATABASE_NAME, null, FeeOpenHelper.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }
    public FeeAdapter opnToWrite()
    {
        openHelper_ob = new FeeOpenHelper(context, FeeOpenHelper.DATABASE_NAME, null, FeeOpenHelper.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }
    /**
     * Closes whichever database the last open call stored in database_ob, so an open call has to
     * come first.
     */
    public void Close() {
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataFee> list_ob)
    {
        opnToWrite();
        try{
            database_ob.beginTransaction();
            // One ContentValues object is reused for every row; each put overwrites the same seven
            // keys, so each insert writes only the current item's values.
            ContentValues saving_val_ob = new ContentValues();

            for(DataFee dataFee :list_ob)
            {
                saving_val_ob.put(openHelper_ob.STUDENT_ID, dataFee.student_id);
                saving_val_ob.put(FeeOpenHelper.DATE, dataFee.date);
                saving_val_ob.put(openHelper_ob.PARTICULARS, dataFee.particulars);
                saving_val_ob.put(openHelper_ob.CHARGED, dataFee.charged);
                saving_val_ob.put(openHelper_ob.PAID, dataFee.paid);
                saving_val_ob.put(openHelper_ob.BALANCE, dataFee.balance);
                saving_val_ob.put(openHelper_ob.DETAILS, dataFee.details);
                // Rows are appended without any uniqueness check here, so inserting the same list
                // twice stores every row twice.
                database_ob.insert(openHelper_ob.TABLE_NAME, null, saving_val_ob);
            }
            database_ob.setTransactionSuccessful();
        }
        finally{
            // Runs in finally, so an exception inside the loop ends the transaction before
            // setTransactionSuccessful and rolls back every row from this call. An empty list
            // commits nothing.
            database_ob.endTransaction();
        }
    }

    public Cursor queryName(String stud_id) {
        String[] columns = new String[] {
                openHelper_ob.DATE,
                openHelper_ob.PARTICULARS,
                openHelper_ob.CHARGED,
                openHelper_ob.PAID,
                openHelper_ob.BALANCE,
                openHelper_ob.DETAILS
        };
        opnToWrite();

        // The student id is bound as a selection argument. All of that student's rows come back
        // with no ORDER BY, and none come back if the id is unknown.
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME, columns, openHelper_ob.STUDENT_ID+"=?", new String[]{stud_id},null, null, null);


        return c;
    }

    public void deleteEntry(String stud_id) {
        opnToRead();

        // Removes every stored row for that student, then closes the database.
        database_ob.delete(openHelper_ob.TABLE_NAME, openHelper_ob.STUDENT_ID+"=?", new String[]{stud_id});
        Close();

    }


}
