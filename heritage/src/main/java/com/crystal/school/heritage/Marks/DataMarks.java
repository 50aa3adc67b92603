/*
 * Plain mutable holder for one student's mark record, with every field kept as a String.
 */
package com.crystal.school.heritage.Marks;

public class DataMarks {

    public String marks_id;
    public String obtained_th;
    public String obtained_pr;

    public String roll_no;
    public String name;
    public String full_practical;
}
