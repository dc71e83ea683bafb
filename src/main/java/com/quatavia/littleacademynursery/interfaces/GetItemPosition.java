package com.quatavia.littleacademynursery.interfaces;

/**
 * Callback that reports an image id together with its index in a list.
 */
public interface GetItemPosition {
    void getImageId(String imageId, int index);
}
