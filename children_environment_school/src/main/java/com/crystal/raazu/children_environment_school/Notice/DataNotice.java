/*
 * Plain holder for one notice row, matching the NOTICE table's columns.
 */
package com.crystal.raazu.children_environment_school.Notice;

public class DataNotice {

    public String notice_id;
    public String title;
    public String description;
    public String date;
    public String notice_for;
}
