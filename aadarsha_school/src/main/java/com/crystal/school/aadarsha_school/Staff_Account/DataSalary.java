/*
 * Holds one staff salary ledger row; every field is a public string.
 */
package com.crystal.school.aadarsha_school.Staff_Account;

public class DataSalary {
    public String staff_id,sn,date,particulars,debit,credit,balance;
}
