package com.crystal.raazu.children_environment_school.Gallery;

/**
 * Holds the attributes data of a card
 *
 */
public class DataGalleryAlbum {
    public String Album_id;
    public String Caption;
    public String Image;
}
