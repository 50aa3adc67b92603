/*
 * Plain holder for one homework record; HomeworkAdapter saves every field except sn.
 */
package com.crystal.school.aadarsha_school.Homework;

public class DataHomework {
    public String sn;
    public String student_id;
    public String date;
    public String subject;
    public String title;
    public String description;
}
