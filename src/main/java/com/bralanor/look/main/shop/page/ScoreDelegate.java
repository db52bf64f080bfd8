/*
 * Shows the current user's remaining points and a list of point records that grows on a load-more
 * gesture and is reloaded after a payment event. onBindView registers with EventBus and starts two
 * independent requests: one puts the remaining points into a text view, and the other fetches
 * records starting at mOffset, with a page size of 10. Record responses go to initPointList, which
 * creates, replaces or appends to the adapter. It then moves mOffset to the adapter's item count,
 * so the next request continues after what is shown. Payment events reset mOffset to 0 and request
 * both again, and onDestroy unregisters.
 */
package com.bralanor.look.main.shop.page;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.eventbus.WXPayResult;
import com.bralanor.look.main.personal.entity.ZhiFuBapPaySuccess;
import com.bralanor.look.main.shop.adapter.PointAdapter;
import com.bralanor.look.main.shop.api.ShopApi;
import com.bralanor.look.main.shop.entity.PointListData;
import com.bralanor.look.main.shop.entity.RemainPoint;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.PageRouter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreDelegate extends LatteDelegate implements OnLoadMoreListener {
	@BindView(R.id.stl)
	SwipeToLoadLayout mSwipeToLoadLayout;
	@BindView(R.id.swipe_target)
	RecyclerView mRecyclerView;
	@BindView(R.id.tv_remain_num)
	TextView mTvRemainPoint;
	@BindView(R.id.tv_nodata)
	TextView mTvNoData;
	/**
	 * Start position of the next record request. When it is 0, the next non-empty response
	 * replaces the list instead of being appended to it.
	 */
	private int mOffset;
	private PointAdapter mAdapter;

	@Override
	public Object setLayout() {
		return R.layout.delegate_score;
	}

	@Override
	public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View view) {
		// This registration is matched by the unregister in onDestroy, and the @Subscribe methods
		// below receive events only in between.
		EventBus.getDefault().register(this);
		mSwipeToLoadLayout.setOnLoadMoreListener(this);
		getRemainPoint();
		getPointRecords();
	}

	private void getPointRecords() {
		// mOffset is read when the request is built but changed only in initPointList after a
		// response, so a failed request leaves it where it was.
		RetrofitClient.getInstance().create(ShopApi.class).getPointLog(PersonalInfo.get().id, mOffset, 10).enqueue(new Callback<List<PointListData>>() {
			@Override
			public void onResponse(Call<List<PointListData>> call, Response<List<PointListData>> response) {
				// The load-more indicator is stopped before the error check so that it also stops
				// on an error response.
				mSwipeToLoadLayout.setLoadingMore(false);
				if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) return;
				List<PointListData> list = response.body();
				// A null body, or an empty first page, swaps the list for the no-data text. An
				// empty page at a later offset goes past this branch.
				if (list == null || (list.size() == 0 && mOffset == 0)) {
					mTvNoData.setVisibility(View.VISIBLE);
					mSwipeToLoadLayout.setVisibility(View.GONE);
					// Tapping the no-data text restores the list view and requests again with the
					// current mOffset.
					mTvNoData.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mTvNoData.setVisibility(View.GONE);
							mSwipeToLoadLayout.setVisibility(View.VISIBLE);
							getPointRecords();
						}
					});
					return;
				}
				mTvNoData.setVisibility(View.GONE);
				mSwipeToLoadLayout.setVisibility(View.VISIBLE);
				// An empty later page reaches here and is handled in initPointList as the end of
				// the list.
				initPointList(list);
			}

			@Override
			public void onFailure(Call<List<PointListData>> call, Throwable t) {
				mSwipeToLoadLayout.setLoadingMore(false);
				ToastUtils.showShort(t.getMessage());
			}
		});
	}

	private void initPointList(List<PointListData> list) {
		if (list == null) {
			ToastUtils.showLong(R.string.no_chart_data);
			return;
		}
		// Example, if the adapter counts one item per record: a first page of 10 creates the
		// adapter and sets mOffset to 10. A next page of 4 is appended and sets it to 14. An empty
		// page after that only shows the add_finish toast and leaves mOffset at 14.
		if (mAdapter == null) {
			mAdapter = new PointAdapter(_mActivity, list);
			mRecyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
			mRecyclerView.setAdapter(mAdapter);
			mOffset = mAdapter.getItemCount();
		} else {
			// Reached when the adapter already exists and a payment event has reset mOffset to 0.
			if (mOffset == 0) {
				mAdapter.refreshAllDatas(list);
				mOffset = mAdapter.getItemCount();
			} else {
				if (list.size() == 0) {
					ToastUtils.showLong(R.string.add_finish);
				} else {
					mAdapter.addDatas(list);
					mOffset = mAdapter.getItemCount();
				}
			}
		}
	}

	private void getRemainPoint() {
		RetrofitClient.getInstance().create(ShopApi.class).getRemainPoint(PersonalInfo.get().id).enqueue(new Callback<RemainPoint>() {
			@Override
			public void onResponse(Call<RemainPoint> call, Response<RemainPoint> response) {
				if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) return;
				mTvRemainPoint.setText(response.body().point+"");
			}

			@Override
			public void onFailure(Call<RemainPoint> call, Throwable t) {
				ToastUtils.showShort(t.getMessage());
			}
		});
	}

	@Override
	public void onLoadMore() {
		getPointRecords();
	}

	@OnClick(R.id.iv_back)
	public void onBackClick() {
		pop();
	}

	@OnClick(R.id.tv_charge)
	public void charge() {
		PageRouter.charge(this, 60);
	}

	@Subscribe
	public void onWxPaySuccess(WXPayResult wxPayResult) {
		// After a pay success both balance and records are refetched from the first page.
		getRemainPoint();
		// The reset makes the next response take the replace branch of initPointList instead of
		// appending to the old records.
		mOffset = 0;
		getPointRecords();
	}

	@Subscribe
	public void onZhiFuBaoPaySuccess(ZhiFuBapPaySuccess zhiFuBapPaySuccess) {
		getRemainPoint();
		// Same reset as for the other payment event, so both events leave the list showing a fresh
		// first page.
		mOffset = 0;
		getPointRecords();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After this, payment events no longer reach a destroyed delegate.
		EventBus.getDefault().unregister(this);
	}

	public static ScoreDelegate newInstance() {

		// The arguments Bundle carries no values.
		Bundle args = new Bundle();

		ScoreDelegate fragment = new ScoreDelegate();
		fragment.setArguments(args);
		return fragment;
	}
}
