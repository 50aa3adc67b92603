/*
 * Keeps each student's due amount, with class and section, in a local table through
 * StudentAccountOpenHelper, so Student_Account can list dues per class and section. Each method
 * reopens the database itself and replaces database_ob. The database name, version, table and
 * column names all come from StudentAccountOpenHelper's constants.
 */
package com.crystal.raazu.children_environment_school.Student_Details;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class StudentAccountAdapter {
    Context context;

    SQLiteDatabase database_ob;
    StudentAccountOpenHelper openHelper_ob;

    public StudentAccountAdapter(Context c)
    {
        context = c;
    }
    public StudentAccountAdapter opnToRead()
    {
        // On the first call openHelper_ob is still null. Reading DATABASE_NAME and VERSION through
        // it works only because Java resolves static fields from the field's type, without an
        // instance.
        openHelper_ob = new StudentAccountOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }
    public StudentAccountAdapter opnToWrite()
    {
        openHelper_ob = new StudentAccountOpenHelper(context, openHelper_ob.DATABASE_NAME, null, openHelper_ob.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }
    public void Close()
    {
        database_ob.close();
    }
    public void insertDetails(ArrayList<Data_Student>list)
    {
        opnToWrite();
          try {
              // The whole list goes in one transaction. The shared ContentValues has all five keys
              // overwritten on each pass, so no row inherits another's values.
              database_ob.beginTransaction();
              ContentValues contentValues=new ContentValues();
              for (Data_Student data : list) {
                  contentValues.put(openHelper_ob.STUDENT_ID, data.sid);
                  contentValues.put(openHelper_ob.NAME, data.name);
                  contentValues.put(openHelper_ob.CLAS, data.clas);
                  contentValues.put(openHelper_ob.SECTION, data.section);
                  contentValues.put(openHelper_ob.AMOUNT, data.amount);
                   database_ob.insert(openHelper_ob.TABLE_NAME, null, contentValues );
              }
              database_ob.setTransactionSuccessful();
          } finally {
              database_ob.endTransaction();
          }
    }
    public Cursor queryName(String clas,String section)

        {
            String[] columns = {openHelper_ob.STUDENT_ID,openHelper_ob.NAME,openHelper_ob.AMOUNT};
            opnToWrite();
            // Matches class and section by exact text and returns STUDENT_ID, NAME and AMOUNT at
            // indexes 0 to 2; the database stays open for the returned cursor.
            Cursor cursor = database_ob.query(openHelper_ob.TABLE_NAME, columns, openHelper_ob.CLAS+"=?"+" AND "+openHelper_ob.SECTION+"=?", new String[]{clas,section}, null, null, null);
            return cursor;
        }


    public void deleteEntry()
    {
        opnToRead();
        // Clears every row, whatever its class or section.
        database_ob.delete(openHelper_ob.TABLE_NAME,null,null);
        Close();
    }
}
