/*
 * Supplies a ViewPager with three built-in fragment pages titled One, Two and Three, and add can
 * append more pages. Pages and titles are kept in two parallel lists that must stay the same
 * length, because getPageTitle reads the title at each page's position. getPageTitle also stores
 * the position it was asked for in the static pos, which any code can read through getPos.
 */
package com.quatavia.littleacademynursery.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quatavia.littleacademynursery.login.FragmentOne;
import com.quatavia.littleacademynursery.login.FragmentThree;
import com.quatavia.littleacademynursery.login.FragmentTwo;

import java.util.ArrayList;
import java.util.List;

public class ScrollingPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private String lang;
    /**
     * Static, so it is shared by every instance. It holds the position most recently passed to
     * getPageTitle, not a value set when a page is selected.
     */
    public static int pos;
    private ArrayList<String> categories;
    private List<Fragment> myFragments;

    public ScrollingPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.lang = lang;
        categories = new ArrayList<String>();
        myFragments = new ArrayList<Fragment>();

        myFragments.add(new FragmentOne());
        myFragments.add(new FragmentTwo());
        myFragments.add(new FragmentThree());
        categories.add("One");
        categories.add("Two");
        categories.add("Three");
    }

    @Override
    public int getCount() {
        return myFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return myFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        setPos(position);
        return categories.get(position);
    }

    public static int getPos() {
        return pos;
    }

    /**
     * Adds a fragment page with the given title.
     */
    public void add(Class<Fragment> c, String mCatTitle, Bundle data) {
        // Fragment.instantiate creates c by its class name and sets data as its arguments. The
        // caller must call notifyDataSetChanged afterwards for the pager to show the new page.
        myFragments.add(Fragment.instantiate(context,
                c.getName(), data));
        categories.add(mCatTitle);
    }

    public static void setPos(int pos) {
        ScrollingPagerAdapter.pos = pos;
    }
}
