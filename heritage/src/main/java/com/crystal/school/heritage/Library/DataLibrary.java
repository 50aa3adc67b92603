/*
 * Holds one loan as public String fields, which AdapterLibrary reads directly and nothing checks.
 */
package com.crystal.school.heritage.Library;

public class DataLibrary {
    public String sn;
    public String issue_no;
    public String student_id;
    public String due_on;
    public String issued_on;
    public String title;
    public String book_id;
    public String returned_on;
    public String fine;
    public String status;
}
