/*
 * Holds one fee ledger row as public strings, including the student id and bill details.
 */
package com.crystal.raazu.children_environment_school.Fee_Details;

public class DataFee {

    public String sn;
    public String date;
    public String particulars, charged;
    public String paid;
    public String balance, details, student_id;
}
