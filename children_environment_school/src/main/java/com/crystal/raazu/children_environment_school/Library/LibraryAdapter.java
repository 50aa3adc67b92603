package com.crystal.raazu.children_environment_school.Library;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class LibraryAdapter{

    LibraryOpenHelper openHelper_ob; //Object for Library Open Helper class
    SQLiteDatabase database_ob; //Object for SQLiteDatabase
    Context context;

    public LibraryAdapter(Context c) {
        this.context=c;
    }

    public LibraryAdapter opnToRead() { //Function for Reading data from database

        openHelper_ob=new LibraryOpenHelper(context,LibraryOpenHelper.DATABASE_NAME,null, LibraryOpenHelper.VERSION);
        database_ob=openHelper_ob.getReadableDatabase();
        return this;
    }
    public LibraryAdapter opnToWrite() { //Function for Writing Data to Database

        openHelper_ob=new LibraryOpenHelper(context,LibraryOpenHelper.DATABASE_NAME,null, LibraryOpenHelper.VERSION);
        database_ob=openHelper_ob.getWritableDatabase();
        return this;
    }
    public void Close(){
        database_ob.close();
    }

    public void insertDetails(ArrayList<DataLibrary> data_LibraryDetails) { //Function for adding library details into the database start

        opnToWrite();

        try {

            database_ob.beginTransaction();
            ContentValues contentValues = new ContentValues();

            for (DataLibrary data: data_LibraryDetails) {
                contentValues.put(openHelper_ob.STUDENT_ID, data.student_id);
                contentValues.put(openHelper_ob.ISSUE_NO, data.issue_no);
                contentValues.put(openHelper_ob.BOOK_ID, data.book_id);
                contentValues.put(openHelper_ob.TITLE, data.title);
                contentValues.put(openHelper_ob.ISSUED_ON, data.issued_on);
                contentValues.put(openHelper_ob.DUE_ON, data.due_on);
                contentValues.put(openHelper_ob.RETURNED_ON, data.returned_on);
                contentValues.put(openHelper_ob.FINE, data.fine);
                contentValues.put(openHelper_ob.STATUS, data.status);

                database_ob.insert(openHelper_ob.TABLE_NAME, null, contentValues);
            }
            database_ob.setTransactionSuccessful();
        }
        finally {
            database_ob.endTransaction();
        }
    } //Function for adding library details into the database end

    public Cursor queryName(String QUERY_ID) { //Function to get data from the database based on a query start
        String[] Columns={openHelper_ob.ISSUE_NO, openHelper_ob.BOOK_ID, openHelper_ob.TITLE,
                          openHelper_ob.ISSUED_ON, openHelper_ob.DUE_ON, openHelper_ob.RETURNED_ON,
                          openHelper_ob.FINE, openHelper_ob.STATUS};
        opnToWrite();

        Cursor C = database_ob.query(openHelper_ob.TABLE_NAME, Columns, openHelper_ob.STUDENT_ID + "=?", new String[]{QUERY_ID}, null, null, null);
        return C;
    }
    //Function to get data from the database based on a query end

    public Cursor queryFilter(String QUERY_ID, String Status) { //Function to get data from the database based on a query start
        String[] Columns={openHelper_ob.ISSUE_NO, openHelper_ob.BOOK_ID, openHelper_ob.TITLE,
                openHelper_ob.ISSUED_ON, openHelper_ob.DUE_ON, openHelper_ob.RETURNED_ON,
                openHelper_ob.FINE, openHelper_ob.STATUS};
        opnToWrite();

        Cursor C = database_ob.query(openHelper_ob.TABLE_NAME, Columns, openHelper_ob.STUDENT_ID + "=?" + " AND " + openHelper_ob.STATUS + "=?", new String[]{QUERY_ID, Status}, null, null, null);
        return C;
    }
    //Function to get data from the database based on a query end

    public void deleteEntry(String QUERY_ID){
        opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME, openHelper_ob.STUDENT_ID + "=?", new String[]{QUERY_ID});

        Close();
    }

}
