package com.crystal.school.aadarsha_school.Fee_Details;

/*
*
* Data - To Hold Data for Sudent's Fee List
* */
public class DataFee {
    //Field Names
    public String sn;
    public String student_id;
    public String date;
    public String particulars;
    public String charged;
    public String paid;
    public String balance;
    public String details;
}
