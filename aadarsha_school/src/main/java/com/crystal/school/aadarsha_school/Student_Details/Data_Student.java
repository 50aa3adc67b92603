/*
 * Holds one student's details as public string fields that callers set directly. The empty
 * constructor leaves every field null until it is filled.
 */
package com.crystal.school.aadarsha_school.Student_Details;

public class Data_Student {

    public String sn;
    public String sid;
    public String name;
    public String clas;
    public String section;
    public String dob;
    public String roll;
    public String email;
    public String temp_add;
    public String per_add;
    public String father;
    public String mother;
    public String cast;
    public String religion;
    public String phone;
    public String mobile;
    public String gender;
    public String image;
    /**
     * Read by the account adapter as the due amount.
     */
    public String amount;

    public  Data_Student(){

    }



}
