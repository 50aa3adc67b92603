/*
 * Plain holder for one salary ledger row; SalaryAdapter stores every field except balance and sn.
 */
package com.crystal.raazu.children_environment_school.Staff_Account;

public class DataSalary {
    public String staff_id;
    public String date;
    public String particulars;
    public String debit;
    public String credit;
    public String balance;
    public String sn;
}
