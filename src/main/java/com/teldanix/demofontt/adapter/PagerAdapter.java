/*
 * Supplies two fixed fragment pages to a ViewPager. It builds a new fragment for position 0 or 1
 * and takes each tab title from string resources through the stored context.
 */
package com.teldanix.demofontt.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.teldanix.demofontt.R;
import com.teldanix.demofontt.fragment.FragmentPageOne;
import com.teldanix.demofontt.fragment.FragmentPageTwo;

public class PagerAdapter extends FragmentPagerAdapter {

    Context context;
    private Fragment f = null;

    public PagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    /**
     * Returns a fresh instance on each call; FragmentPagerAdapter asks for one only when the
     * FragmentManager has no fragment for that position. The field f keeps the last fragment
     * built.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                f = new FragmentPageOne();
                break;
            case 1:
                f = new FragmentPageTwo();
                break;
        }
        return f;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        //Generate title based on item position
        if (position == 0) return context.getResources().getString(R.string.image_fragment_one);
        else if (position == 1) return context.getResources().getString(R.string.image_fragment_two);
        else return getPageTitle(position);

    }
}
