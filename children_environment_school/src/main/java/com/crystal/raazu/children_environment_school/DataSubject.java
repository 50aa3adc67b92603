package com.crystal.raazu.children_environment_school;

// One subject of a class, as the class/subject spinners of the teacher screens read it.
public class DataSubject {
    public String sub_name;
    public String sub_id;
    public String class_id;
}
