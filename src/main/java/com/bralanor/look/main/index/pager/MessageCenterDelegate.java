/*
 * Shows the signed-in user's message categories and opens a detail page for the one tapped. Each
 * resume shows the loader and calls getData, which fetches the categories and hands them to
 * initView, or else shows a tappable empty image that retries. Every path through the answer ends
 * by dismissing the loader. initView builds the adapter once and later only swaps its data.
 * Tapping a category queues a mark-as-read request and moves to the detail page without waiting
 * for it.
 */
package com.bralanor.look.main.index.pager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.delegates.bottom.BaseBottomDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.util.log.LatteLogger;
import com.bralanor.look.R;
import com.bralanor.look.main.index.adapter.MessageAdapter;
import com.bralanor.look.main.index.api.HomeApi;
import com.bralanor.look.main.index.entity.MsgCateData;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.progress.LookLoader;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.PageRouter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageCenterDelegate extends LatteDelegate implements MessageAdapter.OnMessageClick {

    /**
     * Log tag for the read request's callbacks.
     */
    private static final String TAG = MessageDetailDelegate.class.getSimpleName();
    @BindView(R.id.iv_start)
    ImageView mIvStart;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.swipe_target)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_nodata)
    ImageView mIvNoData;
    @Override
    public Object setLayout() {
        return R.layout.delegate_message_center;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only hosts that implement BaseBottomDelegate.OnTabClickListener are told about tab 0;
        // other hosts are left alone.
        if (context instanceof BaseBottomDelegate.OnTabClickListener) {

            ((BaseBottomDelegate.OnTabClickListener) context).onTabClick(0);
        }
    }


    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        mTvTitle.setText("消息中心");
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading on every resume means the categories are fetched again when the user comes back
        // from a detail page.
        LookLoader.show(_mActivity);
        getData();
    }

    private void getData() {
        RetrofitClient.getInstance().create(HomeApi.class)
                .getMsgCate(PersonalInfo.get().id)
                .enqueue(new Callback<List<MsgCateData>>() {
                    @Override
                    public void onResponse(Call<List<MsgCateData>> call, Response<List<MsgCateData>> response) {
                        // When HttpUtil reports an error response, the list is left as it was and
                        // only the loader is closed.
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            LookLoader.dismiss();
                            return;
                        }

                        List<MsgCateData> data = response.body();
                        // A null body and an empty list are treated alike: the list is hidden and
                        // the no-data image takes its place.
                        if (data == null || data.size() == 0) {
                            mRecyclerView.setVisibility(View.GONE);
                            mIvNoData.setVisibility(View.VISIBLE);
                            // A tap on the empty image restores the list view and runs the whole
                            // request again with the loader shown.
                            mIvNoData.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    mIvNoData.setVisibility(View.GONE);
                                    LookLoader.show(_mActivity);
                                    getData();
                                }
                            });
                            LookLoader.dismiss();
                            return;
                        }

                        mRecyclerView.setVisibility(View.VISIBLE);
                        mIvNoData.setVisibility(View.GONE);
                        // On this path the loader is dismissed inside initView.
                        initView(data);
                    }

                    @Override
                    public void onFailure(Call<List<MsgCateData>> call, Throwable t) {
                        // A network failure keeps the current list and shows the error text.
                        LookLoader.dismiss();
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    /**
     * Null until the first non-empty answer; initView uses this to decide between building and
     * refreshing.
     */
    private MessageAdapter mAdapter;

    private void initView(List<MsgCateData> data) {
        // The layout manager and divider are set up only here, so repeated loads do not stack
        // extra dividers.
        if (mAdapter == null) {
            mAdapter = new MessageAdapter(_mActivity, data);
            mRecyclerView.setAdapter(mAdapter);
            mAdapter.setClick(this);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
            DividerItemDecoration itemDecoration = new DividerItemDecoration(_mActivity,DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_divider_gray));
            mRecyclerView.addItemDecoration(itemDecoration);
        } else {
            // Later loads replace every row, since the whole category list is fetched each time.
            mAdapter.refreshAllDatas(data);
        }
        LookLoader.dismiss();
    }

    @OnClick(R.id.iv_start)
    public void onViewClicked() {
        pop();
    }

    /**
     * Builds the page with an empty argument bundle.
     */
    public static MessageCenterDelegate newInstance(){
        Bundle bundle = new Bundle();
        MessageCenterDelegate delegate = new MessageCenterDelegate();
        delegate.setArguments(bundle);
        return delegate;
    }

    /**
     * MessageAdapter calls this when a row is tapped; PageRouter.messageDetail runs right after
     * the read request is queued, without waiting for its answer.
     */
    @Override
    public void click(MsgCateData itemData) {
        // Mark the category as read; the result is only logged
        RetrofitClient.getInstance().create(HomeApi.class)
                .read(PersonalInfo.get().id,itemData.id)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        LatteLogger.d(TAG,"response.body():"+response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    LatteLogger.d(TAG,"t:"+t);
                    }
                });
        PageRouter.messageDetail(this, itemData);
    }
}
