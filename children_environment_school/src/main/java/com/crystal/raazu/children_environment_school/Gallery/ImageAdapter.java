/*
 * Keeps gallery image rows (image, title, album id) in the IMAGES table of the IMAGE_GALLERY
 * SQLite database, and looks them up or removes them by album id. Every open call replaces
 * database_ob with a new handle, and Close acts on the latest one.
 */
package com.crystal.raazu.children_environment_school.Gallery;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ImageAdapter {
    ImageOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;

    public ImageAdapter(Context c) {
        this.context=c;

    }

    public long insertDetails(String image,String title,String album_id) {

        ContentValues Cv = new ContentValues();
        Cv.put("image", image);
        Cv.put("title",title);
        Cv.put("album_id",album_id);
        opnToWrite();
        // Gives the new row id, or -1 on failure.
        long val = database_ob.insert("IMAGES", null, Cv);
        Close();
        return val;
    }

    public ImageAdapter opnToRead() {
        openHelper_ob=new ImageOpenHelper(context, "IMAGE_GALLERY", null, 1);
        database_ob=openHelper_ob.getReadableDatabase();
        return this;
    }
    public ImageAdapter opnToWrite(){
        openHelper_ob=new ImageOpenHelper(context,"IMAGE_GALLERY",null,1);
        database_ob=openHelper_ob.getWritableDatabase();
        return this;
    }
    public void Close() {
        database_ob.close();
    }

    public Cursor queryName(String album_id) {
        String Columns[]={"_id","image","title"};
        opnToWrite();
        // The ? is bound to album_id, so passing "3" returns only images whose album_id is 3, and
        // the handle stays open while the Cursor is read.
        Cursor c=database_ob.query("IMAGES",Columns,"album_id" + "=?",new String[]{album_id},null,null,null);
        return c;
    }
    public void deleteEntry(String gallery_id){
        opnToRead();
        // Only that album's images are removed; rows for other albums stay.
        database_ob.delete("IMAGES","album_id" + "=?",new String[]{gallery_id});
    }
}
