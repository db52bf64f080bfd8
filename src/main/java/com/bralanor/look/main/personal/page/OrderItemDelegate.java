/*
 * Shows one pageable list of the user's orders for a single tab. Type 0 loads through
 * getAllOrders; any other type loads through getOrders with that type. Loading is reached only
 * from the SwipeToLoadLayout's onRefresh and onLoadMore callbacks, so setting the layout
 * refreshing, as onBindView and onStatusFresh do, is how a reload is requested. Each response
 * either shows the no-data image or goes to initView. initView creates, replaces or extends the
 * adapter, then sets mOffset to the item count for the next page.
 */
package com.bralanor.look.main.personal.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.dialog.MyOrderAdapter;
import com.bralanor.look.main.personal.entity.OrderData;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.utils.HttpUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderItemDelegate extends LatteDelegate implements OnLoadMoreListener
        , OnRefreshListener {
    private static final String ARG_TYPE  = "arg_type";
    /**
     * Read from the arguments in onBindView; stays 0 when there are no arguments.
     */
    private int mType;
    private MyOrderAdapter mAdapter;
    /**
     * Held as a plain field set by newInstance, not stored in the bundle; handed to the adapter
     * only when the adapter is first created.
     */
    private MyOrderAdapter.OrderDetailClick mClick;
    /**
     * Start index of the next page request, equal to the number of items already shown; onRefresh
     * resets it to 0.
     */
    private int mOffset;

    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.stl)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.tv_nodata)
    ImageView mTvNoData;

    @Override
    public Object setLayout() {
        return R.layout.delegate_order_item;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        if(getArguments() != null) {
            mType = getArguments().getInt(ARG_TYPE);
        }

        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // Starts the first load through onRefresh, with mOffset still 0.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    public void setClick(MyOrderAdapter.OrderDetailClick click) {
        this.mClick = click;
    }

    private void getData() {
        if(mType == 0) {
            getAllOrder();
        }
        else {
            getOrder();
        }
    }

    private void getAllOrder() {
        // Requests a page of 10 orders starting at mOffset for the current user.
        RetrofitClient.getInstance().create(MyApi.class).getAllOrders(PersonalInfo.get().id, mOffset, 10)
                .enqueue(new Callback<List<OrderData>>() {
                    @Override
                    public void onResponse(Call<List<OrderData>> call, Response<List<OrderData>> response) {
                        // The spinners stop before the error check, so an error response clears
                        // them too.
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        List<OrderData> list = response.body();
                        // An empty list counts as no data only on the first page; an empty later
                        // page goes on to initView, which reports the end of the list instead.
                        if(list == null || (list.size() == 0 && mOffset == 0)) {
                            mTvNoData.setVisibility(View.VISIBLE);
                            mSwipeToLoadLayout.setVisibility(View.GONE);

                            // Tapping the no-data image shows the list again and starts a fresh
                            // load through onRefresh.
                            mTvNoData.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mTvNoData.setVisibility(View.GONE);
                                    mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                                    mSwipeToLoadLayout.setRefreshing(true);
                                }
                            });
                        } else {
                            mTvNoData.setVisibility(View.GONE);
                            mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                            initView(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<OrderData>> call, Throwable t) {
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    private void getOrder() {
        // Same flow as getAllOrder, with mType added to the request.
        RetrofitClient.getInstance().create(MyApi.class).getOrders(PersonalInfo.get().id, mType, mOffset, 10)
                .enqueue(new Callback<List<OrderData>>() {
                    @Override
                    public void onResponse(Call<List<OrderData>> call, Response<List<OrderData>> response) {
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        List<OrderData> list = response.body();
                        if(list == null || (list.size() == 0 && mOffset == 0)) {
                            mTvNoData.setVisibility(View.VISIBLE);
                            mSwipeToLoadLayout.setVisibility(View.GONE);

                            mTvNoData.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mTvNoData.setVisibility(View.GONE);
                                    mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                                    mSwipeToLoadLayout.setRefreshing(true);
                                }
                            });
                        } else {
                            mTvNoData.setVisibility(View.GONE);
                            mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                            initView(list);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<OrderData>> call, Throwable t) {
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    private void initView(List<OrderData> list) {
        if(list == null) {
            ToastUtils.showLong(R.string.no_chart_data);
            return;
        }

        // The first successful response creates the adapter and layout manager, whatever mOffset
        // is.
        if(mAdapter == null) {
            mAdapter = new MyOrderAdapter(_mActivity, list);
            mAdapter.setClick(mClick);

            mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
            mRecyclerView.setAdapter(mAdapter);
            mOffset = mAdapter.getItemCount();
        } else {
            // mOffset 0 means a refresh, so the list is replaced: a refresh returning 10 orders
            // leaves mOffset at 10.
            if(mOffset == 0) {
                mAdapter.refreshAllDatas(list);
                mOffset = mAdapter.getItemCount();
            } else {
                // An empty later page leaves the adapter and mOffset unchanged.
                if(list.size() == 0) {
                    ToastUtils.showLong(R.string.add_finish);
                    return;
                }
                mAdapter.addDatas(list);
                // Example: with 10 items shown, a page of 7 makes mOffset 17 for the next request.
                mOffset = mAdapter.getItemCount();
            }
        }
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    @Override
    public void onRefresh() {
        // Resetting before getData makes the request start at the first item and makes initView
        // replace the list rather than append.
        mOffset = 0;
        getData();
    }

    public void onStatusFresh() {
        // Null while this tab's view is not bound, in which case the refresh request is dropped.
        if(mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setRefreshing(true);
        }
    }

    public static OrderItemDelegate newInstance(int type, MyOrderAdapter.OrderDetailClick click) {
        OrderItemDelegate delegate = new OrderItemDelegate();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_TYPE, type);
        delegate.setArguments(bundle);
        delegate.setClick(click);
        return delegate;
    }
}
