/*
 * Plain holder for one homework record: six public string fields and no behaviour.
 */
package com.crystal.raazu.children_environment_school.Homework;

public class DataHomework {

    public String sn, date, title, description, student_id,subject;
}
