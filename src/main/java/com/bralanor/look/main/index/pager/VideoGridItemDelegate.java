/*
 * Shows one sub-category's videos in a two-column grid with pull-to-refresh and load-more. A
 * refresh resets mOffset to zero, and getData asks for 10 items starting at mOffset. Each response
 * builds the adapter, replaces all items when mOffset is zero, or appends them. mOffset then
 * becomes the adapter's item count, so the next load continues after what is shown. Clicks go to
 * the OnItemClick given by setItemClick, and the VR flag from the arguments switches the adapter
 * to VR mode.
 */
package com.bralanor.look.main.index.pager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.main.index.adapter.RecVideoAdapter;
import com.bralanor.look.main.index.api.HomeApi;
import com.bralanor.look.main.index.entity.VideoItemData;
import com.bralanor.look.main.index.listener.OnItemClick;
import com.bralanor.look.utils.HttpUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoGridItemDelegate extends LatteDelegate implements OnLoadMoreListener, OnRefreshListener {

  private static final String KEY_CATE_ID = "key_cate_id";
  private static final String KEY_IS_VR = "KEY_IS_VR";

  @BindView(R.id.swipe_target)
  RecyclerView mRecyclerView;
  @BindView(R.id.stl)
  SwipeToLoadLayout mSwipeToLoadLayout;
  @BindView(R.id.tv_nodata)
  TextView mTvNoData;

  /**
   * Start index for the next request; zero means the next result replaces the list.
   */
  private int mVideoCateId;
  private int mOffset;
  private OnItemClick mItemClick;

  private boolean mIsVR;

  RecVideoAdapter mRecVideoAdapter;

  public static VideoGridItemDelegate instance(int id) {
    VideoGridItemDelegate delegate = new VideoGridItemDelegate();
    Bundle bundle = new Bundle();
    bundle.putInt(KEY_CATE_ID, id);
    delegate.setArguments(bundle);
    return delegate;
  }

  /**
   * Same as instance plus the VR flag; pages from instance read the flag as false through the
   * default in onBindView.
   */
  public static VideoGridItemDelegate instanceVR(int id) {
    VideoGridItemDelegate delegate = new VideoGridItemDelegate();
    Bundle bundle = new Bundle();
    bundle.putInt(KEY_CATE_ID, id);
    bundle.putBoolean(KEY_IS_VR, true);
    delegate.setArguments(bundle);
    return delegate;
  }

  /**
   * The adapter receives this listener once, when it is built, so setting it after the first
   * response does not change an existing adapter.
   */
  public void setItemClick(OnItemClick itemClick) {
    this.mItemClick = itemClick;
  }

  @Override
  public Object setLayout() {
    return R.layout.delegate_video_item_grid;
  }

  @Override
  public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
    Bundle arguments = getArguments();
    if (arguments != null) {
      mVideoCateId = arguments.getInt(KEY_CATE_ID);
      mIsVR = arguments.getBoolean(KEY_IS_VR, false);
    }

    mSwipeToLoadLayout.setOnRefreshListener(this);
    mSwipeToLoadLayout.setOnLoadMoreListener(this);
    // Entering the refreshing state makes the layout call onRefresh, which performs the first
    // load; the no-data text reuses this path.
    mSwipeToLoadLayout.setRefreshing(true);
  }

  @Override
  public void onLoadMore() {
    // The offset is kept, so the request continues after the items already shown.
    getData();
  }

  @Override
  public void onRefresh() {
    mOffset = 0;
    getData();
  }

  private void getData() {
    // Pages are 10 items, requested from mOffset within this category.
    RetrofitClient.getInstance().create(HomeApi.class).getVideoList(mOffset, 10,
      mVideoCateId).enqueue(new Callback<List<VideoItemData>>() {
      @Override
      public void onResponse(Call<List<VideoItemData>> call, Response<List<VideoItemData>> response) {
        // Responses can arrive after unbind has nulled the views; this check skips every UI update
        // in that case.
        if (mSwipeToLoadLayout == null)
          return;

        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);

        // A true result from the helper ends handling here and leaves the list unchanged.
        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
          return;
        }

        initVideo(response.body());
      }

      @Override
      public void onFailure(Call<List<VideoItemData>> call, Throwable t) {
        if (mSwipeToLoadLayout == null)
          return;

        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
        // A failed request shows the throwable's message; the offset and list stay as they were.
        ToastUtils.showLong(t.getMessage());
      }
    });
  }

  private void initVideo(List<VideoItemData> videoItemData) {
    // The no-data text appears only when a first page comes back empty; an empty later page hides
    // it.
    if (mOffset == 0 && (videoItemData == null || videoItemData.size() == 0)) {
      mTvNoData.setVisibility(View.VISIBLE);
    } else {
      mTvNoData.setVisibility(View.GONE);
    }

    // The first response builds the adapter and the grid and attaches the no-data retry click, all
    // only once.
    if (mRecVideoAdapter == null) {
      mRecVideoAdapter = new RecVideoAdapter(_mActivity, videoItemData, mItemClick);
      if (mIsVR) {
        mRecVideoAdapter.setVrVideo();
      }
      mRecyclerView.setAdapter(mRecVideoAdapter);
      mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 2, GridLayoutManager.VERTICAL, false));
      // For example, a first page of 10 items sets mOffset to 10, and the next load-more asks for
      // items from 10.
      mOffset = mRecVideoAdapter.getItemCount();

      mTvNoData.setOnClickListener(v -> mSwipeToLoadLayout.setRefreshing(true));
      return;
    }

    // A refresh replaces everything, and the offset becomes the new item count.
    if (mOffset == 0) {
      mRecVideoAdapter.refreshAllDatas(videoItemData);
      mOffset = mRecVideoAdapter.getItemCount();
      return;
    }

    // An empty later page only shows a toast; mOffset is unchanged, so the next load-more asks for
    // the same offset again.
    if (videoItemData.size() == 0) {
      ToastUtils.showLong(R.string.add_finish);
      return;
    }
    mRecVideoAdapter.addDatas(videoItemData);
    mOffset = mRecVideoAdapter.getItemCount();
  }
}
