/*
 * Plain holder for one notice's fields, filled from server JSON or from the local cache.
 */
package com.crystal.school.aadarsha_school.Notice;

public class DataNotice {
    public String notice_id;
    public String title;
    public String description;
    public String date;
    public String notice_for;
}
