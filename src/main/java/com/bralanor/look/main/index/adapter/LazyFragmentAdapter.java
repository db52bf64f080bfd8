/*
 * Pager adapter that serves a fixed list of LatteDelegate pages by position, treating a null list
 * as zero pages.
 */
package com.bralanor.look.main.index.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.bralanor.library.delegates.LatteDelegate;

import java.util.List;

public class LazyFragmentAdapter extends FragmentPagerAdapter {
    private List<LatteDelegate> mFragments;

    public LazyFragmentAdapter(FragmentManager fm, List<LatteDelegate> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return null == mFragments ? 0 : mFragments.size();
    }

    /**
     * The body is empty and super is not called, so pages that leave the pager's range stay
     * attached instead of being detached.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
