package com.crystal.school.aadarsha_school.Day_Book;

/*
*
* Data - To Hold Data for Daysheet List
* */
public class Data_DayBook {
    //Field Names
    public String sn;
    public String particulars;
    public String voucher_no;
    public String debit;
    public String credit;
    public String narration;

}
