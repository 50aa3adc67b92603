/*
 * Plain holder for one staff record, whose fields StaffAdapter.insertDetails copies into the
 * matching STAFF table columns.
 */
package com.crystal.school.aadarsha_school.Staffs;

public class DataStaff {

    public String Staff_id;
    public String Name;
    public String Address;
    public String Image;
    public String Post;
    public String Email;
    public String Contact_No;
    public String Gender;
    public String Qualification;
    public String Dob;
    public String Joined_Date;
    public String User;

}
