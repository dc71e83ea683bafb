/*
 * Fragment with no behaviour beyond inflating scroll_fragmenttwo_layout unattached; the fragment
 * manager inserts the returned view into the container itself.
 */
package com.quatavia.littleacademynursery.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quatavia.littleacademynursery.R;

public class FragmentTwo extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scroll_fragmenttwo_layout, container, false);
    }
}
