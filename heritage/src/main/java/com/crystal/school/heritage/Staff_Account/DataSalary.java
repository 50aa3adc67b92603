/*
 * A plain holder for one staff salary ledger entry, with every value, amounts included, kept as a
 * string.
 */
package com.crystal.school.heritage.Staff_Account;

public class DataSalary {
    public String staff_id;
    public String sn;
    public String date;
    public String particulars;
    public String debit;
    public String credit;
    public String balance;
}
