/*
 * Plain holder for one section record, linked to a class by identifier.
 */
package com.crystal.school.aadarsha_school.Staffs;

public class DataSection {

    public String sec_id;
    public String sec_name;
    public String class_id;

    public DataSection(){

    }

}
