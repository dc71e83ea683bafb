/*
 * Bare fragment that only inflates scroll_fragmentthree_layout with attachToRoot false, leaving
 * the fragment manager to place the returned view in its container.
 */
package com.quatavia.littleacademynursery.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quatavia.littleacademynursery.R;

public class FragmentThree extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater
                .inflate(R.layout.scroll_fragmentthree_layout, container, false);
    }
}
