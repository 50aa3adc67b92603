/*
 * Plain holder for one album's caption, image and album id strings.
 */
package com.crystal.school.aadarsha_school.Gallery;

public class DataGalleryAlbum {

    public String Caption;
    public String Image;
    public String Album_id;
}
