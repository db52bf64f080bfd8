/*
 * Category tab of the bottom bar. On view bind it fetches the video category list from HomeApi on
 * the io scheduler and handles it on the main thread. A non-empty list is kept in mSubVideoCate
 * and drives, in order, the search-bar setup, one VideoGridItemDelegate page per category in the
 * ViewPager, and a title indicator. An empty list changes nothing, and an error shows a toast.
 * Each page reports item clicks back through OnItemClick, which routes to the detail pages from
 * the parent delegate.
 */
package com.bralanor.look.main.cate;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.delegates.bottom.BottomItemDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.util.ResourceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.look.R;
import com.bralanor.look.main.index.adapter.LazyFragmentAdapter;
import com.bralanor.look.main.index.api.HomeApi;
import com.bralanor.look.main.index.cache.VideoCatesUtil;
import com.bralanor.look.main.index.entity.VideoCateData;
import com.bralanor.look.main.index.entity.VideoItemData;
import com.bralanor.look.main.index.listener.OnItemClick;
import com.bralanor.look.main.index.pager.VideoGridItemDelegate;
import com.bralanor.look.utils.PageRouter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class CateDelegate extends BottomItemDelegate implements OnItemClick {


    @BindView(R.id.search_bar)
    AppBarLayout mSearchBar;
    @BindView(R.id.fl_research)
    FrameLayout search;
    @BindView(R.id.fl_msg)
    FrameLayout message;
    @BindView(R.id.view_msg)
    View dot;
    @BindView(R.id.iv_record)
    AppCompatImageView record;

    @BindView(R.id.magic_indicator)
    MagicIndicator mIndicator;
    @BindView(R.id.vp_content)
    ViewPager mViewPager;
    @BindView(R.id.divider_mi)
    View mViewDivider;
    /**
     * Set only from a non-empty network result. Pages and indicator titles both index into it, so
     * position i is category i in both.
     */
    private List<VideoCateData> mSubVideoCate;

    /**
     * Chooses VR page instances in initFragments; nothing in this class assigns it, so it keeps
     * its default false.
     */
    private boolean mIsVR;

    @Override
    public Object setLayout() {
        return R.layout.delegate_cate_grid;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        RetrofitClient.getInstance().create(HomeApi.class).getVideoCates2()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VideoCateData>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<VideoCateData> videoCateData) {
                        // An empty list returns early, leaving the pager without an adapter and
                        // the views as the layout declares them.
                        if (!videoCateData.isEmpty()) {
                            mSubVideoCate = videoCateData;
                            // Order matters: initFragments and initIndicator both read
                            // mSubVideoCate, and the indicator is bound to a pager that already
                            // has its adapter.
                            initParams();
                            initFragments();
                            initIndicator();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(R.string.net_error);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initParams() {
        // Shows the search bar and hides the message button, its dot and the record icon for this
        // tab.
        mSearchBar.setVisibility(View.VISIBLE);
        message.setVisibility(View.GONE);
        dot.setVisibility(View.GONE);
        record.setVisibility(View.GONE);
        VideoCatesUtil.getLukeSchool();
    }

    private void initFragments() {
        List<LatteDelegate> subFragments = new ArrayList<>(mSubVideoCate.size());
        for (VideoCateData cate : mSubVideoCate) {
            if (mIsVR) {
                VideoGridItemDelegate giv = VideoGridItemDelegate.instanceVR(cate.id);
                // Registering this delegate lets clicks on the page's grid come back to onVRClick
                // or onVideoClick.
                giv.setItemClick(CateDelegate.this);
                subFragments.add(giv);
            } else {
                VideoGridItemDelegate giv = VideoGridItemDelegate.instance(cate.id);
                giv.setItemClick(CateDelegate.this);
                subFragments.add(giv);
            }
        }
        // The child fragment manager nests the pages inside this fragment, so they follow its
        // lifecycle.
        LazyFragmentAdapter pagerAdapter = new LazyFragmentAdapter(getChildFragmentManager(), subFragments);
        mViewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onVRClick(VideoItemData data) {
        // Both handlers open the detail screen by item id, starting it from getParentDelegate()
        // rather than from this tab.
        PageRouter.vrVideoDetail(getParentDelegate(), data.id);
    }

    @Override
    public void onVideoClick(VideoItemData data) {
        PageRouter.videoDetail(getParentDelegate(), data.id);
    }

    private void initIndicator() {
        // With one category there is a single page, so the title strip and divider are hidden;
        // e.g. a list of size 1 shows only the grid. An empty list never reaches here because
        // onNext filters it out.
        if (mSubVideoCate == null || mSubVideoCate.size() == 1) {
            mIndicator.setVisibility(View.GONE);
            mViewDivider.setVisibility(View.GONE);
            return;
        }
        mIndicator.setVisibility(View.VISIBLE);
        mViewDivider.setVisibility(View.VISIBLE);
        CommonNavigator navigator = new CommonNavigator(_mActivity);
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mSubVideoCate.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(ResourceUtil.getColor(R.color.color666666));
                simplePagerTitleView.setSelectedColor(ResourceUtil.getColor(R.color.color333333));
                simplePagerTitleView.setText(mSubVideoCate.get(index).name);
                simplePagerTitleView.setTextSize(14.0F);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each title captures its own index, so tapping title i moves the pager to
                        // page i.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no indicator line under the titles; only the title colors
                // mark the selection.
                return null;
            }
        });
        mIndicator.setNavigator(navigator);
        // Keeps the indicator in step with pager swipes and selection.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    @Override
    public void onSupportVisible() {

    }

    @OnClick({R.id.search_bar, R.id.et_research})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.et_research:
            case R.id.search_bar:
                PageRouter.search(getParentDelegate());
                break;
            case R.id.iv_start:
                pop();
                break;
            default:
                break;
        }
    }

    public static CateDelegate newInstance() {
        return new CateDelegate();
    }
}
