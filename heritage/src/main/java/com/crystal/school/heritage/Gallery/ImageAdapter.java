/*
 * Stores and fetches picture rows in the IMAGES table of the IMAGE_GALLERY database through
 * ImageOpenHelper, tied to albums by album_id. Each open call builds a fresh helper and replaces
 * database_ob; insertDetails closes after itself, while queryName and deleteEntry leave the handle
 * open.
 */
package com.crystal.school.heritage.Gallery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ImageAdapter {
    ImageOpenHelper openHelper_ob;
    Context context;
    SQLiteDatabase database_ob;

    public ImageAdapter(Context c) {
        context = c;
    }


    public ImageAdapter opnToRead() {

        openHelper_ob = new ImageOpenHelper(context, "IMAGE_GALLERY", null, ImageOpenHelper.VERSION);

        database_ob = openHelper_ob.getReadableDatabase();

        return this;
    }

    public ImageAdapter opnToWrite() {
        openHelper_ob = new ImageOpenHelper(context, "IMAGE_GALLERY", null, ImageOpenHelper.VERSION);

        database_ob = openHelper_ob.getWritableDatabase();

        return this;
    }

    public void Close() {
        database_ob.close();
    }

    public long insertDetails(String image,String caption,String album_id) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("image", image);
        // The caption argument is stored in the title column, which queryName returns.
        contentValues.put("title", caption);
        contentValues.put("album_id", album_id);


        opnToWrite();

        long val = database_ob.insert("IMAGES", null, contentValues);

        Close();

        return val;
    }

    public Cursor queryName(String album_id) {
        String column[] = {"_id", "image", "title"};


        opnToWrite();

        // Only rows whose album_id equals the argument are returned, with _id, image and title but
        // not album_id; the database stays open for the Cursor.
        Cursor c = database_ob.query("IMAGES", column, "album_id" + "=?", new String[]{album_id}, null, null, null);


        return c;
    }



    public void deleteEntry(String gallery_id)
    {
        opnToRead();

        // Removes all images of one album; the gallery_id argument is matched against album_id.
        database_ob.delete("IMAGES", "album_id" + "=?", new String[]{gallery_id});
    }

}
