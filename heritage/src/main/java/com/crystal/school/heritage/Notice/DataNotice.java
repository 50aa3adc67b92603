/*
 * Plain holder for one notice, with every field kept as a public string.
 */
package com.crystal.school.heritage.Notice;

public class DataNotice {
    public String notice_id,title,description,date,notice_for;
}
