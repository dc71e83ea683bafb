/*
 * Callback that hands an event image URL string to its implementer.
 */
package com.quatavia.littleacademynursery.interfaces;

public interface GetEventImageURL {
    void getEventImageURL (String url);
}
