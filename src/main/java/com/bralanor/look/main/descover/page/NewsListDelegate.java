/*
 * Shows a news screen whose tabs are news categories fetched from the server, with one list page
 * per category in a ViewPager. onBindView sets up the title bar and starts the category request.
 * On success, a leading "全部" entry with id -1 is put before the server categories. initFragments
 * then builds one NewsListItemDelegate per entry, and initMagicIndicator builds tab titles from
 * the same list, so tabs and pages share indices. The callback given to setClick is copied into
 * each page when the pages are built.
 */
package com.bralanor.look.main.descover.page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.util.ResourceUtil;
import com.bralanor.look.R;
import com.bralanor.look.main.descover.adapter.NewsListFragmentAdapter;
import com.bralanor.look.main.descover.api.DiscApi;
import com.bralanor.look.main.descover.entity.NewsCateData;
import com.bralanor.look.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 资讯列表页面
 */

public class NewsListDelegate extends LatteDelegate {
    @BindView(R.id.iv_start) ImageView mIvStart;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.magic_indicator) MagicIndicator mMagicIndicator;
    @BindView(R.id.vp) ViewPager mViewPager;
    /**
     * One page per entry of mNewsCateDataList, in the same order; filled once, after the
     * categories load.
     */
    private List<NewsListItemDelegate> mFragments = new ArrayList<>();
    /**
     * Tab data: index 0 is the added "全部" entry with id -1, followed by the server categories.
     */
    private List<NewsCateData> mNewsCateDataList = new ArrayList<>();
    /**
     * Handed to each page in initFragments; a callback set after the pages exist does not reach
     * them.
     */
    private RecommendDelegate.RecommendClick mClick;

    public void setClick(RecommendDelegate.RecommendClick click) {
        mClick = click;
    }

    public static NewsListDelegate newInstance() {
        return new NewsListDelegate();
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_news_list;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // The shared title bar's start icon is reused as a back button, handled by onViewClicked.
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        mTvTitle.setText("资讯");
        getNewsCates();
    }

    private void getNewsCates() {
        RetrofitClient.getInstance().create(DiscApi.class)
                .getNewsCates().enqueue(new Callback<List<NewsCateData>>() {
            @Override
            public void onResponse(Call<List<NewsCateData>> call, Response<List<NewsCateData>> response) {
                // When this returns true, neither tabs nor pages are built.
                if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                    return;
                }
                // The id -1 makes NewsListItemDelegate load news of all categories instead of one
                // (see its getData).
                mNewsCateDataList.add(new NewsCateData(-1, "全部"));
                mNewsCateDataList.addAll(response.body());
                // Both steps read mNewsCateDataList, so the list must be filled before either one
                // runs.
                initFragments();
                initMagicIndicator();
            }

            @Override
            public void onFailure(Call<List<NewsCateData>> call, Throwable t) {
                // On a network failure only a toast is shown, and the screen stays without tabs or
                // pages.
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(_mActivity);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from the same list as the pages, so tab index i always matches
                // page i.
                return mNewsCateDataList == null ? 0 : mNewsCateDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mNewsCateDataList.get(index).name);
                simplePagerTitleView.setNormalColor(ResourceUtil.getColor(R.color.color666666));
                simplePagerTitleView.setSelectedColor(ResourceUtil.getColor(R.color.color333333));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager; ViewPagerHelper.bind below moves the
                        // indicator when the page changes by swiping.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator shape, so only the title colours mark the
                // selected tab.
                return null;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    private void initFragments() {
        for (NewsCateData newsCateData : mNewsCateDataList) {
            // Each page gets its category id through its arguments; the "全部" entry gives id -1.
            NewsListItemDelegate delegate = NewsListItemDelegate.getInstance(newsCateData.id);
            delegate.setClick(mClick);
            mFragments.add(delegate);
        }
        NewsListFragmentAdapter adapter = new NewsListFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(adapter);
        // A limit equal to the page count keeps every page alive once it is created, so switching
        // tabs does not rebuild a list.
        mViewPager.setOffscreenPageLimit(mFragments.size());
    }

    @OnClick(R.id.iv_start)
    public void onViewClicked() {
        pop();
    }
}
