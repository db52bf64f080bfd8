/*
 * Shows one video category as swipeable pages, one grid page per sub-category, with a tab strip
 * when there are several. newInstance packs the category and its sub-category list into the
 * arguments. onBindView reads them, builds the pages and then the tabs, in that order, because the
 * later steps use the fields the first one sets. When the category's id matches the cached VR
 * category, every page is created in VR mode. Each page reports item clicks back here, and they
 * open the VR or ordinary detail screen by video id.
 */
package com.bralanor.look.main.index.pager;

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
import com.bralanor.library.util.ResourceUtil;
import com.bralanor.look.R;
import com.bralanor.look.main.index.adapter.LazyFragmentAdapter;
import com.bralanor.look.main.index.cache.VideoCatesUtil;
import com.bralanor.look.main.index.entity.VideoCateData;
import com.bralanor.look.main.index.entity.VideoItemData;
import com.bralanor.look.main.index.listener.OnItemClick;
import com.bralanor.look.utils.PageRouter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class VideoGridDelegate extends LatteDelegate implements OnItemClick {

  /**
   * Argument keys written by newInstance and read back in initParams.
   */
  public static final String KEY_VIDEO_CATE = "key_video_cate";
  public static final String KEY_SUB_VIDEO_CATE = "key_sub_video_cate";

  @BindView(R.id.iv_start)
  ImageView mIvStart;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.magic_indicator)
  MagicIndicator mIndicator;
  @BindView(R.id.divider_mi)
  View mViewDivider;
  @BindView(R.id.vp_content)
  ViewPager mViewPager;

  private VideoCateData mVideoCateData;
  private ArrayList<VideoCateData> mSubVideoCate;

  /**
   * Set only when the category id equals the cached VR category's id; it decides between
   * instanceVR and instance for every page.
   */
  private boolean mIsVR;

  @Override
  public Object setLayout() {
    return R.layout.delegate_video_grid;
  }

  @Override
  public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
    // The shared title bar's start icon becomes a back button; its click pops this screen in
    // onViewClick.
    mIvStart.setVisibility(View.VISIBLE);
    mIvStart.setImageResource(R.drawable.back_black);

    // initFragments and initIndicator both read mVideoCateData and mSubVideoCate, so initParams
    // must run first.
    initParams();
    initFragments();
    initIndicator();
  }

  private void initParams() {
    Bundle arguments = getArguments();
    // Without arguments every field stays at its default, and initFragments then pops the screen.
    if (arguments == null)
      return;

    mVideoCateData = (VideoCateData) arguments.getSerializable(KEY_VIDEO_CATE);
    // Without a cached VR category the screen is a normal grid.
    VideoCateData vrSightCate = VideoCatesUtil.getVRSight();

    // Matching is by id only, so a different instance with the same id still counts as VR.
    if (vrSightCate != null && vrSightCate.id == mVideoCateData.id) {
      mIsVR = true;
    }

    // Unchecked cast of whatever list newInstance stored; it may be null, which the next two
    // methods check.
    mSubVideoCate = (ArrayList<VideoCateData>) arguments.getSerializable(KEY_SUB_VIDEO_CATE);

    if (mVideoCateData != null) {
      this.mTvTitle.setText(mVideoCateData.name);
    }
  }

  private void initFragments() {
    // A missing category, a null list or an empty list shows a short toast and closes this screen
    // instead of showing an empty pager.
    if (mVideoCateData == null || mSubVideoCate == null || mSubVideoCate.size() == 0) {
      ToastUtils.showShort("数据更新中");
      pop();
      return;
    }

    // Pages are built in list order, so page i belongs to mSubVideoCate.get(i), the same index the
    // tab titles use.
    final List<LatteDelegate> delegates = new ArrayList<>(mSubVideoCate.size());
    for (VideoCateData data : mSubVideoCate) {
      if (mIsVR) {
        VideoGridItemDelegate itemDelegate = VideoGridItemDelegate.instanceVR(data.id);
        // Every page reports item clicks to this delegate, which routes them through PageRouter.
        itemDelegate.setItemClick(this);
        delegates.add(itemDelegate);
      } else {
        VideoGridItemDelegate itemDelegate = VideoGridItemDelegate.instance(data.id);
        itemDelegate.setItemClick(this);
        delegates.add(itemDelegate);
      }
    }

    // The child fragment manager keeps the pages nested in this fragment's lifecycle.
    LazyFragmentAdapter adapter = new LazyFragmentAdapter(getChildFragmentManager(), delegates);
    mViewPager.setAdapter(adapter);
  }

  @Override
  public void onVRClick(VideoItemData videoItem) {
    PageRouter.vrVideoDetail(this, videoItem.id);
  }

  @Override
  public void onVideoClick(VideoItemData videoItem) {
    PageRouter.videoDetail(this, videoItem.id);
  }

  private void initIndicator() {
    // A single sub-category, or none at all, hides both the tabs and their divider and skips
    // building the navigator.
    if (mSubVideoCate == null || mSubVideoCate.size() == 1) {
      mIndicator.setVisibility(View.GONE);
      mViewDivider.setVisibility(View.GONE);
      return;
    }

    mIndicator.setVisibility(View.VISIBLE);
    mViewDivider.setVisibility(View.VISIBLE);

    CommonNavigator commonNavigator = new CommonNavigator(_mActivity);
    // Adjust mode spreads the titles over the full width rather than letting them scroll.
    commonNavigator.setAdjustMode(true);
    commonNavigator.setAdapter(new CommonNavigatorAdapter() {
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
        simplePagerTitleView.setTextSize(14);
        simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Tapping a title moves the pager to that index; ViewPagerHelper.bind below keeps the
            // title highlight in step when the user swipes.
            mViewPager.setCurrentItem(index);
          }
        });
        return simplePagerTitleView;
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        // No indicator shape is returned, so only the normal and selected title colors show which
        // tab is current.
        return null;
      }
    });
    mIndicator.setNavigator(commonNavigator);
    ViewPagerHelper.bind(mIndicator, mViewPager);
  }

  @OnClick(R.id.iv_start)
  public void onViewClick(View view) {
    // Only iv_start is bound to this handler, so the switch has one case.
    switch (view.getId()) {
      case R.id.iv_start:
        pop();
        break;
    }
  }

  /**
   * Both values are put into a Bundle via putSerializable and are read back as serializable
   * objects in initParams.
   */
  public static VideoGridDelegate newInstance(VideoCateData videoCateData, ArrayList<VideoCateData> arrayList) {
    Bundle args = new Bundle();
    args.putSerializable(KEY_VIDEO_CATE, videoCateData);
    args.putSerializable(KEY_SUB_VIDEO_CATE, arrayList);
    VideoGridDelegate fragment = new VideoGridDelegate();
    fragment.setArguments(args);
    return fragment;
  }
}
