/*
 * Declares a callback that receives a message string and an image position.
 */
package com.quatavia.littleacademynursery.adapter;

public interface ItemClickListener {
    void getItemPositionandView(String mMessage, int mImagePos);

}
