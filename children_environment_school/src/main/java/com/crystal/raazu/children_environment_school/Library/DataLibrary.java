/*
 * Holds one book-issue record as public string fields, with dates and fine kept as text.
 */
package com.crystal.raazu.children_environment_school.Library;

public class DataLibrary {
    public String sn;
    public String student_id;
    public String issue_no;
    public String book_id;
    public String title;
    public String issued_on;
    public String due_on;
    public String returned_on;
    public String fine;
    public String status;
}
