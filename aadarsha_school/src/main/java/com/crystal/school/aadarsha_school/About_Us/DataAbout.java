/*
 * A plain holder for one About page, filled from JSON or from the cached table.
 */
package com.crystal.school.aadarsha_school.About_Us;

public class DataAbout {
    public String  page_id, Image, Title, Description;


}
