/*
 * Reads and writes the user table of the UserOpenHelper database. Each open method builds a new
 * helper and replaces database_ob, which every other method then uses, so Close closes only the
 * connection opened last. Inserts and deletes open and close their own connection. The query
 * methods open one and leave it open, since the Cursor they return reads from it.
 */
package com.crystal.school.aadarsha_school.ACL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UserAdapter {
        Context context;
        UserOpenHelper openHelper_ob;
        SQLiteDatabase database_ob;

        public UserAdapter(Context c){
            context= c;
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
        //USER TABLE FUNCTION START -----------------------------------------
        public long insertDetails(String user_id,String name,String token,String clas,String sec,String roll,String image,String role) {

            // Column names come from the helper's constants, and values are stored as given, so
            // empty strings stay empty rather than null. The write connection is opened only after
            // the values are built and is closed before returning. The result is the new row id,
            // or -1 if SQLite reports an error.
            ContentValues contentValues = new ContentValues();
            contentValues.put(openHelper_ob.USER_ID, user_id);
            contentValues.put(openHelper_ob.NAME, name);
            contentValues.put(openHelper_ob.TOKEN, token);
            contentValues.put(openHelper_ob.CLASS, clas);
            contentValues.put(openHelper_ob.SECTION, sec);
            contentValues.put(openHelper_ob.ROLL, roll);
            contentValues.put(openHelper_ob.IMAGE, image);
            contentValues.put(openHelper_ob.ROLE, role);
            opnToWrite();
            long val = database_ob.insert(openHelper_ob.TABLE_NAME, null, contentValues);
            Close();
            return val;
        }

    public Cursor queryDetailsNotById(String id) {
        // Columns come back in the order KEY_ID, USER_ID, TOKEN, NAME, CLASS, SECTION, ROLL,
        // IMAGE, so NAME is index 3 and IMAGE is index 7. ROLE is not included.
        String[] cols = {openHelper_ob.KEY_ID,openHelper_ob.USER_ID,openHelper_ob.TOKEN,openHelper_ob.NAME,openHelper_ob.CLASS,openHelper_ob.SECTION,openHelper_ob.ROLL,openHelper_ob.IMAGE};
        opnToWrite();
        // Matches every user except the given id, which is bound as a parameter rather than
        // concatenated.
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME, cols, openHelper_ob.USER_ID+"!=?",new String[]{id},null,null,null);
        return c;
    }

    public Cursor queryDetails() {
        String[] cols = {openHelper_ob.KEY_ID,openHelper_ob.USER_ID,openHelper_ob.TOKEN,openHelper_ob.NAME,openHelper_ob.CLASS,openHelper_ob.SECTION,openHelper_ob.ROLL,openHelper_ob.IMAGE};
        opnToWrite();
        Cursor c = database_ob.query(openHelper_ob.TABLE_NAME, cols, null,null,null,null,null);
        return c;
    }

        public Cursor queryDetailById(String id) {
            // Same column order as the queries above, with ROLE added at index 8.
            String[] cols = {openHelper_ob.KEY_ID,openHelper_ob.USER_ID,openHelper_ob.TOKEN,openHelper_ob.NAME,openHelper_ob.CLASS,openHelper_ob.SECTION,openHelper_ob.ROLL,openHelper_ob.IMAGE,openHelper_ob.ROLE};
            opnToWrite();
            Cursor c = database_ob.query(openHelper_ob.TABLE_NAME, cols, openHelper_ob.USER_ID+"=?",new String[]{id},null,null,null);
            return c;
        }

        public Cursor queryUserId(String name) {
            String[] cols = {openHelper_ob.USER_ID};
            opnToWrite();
            // Several users with the same name each give a row.
            Cursor c = database_ob.query(openHelper_ob.TABLE_NAME, cols, openHelper_ob.NAME+"=?",new String[]{name},null,null,null);
            return c;
        }

        public Cursor queryUserToken(String id) {
            String[] cols = {openHelper_ob.TOKEN};
            opnToWrite();
            Cursor c = database_ob.query(openHelper_ob.TABLE_NAME, cols, openHelper_ob.USER_ID+"=?",new String[]{id},null,null,null);
            return c;
        }

        public void deleteEntry(){
            opnToRead();
            // A null where-clause removes every user row.
            database_ob.delete(openHelper_ob.TABLE_NAME,null,null);
            Close();
        }
    //USER TABLE FUNCTION END -----------------------------------------


    }
