/*
 * Stores and reads image slider entries, each a name and a url, in the "IMG" table of the
 * "SCHOOL_SLIDER" database. Each data method opens the database itself through opnToRead or
 * opnToWrite, which build a new helper and replace database_ob. Only insertDetails closes it
 * again, so the cursor from GetDetails stays usable.
 */
package com.crystal.raazu.children_environment_school.Slider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ImageSliderAdapter
{
    ImageSliderOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;

    public ImageSliderAdapter(Context context)
    {
        this.context = context;
    }

    public ImageSliderAdapter opnToRead(){

        openHelper_ob = new ImageSliderOpenHelper(context,"SCHOOL_SLIDER",null,1);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;

    }

    public ImageSliderAdapter opnToWrite(){

        openHelper_ob = new ImageSliderOpenHelper(context,"SCHOOL_SLIDER",null,1);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;

    }

    public void Close(){

        database_ob.close();

    }

    public long insertDetails(String name, String url)
    {
        ContentValues content_ob = new ContentValues();
        // Passing values
        content_ob.put("name" , name);
        content_ob.put("url" , url);

        opnToWrite();
        // insert returns the new row id, or -1 if the row could not be inserted.
        long value = database_ob.insert("IMG", null, content_ob);
        Close();
        //Return the value
        return value;
    }

    public Cursor GetDetails()
    {
        String[] columns = {"_id","name","url"};

        opnToWrite();
        Cursor NetCursor = database_ob.query("IMG",columns,null,null,null,null,null);

        //Return the Cursor
        return NetCursor;
    }

    //Delete Entry
    public void deleteEntry()
    {
        opnToRead();
        // A null where clause removes every row in the table.
        database_ob.delete("IMG", null,null);
    }
}
