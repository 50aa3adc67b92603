/*
 * Plain holder for a section's id and name, tied to a class id.
 */
package com.crystal.school.heritage.Staffs;

public class DataSection {

    public String class_id,sec_id,sec_name;
}
