/*
 * Holds a section's name and id, tied to its class by class_id.
 */
package com.crystal.raazu.children_environment_school.Staffs;

public class DataSection {
    public String sec_name;
    public  String sec_id;
    public String class_id;
}
