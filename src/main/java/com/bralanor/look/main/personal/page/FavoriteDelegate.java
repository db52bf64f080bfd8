/*
 * Shows the signed-in user's favorites as a paged list, with pull-to-refresh, load-more, an edit
 * mode for batch delete, and routing from items to detail pages. Putting the swipe layout into its
 * refreshing state leads to onRefresh, which resets mOffset to 0 and calls getData. getData
 * fetches ten rows starting at mOffset and passes them to initView, which builds, replaces or
 * appends to the adapter and then sets mOffset to the adapter's item count. Load-more calls
 * getData with mOffset unchanged, so it continues after the rows already shown. A confirmed batch
 * delete shrinks the adapter and mOffset with it.
 */
package com.bralanor.look.main.personal.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.bralanor.library.util.StatusBarUtil;
import com.bralanor.look.R;
import com.bralanor.look.main.descover.page.RecommendDelegate;
import com.bralanor.look.main.personal.adapter.MyFavoriteAdapter;
import com.bralanor.look.main.personal.entity.BatchDeleteFavor;
import com.bralanor.look.main.personal.entity.MyFavoriteData;
import com.bralanor.look.main.shop.api.ShopApi;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.PageRouter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人中心->我的收藏页面
 */

public class FavoriteDelegate extends LatteDelegate implements OnLoadMoreListener, OnRefreshListener, RecommendDelegate.RecommendClick {
    /**
     * These view fields are set and cleared by FavoriteDelegate_ViewBinding, so they are null
     * before binding and after unbind.
     */
    @BindView(R.id.iv_start)
    ImageView mIvStart;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_end)
    TextView mTvEnd;
    @BindView(R.id.stl)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    //没有数据
    @BindView(R.id.tv_nodata)
    TextView mTvNoData;
    //删除和全选
    @BindView(R.id.cl_bottom)
    ConstraintLayout mClBottom;

    //偏移量,根据这个来判断是下拉刷新还是上拉加载
    private int mOffset;
    /**
     * Stays null until the first successful response that reaches initView, so the click handlers
     * check it before use.
     */
    private MyFavoriteAdapter mAdapter;
    //是否处于编辑状态
    private boolean mIsEdit;

    //个人的ID
    private int mPersonId = PersonalInfo.get().id;

    @Override
    public Object setLayout() {
        return R.layout.delegate_favorite;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // The start icon acts as back and the end text toggles edit mode; both go to onViewClicked
        // through the binding.
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        mTvTitle.setText(R.string.my_favorite);
        mTvEnd.setVisibility(View.VISIBLE);
        mTvEnd.setText("编辑");
        //下拉刷新
        mSwipeToLoadLayout.setOnRefreshListener(this);
        //上拉加载
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        //获取个人数据,设置数据
        mSwipeToLoadLayout.setRefreshing(true);
        // Colours the status bar white while this page is set up.
        StatusBarUtil.setStatusColor(_mActivity, R.color.white);
    }

    /**
     * Requests a page of ten favorites at offset mOffset. Both callbacks stop both the refresh and
     * the load-more spinners, whichever one started the request.
     */
    private void getData() {
        RetrofitClient.getInstance().create(ShopApi.class)
                .getCollects(PersonalInfo.get().id, mOffset, 10)
                .enqueue(new Callback<List<MyFavoriteData>>() {
                    @Override
                    public void onResponse(Call<List<MyFavoriteData>> call, Response<List<MyFavoriteData>> response) {
                        // The page may be closed before the answer comes, leaving its views unbound.
                        if (mSwipeToLoadLayout == null) {
                            return;
                        }
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        // When the helper returns true the response is not used and the list stays
                        // as it was.
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        List<MyFavoriteData> datas = response.body();
                        // A null body, or an empty first page, shows the no-data view. An empty
                        // later page (mOffset > 0) goes on to initView, which reports that the
                        // list is finished. Clicking the no-data view puts the layout back into
                        // refreshing, which reloads from offset 0.
                        if (datas == null || (datas.size() == 0 && mOffset == 0)) {
                            mTvNoData.setVisibility(View.VISIBLE);
                            mSwipeToLoadLayout.setVisibility(View.GONE);
                            mTvNoData.setOnClickListener(view -> {
                                mTvNoData.setVisibility(View.GONE);
                                mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                                mSwipeToLoadLayout.setRefreshing(true);
                            });
                            return;
                        }
                        mTvNoData.setVisibility(View.GONE);
                        mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                        initView(datas);
                    }

                    @Override
                    public void onFailure(Call<List<MyFavoriteData>> call, Throwable t) {
                        if (mSwipeToLoadLayout == null) {
                            return;
                        }
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        ToastUtils.showShort(R.string.net_error);
                    }
                });
    }

    /**
     * The adapter is created once; after that, an offset of 0 means refresh and replaces every
     * row, while a non-zero offset appends. Example: the first page of 10 rows gives mOffset 10, a
     * next page of 4 gives 14, and an empty page shows a toast and leaves 14.
     */
    private void initView(List<MyFavoriteData> datas) {
        if (datas == null) {
            ToastUtils.showLong(R.string.no_chart_data);
            return;
        }
        if (mAdapter == null) {
            mAdapter = new MyFavoriteAdapter(_mActivity, datas);
            mAdapter.setClick(this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
            mRecyclerView.setAdapter(mAdapter);
            // The next page starts after every row now in the adapter.
            mOffset = mAdapter.getItemCount();
        } else {
            if (mOffset == 0) {
                mAdapter.refreshAllDatas(datas);
                mOffset = mAdapter.getItemCount();
            } else {
                // An empty page here only shows a toast, so mOffset does not move and a later
                // load-more asks for the same offset again.
                if (datas.size() == 0) {
                    ToastUtils.showLong(R.string.add_finish);
                } else {
                    mAdapter.addDatas(datas);
                    mOffset = mAdapter.getItemCount();
                }
            }
        }
    }

    /**
     * Handles the four views bound in FavoriteDelegate_ViewBinding: back, edit toggle, select all
     * and delete.
     */
    @OnClick({R.id.tv_end, R.id.iv_start, R.id.btn_selected_all, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Flips mIsEdit, swaps the label between its two texts, tells the adapter, and shows
            // the bottom bar only in edit mode. Without an adapter, only the label and the bar
            // change.
            case R.id.tv_end:
                if (mIsEdit) {
                    mTvEnd.setText("编辑");
                    mIsEdit = false;
                } else {
                    mTvEnd.setText("取消");
                    mIsEdit = true;
                }
                if (mAdapter != null) {
                    mAdapter.setIsEdit(mIsEdit);
                }
                mClBottom.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
                break;
            case R.id.iv_start:
                pop();
                break;
            case R.id.btn_selected_all:
                if (mAdapter != null) {
                    mAdapter.selectAll();
                }
                break;
            // A delete request is sent only when at least one item is selected.
            case R.id.btn_delete:
                if (mAdapter == null) {
                    return;
                }
                List<MyFavoriteData> list = mAdapter.getSelectedData();
                if (list.size() == 0) {
                    ToastUtils.showShort("请选择删除的收藏");
                    return;
                }
                cancelCollects(list);
                break;
            default:
        }
    }

    /**
     * Keeps mOffset, so the request continues after the rows already loaded.
     */
    @Override
    public void onLoadMore() {
        getData();
    }

    /**
     * Resetting to 0 makes initView replace the whole list instead of appending.
     */
    @Override
    public void onRefresh() {
        mOffset = 0;
        getData();
    }

    /**
     * Builds one BatchDeleteFavor per selected item from its id, its type and mPersonId, and sends
     * all of them in one request.
     */
    private void cancelCollects(List<MyFavoriteData> datas) {
        List<BatchDeleteFavor> list = new ArrayList<>(datas.size());
        for (MyFavoriteData data : datas) {
            list.add(new BatchDeleteFavor(data.id, data.type, mPersonId));
        }
        RetrofitClient.getInstance().create(ShopApi.class)
                .deleteCollects(list).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only an accepted delete removes the items; the next page then starts after the
                // rows that are left.
                if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                    return;
                }
                mAdapter.deleteBatch(datas);
                mOffset = mAdapter.getItemCount();
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // On a network failure the selection and the list stay as they were; only the
                // exception message is shown.
                ToastUtils.showLong(t.getMessage());
            }
        });
    }


    /**
     * Creates the page with an empty argument bundle; the page reads no arguments.
     */
    public static FavoriteDelegate newInstance() {

        Bundle args = new Bundle();

        FavoriteDelegate fragment = new FavoriteDelegate();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The type chooses the target page; id is passed as the item id, and parentId is also passed
     * for the two video types. Other types do nothing.
     */
    @Override
    public void click(int type, long id, long parentId) {
        switch (type) {
            // The two list targets get this fragment in both arguments and no id.
            case RecommendDelegate.LIMIT_ACTIVITY:
                PageRouter.limitActivity(this, this);
                break;
            case RecommendDelegate.ACTIVITY_DETAIL:
                PageRouter.limitActivityDetail(this, id);
                break;
            case RecommendDelegate.NEWS_LIST:
                PageRouter.newsList(this, this);
                break;
            case RecommendDelegate.INFORMATION_DETAIL:
                PageRouter.informationDetail(this, id);
                break;
            case RecommendDelegate.VR_DETAIL:
                PageRouter.vrVideoDetail(this, id, parentId);
                break;
            case RecommendDelegate.VIDEO_DETAIL:
                PageRouter.videoDetail(this, id, parentId, 0L);
                break;
        }
    }
}
