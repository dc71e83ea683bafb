package com.quatavia.littleacademynursery.interfaces;

/**
 * Callback that reports an image URL together with its index in a list.
 */
public interface GetItemPosition {
    void getImageId(String imageUrl, int index);
}
