/*
 * A serializable pair of caption and image path, passed whole to the slideshow inside a Bundle.
 */
package com.crystal.raazu.children_environment_school.Gallery;

public class Image implements java.io.Serializable {
    /**
     * Read and written through getName and setName.
     */
    String caption;
    String image_url;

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
