/*
 * Lists the user's coupons in pages of ten, with pull-to-refresh and load-more, and can also act
 * as a coupon picker. onRefresh resets mOffset to 0 and onLoadMore keeps it; both call getData,
 * whose response goes to initCoupons. initCoupons replaces or appends depending on mOffset, then
 * advances mOffset to the adapter's item count. When opened with KEY_IS_SELECT true, tapping a
 * usable coupon posts it on EventBus and closes the page.
 */
package com.bralanor.look.main.personal.page;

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
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.dialog.MyCouponsAdapter;
import com.bralanor.look.main.personal.entity.MyCoupons;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.utils.HttpUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCouponsDelegate extends LatteDelegate implements OnLoadMoreListener, OnRefreshListener {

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
     * Created on the first non-null response and reused after that; later pages are refreshed or
     * appended into it.
     */
    MyCouponsAdapter mCouponsAdapter;

    /**
     * Offset for the next request, equal to the number of coupons already shown. After a first
     * page of 10 it is 10, and a further page of 7 makes it 17.
     */
    private int mOffset;

    public static final String KEY_IS_SELECT = "key_is_select";

    private boolean mIsSelect = false;

    @Override
    public Object setLayout() {
        return R.layout.delegate_my_coupons;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        mTvTitle.setText("我的优惠券");

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, the page stays in plain list mode.
            mIsSelect = bundle.getBoolean(KEY_IS_SELECT, false);
        }

        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // getData is not called directly here; the first request relies on the layout's refresh
        // listener, onRefresh, reacting to this refreshing state.
        mSwipeToLoadLayout.setRefreshing(true);
        StatusBarUtil.setStatusColor(_mActivity, R.color.white);
    }

    @Override
    public void onLoadMore() {
        getData();
    }

    @Override
    public void onRefresh() {
        // Restarting at offset 0 makes initCoupons replace the list instead of appending to it.
        mOffset = 0;
        getData();
    }


    @OnClick(R.id.iv_start)
    public void onStartClick(View view) {
        pop();
    }

    /**
     * 接口数据加载
     */
    private void getData() {
        int id = PersonalInfo.get().id;
        MyApi myApi = RetrofitClient.getInstance().create(MyApi.class);
        myApi.getMyCoupons(id, mOffset, 10).enqueue(new Callback<List<MyCoupons>>() {
            @Override
            public void onResponse(Call<List<MyCoupons>> call, Response<List<MyCoupons>> response) {
                // Both indicators are stopped before the error check, so an error response does
                // not leave the spinner running.
                mSwipeToLoadLayout.setRefreshing(false);
                mSwipeToLoadLayout.setLoadingMore(false);
                if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                    return;
                }

                initCoupons(response.body());
            }

            @Override
            public void onFailure(Call<List<MyCoupons>> call, Throwable t) {
                mSwipeToLoadLayout.setRefreshing(false);
                mSwipeToLoadLayout.setLoadingMore(false);
                ToastUtils.showLong(t.getMessage());
            }
        });
    }

    private void initCoupons(List<MyCoupons> coupons) {
        // The empty-state text appears only when the first page comes back empty; an empty later
        // page keeps the list visible.
        if (mOffset == 0 && (coupons == null || coupons.size() == 0)) {
            mTvNoData.setVisibility(View.VISIBLE);
        } else {
            mTvNoData.setVisibility(View.GONE);
        }
        if (coupons == null) {
            return;
        }
        // Usable coupons (unused and still valid) are moved to the front
        Collections.sort(coupons, new Comparator<MyCoupons>() {
            @Override
            public int compare(MyCoupons o1, MyCoupons o2) {
                return o1.isUnUse() && o1.isEffective() ? -1 : 1;
            }
        });

        if (mCouponsAdapter == null) {
            mCouponsAdapter = new MyCouponsAdapter(_mActivity, coupons);
            mRecyclerView.setAdapter(mCouponsAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));

            // Set to the size of the first page, so the next load-more starts right after it.
            mOffset = mCouponsAdapter.getItemCount();

            // Tapping the empty-state text puts the layout back into the refreshing state.
            mTvNoData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSwipeToLoadLayout.setRefreshing(true);
                }
            });

            // Item clicks are wired only in select mode, and only when the adapter is first
            // created.
            if (mIsSelect) {
                mCouponsAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(ViewGroup viewGroup, View view, Object item, int position) {
                        MyCoupons coupons = (MyCoupons) item;

                        // Used or expired coupons are ignored, so the page stays open until a
                        // usable one is picked.
                        if (coupons.isEffective() && coupons.isUnUse()) {
                            EventBus.getDefault().post(coupons);
                            pop();
                        }
                    }

                    @Override
                    public boolean onItemLongClick(ViewGroup viewGroup, View view, Object item, int position) {
                        return false;
                    }
                });
            }
        } else {
            // An offset of 0 means a refresh, so the list is replaced rather than appended to.
            if (mOffset == 0) {
                mCouponsAdapter.refreshAllDatas(coupons);
                mOffset = mCouponsAdapter.getItemCount();
            } else {
                // An empty later page shows the add_finish toast and leaves mOffset unchanged.
                if (coupons.size() == 0) {
                    ToastUtils.showLong(R.string.add_finish);
                } else {
                    mCouponsAdapter.addDatas(coupons);
                    mOffset = mCouponsAdapter.getItemCount();
                }
            }
        }
    }

    public static MyCouponsDelegate newInstance() {
        return newInstance(false);
    }

    /**
     * @param isSelect 是否是选择
     */
    public static MyCouponsDelegate newInstance(boolean isSelect) {
        // The flag goes into the arguments bundle that onBindView reads back under KEY_IS_SELECT.
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_SELECT, isSelect);
        MyCouponsDelegate fragment = new MyCouponsDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
