/*
 * Shows a two-column grid of recommended videos, loaded page by page from HomeApi, with
 * pull-to-refresh and load-more handled by SwipeToLoadLayout. onBindView registers this delegate
 * as both listeners and sets the layout refreshing, which leads to the first onRefresh. onRefresh
 * resets mOffset to 0 and onLoadMore keeps it, and both then go through getData to initRecVideo.
 * mOffset is the shared paging cursor: only refresh resets it, and otherwise it is set to the
 * adapter's item count after each page is applied. Item taps come back through the OnItemClick
 * callbacks and open a detail page for the item's id.
 */
package com.bralanor.look.main.index.pager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.bralanor.look.utils.PageRouter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class RecVideoListDelegate extends LatteDelegate implements OnLoadMoreListener, OnRefreshListener, OnItemClick {
    @BindView(R.id.iv_start)
    ImageView mIvStart;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.stl)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_nodata)
    TextView mTvNoData;
    RecVideoAdapter mRecVideoAdapter;
    /**
     * Offset sent with the next request, equal to the number of items already shown. For example,
     * after pages of 10 and 7 items it is 17.
     */
    private int mOffset;

    @Override
    public Object setLayout() {
        return R.layout.deletage_rec_video_list;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        mTvTitle.setText("热门推荐");
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // Nothing else in this class sends the first request, so this refreshing state is what
        // leads to the initial onRefresh load.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    public static RecVideoListDelegate newInstance() {
        return new RecVideoListDelegate();
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    @Override
    public void onRefresh() {
        // Setting the offset to 0 before getData makes initRecVideo replace the list instead of
        // appending to it.
        mOffset = 0;
        getData();
    }

    /**
     * Requests 10 items starting at mOffset on an io thread and delivers the result on the main
     * thread, where views may be touched. Success and error both clear the refreshing and
     * loading-more indicators, so the layout can accept the next gesture.
     */
    private void getData() {
        RetrofitClient.getInstance()
                .create(HomeApi.class)
                .getRecVideoList(mOffset, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<VideoItemData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<VideoItemData> videoItemData) {
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        initRecVideo(videoItemData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        ToastUtils.showLong(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Chooses how to apply a page from mOffset, which still holds the value the request was sent
     * with.
     */
    private void initRecVideo(List<VideoItemData> videoItemData) {
        // An empty first page shows the no-data text. Tapping that text sets refreshing again,
        // which retries from offset 0.
        if (mOffset == 0 && (videoItemData == null || videoItemData.size() == 0)) {
            mTvNoData.setVisibility(View.VISIBLE);
            mTvNoData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSwipeToLoadLayout.setRefreshing(true);
                }
            });

        } else {
            mTvNoData.setVisibility(View.GONE);
        }
        // The first response creates the adapter and the grid, and later responses reuse them.
        if (mRecVideoAdapter == null) {
            mRecVideoAdapter = new RecVideoAdapter(_mActivity, videoItemData, this);
            mRecyclerView.setAdapter(mRecVideoAdapter);
            mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 2, GridLayoutManager.VERTICAL, false));
            mOffset = mRecVideoAdapter.getItemCount();
        } else if (mOffset == 0) {
            mRecVideoAdapter.refreshAllDatas(videoItemData);
            mOffset = mRecVideoAdapter.getItemCount();
        } else if (videoItemData.size() == 0) {
            ToastUtils.showLong(R.string.add_finish);
        } else {
            mRecVideoAdapter.addDatas(videoItemData);
            mOffset = mRecVideoAdapter.getItemCount();
        }
    }

    @OnClick({R.id.iv_start})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_start:
                pop();
                break;
            default:
                break;
        }
    }

    @Override
    public void onVRClick(VideoItemData entity) {
        PageRouter.vrVideoDetail(this, entity.id);
    }

    @Override
    public void onVideoClick(VideoItemData entity) {
        PageRouter.videoDetail(this, entity.id);
    }
}
