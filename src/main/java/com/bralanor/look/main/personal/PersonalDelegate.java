/*
 * Runs the user's profile tab: avatar and name, VIP or activation status, points, favorite and
 * coupon counts, and a horizontal strip of recent watch records, each filled by its own Retrofit
 * call. onBindView starts all five loads. onHiddenChanged reloads four of them, all but the
 * profile, each time the tab is shown again, and the profile is reloaded instead when an
 * UpdatePersonInfo event arrives on EventBus. onBindView also registers a global ON_SCAN_PERSON
 * callback; onDestroyView removes it and unregisters from EventBus, so both hooks live only as
 * long as the view. Taps on the menu entries open other pages through PageRouter from the parent
 * delegate.
 */
package com.bralanor.look.main.personal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bralanor.library.delegates.bottom.BottomItemDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.util.DateUtil;
import com.bralanor.library.util.StatusBarUtil;
import com.bralanor.library.util.callback.CallbackManager;
import com.bralanor.library.util.callback.CallbackType;
import com.bralanor.library.util.callback.IGlobalCallback;
import com.bralanor.library.util.log.LatteLogger;
import com.bralanor.look.R;
import com.bralanor.look.active.ActiveCodeDelegate;
import com.bralanor.look.listener.OnItemClickListener;
import com.bralanor.look.main.index.entity.MyViewOrderData;
import com.bralanor.look.main.personal.adapter.WatchRecordAdapter;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.entity.MyCoupons;
import com.bralanor.look.main.personal.entity.MyFavoriteData;
import com.bralanor.look.main.personal.entity.UpdatePersonInfo;
import com.bralanor.look.main.shop.entity.RemainPoint;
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

/**
 * 我的
 */
public class PersonalDelegate extends BottomItemDelegate {

    /**
     * Tag for the debug logs in onResume, onSupportVisible and watch-record clicks.
     */
    private final static String TAG = "PersonalDelegate";

    @BindView(R.id.civ)
    CircleImageView mCiv;
    @BindView(R.id.tv_nickname)
    TextView mTvNickName;
    @BindView(R.id.tv_point_num)
    TextView mTvPointNum;
    @BindView(R.id.tv_collect_num)
    TextView mTvCollectNum;
    @BindView(R.id.tv_coupons_num)
    TextView mTvCouponsNum;
    @BindView(R.id.tv_is_active)
    TextView mTvActiveStatus;
    @BindView(R.id.vip_img)
    ImageView mVipImg;
    @BindView(R.id.vip_text)
    TextView mVipText;

    /**
     * Horizontal strip of up to 10 recent watch records, hidden together with mClViewHistory when
     * there are none.
     */
    @BindView(R.id.rv_my_view_order)
    RecyclerView mRvVideoRecord;
    @BindView(R.id.cl_view_history)
    ConstraintLayout mClViewHistory;
    @BindView(R.id.fl_vip)
    FrameLayout mVipLayout;

    /**
     * True until the first onSupportVisible, which skips setting the status bar color that one
     * time and clears the flag.
     */
    private boolean mIsFirstIn = true;

    @Override
    public Object setLayout() {
        return R.layout.delegate_person;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        // Paired with unregister in onDestroyView; onUpdatePersonInfo receives events only between
        // the two calls.
        EventBus.getDefault().register(this);
        getProfile();

        getWatchRecords();
        getCollects();
        getRemainPoint();
        getCouponsData();
        // “我”的 - 扫一扫绑定账号
        CallbackManager.getInstance().addCallback(CallbackType.ON_SCAN_PERSON, new IGlobalCallback() {
            @Override
            public void executeCallback(@Nullable Object args) {
                // The argument is cast to String, so whoever fires ON_SCAN_PERSON must pass the
                // scanned text; that text opens the activation page from the parent delegate.
                String data = (String) args;
                PageRouter.activeCodeNew(getParentDelegate(), data);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads run only when the tab becomes visible again; the profile is left to the
        // UpdatePersonInfo event.
        if (!hidden) {
            getWatchRecords();
            getCollects();
            getRemainPoint();
            getCouponsData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LatteLogger.d(TAG, "onResume: ");
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        LatteLogger.d(TAG, "onSupportVisible: ");
        // The first call is skipped, and each later one sets the blue status bar back, since other
        // pages set their own color; ViewOrderDelegate, for one, sets it to white.
        if (!mIsFirstIn) {
            StatusBarUtil.setStatusColor(_mActivity, R.color.theme_blue);
        } else {
            mIsFirstIn = false;
        }
    }

    private void getWatchRecords() {
        // Fetches the first 10 records at offset 0 and never pages further; the full list opens
        // through cl_view_history.
        RetrofitClient.getInstance().create(MyApi.class).getWatchRecords(PersonalInfo.get().id,
                0, 10)
                .enqueue(new Callback<List<MyViewOrderData>>() {
                    @Override
                    public void onResponse(Call<List<MyViewOrderData>> call, Response<List<MyViewOrderData>> response) {
                        // A non-empty body shows the section with a new adapter and layout manager
                        // each time. A null response, or a null or empty body, hides both the
                        // header and the list.
                        if (response != null) {
                            List<MyViewOrderData> orderData = response.body();
                            if (orderData != null && orderData.size() > 0) {
                                mClViewHistory.setVisibility(View.VISIBLE);
                                mRvVideoRecord.setVisibility(View.VISIBLE);
                                mRvVideoRecord.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
                                WatchRecordAdapter watchRecordAdapter = new WatchRecordAdapter(_mActivity, orderData);
                                watchRecordAdapter.setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                                        MyViewOrderData orderData = (MyViewOrderData) item;
                                        LatteLogger.d(TAG, "orderData:" + orderData);

                                        // Unlike the full history page, every item here opens the
                                        // regular video detail page with watchPosition, with no VR
                                        // check.
                                        PageRouter.videoDetail(getParentDelegate(),
                                                orderData.videoId,
                                                orderData.videoItemId,
                                                orderData.watchPosition);
                                    }

                                    @Override
                                    public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                                        // Returning false leaves long presses unhandled.
                                        return false;
                                    }
                                });
                                mRvVideoRecord.setAdapter(watchRecordAdapter);
                            } else {
                                mClViewHistory.setVisibility(View.GONE);
                                mRvVideoRecord.setVisibility(View.GONE);
                            }
                        } else {
                            mClViewHistory.setVisibility(View.GONE);
                            mRvVideoRecord.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<List<MyViewOrderData>> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both removals mirror the registrations in onBindView, so the next onBindView can
        // register again.
        EventBus.getDefault().unregister(this);
        CallbackManager.getInstance().remove(CallbackType.ON_SCAN_PERSON);
    }

    @Subscribe
    public void onUpdatePersonInfo(UpdatePersonInfo info) {
        // Any UpdatePersonInfo post fetches the profile again; the event's fields are not read.
        getProfile();
    }

    private void getProfile() {
        RetrofitClient.getInstance().create(MyApi.class).getPersonInfo(PersonalInfo.get().id).enqueue(new Callback<PersonalInfo>() {
            @Override
            public void onResponse(Call<PersonalInfo> call, Response<PersonalInfo> response) {
                // On an error response the helper reports it, and nothing on screen changes.
                if (HttpUtil.showErrorResponseSecondUi(_mActivity, response))
                    return;
                PersonalInfo info = response.body();
                if (info == null)
                    return;
                // The token is copied from the stored PersonalInfo before save, so the saved
                // record keeps it whatever the fetched body held.
                info.token = PersonalInfo.get().token;
                info.save();
                updateProfile(info);
                // VIP takes precedence over activation. A VIP user gets the VIP texts and expiry
                // date with the VIP image hidden; otherwise activated or not decides the status
                // text.
                if (info.isVip()) {
                    mVipText.setText("VIP 会员,多项权益免费使用");
                    mTvActiveStatus.setText("VIP 会员 有效期至 " + DateUtil.getyyyyMMdd(info.vipExpireTime));
                    mVipImg.setVisibility(View.GONE);
                    // Disabling the status text shows it as non-interactive once the user is VIP
                    // or activated; the arrow is shown only on the not-activated path.
                    mTvActiveStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    mTvActiveStatus.setEnabled(false);
                } else if (info.isActivating()) {
                    mTvActiveStatus.setText("已激活");
                    mTvActiveStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                    mTvActiveStatus.setEnabled(false);
                } else {
                    mTvActiveStatus.setText("未激活");
                    // Enabled here so that taps reach onViewClick, which opens the invite code
                    // page; the 4 dp gap before the arrow is converted to pixels.
                    mTvActiveStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.more_white, 0);
                    mTvActiveStatus.setCompoundDrawablePadding(ConvertUtils.dp2px(4));
                    mTvActiveStatus.setEnabled(true);
                }
            }

            @Override
            public void onFailure(Call<PersonalInfo> call, Throwable t) {
                ToastUtils.showLong(t.getMessage());
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void updateProfile(PersonalInfo info) {
        // If the avatar fails to load, avatar_default is shown instead.
        Glide.with(this).load(info.avatar).error(R.drawable.avatar_default).into(mCiv);
        mTvNickName.setText(info.nickname);
    }

    @OnClick({R.id.fl_civ, R.id.tv_is_active, R.id.tv_service_order
            , R.id.tv_service_setting, R.id.tv_service_packet, R.id.tv_service_cash
            , R.id.tv_service_address, R.id.tv_service_help, R.id.tv_service_msg
            , R.id.tv_service_eye, R.id.cl_view_history, R.id.fl_point
            , R.id.fl_collect, R.id.fl_coupons, R.id.fl_vip, R.id.iv_scan})
    public void onViewClick(View view) {
        // Each id opens one page from the parent delegate, except the scan icon, which starts a
        // scan.
        switch (view.getId()) {
            case R.id.fl_civ:
                PageRouter.personInfo(getParentDelegate());
                break;
            case R.id.tv_is_active:
                PageRouter.inviteCode(getParentDelegate());
                break;
            case R.id.tv_service_order:
                PageRouter.order(getParentDelegate());
                break;
            case R.id.tv_service_packet:
                PageRouter.packet(getParentDelegate());
                break;
            case R.id.tv_service_cash:
                PageRouter.cash(getParentDelegate());
                break;
            case R.id.tv_service_address:
                PageRouter.addressList(getParentDelegate(), true);
                break;
            case R.id.tv_service_help:
                PageRouter.helpCenter(getParentDelegate());
                break;
            case R.id.tv_service_msg:
                PageRouter.message(getParentDelegate());
                break;
            case R.id.tv_service_eye:
                PageRouter.eyeDegreeRecording(getParentDelegate());
                break;
            case R.id.tv_service_setting:
                PageRouter.setting(getParentDelegate());
                break;
            case R.id.cl_view_history:
                PageRouter.viewOrder(getParentDelegate());
                break;
            case R.id.fl_vip:
                PageRouter.memberCenter(getParentDelegate());
                break;
            case R.id.fl_point:
                PageRouter.score(getParentDelegate());
                break;
            case R.id.fl_collect:
                PageRouter.favorite(getParentDelegate());
                break;
            case R.id.fl_coupons:
                PageRouter.myCoupons(getParentDelegate());
                break;
            case R.id.iv_scan:
                ActiveCodeDelegate.sFromFlag = 1;
                // The scan is started from the parent delegate; a result that reaches the
                // ON_SCAN_PERSON callback opens the activation page.
                startScanWithCheck(getParentDelegate());
                break;
            default:
                break;
        }
    }

    private void getRemainPoint() {
        // Asks MyApi for the user's remaining points, which are shown as a plain number.
        Call<RemainPoint> call = RetrofitClient.getInstance().create(MyApi.class).getRemainPoint(PersonalInfo.get().id);
        call.enqueue(new Callback<RemainPoint>() {
            @Override
            public void onResponse(Call<RemainPoint> call, Response<RemainPoint> response) {
                // An empty body leaves the number as it was.
                if (HttpUtil.showErrorResponseSecondUi(_mActivity, response) || response.body() == null)
                    return;
                mTvPointNum.setText(response.body().point + "");
            }

            @Override
            public void onFailure(Call<RemainPoint> call, Throwable t) {
                ToastUtils.showShort(t.getMessage());
            }
        });
    }

    private void getCouponsData() {
        // A limit of 10000 fetches the coupons as one page, so the list size serves as the count;
        // for example, 3 coupons show "3".
        Call<List<MyCoupons>> call = RetrofitClient.getInstance().create(MyApi.class).getMyCoupons(PersonalInfo.get().id,
                0, 10000);
        call.enqueue(new Callback<List<MyCoupons>>() {
            @Override
            public void onResponse(Call<List<MyCoupons>> call, Response<List<MyCoupons>> response) {
                // An error or a null body leaves the previous count on screen, unlike getCollects,
                // which writes 0.
                if (HttpUtil.showErrorResponseSecondUi(_mActivity, response) || response.body() == null)
                    return;
                mTvCouponsNum.setText(response.body().size() + "");
            }

            @Override
            public void onFailure(Call<List<MyCoupons>> call, Throwable t) {

            }
        });
    }

    private void getCollects() {
        // Uses the same one-page fetch with limit 10000, and the count shown is the list size.
        Call<List<MyFavoriteData>> call = RetrofitClient.getInstance().create(MyApi.class).getCollects(
                PersonalInfo.get().id, 0, 10000);
        call.enqueue(new Callback<List<MyFavoriteData>>() {
            @Override
            public void onResponse(Call<List<MyFavoriteData>> call, Response<List<MyFavoriteData>> response) {
                if (HttpUtil.showErrorResponseSecondUi(_mActivity, response))
                    return;

                List<MyFavoriteData> favorites = response.body();
                // Null and empty both show 0, so a stale count is cleared once the favorites are
                // gone.
                if (favorites == null || favorites.size() == 0) {
                    mTvCollectNum.setText("0");
                    return;
                }
                mTvCollectNum.setText(favorites.size() + "");
            }

            @Override
            public void onFailure(Call<List<MyFavoriteData>> call, Throwable t) {
            }
        });
    }

}
