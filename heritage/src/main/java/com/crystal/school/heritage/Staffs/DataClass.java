/*
 * Plain holder pairing a class id with its name.
 */
package com.crystal.school.heritage.Staffs;

public class DataClass {

    public String class_id,class_name;
}
