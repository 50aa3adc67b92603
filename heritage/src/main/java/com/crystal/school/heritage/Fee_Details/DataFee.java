/*
 * Plain holder for one fee ledger row; all values, amounts included, are kept as strings.
 */
package com.crystal.school.heritage.Fee_Details;

public class DataFee {

    public String sn;
    public String date;
    public String particulars;
    public String charged;
    public String paid;
    public String balance;
    public String details;
    public String student_id;

}
