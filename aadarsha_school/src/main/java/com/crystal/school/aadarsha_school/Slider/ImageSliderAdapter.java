/*
 * Reads and writes the IMG table of the SCHOOL_SLIDER database through ImageSliderOpenHelper, one
 * row per slider image with a name and a url. Every method first opens a fresh helper and
 * database. insertDetails and deleteEntry close the database when done, but GetDetails leaves it
 * open so its cursor stays readable. The caller must finish with that cursor before calling Close.
 */
package com.crystal.school.aadarsha_school.Slider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ImageSliderAdapter {
    Context context;
    SQLiteDatabase database_ob;
    ImageSliderOpenHelper openHelper_ob;

    public ImageSliderAdapter(Context c)
    {
        context=c;
    }
    public ImageSliderAdapter opnToRead()
        {
            openHelper_ob=new ImageSliderOpenHelper(context,"SCHOOL_SLIDER",null,1);
            database_ob=openHelper_ob.getReadableDatabase();
            return this;
        }
    public ImageSliderAdapter opnToWrite()
        {
            openHelper_ob=new ImageSliderOpenHelper(context,"SCHOOL_SLIDER",null,1);
            database_ob=openHelper_ob.getWritableDatabase();
            return this;
        }
    public void Close()
    {
        database_ob.close();
    }
    public long insertDetails(String name,String url)
    {
        ContentValues contentValues=new ContentValues();
        contentValues.put("name",name);
        contentValues.put("url",url);
        opnToWrite();
        // insert returns the new row's _id, or -1 if the row is rejected, such as when a null name
        // or url breaks the not-null columns.
        long val=database_ob.insert("IMG",null,contentValues);
        Close();
        return val;
    }

    public Cursor GetDetails()
    {
        String columns[]={"_id","name","url"};
        opnToWrite();

        Cursor c=database_ob.query("IMG",columns,null,null,null,null,null);
        return c;
    }
    public void deleteEntry()
    {
        opnToRead();

        database_ob.delete("IMG", null, null);
        Close();
    }
}
