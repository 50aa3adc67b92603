/*
 * Reads and writes the home slider's name and url rows in the IMG table of SCHOOL_SLIDER. Every
 * call opens a new connection through a fresh ImageSliderOpenHelper. insertDetails and deleteEntry
 * close it again, while GetDetails leaves it open for the returned cursor.
 */
package com.crystal.school.heritage.Slider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ImageSliderAdapter{
	SQLiteDatabase database_ob;

	Context context;
	ImageSliderOpenHelper openHelper_ob;
	
	public ImageSliderAdapter(Context c){
		context = c;
	}
	
	public ImageSliderAdapter opnToRead(){
			openHelper_ob = new ImageSliderOpenHelper( context ,"SCHOOL_SLIDER", null, ImageSliderOpenHelper.VERSION);
			database_ob = openHelper_ob.getReadableDatabase();
			return this;
	}
	
	public ImageSliderAdapter opnToWrite(){
			openHelper_ob = new ImageSliderOpenHelper( context	,"SCHOOL_SLIDER", null, ImageSliderOpenHelper.VERSION);
			database_ob = openHelper_ob.getWritableDatabase();
			return this;
	}

	/*
	 * Closing Database Connection
	 */
	
	public void Close(){
		database_ob.close();
	}
	
	public long insertDetails (String name, String url ) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("url", url);
		
		this.opnToWrite();
		// insert returns the new row's _id, or -1 if the row could not be written.
		long l = database_ob.insert("IMG", null, values);
		this.Close();
		return l;
	}
	
	public Cursor GetDetails(){
		String[] columns = {"_id","name","url"};
		this.opnToWrite();
		Cursor c =database_ob.query("IMG", columns, null, null, null, null, null);
		return c;
	}
	
	public void deleteEntry()
	{
		this.opnToRead();
		// A null where clause removes every row, leaving the table empty for a fresh set of
		// images.
		database_ob.delete("IMG", null, null);
		this.Close();
	}
}
