/*
 * Plain holder for one album row: image, caption and album id as strings.
 */
package com.crystal.school.heritage.Gallery;

public class  DataGalleryAlbum {
    public String Image;
    public String Caption;
    public String Album_id;
}
