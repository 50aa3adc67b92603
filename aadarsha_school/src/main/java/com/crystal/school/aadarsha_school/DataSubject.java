package com.crystal.school.aadarsha_school;

/*
*
* Data - To Hold a Subject taught in a Class
* */
public class DataSubject {
    public String class_id;
    public String sub_id;
    public String sub_name;
}
