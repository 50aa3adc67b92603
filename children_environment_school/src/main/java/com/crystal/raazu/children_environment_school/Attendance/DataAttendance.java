/*
 * Plain holder for one student's attendance row, filled field by field from report JSON.
 */
package com.crystal.raazu.children_environment_school.Attendance;

public class DataAttendance
{
    public String date, month, day, student_id, name, status, month_name, sn, roll;
    public String absent, present, leave;

    public DataAttendance(){

    }
}
