/*
 * Pages a ViewPager through a caller-supplied list of ready-made views, adding each view to the
 * container when its page is created and removing it when the page is destroyed.
 */
package com.bralanor.look.sign.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewsAdapter extends PagerAdapter {

    private List<View> datas;

    public ViewsAdapter(List<View> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        View view = datas.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(datas.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
