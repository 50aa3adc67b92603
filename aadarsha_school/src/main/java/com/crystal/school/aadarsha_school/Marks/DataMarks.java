/*
 * Holds one marks record as public string fields, with no behaviour or validation.
 */
package com.crystal.school.aadarsha_school.Marks;

public class DataMarks{
    public String marks_id;
    public String name;
    public String roll_no;
    public String obtained_th;
    public String full_practical;
    public String obtained_pr;
}
