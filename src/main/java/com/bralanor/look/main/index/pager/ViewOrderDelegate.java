/*
 * Shows the user's watch history as a paged list with pull-to-refresh and load-more. Every fetch
 * goes through getData, which asks HomeApi for up to 10 records starting at mOffset; onRefresh
 * resets mOffset to 0 first, while onLoadMore keeps it. Answers reach initView, which builds the
 * adapter on the first answer, replaces its rows on a refresh, or appends them on a load-more, and
 * then sets mOffset to the adapter's item count so the next page starts right after the rows
 * shown. An empty first page swaps the list for a no-data text that retries on tap.
 */
package com.bralanor.look.main.index.pager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.bralanor.look.listener.OnItemClickListener;
import com.bralanor.look.main.index.adapter.MyViewOrderAdapter;
import com.bralanor.look.main.index.api.HomeApi;
import com.bralanor.look.main.index.entity.MyViewOrderData;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.Space1GrayItemDecoration;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.PageRouter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 观看记录
 *
 * @className ViewOrderDelegate
 */
public class ViewOrderDelegate extends LatteDelegate implements OnLoadMoreListener, OnRefreshListener {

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

    /**
     * Created on the first non-empty answer and reused after that; initView tells the first load
     * from later ones by whether this is still null.
     */
    private MyViewOrderAdapter mAdapter;
    /**
     * Start index for the next request, set to the adapter's item count after each page that adds
     * rows and reset to 0 only by onRefresh. Example: a first page of 10 sets it to 10, and a next
     * page of 4 makes it 14.
     */
    private int mOffset;

    @Override
    public Object setLayout() {
        return R.layout.delegate_view_order;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        mTvTitle.setText(R.string.my_view_order);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        StatusBarUtil.setStatusColor(_mActivity, R.color.white);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Showing the refresh state is what starts loading: the layout calls its refresh listener,
        // which is this delegate, so onRefresh runs with mOffset 0. Because this sits in onResume,
        // the list reloads from the start each time the page comes back.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    private void getData() {
        // Page size is fixed at 10, and the user id comes from the stored PersonalInfo.
        Call<List<MyViewOrderData>> call = RetrofitClient.getInstance().create(HomeApi.class).getWatchRecords(PersonalInfo.get().id, mOffset, 10);
        call.enqueue(new Callback<List<MyViewOrderData>>() {
            @Override
            public void onResponse(Call<List<MyViewOrderData>> call, Response<List<MyViewOrderData>> response) {
                // The page may be closed before the answer comes, leaving its views unbound.
                if (mSwipeToLoadLayout == null) return;
                mSwipeToLoadLayout.setRefreshing(false);
                // Both indicators are cleared whichever gesture started the call, since one
                // getData serves both refresh and load-more.
                mSwipeToLoadLayout.setLoadingMore(false);
                // On an error response the helper reports it, and the list is left as it was.
                if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) return;
                List<MyViewOrderData> myViewOrderData = response.body();
                // Only an empty first page counts as no data; an empty later page falls through to
                // initView, which shows the end-of-list toast. A null body shows this state at any
                // offset.
                if (myViewOrderData == null || (myViewOrderData.size() == 0 && mOffset == 0)) {
                    mTvNoData.setVisibility(View.VISIBLE);
                    mSwipeToLoadLayout.setVisibility(View.GONE);
                    // Tapping the no-data text shows the list again and sets it refreshing, which
                    // goes back through onRefresh with offset 0.
                    mTvNoData.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTvNoData.setVisibility(View.GONE);
                            mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                            mSwipeToLoadLayout.setRefreshing(true);
                        }
                    });
                    return;
                }
                mTvNoData.setVisibility(View.GONE);
                mSwipeToLoadLayout.setVisibility(View.VISIBLE);

                initView(myViewOrderData);
            }

            @Override
            public void onFailure(Call<List<MyViewOrderData>> call, Throwable t) {
                if (mSwipeToLoadLayout == null) return;
                mSwipeToLoadLayout.setRefreshing(false);
                mSwipeToLoadLayout.setLoadingMore(false);
                // The rows already shown stay; only the failure's message is shown.
                ToastUtils.showLong(t.getMessage());
            }
        });
    }

    private void initView(List<MyViewOrderData> myViewOrderData) {
        if (myViewOrderData == null) {
            ToastUtils.showLong(R.string.no_chart_data);
            return;
        }
        // The first answer sets up the layout manager and divider exactly once; adding the item
        // decoration again on later pages would draw the divider twice.
        if (mAdapter == null) {
            mAdapter = new MyViewOrderAdapter(_mActivity, myViewOrderData);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.addItemDecoration(new Space1GrayItemDecoration());
            mOffset = mAdapter.getItemCount();
            // VR items open the VR detail page, and the others open the regular detail page; only
            // the regular page is passed watchPosition.
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                    MyViewOrderData orderData = (MyViewOrderData) item;
                    if (orderData.IsVr()) {
                        PageRouter.vrVideoDetail(ViewOrderDelegate.this, orderData.videoId, orderData.videoItemId);
                    } else {
                        PageRouter.videoDetail(ViewOrderDelegate.this,
                                orderData.videoId,
                                orderData.videoItemId,
                                orderData.watchPosition);
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });
        } else {
            // mOffset 0 here means a pull-to-refresh, so the rows are replaced rather than
            // appended.
            if (mOffset == 0) {
                mAdapter.refreshAllDatas(myViewOrderData);
                mOffset = mAdapter.getItemCount();
            } else {
                // An empty later page means there are no more records; mOffset stays put, so
                // another load-more asks for the same start again.
                if (myViewOrderData.size() == 0) {
                    ToastUtils.showLong(R.string.add_finish);
                } else {
                    mAdapter.addDatas(myViewOrderData);
                    mOffset = mAdapter.getItemCount();
                }
            }

        }
    }

    @OnClick(R.id.iv_start)
    public void onViewClicked() {
        pop();
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    @Override
    public void onRefresh() {
        mOffset = 0;
        getData();
    }

    /**
     * The arguments bundle is empty because the page takes no parameters.
     */
    public static ViewOrderDelegate newInstance() {
        Bundle args = new Bundle();
        ViewOrderDelegate fragment = new ViewOrderDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
