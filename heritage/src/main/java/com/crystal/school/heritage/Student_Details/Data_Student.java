/*
 * Plain holder for one student's details, with every value kept as a public String. The adapter
 * reads sn, sid, name and amount.
 */
package com.crystal.school.heritage.Student_Details;

public class Data_Student {

    public Data_Student(){

    }
    public String sid,clas,section, name, dob, temp_add, per_add, phone, mobile, gender;

    public String sn;
    public String roll;
    public String mother;
    public String cast;
    public String religion;
    public String email;
    public String father;
    public String amount;

    public String image;

}
