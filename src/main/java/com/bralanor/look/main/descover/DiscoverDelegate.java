/*
 * Hosts a two-tab screen where a MagicIndicator tab strip switches between a recommend page and a
 * nearby page in the child fragment manager, and sends click events from the recommend page on to
 * PageRouter. onBindView fills the fragment list, then builds the tabs, then selects mCurrentIndex
 * on the FragmentContainerHelper and shows that page, so the list must exist before switchPages
 * runs. Each tab click stores its index, moves the indicator through the helper and calls
 * switchPages, which hides the other added pages and shows the chosen one, adding it on its first
 * visit.
 */
package com.bralanor.look.main.descover;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bralanor.library.delegates.bottom.BottomItemDelegate;
import com.bralanor.library.util.ResourceUtil;
import com.bralanor.look.R;
import com.bralanor.look.main.descover.page.NearByDelegate;
import com.bralanor.look.main.descover.page.RecommendDelegate;
import com.bralanor.look.utils.PageRouter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class DiscoverDelegate extends BottomItemDelegate implements RecommendDelegate.RecommendClick{

    public final static String TAG = "DiscoverDelegate";

    /**
     * Tab indexes: switchPages tags the page at FRAGMENT_INDEX_RECOMMEND with RecommendDelegate.TAG
     * and any other with NearByDelegate.TAG.
     */
    public static final int FRAGMENT_INDEX_RECOMMEND = 0;
    public static final int FRAGMENT_INDEX_NEARBY = 1;

    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    /**
     * Pages indexed by tab position; the order set in initFragments must match CHANNELS and the
     * FRAGMENT_INDEX constants.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Tab titles; the navigator's tab count is this array's length, so it must have no more
     * entries than mFragments or a tab click would pass switchPages an index outside the list.
     */
    private static final String[] CHANNELS = new String[]{"推荐", "附近"};

    /**
     * Moves the indicator line without a ViewPager; it is attached to mMagicIndicator at the end
     * of initTabs.
     */
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();
    /**
     * Selected tab, written by tab clicks and read by onBindView and getCurrentFragmentIndex; it
     * starts at 0, so the first bind shows the recommend page.
     */
    private int mCurrentIndex = 0;

    @Override
    public Object setLayout() {
        return R.layout.delegate_descovery;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View view) {
        initFragments();
        initTabs();
        // Passing false turns off the smooth scroll, so on first display the indicator jumps
        // straight to the selected tab.
        mFragmentContainerHelper.handlePageSelected(mCurrentIndex,false);
        switchPages(mCurrentIndex);
    }

    /**
     * One transaction hides every other page that is already added, then shows the target or adds
     * it under a tag chosen by index, so each page is added once and kept afterwards. Example: the
     * first bind with index 0 adds recommend; tapping tab 1 hides recommend and adds nearby;
     * tapping tab 0 again hides nearby and shows recommend.
     */
    private void  switchPages(int index) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        int length = mFragments.size();
        for (int i = 0; i < length; i++) {
            if (i != index) {
                Fragment fragment = mFragments.get(i);
                // Pages that were never added are skipped, since they are not in the container
                // yet.
                if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
        }
        Fragment fragment = mFragments.get(index);
        if (fragment.isAdded()){
            transaction.show(fragment);
        }else {
            if (index == FRAGMENT_INDEX_RECOMMEND){
                transaction.add(R.id.fl_content,fragment,RecommendDelegate.TAG);
            }else {
                transaction.add(R.id.fl_content,fragment,NearByDelegate.TAG);
            }
        }
        // This lets the switch commit even after the host's state has been saved, at the cost that
        // the change can be lost if that saved state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void initFragments() {
        RecommendDelegate recommendDelegate = RecommendDelegate.newInstance();
        // Registers this delegate so that clicks on the recommend page reach click().
        recommendDelegate.setClick(this);
        mFragments.add(recommendDelegate);
        mFragments.add(NearByDelegate.newInstance());
    }

    private void initTabs() {
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(_mActivity);
        // Adjust mode spreads the titles evenly across the strip's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return CHANNELS.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(ResourceUtil.getColor(R.color.color666666));
                simplePagerTitleView.setSelectedColor(ResourceUtil.getColor(R.color.color333333));
                simplePagerTitleView.setText(CHANNELS[index]);
                simplePagerTitleView.setTextSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order matters: the index is stored first, then the indicator moves,
                        // then the page is swapped.
                        mCurrentIndex = index;
                        mFragmentContainerHelper.handlePageSelected(index);
                        switchPages(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY makes the line use the fixed 16dp width set below instead of the
                // title's width; the line is 2dp tall.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(ConvertUtils.dp2px(2));
                indicator.setLineWidth(ConvertUtils.dp2px(16));
                indicator.setColors(ResourceUtil.getColor(R.color.theme_blue));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // This runs after setNavigator, so the helper drives the navigator built above.
        mFragmentContainerHelper.attachMagicIndicator(mMagicIndicator);
    }

    public int getCurrentFragmentIndex() {
        return mCurrentIndex;
    }

    @Override
    public void click(int resId, long position, long nextPosition) {
        // 0: activity list, 1: activity detail, 2: news list, 3: news detail, 4: video detail
        switch (resId) {
            case RecommendDelegate.LIMIT_ACTIVITY:
                PageRouter.limitActivity(getParentDelegate(),this);
                break;
            case RecommendDelegate.ACTIVITY_DETAIL:
                PageRouter.limitActivityDetail(getParentDelegate(),position);
                break;
            case RecommendDelegate.NEWS_LIST:
                PageRouter.newsList(getParentDelegate(),this);
                break;
            case RecommendDelegate.INFORMATION_DETAIL:
                PageRouter.informationDetail(getParentDelegate(),position);
                break;
            case 4:
                PageRouter.videoDetail(this,position,nextPosition,0);
                break;
        }
    }
}
