/*
 * Runs a confirm-order screen for one of three order kinds, a shop product, a VIP package or a
 * video, chosen by the KEY_TYPE argument that the newInstance factories set. onBindView loads the
 * item by mId (the product path also resolves a shipping address), the matching init method fills
 * the views, and calShouldPriceAndUpdateMenu recomputes the shown total whenever the quantity or
 * coupon changes. Pressing the button creates a server order, then pays it by points, PAY_PACKET,
 * Alipay or WeChat according to mPayMethod. Alipay results come back through mHandler and WeChat
 * results through an EventBus event. The fragment stays registered on EventBus from onBindView
 * until onDestroy, receiving address, coupon, pay-result and confirm-dialog events.
 */
package com.bralanor.look.main.shop.page;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.look.R;
import com.bralanor.look.entity.VideoPaySuccessEvent;
import com.bralanor.look.entity.WXPrepayData;
import com.bralanor.look.eventbus.ConfirmCode;
import com.bralanor.look.eventbus.WXPayResult;
import com.bralanor.look.main.index.entity.VideoDetail;
import com.bralanor.look.main.personal.api.MyApi;
import com.bralanor.look.main.personal.entity.MemberCenterData;
import com.bralanor.look.main.personal.entity.MyCoupons;
import com.bralanor.look.main.personal.entity.PacketPaySuccess;
import com.bralanor.look.main.personal.entity.UpdatePersonInfo;
import com.bralanor.look.main.personal.entity.ZhiFuBapPaySuccess;
import com.bralanor.look.main.shop.api.ShopApi;
import com.bralanor.look.main.shop.dialog.ConfirmChargeFragment;
import com.bralanor.look.main.shop.dialog.ConfirmFragment;
import com.bralanor.look.main.shop.entity.AddressData;
import com.bralanor.look.main.shop.entity.AliPrepayData;
import com.bralanor.look.main.shop.entity.MallDetail;
import com.bralanor.look.main.shop.entity.PayResult;
import com.bralanor.look.main.shop.entity.ProductOrder;
import com.bralanor.look.main.shop.entity.SelectedAddressSuccess;
import com.bralanor.look.main.shop.entity.VipOrVideoOrder;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.progress.LookLoader;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.PageRouter;
import com.bralanor.look.utils.ShareHelper;
import com.bralanor.look.utils.WXUtils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailDelegate extends LatteDelegate {
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String KEY_ID = "KEY_ID";
    public static final String KEY_ADDRESS = "KEY_ADDRESS";
    /**
     * Values stored under KEY_TYPE. onBindView falls back to TYPE_PRODUCT when the argument is
     * absent, and any other value loads nothing at all.
     */
    public static final int TYPE_PRODUCT = 0;
    public static final int TYPE_VIP = 1;
    public static final int TYPE_VIDEO = 2;
    @BindView(R.id.tv_use)
    TextView mTvUse;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_name_and_phone)
    TextView mTvNameAndPhone;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.tv_default_address)
    TextView mTvIsDefaultAddress;
    @BindView(R.id.cl_address)
    ConstraintLayout mClAddress;
    @BindView(R.id.iv)
    ImageView mIvOrder;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_minus)
    TextView mTvMinus;
    @BindView(R.id.tv_add)
    TextView mTvAdd;
    @BindView(R.id.et_input_num)
    AppCompatEditText mEtInputNum;
    @BindView(R.id.fl_trans_fee)
    FrameLayout mFlTransFee;
    @BindView(R.id.fl_num)
    FrameLayout mFlNum;
    @BindView(R.id.btn)
    Button mBtn;
    @BindView(R.id.tv_should_use)
    TextView mTvShouldPrice;
    @BindView(R.id.iv_start)
    ImageView mIvStart;
    @BindView(R.id.fl_coupons)
    FrameLayout mFlCoupons;
    @BindView(R.id.tv_coupons_info)
    TextView mTvCouponsInfo;
    @BindView(R.id.cl_pay_method)
    ConstraintLayout mClPayMethod;
    @BindView(R.id.iv_zhi_fu_bao)
    ImageView mIvZhiFuBao;
    @BindView(R.id.iv_wei_xin)
    ImageView mIvWeiXin;
    @BindView(R.id.iv_look)
    ImageView mIvLook;
    @BindView(R.id.tv_bottom_price)
    TextView mTvBottomPrice;
    @BindView(R.id.tv_bottom_num)
    TextView mTvBottomNum;
    /**
     * Set once in onBindView from the arguments. Pricing, order creation and every prepay and pay
     * request branch on it, so it must not change after loading.
     */
    private int mType;
    /**
     * Item id from the arguments, 0 when missing. Products and videos are fetched by it directly,
     * while VIP uses it only to pick one entry out of the full VIP list.
     */
    private long mId;
    /**
     * Shipping address for product orders. It stays null until it is supplied by the arguments,
     * the default-address request or an address-selection event, and a non-null address whose
     * province is null counts as no address.
     */
    private AddressData mAddressData;
    /**
     * Only the detail field matching mType is ever filled. The other two stay null, so code
     * reading them must first branch on mType.
     */
    private MallDetail mProductDetail;
    private VideoDetail mVideoDetail;
    private MemberCenterData mVipDetail;
    /**
     * Id of the order currently being paid, stored by payByMoney before the prepay or wallet
     * request goes out.
     */
    private long mOrderId;
    /**
     * Message code that marks an Alipay result posted from the payment thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private final int PAY_ALI = 1;
    private final int PAY_WX = 2;
    private final int PAY_PACKET = 3;
    /**
     * Starts as PAY_WX. Product and video screens switch it to PAY_ALI while their UI is built,
     * and VIP keeps it.
     */
    private int mPayMethod = PAY_WX;
    /**
     * Selected coupon, null until a MyCoupons event arrives. Its discount is a fraction of the
     * price, and while it is null every total uses the full price.
     */
    private MyCoupons mCoupons;
    /**
     * Digits only. This rejects signs, spaces and decimals, so "-1" and "1.5" fail, while "007"
     * passes and parses as 7.
     */
    private final String PATTER_NATURE_NUM = "^\\d+$";

    @Override
    public Object setLayout() {
        return R.layout.delegate_order_detail;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View view) {
        mTvTitle.setText("确定订单");
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        Bundle bundle = getArguments();
        // Without arguments, mType keeps its default of 0, which is TYPE_PRODUCT, and mId stays 0.
        if (bundle != null) {
            mType = bundle.getInt(KEY_TYPE, TYPE_PRODUCT);
            mId = bundle.getLong(KEY_ID, 0);
        }
        if (mType == TYPE_PRODUCT) {
            getProductData();
        } else if (mType == TYPE_VIP) {
            getVipData();
        } else if (mType == TYPE_VIDEO) {
            getVideoData();
        }
        // Pairs with the unregister in onDestroy. EventBus refuses to register the same subscriber
        // twice, so onBindView must run only once per instance.
        EventBus.getDefault().register(this);
    }

    private void getProductData() {
        // The loader is closed by showPayMethodOrScore once the product UI is built, or by
        // onFailure.
        LookLoader.show(_mActivity);
        // An address handed in by newInstance(long, AddressData) is used as is. Only when it is
        // null is the server's default address requested, and that request runs alongside the
        // product request below.
        mAddressData = (AddressData) getArguments().getSerializable(KEY_ADDRESS);
        if (mAddressData == null) {
            getDefaultAddress();
        } else {
            initAddress();
        }
        ShopApi api = RetrofitClient.getInstance()
                .create(ShopApi.class);
        api.getProduct(mId).enqueue(new Callback<MallDetail>() {
            @Override
            public void onResponse(Call<MallDetail> call, Response<MallDetail> response) {
                // An error response is shown by HttpUtil and the screen is closed, since there is
                // no product left to order.
                if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                    pop();
                    return;
                }
                mProductDetail = response.body();
                initProductUI();
            }

            @Override
            public void onFailure(Call<MallDetail> call, Throwable t) {
                LookLoader.dismiss();
                // The keyboard is closed before the toast, so the message is not hidden behind it.
                hideSoftKeyBoard();
                ToastUtils.showLong(t.getMessage());
            }
        });
    }

    private void getVideoData() {
        LookLoader.show(_mActivity);
        ShopApi api = RetrofitClient.getInstance()
                .create(ShopApi.class);
        // The current user's id is sent along with the video id.
        api.getVideoDetail(mId, PersonalInfo.get().id).enqueue(new Callback<VideoDetail>() {
            @Override
            public void onResponse(Call<VideoDetail> call,
                                   Response<VideoDetail> response) {
                if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) return;
                mVideoDetail = response.body();
                initVideoUI();
            }

            @Override
            public void onFailure(Call<VideoDetail> call, Throwable t) {
                LookLoader.dismiss();
                ToastUtils.showLong(t.getMessage());
            }
        });
    }


    private void getVipData() {
        LookLoader.show(_mActivity);
        MyApi api = RetrofitClient.getInstance()
                .create(MyApi.class);
        api.getVipItems(PersonalInfo.get().id).enqueue(new Callback<List<MemberCenterData>>() {
            @Override
            public void onResponse(Call<List<MemberCenterData>> call,
                                   Response<List<MemberCenterData>> response) {
                if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) return;

                List<MemberCenterData> dataList = response.body();
                // Scans the whole VIP list for the entry whose id equals mId. Only the first match
                // fills the UI; later entries with the same id are ignored.
                for (MemberCenterData data : dataList) {
                    if (data.id == mId) {
                        mVipDetail = data;
                        initVipUI();
                        break;
                    }
                }
            }

            @Override
            public void onFailure(Call<List<MemberCenterData>> call, Throwable t) {
                LookLoader.dismiss();
                ToastUtils.showLong(t.getMessage());
            }
        });
    }

    /**
     * Runs once per product response. The TextWatcher added here revalidates the quantity and
     * recomputes the total on every edit, including edits made by addOrMinusNum.
     */
    private void initProductUI() {
        Glide.with(_mActivity)
                .load(mProductDetail.getFirstImagUrl())
                .into(mIvOrder);
        mTvName.setText(mProductDetail.title);
        // Moves the cursor to the end of the quantity the layout prefills.
        if (mEtInputNum.getText() != null) {
            mEtInputNum.setSelection(mEtInputNum.getText().length());
        }
        mEtInputNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or malformed input shows a toast and leaves a bare ¥ instead of a total,
                // because getNum would read 0 for it.
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showShort("请输入正确数量");
                    mTvShouldPrice.setText("¥");
                    return;
                }
                String str = s.toString();
                if (str.matches(PATTER_NATURE_NUM)) {
                    int num = Integer.parseInt(str);
                    // The digit pattern already rules out negatives, so only the upper bound
                    // matters here: 99999 recomputes the total, while 100000 shows the error.
                    if (num >= 0 && num <= 99999) {
                        // The total reads the field again through getNum rather than using num.
                        calShouldPriceAndUpdateMenu();
                    } else {
                        ToastUtils.showShort("请输入正确数量");
                        mTvShouldPrice.setText("¥");
                    }
                } else {
                    ToastUtils.showShort("请输入正确数量");
                    mTvShouldPrice.setText("¥");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        showPayMethodOrScore();
    }

    @SuppressLint("SetTextI18n")
    private void showPayMethodOrScore() {
        // Points items show the point cost, hide the coupon row and keep the pay-method block as
        // the layout sets it. Money items show the pay-method block and preselect Alipay.
        if (mProductDetail.isPoint()) {
            mTvPrice.setText(mProductDetail.point + " 积分");
            mTvUse.setText(mProductDetail.point + " 积分");
            mFlCoupons.setVisibility(View.GONE);
            mBtn.setText("确认兑换");
        } else {
            mTvPrice.setText("¥" + mProductDetail.price);
            mTvUse.setText("¥" + mProductDetail.price);
            mClPayMethod.setVisibility(View.VISIBLE);
            // The icon is selected directly for paths where changPayMethod returns early. Here
            // mPayMethod is still PAY_WX, so changPayMethod(PAY_ALI) does run, updates all three
            // icons and sets mPayMethod, which the next line sets again.
            mIvZhiFuBao.setSelected(true);
            changPayMethod(PAY_ALI);
            mPayMethod = PAY_ALI;
        }
        // The total is computed before the loader closes, so the loader stays up until the price
        // is filled in.
        calShouldPriceAndUpdateMenu();
        LookLoader.dismiss();
    }


    @SuppressLint("SetTextI18n")
    private void initVipUI() {
        // VIP orders have no shipping address, quantity row or delivery fee, so those views are
        // hidden and the price is shown once.
        mClAddress.setVisibility(View.GONE);
        mIvOrder.setImageResource(R.drawable.vip_order);
        mTvName.setText(mVipDetail.title + "套餐");
        mTvPrice.setText("¥" + mVipDetail.price);
        mFlNum.setVisibility(View.GONE);
        mTvTime.setVisibility(View.VISIBLE);
        mTvTime.setText("会员时间 " + mVipDetail.getTime());
        mTvUse.setText("¥" + mVipDetail.price);
        mFlTransFee.setVisibility(View.GONE);
        mClPayMethod.setVisibility(View.VISIBLE);
        // On this path mPayMethod still holds its initial PAY_WX, so changPayMethod(PAY_WX)
        // returns at once. This call is therefore what actually marks the WeChat icon.
        mIvWeiXin.setSelected(true);
        changPayMethod(PAY_WX);
        mPayMethod = PAY_WX;
        mBtn.setText("确认开通");
        calShouldPriceAndUpdateMenu();
        LookLoader.dismiss();

    }

    @SuppressLint("SetTextI18n")
    private void initVideoUI() {
        mClAddress.setVisibility(View.GONE);
        Glide.with(this)
                .load(mVideoDetail.cover)
                .into(mIvOrder);
        mTvName.setText(mVideoDetail.title);
        mTvPrice.setText("¥" + mVideoDetail.price);
        mFlNum.setVisibility(View.GONE);
        mTvTime.setVisibility(View.VISIBLE);

        // A video with no item list counts as one episode. A list of 12 items shows "集数：12集".
        if (mVideoDetail.videoItems == null) {
            mTvTime.setText("集数：1 集");
        } else {
            mTvTime.setText("集数：" + mVideoDetail.videoItems.size() + "集");
        }
        mTvUse.setText("¥" + mVideoDetail.price);
        mFlTransFee.setVisibility(View.GONE);
        mClPayMethod.setVisibility(View.VISIBLE);
        // As on the product path, mPayMethod is PAY_WX at this point, so changPayMethod(PAY_ALI)
        // runs and clears the WeChat icon.
        mIvZhiFuBao.setSelected(true);
        changPayMethod(PAY_ALI);
        mPayMethod = PAY_ALI;
        LookLoader.dismiss();
        calShouldPriceAndUpdateMenu();
    }

    @SuppressLint("SetTextI18n")
    private void calShouldPriceAndUpdateMenu() {
        if (mType == TYPE_PRODUCT) {
            if (mProductDetail.isPoint()) {
                // The point cost is parsed from text and multiplied by the quantity. For example,
                // point "150" and quantity 4 give 600 积分.
                long num = Integer.parseInt(mProductDetail.point) * getNum();
                mTvShouldPrice.setText(num + " 积分");
                mTvBottomPrice.setText(num + " 积分");
                mTvBottomNum.setVisibility(View.VISIBLE);
                mTvBottomNum.setText("共" + getNum() + "件，");
            } else {
                BigDecimal result;
                if (mCoupons == null) {
                    // Without a coupon, the total is price × quantity with no rescaling, so price
                    // 20 and quantity 3 give 60. Only the coupon branch rounds to two decimals.
                    BigDecimal big1 = new BigDecimal(mProductDetail.price);
                    BigDecimal big2 = new BigDecimal(getNum());
                    result = big1.multiply(big2);
                } else {
                    // The coupon discount is a fraction: 0.85 means 85% of the price. For
                    // example, a discount of 0.85, a price of 20 and a quantity of 3 give
                    // 0.85 × 20 × 3 = 51. Taken from its decimal text, BigDecimal keeps this
                    // exact, so no floating-point rounding reaches the shown price; the total is
                    // rounded to the cent, as the order is charged.
                    BigDecimal big1 = new BigDecimal(String.valueOf(mCoupons.discount));
                    BigDecimal big2 = new BigDecimal(mProductDetail.price);
                    BigDecimal big3 = new BigDecimal(getNum());
                    result = big1.multiply(big2).multiply(big3).setScale(2, RoundingMode.HALF_UP);
                }
                mTvShouldPrice.setText("¥" + result.toString());
                mTvBottomPrice.setText("¥" + result.toString());
                mTvBottomNum.setVisibility(View.VISIBLE);
                mTvBottomNum.setText("共" + getNum() + "件，");
            }

        } else if (mType == TYPE_VIP) {
            // Without a coupon, the VIP price is shown exactly as the server sent it.
            if (mCoupons == null) {
                mTvShouldPrice.setText("¥" + mVipDetail.price);
                mTvBottomPrice.setText("¥" + mVipDetail.price);
            } else {
                // VIP and video orders have no quantity, so the coupon total is discount × price.
                // For example, a discount of 0.9 and a price of 30 give 27.
                BigDecimal big1 = new BigDecimal(String.valueOf(mCoupons.discount));
                BigDecimal big2 = new BigDecimal(mVipDetail.price);
                BigDecimal result = big1.multiply(big2).setScale(2, RoundingMode.HALF_UP);
                mTvShouldPrice.setText("¥" + result.toString());
                mTvBottomPrice.setText("¥" + result.toString());
            }

        } else if (mType == TYPE_VIDEO) {
            if (mCoupons == null) {
                mTvShouldPrice.setText("¥" + mVideoDetail.price);
                mTvBottomPrice.setText("¥" + mVideoDetail.price);
            } else {
                // This follows the same discount × price rule as the VIP branch, rounded half-up
                // to the cent. For example, 0.75 × 9.99 = 7.4925 becomes 7.49.
                BigDecimal big1 = new BigDecimal(String.valueOf(mCoupons.discount));
                BigDecimal big2 = new BigDecimal(mVideoDetail.price);
                BigDecimal result = big1.multiply(big2).setScale(2, RoundingMode.HALF_UP);
                mTvShouldPrice.setText("¥" + result.toString());
                mTvBottomPrice.setText("¥" + result.toString());
            }
        }
    }

    /**
     * No loader is shown because this runs alongside the product request. A null body keeps any
     * existing mAddressData, and on failure a toast appears and the row is still drawn in its
     * empty state.
     */
    private void getDefaultAddress() {
        ShopApi api = RetrofitClient.getInstance()
                .create(ShopApi.class);
        api.getDefaultAddress(PersonalInfo.get().id).enqueue(new Callback<AddressData>() {
            @Override
            public void onResponse(Call<AddressData> call, Response<AddressData> response) {
                if (response == null) return;
                AddressData address = response.body();
                if (address != null) {
                    mAddressData = address;
                }
                initAddress();
            }

            @Override
            public void onFailure(Call<AddressData> call, Throwable t) {
                ToastUtils.showLong(t.getMessage());
                initAddress();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initAddress() {
        // A null province is treated the same as no address, which matches checkAddress. The row
        // then reads 请选择地址 and the name and default-address views are hidden.
        if (mAddressData == null || mAddressData.province == null) {
            mTvAddress.setText("请选择地址");
            mTvNameAndPhone.setVisibility(View.GONE);
            mTvIsDefaultAddress.setVisibility(View.GONE);
        } else {
            // Province, city, area and street are joined with no separators.
            mTvAddress.setText(mAddressData.province
                    + mAddressData.city
                    + mAddressData.area
                    + mAddressData.address);
            mTvNameAndPhone.setVisibility(View.VISIBLE);
            mTvNameAndPhone.setText(mAddressData.name + "  " + mAddressData.phone);
            mTvIsDefaultAddress.setVisibility(mAddressData.isDefault()
                    ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any loader still showing when the fragment starts again is closed here.
        LookLoader.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends all the @Subscribe handlers below for this instance.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onWXPayResult(WXPayResult result) {
        int mResult = result.mResult;
        switch (mResult) {
            case 0:
                paySuccess();
                break;
            case 1:
                payFail("支付取消");
                break;
            case 2:
                payFail("支付失败");
                break;
        }
    }

    @Subscribe
    public void selectAddressSuccess(SelectedAddressSuccess success) {
        if (mType == TYPE_PRODUCT) {
            mAddressData = success.addressData;
            initAddress();
        }
    }

    @Subscribe
    @SuppressLint("SetTextI18n")
    public void selectCouponsSuccess(MyCoupons coupons) {
        mCoupons = coupons;
        // The discount is shown in 折 with one decimal, so 0.85 becomes "8.5折". The total is then
        // recomputed with the coupon applied.
        mTvCouponsInfo.setText(coupons.name + " " + String.format("%.1f折", coupons.discount * 10));
        calShouldPriceAndUpdateMenu();
    }

    @SuppressLint("SetTextI18n")
    private void addOrMinusNum(int value) {
        hideSoftKeyBoard();
        if (TextUtils.isEmpty(mEtInputNum.getText())) {
            mEtInputNum.setText("1");
            mEtInputNum.setSelection(1);
        } else {
            String str = mEtInputNum.getText().toString();
            if (str.matches(PATTER_NATURE_NUM)) {
                int num = Integer.parseInt(str);
                num += value;
                if (num >= 0 && num <= 99999) {
                    // setText fires the TextWatcher, so the total is recomputed there as well as
                    // by the call at the end.
                    mEtInputNum.setText(num + "");
                    mEtInputNum.setSelection((num + "").length());
                } else {
                    mEtInputNum.setText("0");
                    mEtInputNum.setSelection(1);
                }
            } else {
                mEtInputNum.setText("1");
                mEtInputNum.setSelection(1);
            }
        }
        calShouldPriceAndUpdateMenu();
    }

    /**
     * Uses the window's decor-view token, so the keyboard closes no matter which view holds focus.
     */
    private void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) _mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(_mActivity.getWindow().getDecorView().getWindowToken(), 0);
    }

    @OnClick({R.id.cl_address, R.id.iv_start, R.id.tv_add, R.id.tv_minus, R.id.btn, R.id.fl_coupons,
            R.id.fl_zhi_fu_bao_pay, R.id.iv_zhi_fu_bao, R.id.fl_wei_xin_pay, R.id.iv_wei_xin,
            R.id.fl_look_pay, R.id.iv_look})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_address:
                PageRouter.addressList(this, false);
                break;
            case R.id.iv_start:
                pop();
                break;
            case R.id.tv_add:
                addOrMinusNum(1);
                break;
            case R.id.tv_minus:
                addOrMinusNum(-1);
                break;
            case R.id.btn:
                // The WeChat app is checked before any order is created, so no server order is
                // made when the payment cannot be opened. A points exchange shows no pay methods
                // and never uses WeChat, so it is not checked.
                if (mPayMethod == PAY_WX && mClPayMethod.getVisibility() == View.VISIBLE
                        && !WXUtils.isWeChatAppInstalled(_mActivity)) {
                    ToastUtils.showShort("未发现微信");
                    return;
                }
                sendRequest();
                break;
            case R.id.fl_coupons:
                PageRouter.myCoupons(this, true);
                break;
            // Tapping either the icon or its surrounding row selects the same pay method.
            case R.id.iv_zhi_fu_bao:
            case R.id.fl_zhi_fu_bao_pay:
                changPayMethod(PAY_ALI);
                break;

            case R.id.iv_wei_xin:
            case R.id.fl_wei_xin_pay:
                changPayMethod(PAY_WX);
                break;
            case R.id.iv_look:
            case R.id.fl_look_pay:
                changPayMethod(PAY_PACKET);
                break;
        }
    }

    /**
     * Returns early when the method is unchanged. Otherwise all three icons are updated from the
     * new value, so exactly one of them is selected.
     */
    private void changPayMethod(int payWay) {
        if (mPayMethod == payWay) return;
        mPayMethod = payWay;
        mIvZhiFuBao.setSelected(mPayMethod == PAY_ALI);
        mIvWeiXin.setSelected(mPayMethod == PAY_WX);
        mIvLook.setSelected(mPayMethod == PAY_PACKET);
    }

    /**
     * Product orders validate quantity and address first. VIP and video orders go straight to
     * order creation.
     */
    private void sendRequest() {
        if (mType == TYPE_PRODUCT) {
            buyProduct();
        } else if (mType == TYPE_VIP
                || mType == TYPE_VIDEO) {
            getVipOrVideoOrderInfo();
        }
    }


    /**
     * The zero-quantity check runs before the address check. checkAddress shows its own toast, so
     * a missing address queues two messages.
     */
    private void buyProduct() {
        //判断数量
        if (getNum() == 0) {
            ToastUtils.showShort("请输入正确数量");
            return;
        }
        //判断地址
        if (!checkAddress()) {
            ToastUtils.showShort("请选择收货地址");
            return;
        }
        //判断购买方式
        if (mProductDetail.isPoint()) {
            getPointProductOrderInfo();
        } else {
            getMoneyProductOrderInfo();
        }

    }

    /**
     * The fifth argument is 2 here and 1 in getMoneyProductOrderInfo, and it is the only
     * difference between the two requests. The coupon id is sent as null when no coupon is chosen.
     */
    private void getPointProductOrderInfo() {
        LookLoader.show(_mActivity);
        ShopApi api = RetrofitClient
                .getInstance()
                .create(ShopApi.class);
        api.getProductOrderInfo(PersonalInfo.get().id, mProductDetail.id,
                mAddressData.id, getNum(), 2, mCoupons == null ? null : mCoupons.id)
                .enqueue(new Callback<ProductOrder>() {
                    @Override
                    public void onResponse(Call<ProductOrder> call,
                                           Response<ProductOrder> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) return;
                        ProductOrder order = response.body();
                        payByPoint(order);
                    }

                    @Override
                    public void onFailure(Call<ProductOrder> call, Throwable t) {
                        LookLoader.dismiss();
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }

    private void getMoneyProductOrderInfo() {
        ShopApi api = RetrofitClient
                .getInstance()
                .create(ShopApi.class);
        api.getProductOrderInfo(PersonalInfo.get().id, mProductDetail.id,
                mAddressData.id, getNum(), 1, mCoupons == null ? null : mCoupons.id)
                .enqueue(new Callback<ProductOrder>() {
                    @Override
                    public void onResponse(Call<ProductOrder> call,
                                           Response<ProductOrder> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) return;
                        ProductOrder order = response.body();
                        // The new order id is handed on to the payment step chosen by mPayMethod.
                        payByMoney(order.id);
                    }

                    @Override
                    public void onFailure(Call<ProductOrder> call, Throwable t) {
                        LookLoader.dismiss();
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }

    /**
     * Dispatches on mPayMethod. Alipay and WeChat fetch prepay data for the order, while
     * PAY_PACKET is charged directly on the server.
     */
    private void payByMoney(long orderId) {
        mOrderId = orderId;
        switch (mPayMethod) {
            case PAY_ALI:
                getAliPrepay(orderId);
                break;
            case PAY_WX:
                getWXPrepay(orderId);
                break;
            case PAY_PACKET:
                payByPacket(orderId);
                break;
        }
    }

    /**
     * The second argument is 1 for product orders and 2 for VIP and video. getWXPrepay, payByPoint
     * and payByPacket use the same rule.
     */
    private void getAliPrepay(long orderId) {
        RetrofitClient.getInstance()
                .create(ShopApi.class)
                .getAliPayPrepay(orderId, mType == TYPE_PRODUCT ? 1 : 2)
                .enqueue(new Callback<AliPrepayData>() {
                    @Override
                    public void onResponse(Call<AliPrepayData> call,
                                           Response<AliPrepayData> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) return;
                        AliPrepayData data = response.body();
                        // The prepay result string is passed unchanged to the Alipay SDK as the
                        // order info.
                        aliPay(data.result);
                    }

                    @Override
                    public void onFailure(Call<AliPrepayData> call, Throwable t) {
                        LookLoader.dismiss();
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }

    private void getWXPrepay(long orderId) {
        RetrofitClient.getInstance()
                .create(ShopApi.class)
                .getWxPayPrepay(orderId, mType == TYPE_PRODUCT ? 1 : 2)
                .enqueue(new Callback<WXPrepayData>() {
                    @Override
                    public void onResponse(Call<WXPrepayData> call,
                                           Response<WXPrepayData> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) return;
                        WXPrepayData data = response.body();
                        wxPay(data);
                    }

                    @Override
                    public void onFailure(Call<WXPrepayData> call, Throwable t) {
                        LookLoader.dismiss();
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }

    /**
     * Copies the server's prepay fields into a WeChat PayReq, with the timestamp turned into text.
     * Nothing is read back here; the outcome reaches this fragment only through the WXPayResult
     * subscription.
     */
    private void wxPay(WXPrepayData data) {
        PayReq req = new PayReq();
        req.appId = data.appid;
        req.partnerId = data.partnerid;
        req.prepayId = data.prepayid;
        req.nonceStr = data.noncestr;
        req.timeStamp = data.timestamp + "";
        req.packageValue = data.packageX;
        req.sign = data.sign;
        ShareHelper.sendReq(req);
    }

    /**
     * Pays the order with points, passing 4 where payByPacket passes 3. Because the response type
     * is Void, success is judged only by the absence of an error body.
     */
    private void payByPoint(ProductOrder productOrder) {
        RetrofitClient.getInstance()
                .create(ShopApi.class)
                .pointOrPacketPay(4,
                        PersonalInfo.get().id,
                        productOrder.id,
                        mType == TYPE_PRODUCT ? 1 : 2)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        LookLoader.dismiss();
                        // Retrofit fills errorBody only for non-2xx responses, so a null errorBody
                        // is the success path.
                        if (response != null && response.errorBody() != null) {
                            Gson gson = new Gson();
                            String errStr = null;
                            try {
                                errStr = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            HttpUtil.ErrorResponse errorResponse =
                                    gson.fromJson(errStr, HttpUtil.ErrorResponse.class);

                            // A non-null errorBody means the server rejected the exchange. Error
                            // code 6101 opens the recharge dialog with argument 0 instead of the
                            // failure dialog; any other code shows the server message (or 兑换失败
                            // when the body can't be read).
                            if (errorResponse != null && errorResponse.code == 6101) {
                                //充值
                                ConfirmChargeFragment
                                        .getInstance(0)
                                        .show(getFragmentManager(), ConfirmChargeFragment.TAG);
                            } else {
                                payFail(errorResponse != null ? errorResponse.msg : "兑换失败");
                            }
                        } else {
                            payByPointSuccess(productOrder.goodName);
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        LookLoader.dismiss();
                        payFail("兑换失败");
                    }
                });
    }

    /**
     * Charges the order to PAY_PACKET. Error code 6001 opens the recharge dialog with argument 1,
     * and any other error shows the server message, or 支付失败 when the body can't be parsed.
     */
    private void payByPacket(long id) {
        RetrofitClient.getInstance()
                .create(ShopApi.class)
                .pointOrPacketPay(3,
                        PersonalInfo.get().id,
                        id,
                        mType == TYPE_PRODUCT ? 1 : 2)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        LookLoader.dismiss();
                        if (response != null && response.errorBody() != null) {
                            Gson gson = new Gson();
                            String errStr = null;
                            try {
                                errStr = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            HttpUtil.ErrorResponse errorResponse =
                                    gson.fromJson(errStr, HttpUtil.ErrorResponse.class);

                            if (errorResponse != null && errorResponse.code == 6001) {
                                //充值
                                ConfirmChargeFragment
                                        .getInstance(1)
                                        .show(getFragmentManager(), ConfirmChargeFragment.TAG);
                            } else {
                                payFail(errorResponse != null ? errorResponse.msg : "支付失败");
                            }
                        } else {
                            // PacketPaySuccess is posted before the success dialog, so its
                            // subscribers hear of the payment whether or not the user confirms.
                            EventBus.getDefault().post(new PacketPaySuccess());
                            paySuccess();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        LookLoader.dismiss();
                        payFail("支付失败");
                    }
                });
    }

    /**
     * The first argument is 2 for VIP and 1 for video, the reverse of the product and non-product
     * flag used by the prepay calls. The id comes from the loaded detail object, not from mId.
     */
    private void getVipOrVideoOrderInfo() {
        LookLoader.show(_mActivity);
        ShopApi api = RetrofitClient
                .getInstance()
                .create(ShopApi.class);
        api.getVipOrVideoOrderInfo(mType == TYPE_VIP ? 2 : 1,
                PersonalInfo.get().id,
                mType == TYPE_VIP ? mVipDetail.id : mVideoDetail.id)
                .enqueue(new Callback<VipOrVideoOrder>() {
                    @Override
                    public void onResponse(Call<VipOrVideoOrder> call,
                                           Response<VipOrVideoOrder> response) {
                        // Unlike the other callbacks, this one closes the loader itself when the
                        // response is an error.
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            LookLoader.dismiss();
                            return;
                        }
                        VipOrVideoOrder order = response.body();
                        payByMoney(order.id);
                    }

                    @Override
                    public void onFailure(Call<VipOrVideoOrder> call, Throwable t) {
                        LookLoader.dismiss();
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }


    /**
     * Leading zeros parse normally, so "007" gives 7. Integer.valueOf also rejects anything above
     * Integer.MAX_VALUE, so a 12-digit entry counts as 0 too.
     */
    private int getNum() {
        // 数量为空或无效时按 0 处理
        try {
            return Integer.valueOf(mEtInputNum.getText()
                    .toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * Uses the same null-province rule as initAddress, and shows its own toast whenever it returns
     * false.
     */
    private boolean checkAddress() {
        if (mAddressData != null
                && mAddressData.province != null) {
            return true;
        } else {
            ToastUtils.showShort("请选择地址");
            return false;
        }
    }

    /**
     * This is the only factory for product orders. A null addressData makes getProductData ask the
     * server for the default address.
     */
    public static OrderDetailDelegate newInstance(long id, AddressData addressData) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, TYPE_PRODUCT);
        bundle.putLong(KEY_ID, id);
        bundle.putSerializable(KEY_ADDRESS, addressData);
        OrderDetailDelegate delegate = new OrderDetailDelegate();
        delegate.setArguments(bundle);
        return delegate;
    }

    /**
     * Despite the shared name, this overload opens a video order.
     */
    public static OrderDetailDelegate newInstance(long id) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, TYPE_VIDEO);
        bundle.putLong(KEY_ID, id);
        OrderDetailDelegate delegate = new OrderDetailDelegate();
        delegate.setArguments(bundle);
        return delegate;
    }

    public static OrderDetailDelegate newInstanceVip(long id) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, TYPE_VIP);
        bundle.putLong(KEY_ID, id);
        OrderDetailDelegate delegate = new OrderDetailDelegate();
        delegate.setArguments(bundle);
        return delegate;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            LookLoader.dismiss();
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付宝支付成功
                        EventBus.getDefault().post(new ZhiFuBapPaySuccess());
                        paySuccess();
                    } else {
                        payFail("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void aliPay(final String orderInfo) {
        if (TextUtils.isEmpty("YOUR_APP_ID")) {
            new AlertDialog.Builder(_mActivity).setTitle("警告")
                    .setMessage("需要配置APPID | RSA_PRIVATE")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    pop();
                                }
                            }).show();
            return;
        }

        // payV2 blocks until the payment ends, so it runs on a new thread. Its result map is
        // handed back through mHandler with what set to SDK_PAY_FLAG.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(_mActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The dialog is created with code 1, the same as paySuccess, so confirming it can close this
     * screen through onConfirmClick.
     */
    private void payByPointSuccess(String goodName) {
        LookLoader.dismiss();
        ConfirmFragment.getInstance("您已成功兑换" + goodName, 1)
                .showAllowingStateLoss(getFragmentManager(), ConfirmFragment.TAG);
    }

    /**
     * Only VIP purchases post UpdatePersonInfo. Dialogs are built with code 1 for success and 2
     * for failure.
     */
    private void paySuccess() {
        LookLoader.dismiss();
        if (mType == TYPE_VIP) {
            EventBus.getDefault().post(new UpdatePersonInfo());
        }
        ConfirmFragment.getInstance("支付成功", 1)
                .showAllowingStateLoss(getFragmentManager(), ConfirmFragment.TAG);
    }

    private void payFail(String error) {
        LookLoader.dismiss();
        ConfirmFragment.getInstance(error, 2)
                .showAllowingStateLoss(getFragmentManager(), ConfirmFragment.TAG);
    }

    /**
     * Reacts only to code 1. VIP and video orders first post VideoPaySuccessEvent, and product
     * orders just close the screen.
     */
    @Subscribe
    public void onConfirmClick(ConfirmCode event) {
        if (event.mCode == 1) {
            if (mType != TYPE_PRODUCT) {
                if (mType == TYPE_VIDEO
                        || mType == TYPE_VIP) {
                    EventBus.getDefault().post(new VideoPaySuccessEvent());
                }
            }
            pop();
        }
    }
}
