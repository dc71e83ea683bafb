/*
 * Callback for attachment taps: onClick receives the position and the whole list, and onLongClick
 * receives the view and the position.
 */
package com.quatavia.littleacademynursery.adapter;

import android.view.View;

import com.quatavia.littleacademynursery.response.NotificationMessageimage;

import java.util.List;

public interface RecyclerClickListener {
    public void onClick(int position, List<NotificationMessageimage> list);

    public void onLongClick(View view, int position);
}
