/*
 * Stores and reads the full student records kept in the local database through StudentOpenHelper.
 * Student_Details empties the table with deleteEntry and refills it with insertDetails after each
 * server fetch, then lists one class and section with queryAll. Student_Description reads one
 * student with queryByID. The data methods each open a fresh connection themselves, so no separate
 * open call is needed first.
 */
package com.crystal.school.aadarsha_school.Student_Details;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StudentAdapter
{
    StudentOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;
    public StudentAdapter(Context c){
        context=c;
    }
    public StudentAdapter opnToRead(){
        openHelper_ob=new StudentOpenHelper(context,openHelper_ob.DATABASE_NAME,null,openHelper_ob.VERSION);
        database_ob=openHelper_ob.getReadableDatabase();
        return this;
    }
    public StudentAdapter opnToWrite(){
        openHelper_ob=new StudentOpenHelper(context,openHelper_ob.DATABASE_NAME,null,openHelper_ob.VERSION);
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
            // Reused for every student; all seventeen keys are put on each pass, so no value
            // carries over from the previous student.
            ContentValues cv = new ContentValues();

            for(Data_Student student : students)
            {
                cv.put(openHelper_ob.SID, student.sid);
                cv.put(openHelper_ob.NAME, student.name);
                cv.put(openHelper_ob.CLAS, student.clas);
                cv.put(openHelper_ob.SECTION, student.section);
                cv.put(openHelper_ob.DOB, student.dob);
                cv.put(openHelper_ob.ROLL, student.roll);
                cv.put(openHelper_ob.EMAIL, student.email);
                cv.put(openHelper_ob.TEMP, student.temp_add);
                cv.put(openHelper_ob.PERMANENT, student.per_add);
                cv.put(openHelper_ob.FATHER, student.father);
                cv.put(openHelper_ob.MOTHER, student.mother);
                cv.put(openHelper_ob.CAST, student.cast);
                cv.put(openHelper_ob.RELIGION, student.religion);
                cv.put(openHelper_ob.PHONE, student.phone);
                cv.put(openHelper_ob.MOBILE, student.mobile);
                cv.put(openHelper_ob.GENDER, student.gender);
                cv.put(openHelper_ob.IMAGE, student.image);

                database_ob.insert(openHelper_ob.TABLE_NAME, null, cv);
            }
            // Commits every row together; an exception skips this line, and endTransaction then
            // rolls back the whole batch.
            database_ob.setTransactionSuccessful();
        }
        finally
        {
            database_ob.endTransaction();
        }
    }

    public Cursor queryAll(String clas,String section){
        this.opnToWrite();
        Cursor c;
       // The column order sid, name, dob, roll, phone, mobile is what Student_Details.LoadData
       // reads at indexes 0 to 5.
       c=database_ob.query(openHelper_ob.TABLE_NAME,new String[] {
              openHelper_ob.SID,openHelper_ob.NAME,openHelper_ob.DOB,openHelper_ob.ROLL,openHelper_ob.PHONE,openHelper_ob.MOBILE},openHelper_ob.CLAS+"=?"+" AND "+openHelper_ob.SECTION+"=?", new String[] {clas,section},null,null,null);
        return c;
    }

   public Cursor queryByID(String id){
        this.opnToWrite();
        Cursor c;
       // Filters on the server student id but returns KEY_ID first, so Student_Description reads
       // the name from index 1 and the image from index 16.
       c=database_ob.query(openHelper_ob.TABLE_NAME,new String[] {
                openHelper_ob.KEY_ID, openHelper_ob.NAME, openHelper_ob.CLAS, openHelper_ob.SECTION, openHelper_ob.DOB,openHelper_ob.ROLL, openHelper_ob.EMAIL,
                openHelper_ob.TEMP, openHelper_ob.PERMANENT, openHelper_ob.FATHER,openHelper_ob.MOTHER, openHelper_ob.CAST, openHelper_ob.RELIGION, openHelper_ob.PHONE,openHelper_ob.MOBILE,openHelper_ob.GENDER, openHelper_ob.IMAGE},openHelper_ob.SID+"=?", new String[] {id},null,null,null);
        return c;
    }
  public void deleteEntry(){
        // No where clause is passed, so every row in the table is removed.
        this.opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME,null,null);
        this.Close();
    }
}
