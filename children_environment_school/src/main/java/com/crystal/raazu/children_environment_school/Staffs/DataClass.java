/*
 * Plain holder pairing a class name with its identifier string.
 */
package com.crystal.raazu.children_environment_school.Staffs;

public class DataClass {
    public String class_name;
    public String class_id;
}
