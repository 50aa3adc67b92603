/*
 * Holds one student's details as public text fields, set and read directly.
 */
package com.crystal.raazu.children_environment_school.Student_Details;

public class Data_Student
{
    public String sn,sid,name,clas,section,amount,dob,roll,email,temp_add,per_add,father,mother,cast,religion,phone,mobile,gender,image;
}
