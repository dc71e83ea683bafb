/*
 * Callback delivering an event id paired with a reply string.
 */
package com.quatavia.littleacademynursery.interfaces;

public interface GetParentReply {
    void getEventIdAndEventReply(String eventId, String reply);
}
