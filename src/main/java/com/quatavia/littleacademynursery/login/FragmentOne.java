/*
 * Fragment with no logic of its own: it inflates scroll_fragmentone_layout without attaching it,
 * because the fragment manager adds the returned view to the container.
 */
package com.quatavia.littleacademynursery.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quatavia.littleacademynursery.R;

public class FragmentOne extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.scroll_fragmentone_layout, container, false);
    }
}
