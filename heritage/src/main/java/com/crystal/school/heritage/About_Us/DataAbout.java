/*
 * Plain holder for one About page, filled from the JSON response or from a cursor row.
 */
package com.crystal.school.heritage.About_Us;

public class DataAbout {
    public String page_id;
    public String Image; //image-url
    public String Title; //title
    public String Description; //description
}
