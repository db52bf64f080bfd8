/*
 * Shows the messages of one category in a paged list with pull-to-refresh and load-more. The
 * category arrives as a serialized MsgCateData in the arguments that newInstance builds; its id
 * selects the messages, and its name and logo fill the title and the adapter. Every resume
 * switches the layout to refreshing, which resets mOffset and calls getData. Load-more calls
 * getData with the current offset, and initView then replaces or appends rows and moves mOffset to
 * the adapter's item count.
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
import com.bralanor.look.R;
import com.bralanor.look.main.index.adapter.MessageDetailListAdapter;
import com.bralanor.look.main.index.api.HomeApi;
import com.bralanor.look.main.index.entity.MsgCateData;
import com.bralanor.look.main.index.entity.MsgData;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.utils.HttpUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageDetailDelegate extends LatteDelegate implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Argument key under which newInstance stores the category and onBindView reads it back.
     */
    public static final String KEY_MSG_DATA = "KEY_MSG_DATA";
    @BindView(R.id.iv_start)
    ImageView mIvStart;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.stl)
    SwipeToLoadLayout mSwipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_nodata)
    ImageView mIvNoData;

    private MsgCateData mMsgCateData;

    @Override
    public Object setLayout() {
        return R.layout.delegate_message_detail_list;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        Bundle bundle = getArguments();
        // Relies on the page being made by newInstance, so the bundle and the category must be
        // present here.
        mMsgCateData = (MsgCateData) bundle.getSerializable(KEY_MSG_DATA);
        mTvTitle.setText(mMsgCateData.name);
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting refreshing is what loads data: the layout calls onRefresh, so each return to
        // this page reloads from offset 0.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    /**
     * Asks for 10 messages of this category for the signed-in user, starting at mOffset; Retrofit
     * delivers the callback on the Android main thread.
     */
    private void getData() {

        RetrofitClient.getInstance().create(HomeApi.class)
                .getMsgs(PersonalInfo.get().id, mMsgCateData.id, mOffset, 10)
                .enqueue(new Callback<List<MsgData>>() {
                    @Override
                    public void onResponse(Call<List<MsgData>> call, Response<List<MsgData>> response) {
                        // The indicators are stopped before the error check so an error answer
                        // does not leave a spinner running.
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        List<MsgData> data = response.body();
                        // The empty view replaces the list for a null body or an empty first page;
                        // an empty later page keeps the rows and falls through to the finished
                        // toast.
                        if (data == null || (data.size() == 0 && mOffset == 0)) {
                            mSwipeToLoadLayout.setVisibility(View.GONE);
                            mIvNoData.setVisibility(View.VISIBLE);
                            // Tapping the empty image brings the list back and starts a refresh
                            // from offset 0.
                            mIvNoData.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                                    mIvNoData.setVisibility(View.GONE);
                                    mSwipeToLoadLayout.setRefreshing(true);
                                }
                            });
                        } else {
                            mSwipeToLoadLayout.setVisibility(View.VISIBLE);
                            mIvNoData.setVisibility(View.GONE);
                        }
                        // initView gets the body even in the empty case, so an empty first page
                        // still creates or clears the adapter.
                        initView(response.body());
                    }

                    @Override
                    public void onFailure(Call<List<MsgData>> call, Throwable t) {
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    private MessageDetailListAdapter mAdapter;

    private void initView(List<MsgData> data) {
        // A null body shows the no-data toast and leaves the adapter and mOffset untouched.
        if (data == null) {
            ToastUtils.showLong(R.string.no_chart_data);
            return;
        }
        if (mAdapter == null) {
            mAdapter = new MessageDetailListAdapter(_mActivity, data);
            // The category logo is handed to the adapter only once, when the adapter is created.
            mAdapter.setImageUrl(mMsgCateData.logo);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
            // Example: a first page of 10 sets mOffset to 10; load-more then asks for offset 10,
            // and 3 more rows are appended, giving 13.
            mOffset = mAdapter.getItemCount();
        } else {
            if (mOffset == 0) {
                mAdapter.refreshAllDatas(data);
                mOffset = mAdapter.getItemCount();
            } else {
                // An empty later page means there are no more messages, so only the finished toast
                // is shown and mOffset stays the same.
                if (data.size() == 0) {
                    ToastUtils.showLong(R.string.add_finish);
                } else {
                    mAdapter.addDatas(data);
                    mOffset = mAdapter.getItemCount();
                }
            }
        }
    }

    @OnClick(R.id.iv_start)
    public void onViewClicked() {
        pop();
    }

    /**
     * Count of messages already shown, used as the offset of the next page; 0 means the next
     * answer replaces the list.
     */
    private int mOffset;

    @Override
    public void onLoadMore() {
        getData();

    }

    @Override
    public void onRefresh() {
        mOffset = 0;
        getData();
    }

    public static MessageDetailDelegate newInstance(MsgCateData cateData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MSG_DATA, cateData);
        MessageDetailDelegate delegate = new MessageDetailDelegate();
        delegate.setArguments(bundle);
        return delegate;
    }
}
