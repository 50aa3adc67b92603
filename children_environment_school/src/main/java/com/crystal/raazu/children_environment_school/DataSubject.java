package com.crystal.raazu.children_environment_school;

public class DataSubject {
    public String sub_name;
    public String sub_id;
    public String class_id;
}
