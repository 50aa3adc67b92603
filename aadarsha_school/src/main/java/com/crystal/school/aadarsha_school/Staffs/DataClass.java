/*
 * Plain holder for one class record, an identifier and a display name.
 */
package com.crystal.school.aadarsha_school.Staffs;

public class DataClass {


    public String class_id;
    public String class_name;

    public DataClass(){

    }

}
