/*
 * Mutable holder for one marks record; every value, scores included, is kept as a String.
 */
package com.crystal.raazu.children_environment_school.Marks;

public class DataMarks
{
    public String marks_id;
    public String obtained_th;
    public String obtained_pr;
    public String full_practical;
    public String name;
    public String roll_no;
    public DataMarks()
    {}

}
