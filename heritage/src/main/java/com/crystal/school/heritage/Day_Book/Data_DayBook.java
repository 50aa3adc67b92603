/*
 * Plain holder for one day-book row, every column kept as a string.
 */
package com.crystal.school.heritage.Day_Book;

public class Data_DayBook {
    public String sn;
    public String particulars;
    public String voucher_no;
    public String debit;
    public String credit;
    public String narration;
}
