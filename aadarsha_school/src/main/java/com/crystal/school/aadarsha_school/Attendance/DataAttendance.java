/*
 * A plain holder for one student's attendance row.
 */
package com.crystal.school.aadarsha_school.Attendance;

public class DataAttendance {
    public String sn,student_id,roll,name,status,date,day,month,month_name,absent,present,leave;
}
