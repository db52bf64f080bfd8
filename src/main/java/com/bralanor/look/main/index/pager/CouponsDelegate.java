/*
 * A paged coupon list page. Pulling down or first opening reloads from offset 0, and pushing up
 * fetches the next 10 coupons from HomeApi. Each answer goes through initCoupons, which either
 * replaces or appends rows in the adapter and then moves mOffset to the adapter's item count.
 * mOffset is the state shared by onRefresh, getData and initCoupons. While alive, the page also
 * listens on the default EventBus and closes itself with a toast when a GetCouponSuccess event
 * arrives.
 */
package com.bralanor.look.main.index.pager;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.bralanor.look.eventbus.GetCouponSuccess;
import com.bralanor.look.main.index.adapter.CouponsAdapter;
import com.bralanor.look.main.index.api.HomeApi;
import com.bralanor.look.main.index.entity.Coupons;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own refresh and load-more listener for the SwipeToLoadLayout, so both gestures end
 * in getData.
 */
public class CouponsDelegate extends LatteDelegate implements OnLoadMoreListener, OnRefreshListener {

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

    @Override
    public Object setLayout() {
        return R.layout.delegate_my_coupons;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        StatusBarUtil.setStatusColor(_mActivity,false,true,R.color.white);
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        mTvTitle.setText("优惠券列表");
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // Turning refreshing on is what starts the first load: the layout reports it through
        // onRefresh, which resets the offset and calls getData.
        mSwipeToLoadLayout.setRefreshing(true);
        // Pairs with the unregister in onDestroy; until then, GetCouponSuccess events reach
        // getCouponSuccess.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this (in its default posting mode) when a coupon claim succeeds; it shows a
     * short toast and pops this page.
     */
    @Subscribe
    public void getCouponSuccess(GetCouponSuccess success){

        ToastUtils.showShort("领取成功");
        pop();
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    @Override
    public void onRefresh() {
        // Offset 0 makes initCoupons replace the whole list instead of appending.
        mOffset = 0;
        getData();
    }



    /**
     * Number of coupons currently in the adapter; it is the server offset for the next page and is
     * reset to 0 on refresh.
     */
    private int mOffset;
    /**
     * Requests 10 coupons starting at mOffset on an IO thread and handles the answer on the main
     * thread, where views can be touched.
     */
    private void getData(){
        RetrofitClient.getInstance().create(HomeApi.class)
                .getCoupons(mOffset,10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Coupons>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<Coupons> responseResult) {
                        // The page may be closed before the answer comes, leaving its views unbound.
                        if (mSwipeToLoadLayout == null)
                            return;
                        // Both indicators are cleared because the same request serves both refresh
                        // and load-more.
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        initCoupons(responseResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mSwipeToLoadLayout == null)
                            return;
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        // An error leaves mOffset and the list unchanged, so the next gesture
                        // retries the same page.
                        ToastUtils.showLong(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Created on the first answer and reused afterwards; null means nothing has been shown yet.
     */
    CouponsAdapter mCouponsAdapter;
    private void initCoupons(List<Coupons> responseResult) {
        // The empty hint appears only for an empty first page; an empty later page keeps the rows
        // already shown.
        if (mOffset==0&&(responseResult==null||responseResult.size()==0)){
            mTvNoData.setVisibility(View.VISIBLE);

        }else{

            mTvNoData.setVisibility(View.GONE);
        }

        // The first answer always takes this branch, whatever the offset, and sets mOffset to the
        // rows it holds, e.g. 10 after a full page.
        if (mCouponsAdapter ==null) {
            mCouponsAdapter = new CouponsAdapter(_mActivity, responseResult);
            mRecyclerView.setAdapter(mCouponsAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
            mOffset = mCouponsAdapter.getItemCount();
            mTvNoData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the empty hint restarts the load the same way a pull-down does.
                    mSwipeToLoadLayout.setRefreshing(true);
                }
            });
        } else {
            if (mOffset == 0) {
                mCouponsAdapter.refreshAllDatas(responseResult);
                mOffset = mCouponsAdapter.getItemCount();
            } else {
                // Example: with 10 rows shown, load-more asks for offset 10; 4 new rows are
                // appended and mOffset becomes 14. A later empty answer only shows the finished
                // toast and leaves mOffset at 14.
                if (responseResult.size()==0){
                    ToastUtils.showLong(R.string.add_finish);
                }else {
                    mCouponsAdapter.addDatas(responseResult);
                    mOffset = mCouponsAdapter.getItemCount();
                }
            }
        }
    }

    @OnClick(R.id.iv_start)
    public void onStartClick(View view){
        pop();
    }

    /**
     * Builds the page with an empty argument bundle; the page reads no arguments.
     */
    public static CouponsDelegate newInstance(){
        Bundle bundle = new Bundle();
        CouponsDelegate delegate = new CouponsDelegate();
        delegate.setArguments(bundle);
        return delegate;
    }
}
