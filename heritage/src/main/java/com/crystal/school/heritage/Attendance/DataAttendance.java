/*
 * Plain holder for one attendance record: every field is a public, mutable String with no
 * validation or logic.
 */
package com.crystal.school.heritage.Attendance;

public class DataAttendance {
    public String student_id;
    public String roll;
    public String name;
    public String present;
    public String absent;
    public String leave;
    public String status;
    public String sn;
    public String date;
    public String day;
    public String month;
    public String month_name;
}
