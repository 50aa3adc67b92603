/*
 * Wraps the local student account table through StudentAccountOpenHelper. insertDetails, queryName
 * and deleteEntry each open their own connection first, so callers need no separate open call.
 * Student_Account uses deleteEntry and insertDetails to replace the stored due amounts after a
 * server fetch, and queryName to list one class and section.
 */
package com.crystal.school.aadarsha_school.Student_Details;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StudentAccountAdapter
{
    StudentAccountOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;
    public StudentAccountAdapter(Context c){
        context=c;
    }
    public StudentAccountAdapter opnToRead(){
        openHelper_ob=new StudentAccountOpenHelper(context,openHelper_ob.DATABASE_NAME,null,openHelper_ob.VERSION);
        database_ob=openHelper_ob.getReadableDatabase();
        return this;
    }
    public StudentAccountAdapter opnToWrite(){
        openHelper_ob=new StudentAccountOpenHelper(context,openHelper_ob.DATABASE_NAME,null,openHelper_ob.VERSION);
        database_ob=openHelper_ob.getWritableDatabase();
        return this;
    }
    public void Close(){
        database_ob.close();
    }

    public void insertDetails(ArrayList<Data_Student> students)
    {
        this.opnToWrite();
        try
        {
            database_ob.beginTransaction();
            // One ContentValues is reused; every pass puts the same five keys, so each insert
            // carries only the current student's values.
            ContentValues cv = new ContentValues();

            for(Data_Student student : students)
            {
                cv.put(openHelper_ob.STUDENT_ID, student.sid);
                cv.put(openHelper_ob.NAME, student.name);
                cv.put(openHelper_ob.CLAS, student.clas);
                cv.put(openHelper_ob.SECTION, student.section);
                cv.put(openHelper_ob.AMOUNT, student.amount);

                database_ob.insert(openHelper_ob.TABLE_NAME, null, cv);
            }
            // Without this mark endTransaction rolls back, so a failure partway through inserts no
            // rows at all.
            database_ob.setTransactionSuccessful();
        }
        finally
        {
            database_ob.endTransaction();
        }
    }

    public Cursor queryName(String clas,String section){
        this.opnToWrite();
        Cursor c;
        // Matches class and section text exactly and returns id, name and amount in that order,
        // which is the order Student_Account.LoadData reads by index.
        c=database_ob.query(openHelper_ob.TABLE_NAME,new String[] {
                openHelper_ob.STUDENT_ID,openHelper_ob.NAME,openHelper_ob.AMOUNT},openHelper_ob.CLAS+"=?"+" AND "+openHelper_ob.SECTION+"=?", new String[] {clas,section},null,null,null);
        return c;
    }

  public void deleteEntry(){
        this.opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME,null,null);
        this.Close();
    }
}
