/*
 * Holds one gallery image's relative path and caption; it is Serializable so that Image_Gallery
 * can pass the whole list to SlideshowDialogFragment in a Bundle.
 */
package com.crystal.school.heritage.Gallery;

import java.io.Serializable;

/**
 * The caption is exposed as getName and setName, and the path as getImage and setImage.
 */
public class Image implements Serializable {
    String image_url;
    String caption;

    public String getName() {
        return caption;
    }

    public void setName(String name) {
        this.caption = name;
    }

    public String getImage() {
        return image_url;
    }

    public void setImage(String image) {
        this.image_url = image;
    }

}
