/*
 * Shows a paged list of activities in a RecyclerView inside a SwipeToLoadLayout, with a back image
 * that pops the fragment. A pull-to-refresh resets mOffset to 0, while load-more keeps it. Both go
 * through getData, which requests 10 items starting at mOffset and passes the body to initView.
 * initView builds the adapter on the first page it receives, then replaces or appends rows and
 * sets mOffset to the adapter's item count. No request runs until the layout reports a refresh or
 * load-more; the only start without a gesture is the setRefreshing(true) call in onResume.
 */
package com.bralanor.look.main.descover.page;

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
import com.bralanor.look.R;
import com.bralanor.look.listener.OnItemClickListener;
import com.bralanor.look.main.descover.adapter.TimeLimitActivitiesAdapter;
import com.bralanor.look.main.descover.api.DiscApi;
import com.bralanor.look.main.descover.entity.ActivitiesData;
import com.bralanor.look.utils.HttpUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TimeLimitActivitiesDelegate extends LatteDelegate implements OnLoadMoreListener, OnRefreshListener {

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
    private TimeLimitActivitiesAdapter mAdapter;
    /**
     * Same callback type as RecommendDelegate uses; item taps send ACTIVITY_DETAIL through it, and
     * nothing happens while it is null.
     */
    private RecommendDelegate.RecommendClick mClick;

    public void setClick(RecommendDelegate.RecommendClick click) {
        mClick = click;
    }

    /**
     * Start position for the next request: 0 for a refresh, otherwise the adapter's current item
     * count, e.g. 20 after two full pages of 10.
     */
    private int mOffset;

    @Override
    public Object setLayout() {
        return R.layout.delegate_time_limit_acitivities;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        mTvTitle.setText("限时活动");
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every onResume, so each resume asks the layout to refresh from offset 0.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    private void getData() {
        RetrofitClient.getInstance().create(DiscApi.class).getActivities(mOffset, 10)
                .enqueue(new Callback<List<ActivitiesData>>() {
                    @Override
                    public void onResponse(Call<List<ActivitiesData>> call, Response<List<ActivitiesData>> response) {
                        // Both loading states are stopped first, so they also end when the
                        // response is an error.
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        List<ActivitiesData> data = response.body();
                        // An empty first page, or a null body at any offset, swaps the list for
                        // the no-data text. An empty later page goes to initView instead and shows
                        // the add_finish toast there.
                        if (data == null || (data.size()==0&&mOffset==0)){
                            mTvNoData.setVisibility(View.VISIBLE);
                            mSwipeToLoadLayout.setVisibility(View.GONE);
                            // Tapping the no-data text shows the list again and sets it
                            // refreshing, which is what starts the retry request.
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
                            initView(data);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ActivitiesData>> call, Throwable t) {
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    private void initView(List<ActivitiesData> data) {
        if (data == null) {
            ToastUtils.showLong(R.string.no_chart_data);
            return;
        }
        // First page: the adapter and layout manager are set once here; later pages reuse both.
        if (mAdapter == null) {
            mAdapter = new TimeLimitActivitiesAdapter(_mActivity, data);
            // 设置布局管理器
            mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
            mRecyclerView.setAdapter(mAdapter);
            // E.g. a first page of 10 rows makes the next load-more ask from offset 10.
            mOffset = mAdapter.getItemCount();
            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                    if (mClick!=null){
                        ActivitiesData activitiesData= (ActivitiesData) data;
                        mClick.click(RecommendDelegate.ACTIVITY_DETAIL,activitiesData.id,-1);
                    }
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                    return false;
                }
            });
        } else {
            // 加载数据
            if (mOffset == 0) {
                mAdapter.refreshAllDatas(data);
                mOffset = mAdapter.getItemCount();
            } else if (data.size() == 0) {
                ToastUtils.showLong(R.string.add_finish);
            } else {
                // Appends the new rows and moves the offset past them, e.g. 10 rows shown plus 7
                // returned gives offset 17.
                mAdapter.addDatas(data);
                mOffset = mAdapter.getItemCount();
            }
        }
    }

    @OnClick(R.id.iv_start)
    public void onViewClicked() {
        pop();
    }

    @Override
    public void onLoadMore() {
        // Keeps mOffset, so the request continues after the rows already shown.
        getData();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes initView replace the rows instead of appending them.
        mOffset = 0;
        getData();
    }

    /**
     * Unlike RecommendDelegate.newInstance, this sets no argument Bundle.
     */
    public static TimeLimitActivitiesDelegate newInstance() {
        return new TimeLimitActivitiesDelegate();
    }
}
