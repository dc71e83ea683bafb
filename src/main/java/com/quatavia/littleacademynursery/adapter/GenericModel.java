package com.quatavia.littleacademynursery.adapter;

// domain objects representing image objects contained in this ImageGallery.
public interface GenericModel {

    /**
     * Each item supplies where its image comes from and a string id.
     */
    String getImageUrl();

    String getImageId();
}
