/*
 * Plain holder of one staff member's details as public strings.
 */
package com.crystal.school.heritage.Staffs;

public class DataStaff {

    public String Staff_id,Name,Address,Image,Email,Contact_No,Post;
    public String User;
    public String Gender,Dob,Joined_Date,Qualification;
}
