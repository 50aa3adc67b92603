/*
 * Plain holder for one homework record's fields as public strings, with no behaviour or checks.
 */
package com.crystal.school.heritage.Homework;

public class DataHomework {

    public String sn, date, subject, title, description,student_id;

}
