/*
 * Stores user records in a local SQLite table and reads them back. Before using database_ob, each
 * data method calls opnToWrite or opnToRead, which builds a new UserOpenHelper and keeps the
 * resulting handle in that field. insertDetails and deleteEntry close the database when they
 * finish. The query methods return an open Cursor and leave the database open, so the rows can
 * still be read until Close is called.
 */
package com.crystal.raazu.children_environment_school.ACL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserAdapter {

    /**
     * Set only by opnToRead or opnToWrite and replaced on every open call, so it always refers to
     * the helper behind the latest handle.
     */
    UserOpenHelper openHelper_ob;
    SQLiteDatabase database_ob;
    Context context;


    public UserAdapter(Context c){
        context = c;
    }

    /**
     * Returns this so a call can be chained, for example adapter.opnToRead() followed by a query
     * on the same object.
     */
    public UserAdapter opnToRead() {
        openHelper_ob = new UserOpenHelper(context,UserOpenHelper.DATABASE_NAME, null, UserOpenHelper.VERSION); //Create object for SQLiteHelper
        database_ob = openHelper_ob.getReadableDatabase(); //Associate it with database
        return this;
    }

    public UserAdapter opnToWrite() {
        openHelper_ob = new UserOpenHelper(context, UserOpenHelper.DATABASE_NAME, null, UserOpenHelper.VERSION); //Create object for SQLiteHelper
        database_ob = openHelper_ob.getWritableDatabase(); //Associate it with database
        return this;
    }


    /**
     * Closes only the current handle, so an open method must have run first or database_ob is
     * still null.
     */
    public void Close() {
        database_ob.close();  //close the database
    }

    //Insert details
    public long insertDetails(String user_id, String name, String token, String clas, String sec, String roll, String image, String role) {

            ContentValues content_values = new ContentValues(); //Create object for content
            content_values.put(openHelper_ob.USER_ID, user_id);
            content_values.put(openHelper_ob.NAME, name);
            content_values.put(openHelper_ob.TOKEN, token);
            content_values.put(openHelper_ob.CLASS, clas);
            content_values.put(openHelper_ob.SECTION, sec);
            content_values.put(openHelper_ob.ROLL, roll);
            content_values.put(openHelper_ob.IMAGE, image);
            content_values.put(openHelper_ob.ROLE, role);
            opnToWrite();
            long rowId = database_ob.insert(UserOpenHelper.TABLE_NAME, null, content_values); //Insert values in database
            Close();
            return rowId;
    }

    //Query details of users other than the given user_id
    public Cursor queryDetailsNotById(String id) {

        // Column indexes for the returned cursor are 0 KEY_ID, 1 USER_ID, 2 TOKEN, 3 NAME, 4
        // CLASS, 5 SECTION, 6 ROLL, 7 IMAGE; TOKEN comes before NAME here, unlike the insert
        // order.
        String columns[] = {openHelper_ob.KEY_ID, openHelper_ob.USER_ID, openHelper_ob.TOKEN, openHelper_ob.NAME, openHelper_ob.CLASS, openHelper_ob.SECTION, openHelper_ob.ROLL,openHelper_ob.IMAGE};
        opnToWrite();
        // In SQL a NULL user_id never satisfies !=, so such rows are left out along with the given
        // user.
        Cursor cursor = database_ob.query(openHelper_ob.TABLE_NAME, columns, openHelper_ob.USER_ID+"!=?",new String[]{id},null,null,null);
        // The database stays open so the cursor can be read; the caller closes the cursor and then
        // calls Close.
        return cursor;
    }

    //Query users details
    public Cursor queryDetails(){

        String columns[] = {openHelper_ob.KEY_ID, openHelper_ob.USER_ID, openHelper_ob.TOKEN, openHelper_ob.NAME, openHelper_ob.CLASS, openHelper_ob.SECTION, openHelper_ob.ROLL,openHelper_ob.IMAGE};
        opnToWrite();
        Cursor cursor = database_ob.query(openHelper_ob.TABLE_NAME, columns, null,null,null,null,null);
        return cursor;
    }

    //Query specific user
    public Cursor queryDetailById(String id) {

        // Same layout as the other full queries plus ROLE at index 8; several rows come back if
        // the same user_id was inserted more than once.
        String columns[] = {openHelper_ob.KEY_ID, openHelper_ob.USER_ID, openHelper_ob.TOKEN, openHelper_ob.NAME, openHelper_ob.CLASS, openHelper_ob.SECTION, openHelper_ob.ROLL,openHelper_ob.IMAGE,openHelper_ob.ROLE}; //Fields
        opnToWrite();
        Cursor cursor = database_ob.query(openHelper_ob.TABLE_NAME, columns, openHelper_ob.USER_ID+"=?", new String[]{id}, null,null, null); //select command
        return cursor;
    }

    //Query user_id based on name
    public Cursor queryUserId(String name) {

        String columns[] = {openHelper_ob.USER_ID}; //Field to be fetched
        opnToWrite();
        // The name must match exactly, and every user with that name yields one row whose USER_ID
        // is at index 0.
        Cursor cursor = database_ob.query(openHelper_ob.TABLE_NAME, columns, openHelper_ob.NAME+"=?", new String[]{name}, null,null, null); //select command
        return cursor;
    }

    public Cursor queryUserToken(String id) {

        String columns[] = {openHelper_ob.TOKEN}; //Field to be fetched
        opnToWrite();
        // Returns just the TOKEN column, at index 0, for each row with this user_id; an unknown id
        // gives an empty cursor.
        Cursor cursor = database_ob.query(openHelper_ob.TABLE_NAME, columns, openHelper_ob.USER_ID+"=?", new String[]{id}, null,null, null); //select command
        return cursor;
    }


    public void deleteEntry() {
        opnToRead();
        // A null where clause deletes every user row.
        database_ob.delete(openHelper_ob.TABLE_NAME, null, null);
        Close();
    }
}
