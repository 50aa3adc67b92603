/*
 * Reads and writes the ALBUM table of the ALBUM_SCHOOL database through GalleryAlbumOpenHelper.
 * Each open call builds a fresh helper and replaces database_ob, so Close acts on whichever handle
 * was opened last. insertDetails opens, inserts and closes in one call, while queryName and
 * deleteEntry leave their handle open.
 */
package com.crystal.school.heritage.Gallery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GalleryAlbumAdapter {
    GalleryAlbumOpenHelper openHelper_ob;
    Context context;
    SQLiteDatabase database_ob;

    public GalleryAlbumAdapter(Context c) {
        context = c;
    }


    public GalleryAlbumAdapter opnToRead() {

        openHelper_ob = new GalleryAlbumOpenHelper(context, "ALBUM_SCHOOL", null, GalleryAlbumOpenHelper.VERSION);

        database_ob = openHelper_ob.getReadableDatabase();

        return this;
    }

    public GalleryAlbumAdapter opnToWrite() {
        openHelper_ob = new GalleryAlbumOpenHelper(context, "ALBUM_SCHOOL", null, GalleryAlbumOpenHelper.VERSION);

        database_ob = openHelper_ob.getWritableDatabase();

        return this;
    }

    public void Close() {
        database_ob.close();
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the insert.
     */
    public long insertDetails(String image,String caption,String album_id) {
        ContentValues contentValues = new ContentValues();

        contentValues.put("image", image);
        contentValues.put("caption", caption);
        contentValues.put("album_id", album_id);


        opnToWrite();

        long val = database_ob.insert("ALBUM", null, contentValues);

        Close();

        return val;
    }

    /**
     * Returns all ALBUM rows; the database stays open because the returned Cursor reads from it.
     */
    public Cursor queryName() {
        String column[] = {"_id", "image", "caption", "album_id"};


        opnToWrite();

        Cursor c = database_ob.query("ALBUM", column, null, null, null, null, null, null);


        return c;
    }



    public void deleteEntry()
    {
        opnToRead();

        // A null where clause matches every row, so this empties the table.
        database_ob.delete("ALBUM", null, null);
    }

}
