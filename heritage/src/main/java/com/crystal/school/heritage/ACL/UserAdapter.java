/*
 * Stores the users written by Login in a SQLite table defined by UserOpenHelper, using that
 * class's column and table names. Every open call builds a new helper and replaces database_ob, so
 * Close only closes the most recent one. insertDetails and deleteEntry open, write and close. The
 * query methods open the database and return a Cursor while leaving it open.
 */
package com.crystal.school.heritage.ACL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserAdapter {
    /**
     * Reassigned on every opnToRead or opnToWrite call, and read elsewhere only for its name
     * constants.
     */
    UserOpenHelper openHelper_ob;
    /**
     * Points at the database from the latest open call; Close acts on this one.
     */
    SQLiteDatabase database_ob;
    Context context;
    public UserAdapter(Context c) {
        this.context = c;
    }
    public UserAdapter opnToRead(){
        openHelper_ob = new UserOpenHelper(context,openHelper_ob.DATABASE_NAME,null,openHelper_ob.VERSION);
        database_ob = openHelper_ob.getReadableDatabase();
        return this;
    }
    public UserAdapter opnToWrite(){
        openHelper_ob = new UserOpenHelper(context,openHelper_ob.DATABASE_NAME,null,openHelper_ob.VERSION);
        database_ob = openHelper_ob.getWritableDatabase();
        return this;
    }
    public void Close(){
        database_ob.close();
    }
    /**
     * Builds the column values first, then opens, inserts and closes the database for this single
     * row. It returns the new row id, or -1 if SQLiteDatabase.insert fails.
     */
    public long insertDetails(String user_id,String name,String token,String clas,String sec,String roll,String image,String role){
        ContentValues cv = new ContentValues();
        cv.put(openHelper_ob.USER_ID,user_id);
        cv.put(openHelper_ob.NAME,name);
        cv.put(openHelper_ob.TOKEN,token);
        cv.put(openHelper_ob.CLASS,clas);
        cv.put(openHelper_ob.SECTION,sec);
        cv.put(openHelper_ob.ROLL,roll);
        cv.put(openHelper_ob.IMAGE,image);
        cv.put(openHelper_ob.ROLE,role);
        opnToWrite();
        long val = database_ob.insert(openHelper_ob.TABLE_NAME,null,cv);
        Close();
        return val;
    }

    /**
     * Returns every stored user whose user_id differs from id; id is bound as a selection
     * argument, not placed into the SQL text.
     */
    public Cursor queryDetailsNotById(String id){
        String[] fields = {
                openHelper_ob.KEY_ID,
                openHelper_ob.USER_ID,
                openHelper_ob.TOKEN,
                openHelper_ob.NAME,
                openHelper_ob.CLASS,
                openHelper_ob.SECTION,
                openHelper_ob.ROLL,
                openHelper_ob.IMAGE};
        opnToWrite();
        // The database stays open after returning so the Cursor can still be read.
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME,fields,openHelper_ob.USER_ID+"!=?",new String[]{id},null,null,null);
        return c;
    }

    public Cursor queryDetails(){
        String[] fields = {
                openHelper_ob.KEY_ID,
                openHelper_ob.USER_ID,
                openHelper_ob.TOKEN,
                openHelper_ob.NAME,
                openHelper_ob.CLASS,
                openHelper_ob.SECTION,
                openHelper_ob.ROLL,
                openHelper_ob.IMAGE};
        opnToWrite();
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME,fields,null,null,null,null,null);
        return c;
    }

    /**
     * This is the only query that also returns ROLE, as the ninth column after IMAGE.
     */
    public Cursor queryDetailById(String id){
        String[] fields = {
                openHelper_ob.KEY_ID,
                openHelper_ob.USER_ID,
                openHelper_ob.TOKEN,
                openHelper_ob.NAME,
                openHelper_ob.CLASS,
                openHelper_ob.SECTION,
                openHelper_ob.ROLL,
                openHelper_ob.IMAGE,
                openHelper_ob.ROLE};
        opnToWrite();
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME,fields,openHelper_ob.USER_ID+"=?",new String[]{id},null,null,null);
        return c;
    }

    /**
     * Matches on NAME, so several users with the same name give several rows.
     */
    public Cursor queryUserId(String name){
        String[] fields = {
                openHelper_ob.USER_ID};
        opnToWrite();
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME,fields,openHelper_ob.NAME+"=?",new String[]{name},null,null,null);
        return c;
    }

    public Cursor queryUserToken(String id){
        String[] fields = {
                openHelper_ob.TOKEN};
        opnToWrite();
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME,fields,openHelper_ob.USER_ID+"=?",new String[]{id},null,null,null);
        return c;
    }
    /**
     * A null where clause makes delete remove every row, not only one user.
     */
    public void deleteEntry(){
        opnToRead();
        database_ob.delete(openHelper_ob.TABLE_NAME,null,null);
        Close();
    }
}
