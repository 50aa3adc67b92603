/*
 * Holds one About page, filled from JSON or a cursor.
 */
package com.crystal.raazu.children_environment_school.About_Us;

public class DataAbout {

    public String page_id;
    public  String Title;
    public  String Image;
    public  String Description;

}
