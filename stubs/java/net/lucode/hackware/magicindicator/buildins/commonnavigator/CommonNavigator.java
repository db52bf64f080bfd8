// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): a row of titles from
// a CommonNavigatorAdapter over its indicator; titles share the width in adjust mode, else scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private final List<View> mTitles = new ArrayList<>();
    private CommonNavigatorAdapter mAdapter;
    private IPagerIndicator mIndicator;
    private HorizontalScrollView mScroll;
    private boolean mAdjustMode;
    private int mCurrent;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    /** Titles passed over during a swipe always get onEnter/onLeave here, so this changes nothing. */
    public void setSkimOver(boolean skimOver) {
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        if (getParent() != null) onAttachToMagicIndicator();
    }

    @Override
    public void onAttachToMagicIndicator() {
        removeAllViews();
        mTitles.clear();
        if (mAdapter == null) return;
        Context c = getContext();
        FrameLayout content = new FrameLayout(c);
        LinearLayout row = new LinearLayout(c);
        for (int i = 0, n = mAdapter.getCount(); i < n; i++) {
            View title = (View) mAdapter.getTitleView(c, i);
            mTitles.add(title);
            row.addView(title, mAdjustMode ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        mIndicator = mAdapter.getIndicator(c);
        if (mIndicator != null) {
            content.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mIndicator.onPositionDataProvide(mTitles);
        }
        content.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mScroll = null;
        if (mAdjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScroll = new HorizontalScrollView(c);
            mScroll.setFillViewport(true);
            mScroll.setHorizontalScrollBarEnabled(false);
            mScroll.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(Math.min(mCurrent, Math.max(0, mTitles.size() - 1)));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int n = mTitles.size();
        if (position < n) title(position).onLeave(position, n, positionOffset, true);
        // leftToRight is always true here, whereas the library works out the swipe direction from
        // how the scroll position changed.
        if (position + 1 < n && positionOffset > 0) title(position + 1).onEnter(position + 1, n, positionOffset, true);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrent = position;
        int n = mTitles.size();
        for (int i = 0; i < n; i++) {
            if (i == position) title(i).onSelected(i, n);
            else title(i).onDeselected(i, n);
        }
        if (mIndicator != null) mIndicator.onPageSelected(position);
        if (mScroll != null && position < n) {
            View v = mTitles.get(position);
            mScroll.smoothScrollTo(v.getLeft() + v.getWidth() / 2 - mScroll.getWidth() / 2, 0);
        }
    }

    private IPagerTitleView title(int index) {
        return (IPagerTitleView) mTitles.get(index);
    }
}
