/*
 * Stores gallery album rows (image, caption, album id) in the ALBUM table of the ALBUM_SCHOOL
 * SQLite database, and reads or clears them. Each open method builds a fresh helper and replaces
 * database_ob, so Close acts on the handle opened last.
 */
package com.crystal.raazu.children_environment_school.Gallery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class GalleryAlbumAdapter {
    GalleryAlbumOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;

    public GalleryAlbumAdapter(Context c) {
        this.context=c;

    }

    public long insertDetails(String image,String caption,String Album_id) {

        ContentValues Cv = new ContentValues();
        Cv.put("image", image);
        Cv.put("caption",caption);
        Cv.put("album_id",Album_id);
        opnToWrite();
        // Returns the new row id, or -1 if SQLite rejects the insert; the database is closed
        // before the value is returned.
        long val = database_ob.insert("ALBUM", null, Cv);
        Close();
        return val;
    }

    public GalleryAlbumAdapter opnToRead() {
        openHelper_ob=new GalleryAlbumOpenHelper(context, "ALBUM_SCHOOL", null, 1);
        database_ob=openHelper_ob.getReadableDatabase();
        return this;
    }
    public GalleryAlbumAdapter opnToWrite(){
        openHelper_ob=new GalleryAlbumOpenHelper(context,"ALBUM_SCHOOL",null,1);
        database_ob=openHelper_ob.getWritableDatabase();
        return this;
    }
    /**
     * Needs an earlier opnToRead or opnToWrite call, because database_ob stays null until one of
     * them runs.
     */
    public void Close() {
        database_ob.close();
    }

    public Cursor queryName() {
        String Columns[]={"_id","image","caption","album_id"};
        opnToWrite();
        // No selection or order is given, so every album row comes back, and the database stays
        // open while the Cursor is read.
        Cursor c=database_ob.query("ALBUM",Columns,null,null,null,null,null,null);
        return c;
    }
    public void deleteEntry(){
        opnToRead();
        // A null where clause removes every row in ALBUM.
        database_ob.delete("ALBUM", null, null);
    }
}
