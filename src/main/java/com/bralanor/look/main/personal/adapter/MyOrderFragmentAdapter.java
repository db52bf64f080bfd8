package com.bralanor.look.main.personal.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the order list: one fragment per tab, in the order of the list.
 */
public class MyOrderFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The list is held as passed in. A change to it shows only after notifyDataSetChanged.
     */
    private final List<? extends Fragment> mFragments;

    public MyOrderFragmentAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list means no tabs, so getItem is never reached.
        return mFragments == null ? 0 : mFragments.size();
    }
}
