/*
 * Shows one news list with pull-to-refresh and load-more, for a single category or, when the id is
 * -1, for all categories. getInstance passes the id through the fragment arguments, and onBindView
 * reads it and starts a refresh. onRefresh resets mOffset to 0 and calls getData, which picks one
 * of two requests, each asking for 10 items from mOffset. Each response stops the spinners and
 * shows a no-data view if the first page is empty. Otherwise it passes the items to
 * getDataSuccess, which creates, replaces or adds to the adapter data and moves mOffset forward.
 */
package com.bralanor.look.main.descover.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.listener.OnItemClickListener;
import com.bralanor.look.main.descover.adapter.InformationAdapter;
import com.bralanor.look.main.descover.api.DiscApi;
import com.bralanor.look.main.descover.entity.NewsData;
import com.bralanor.look.utils.HttpUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 单个分类的资讯列表
 */

public class NewsListItemDelegate extends LatteDelegate
        implements OnLoadMoreListener, OnRefreshListener {
    public static String TAG = "NewsListItemDelegate";
    private static final String KEY_CATE_ID = "KEY_CATE_ID";
    @BindView(R.id.stl) SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.swipe_target) RecyclerView mRecyclerView;
    @BindView(R.id.tv_nodata) TextView mTvNoData;
    private InformationAdapter mAdapter;
    /**
     * The number of items already loaded, sent as the start offset of the next request; 0 means
     * the next response replaces the list.
     */
    private int mOffset;
    private RecommendDelegate.RecommendClick mClick;
    /**
     * -1 selects the all-news request in getData; onBindView replaces it with the id from the
     * arguments.
     */
    private int mNewCateId = -1;

    public void setClick(RecommendDelegate.RecommendClick click) {
        mClick = click;
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_item_news_list;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mNewCateId = arguments.getInt(KEY_CATE_ID);
        }
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // No request is sent directly here; the first load comes from this refresh.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    /**
     * Passing -1 as cate_id makes a page that loads all news.
     */
    public static NewsListItemDelegate getInstance(int cate_id) {
        NewsListItemDelegate delegate = new NewsListItemDelegate();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_CATE_ID, cate_id);
        delegate.setArguments(bundle);
        return delegate;
    }

    private void getData() {
        if (mNewCateId == -1) {
            getAllNews();
        } else {
            getNewsByCate();
        }
    }

    private void getAllNews() {
        // Asks for 10 items starting at mOffset; for example, with 20 items shown, the next
        // load-more asks from offset 20.
        RetrofitClient.getInstance().create(DiscApi.class)
                .getNews(mOffset, 10)
                .enqueue(new Callback<List<NewsData>>() {
                    @Override
                    public void onResponse(Call<List<NewsData>> call, Response<List<NewsData>> response) {
                        // Both spinners are stopped first, so neither stays visible after an error
                        // response.
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        List<NewsData> newsDataList = response.body();
                        // A null body or an empty first page means there is nothing to show. An
                        // empty page at a later offset is passed on instead and ends in the
                        // add_finish toast.
                        if (newsDataList == null || (newsDataList.size() == 0 && mOffset == 0)) {
                            mTvNoData.setVisibility(View.VISIBLE);
                            mSwipeToLoadLayout.setVisibility(View.GONE);
                            // Tapping the no-data text brings the list back and starts a new
                            // refresh, which retries from offset 0.
                            mTvNoData.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mTvNoData.setVisibility(View.GONE);
                                    mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                                    mSwipeToLoadLayout.setRefreshing(true);
                                }
                            });
                            return;
                        }
                        mTvNoData.setVisibility(View.GONE);
                        mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                        getDataSuccess(newsDataList);
                    }

                    @Override
                    public void onFailure(Call<List<NewsData>> call, Throwable t) {
                        // On failure the spinners stop, a toast is shown, and the list and mOffset
                        // stay as they were.
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    private void getNewsByCate() {
        // Same flow as getAllNews, but the request is limited to mNewCateId.
        RetrofitClient.getInstance().create(DiscApi.class)
                .getNewsByCate(mNewCateId, mOffset, 10)
                .enqueue(new Callback<List<NewsData>>() {
                    @Override
                    public void onResponse(Call<List<NewsData>> call, Response<List<NewsData>> response) {
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        List<NewsData> newsDataList = response.body();
                        if (newsDataList == null || (newsDataList.size() == 0 && mOffset == 0)) {
                            mTvNoData.setVisibility(View.VISIBLE);
                            mSwipeToLoadLayout.setVisibility(View.GONE);
                            mTvNoData.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mTvNoData.setVisibility(View.GONE);
                                    mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                                    mSwipeToLoadLayout.setRefreshing(true);
                                }
                            });
                            return;
                        }
                        mTvNoData.setVisibility(View.GONE);
                        mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                        getDataSuccess(newsDataList);
                    }

                    @Override
                    public void onFailure(Call<List<NewsData>> call, Throwable t) {
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    private void getDataSuccess(List<NewsData> response) {
        // Both callers return before this point on a null body, so this branch only matters for
        // other callers.
        if (response == null) {
            ToastUtils.showLong(R.string.no_chart_data);
            return;
        }
        // On the first successful load the adapter is created with the items, and mOffset becomes
        // its item count, for example 10 after a full first page.
        if (mAdapter == null) {
            mAdapter = new InformationAdapter(_mActivity, response);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                    // Without a callback from setClick, taps on items do nothing.
                    if (mClick != null) {
                        NewsData data = (NewsData) o;
                        // The -1L third argument is passed as it stands to the shared
                        // callback.
                        mClick.click(RecommendDelegate.INFORMATION_DETAIL, data.id, -1L);
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });
            mOffset = mAdapter.getItemCount();
        } else if (mOffset == 0) {
            mAdapter.refreshAllDatas(response);
            mOffset = response.size();
        } else if (response.size() == 0) {
            ToastUtils.showLong(R.string.add_finish);
        } else {
            // New items are added at the end; for example, 10 shown plus 10 new gives an offset of
            // 20.
            mAdapter.addDatas(response);
            mOffset = mAdapter.getItemCount();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps mOffset, so the request continues after the items already shown.
        getData();
    }


    @Override
    public void onRefresh() {
        // Resetting the offset makes getDataSuccess replace the list instead of adding to it.
        mOffset = 0;
        getData();
    }
}
