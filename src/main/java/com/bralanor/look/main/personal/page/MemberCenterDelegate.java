/*
 * Shows the member-center page. It fills in the avatar, name and VIP level bar from the locally
 * stored PersonalInfo, then sends two requests: one for the purchasable VIP items and one, for VIP
 * users only, for the expiry label. onBindView runs vipInfo before both requests because vipInfo
 * is where mPersonalInfo is assigned. Tapping a grid item calls back into onClick, which sets up
 * the pay button; pressing that button routes to the order page with the adapter's selected id.
 * While alive, the page is registered with EventBus and closes itself when any of three
 * payment-success events arrives.
 */
package com.bralanor.look.main.personal.page;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.delegates.bottom.BaseBottomDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.eventbus.WXPayResult;
import com.bralanor.look.main.LookBottomDelegate;
import com.bralanor.look.main.personal.adapter.MemberCenterAdapter;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.entity.MemberCenterData;
import com.bralanor.look.main.personal.entity.PacketPaySuccess;
import com.bralanor.look.main.personal.entity.RemainTimeData;
import com.bralanor.look.main.personal.entity.ZhiFuBapPaySuccess;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.PageRouter;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemberCenterDelegate extends LatteDelegate implements MemberCenterAdapter.OnItemClickListener {

    @BindView(R.id.civ)
    CircleImageView mCiv;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_vip_info)
    TextView mTvVipInfo;
    @BindView(R.id.desc_text)
    TextView mDescText;
    @BindView(R.id.tv_level_start)
    TextView mTvLevelStart;
    @BindView(R.id.tv_level_end)
    TextView mTvLevelEnd;
    @BindView(R.id.pb_my_view_order)
    ProgressBar mProgressBar;
    @BindView(R.id.iv_start)
    ImageView mIvStart;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_pay_now)
    Button mPayNow;
    @BindView(R.id.rv_member_center)
    RecyclerView mRecyclerView;

    /**
     * Assigned by vipInfo from PersonalInfo.get(); both request methods read its id, so they must
     * run after vipInfo.
     */
    PersonalInfo mPersonalInfo;
    /**
     * Stays null until the item request returns a non-empty list, which is why the pay button
     * checks it before asking for a selection.
     */
    private MemberCenterAdapter mMemberCenterAdapter;

    public static MemberCenterDelegate newInstance() {
        return new MemberCenterDelegate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only a host that implements the tab listener is told to select TAB_VIP; any other
        // context is left alone.
        if (context instanceof BaseBottomDelegate.OnTabClickListener) {
            ((BaseBottomDelegate.OnTabClickListener) context).onTabClick(LookBottomDelegate.TAB_VIP);
        }
    }

    @Override
    public Object setLayout() {
        return R.layout.delegate_member_center;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // Paired with unregister in onDestroy; while registered, the payment-success subscribers
        // below can close the page.
        EventBus.getDefault().register(this);
        title();
        // Must run before the two requests, since it assigns mPersonalInfo and both requests send
        // mPersonalInfo.id.
        vipInfo();
        requestVipItem();

        requestVipTime();
    }

    private void requestVipTime() {
        // Non-VIP users keep the "not a VIP" text set by vipInfo, and no time request is sent.
        if (!mPersonalInfo.isVip()) {
            return;
        }

        RetrofitClient.getInstance().create(MyApi.class).getVipTime(mPersonalInfo.id).enqueue(new Callback<RemainTimeData>() {
            @Override
            public void onResponse(Call<RemainTimeData> call, Response<RemainTimeData> response) {
                // HttpUtil returns true for an error response, and the label is then left
                // unchanged.
                if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                    return;
                }
                RemainTimeData remainTimeData = response.body();

                // A missing body or a negative time leaves the label as it was; otherwise it
                // becomes the expiry prefix followed by getTime().
                if (remainTimeData == null || remainTimeData.time < 0) {
                    return;
                }

                mTvVipInfo.setText("会员有效期至" + remainTimeData.getTime());

            }

            @Override
            public void onFailure(Call<RemainTimeData> call, Throwable t) {
                ToastUtils.showLong(t.getMessage());
            }
        });


    }

    private void requestVipItem() {
        RetrofitClient.getInstance().create(MyApi.class).getVipItems(mPersonalInfo.id).enqueue(new Callback<List<MemberCenterData>>() {
            @Override
            public void onResponse(Call<List<MemberCenterData>> call, Response<List<MemberCenterData>> response) {
                if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                    return;
                }

                List<MemberCenterData> memberCenterDataList = response.body();

                if (memberCenterDataList == null || memberCenterDataList.isEmpty()) {
                    return;
                }

                // The first entry supplies the header description, but the whole list, including
                // that entry, is still handed to the adapter.
                MemberCenterData header = memberCenterDataList.get(0);
                if (!TextUtils.isEmpty(header.des)) {
                    mDescText.setText(header.des);
                } else {
                    mDescText.setText("即刻开通会员，尊享多重权益！");
                }

                // A null or empty list returned earlier, so the adapter is only created when there
                // is at least one item.
                mMemberCenterAdapter = new MemberCenterAdapter(_mActivity, memberCenterDataList);
                mMemberCenterAdapter.setClick(MemberCenterDelegate.this);
                mRecyclerView.setAdapter(mMemberCenterAdapter);
                mRecyclerView.setLayoutManager(new GridLayoutManager(_mActivity, 3));
            }

            @Override
            public void onFailure(Call<List<MemberCenterData>> call, Throwable t) {

            }
        });

    }

    private void vipInfo() {
        mPersonalInfo = PersonalInfo.get();

        Glide.with(this).load(mPersonalInfo.avatar).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                mCiv.setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });

        mTvName.setText(mPersonalInfo.name);

        // The level decides the labels on each side of the bar. At level 5 the bar runs from VIP5
        // to VIP6 and shows exp out of 100. At level 30 only VIP30 appears at the end and the bar
        // is full.
        if (mPersonalInfo.isVip()) {
            if (mPersonalInfo.level == 30) {
                mTvLevelStart.setText("");
                mTvLevelEnd.setText("VIP30");
                mProgressBar.setProgress(100);
                mProgressBar.setMax(100);
            } else {
                mTvLevelStart.setText("VIP" + mPersonalInfo.level);
                mTvLevelEnd.setText("VIP" + (mPersonalInfo.level + 1));
                mProgressBar.setProgress(mPersonalInfo.exp);
                mProgressBar.setMax(100);
            }
        } else {
            // Non-VIP users see an empty bar running from VIP0 to VIP1.
            mTvVipInfo.setText("您还不是VIP会员");
            mProgressBar.setProgress(0);
            mTvLevelStart.setText("VIP0");
            mTvLevelEnd.setText("VIP1");
        }
    }

    private void title() {
        mTvTitle.setText("会员中心");
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
    }

    @OnClick({R.id.iv_start, R.id.btn_pay_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_start:
                pop();
                break;
            case R.id.btn_pay_now:

                // The adapter exists only once requestVipItem has received a non-empty list, so
                // taps before then do nothing.
                if (mMemberCenterAdapter == null) {
                    return;
                }
                PageRouter.videoOrderDetailVip(this, mMemberCenterAdapter.getSelectedId());
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(MemberCenterData data) {
        // can_buy sets both the enabled state and the gold or grey background; for an item that
        // can't be bought, its des is shown as a toast.
        boolean buy = data.can_buy;
        mPayNow.setEnabled(buy);
        mPayNow.setBackgroundResource(buy ?
                R.drawable.shape_arc_rec_vip_btn_gloden : R.drawable.shape_arc_rec_vip_btn_grey);

        if (!buy) {
            ToastUtils.showShort(data.des);
        }
    }

    /**
     * All three payment-success events leave the page the same way, through onBackPressedSupport.
     */
    @Subscribe
    public void onWxPaySuccess(WXPayResult message) {
        onBackPressedSupport();
    }

    @Subscribe
    public void onZhiFuBaoPaySuccess(ZhiFuBapPaySuccess success) {
        onBackPressedSupport();
    }

    @Subscribe
    public void onPacketPaySuccess(PacketPaySuccess success) {
        onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this delegate after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
