/*
 * Reads and writes image rows in the IMAGES table of the IMAGE_GALLERY SQLite database, grouped by
 * an album_id string. Each operation opens a connection through a new ImageOpenHelper and stores
 * it in database_ob. insertDetails closes that connection itself, while queryName and deleteEntry
 * leave it open.
 */
package com.crystal.school.aadarsha_school.Gallery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ImageAdapter {

    Context context;
    ImageOpenHelper openHelper_ob;

    SQLiteDatabase database_ob;


    public ImageAdapter(Context c)
    {
        this.context=c;
    }

    public ImageAdapter opnToRead()
    {
        openHelper_ob=new ImageOpenHelper(this.context,"IMAGE_GALLERY", null, 1);
        database_ob=openHelper_ob.getReadableDatabase();
        return this;
    }
    public ImageAdapter opnToWrite()
    {
        openHelper_ob=new ImageOpenHelper(this.context,"IMAGE_GALLERY", null, 1);
        database_ob=openHelper_ob.getWritableDatabase();
        return this;
    }

    public void Close()
    {
        database_ob.close();
    }

    /**
     * Returns the new row id, or -1 if the insert fails.
     */
    public long insertDetails(String image,String title,String album_id )
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("image",image);
        contentValues.put("title",title);
        contentValues.put("album_id",album_id);

        opnToWrite();
        long val = database_ob.insert("IMAGES", null, contentValues);
        Close();
        return val;
    }

    public  Cursor queryName(String album_id)
    {
        String[] columns={"_id","image","title"};
        opnToWrite();
        // The ? placeholder takes album_id as a bound argument, so only that album's images come
        // back, and the open connection serves the cursor.
        Cursor cursor =  database_ob.query("IMAGES",columns, "album_id" + "=?", new String[]{album_id}, null, null, null);
        return cursor;
    }

    public void deleteEntry(String gallery_id)
    {
        opnToRead();
        // Deletes only rows whose album_id equals gallery_id; the deleted-row count is discarded.
        database_ob.delete("IMAGES", "album_id" + "=?", new String[]{gallery_id});
    }
}
