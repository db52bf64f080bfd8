/*
 * Feeds a ViewPager from the list passed to the constructor, returning the list's fragment at each
 * position. The list is held by reference, not copied, so its order is the page order.
 */
package com.bralanor.look.main.descover.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bralanor.look.main.descover.page.NewsListItemDelegate;

import java.util.List;

/**
 * One page per news category, in the order of the list given.
 */
public class NewsListFragmentAdapter extends FragmentPagerAdapter {
    private List<NewsListItemDelegate> mFragments;

    public NewsListFragmentAdapter(FragmentManager fm, List<NewsListItemDelegate> fragments) {
        super(fm);
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of throwing. getItem relies on the pager asking
        // only for positions below this count.
        return null == mFragments ? 0 : mFragments.size();
    }
}
