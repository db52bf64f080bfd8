/*
 * Shows one shop product's detail page. On binding it reads the product id from its arguments and
 * starts two independent Retrofit requests, one for the product detail and one for the user's
 * address list. The detail answer fills the texts, the description and intro HTML, an image pager
 * with a dot indicator and a cached bitmap for sharing; for point-priced items it starts a third
 * request for the user's remaining points, which enables or disables the button. The page is
 * registered with EventBus from onBindView to onDestroy and receives address choices and share
 * choices as events. mMallData and mSelectedAddress are the shared state that the click and share
 * handlers read.
 */
package com.bralanor.look.main.shop.page;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.util.ResourceUtil;
import com.bralanor.look.R;
import com.bralanor.look.dialog.ShareFragment;
import com.bralanor.look.entity.ShareEvent;
import com.bralanor.look.listener.OnItemClickListener;
import com.bralanor.look.main.shop.adapter.ImageAdapter;
import com.bralanor.look.main.shop.api.ShopApi;
import com.bralanor.look.main.shop.entity.AddressData;
import com.bralanor.look.main.shop.entity.MallDetail;
import com.bralanor.look.main.shop.entity.RemainPoint;
import com.bralanor.look.main.shop.entity.SelectedAddressSuccess;
import com.bralanor.look.sign.entity.PersonalInfo;
import com.bralanor.look.ui.MImageGetter;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.PageRouter;
import com.bralanor.look.utils.ShareHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.CircleNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Product detail page; its views are bound through ShopDetailDelegate_ViewBinding before
 * onBindView runs.
 */
public class ShopDetailDelegate extends LatteDelegate {
    /**
     * Argument key written by newInstance and read back in onBindView.
     */
    public static final String KEY_MALL_ID = "KEY_MALL_ID";
    @BindView(R.id.iv_start)
    ImageView mIvStart;
    @BindView(R.id.iv_end)
    ImageView mIvEnd;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_num)
    TextView mTvNum;
    @BindView(R.id.btn)
    Button mBtn;
    @BindView(R.id.vp_images)
    ViewPager mViewPager;
    @BindView(R.id.mi)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.view_divider_des)
    View mDividerDes;
    @BindView(R.id.tv_des_title)
    TextView mTvDesTitle;
    @BindView(R.id.tv_des)
    TextView mTvDes;
    @BindView(R.id.view_divider_intro)
    View mDividerIntro;
    @BindView(R.id.tv_intro_title)
    TextView mTvIntroTitle;
    @BindView(R.id.tv_intro)
    TextView mTvIntro;
    @BindView(R.id.tv_address_detail)
    TextView mTvAddressDetail;
    @BindView(R.id.tv_person_info)
    TextView mTvSendInfo;


    /**
     * Product id sent to getProduct; 0 when the argument is absent.
     */
    private long mMallId;

    @Override
    public Object setLayout() {
        return R.layout.delegate_mall_detail;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        EventBus.getDefault().register(this);
        mIvStart.setVisibility(View.VISIBLE);
        mIvStart.setImageResource(R.drawable.back_black);
        mIvEnd.setVisibility(View.VISIBLE);
        mIvEnd.setImageResource(R.drawable.share_black);
        // getArguments() must be non-null, which newInstance ensures; a missing key yields 0, and
        // 0 is still sent as the product id.
        mMallId = getArguments().getLong(KEY_MALL_ID, 0);
        // Both requests run at once and may answer in either order; the address part does not
        // depend on the detail.
        getData();
        getAddresses();
    }

    private void getData() {
        RetrofitClient.getInstance()
                .create(ShopApi.class)
                .getProduct(mMallId)
                .enqueue(new Callback<MallDetail>() {
                    @Override
                    public void onResponse(Call<MallDetail> call, Response<MallDetail> response) {
                        // The page may be closed before the answer comes, leaving its views unbound.
                        if (mTvTitle == null) {
                            return;
                        }
                        // When the helper returns true, the page closes instead of rendering a
                        // detail it does not have.
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            pop();
                            return;
                        }
                        // mMallData stays null until this point; the button and share handlers
                        // do nothing before it is set.
                        mMallData = response.body();
                        // initDetail runs before initImages; both read mMallData.
                        initDetail();
                        initImages();
                    }

                    @Override
                    public void onFailure(Call<MallDetail> call, Throwable t) {
                        // On failure only a toast appears and the views keep their layout
                        // defaults.
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    /**
     * Only called from initDetail for point items, so mMallData is already set here. The button is
     * enabled when the balance is at least the price, equality counting as enough: a balance of
     * 120 or 100 against a price of "100" enables it, 80 disables it and turns it gray.
     */
    private void getRemainPoint() {
        RetrofitClient.getInstance()
                .create(ShopApi.class)
                .getRemainPoint(PersonalInfo.get().id)
                .enqueue(new Callback<RemainPoint>() {
                    @Override
                    public void onResponse(Call<RemainPoint> call, Response<RemainPoint> response) {
                        if (HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            return;
                        }
                        RemainPoint remainPoint = response.body();
                        // mMallData.point must hold integer text, or Integer.parseInt throws
                        // NumberFormatException.
                        if (remainPoint.point >= Integer.parseInt(mMallData.point)) {
                            mBtn.setText(R.string.exchange_now);
                            mBtn.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.shape_arc_rec_blue_bg_btn));
                            mBtn.setEnabled(true);
                        } else {
                            mBtn.setText(R.string.point_no_enough);
                            mBtn.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.shape_arc_rec_gray_bg_btn));
                            mBtn.setEnabled(false);
                        }
                    }

                    @Override
                    public void onFailure(Call<RemainPoint> call, Throwable t) {
                        ToastUtils.showShort(t.getMessage());
                    }
                });
    }

    /**
     * Product detail from getProduct; null until the first successful answer.
     */
    private MallDetail mMallData;

    /**
     * Cash items show "¥" plus the price and the buy label at once; for point items the button
     * label comes later from getRemainPoint.
     */
    private void initDetail() {
        if (!mMallData.isPoint()) {
            mTvNum.setText("¥"+mMallData.price);
            mTvTitle.setText(R.string.device_detail);
            mBtn.setText(R.string.buy);
        } else {
            getRemainPoint();
            mTvNum.setText(mMallData.point+"积分");
            mTvTitle.setText(R.string.shop_detail);
        }
        mTvName.setText(mMallData.title);
        // The first image is loaded as a bitmap in the background; mShareBitmap stays null until
        // onResourceReady runs.
        Glide.with(this)
                .asBitmap()
                .load(mMallData.getFirstImagUrl())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        mShareBitmap = resource;
                    }
                });

        // TextUtils.isEmpty is true for both null and "", and either hides the divider, title and
        // body together.
        if (TextUtils.isEmpty(mMallData.des)) {
            mDividerDes.setVisibility(View.GONE);
            mTvDes.setVisibility(View.GONE);
            mTvDesTitle.setVisibility(View.GONE);
        } else {
            mDividerDes.setVisibility(View.VISIBLE);
            mTvDes.setVisibility(View.VISIBLE);
            mTvDesTitle.setVisibility(View.VISIBLE);
            // MImageGetter is given for images inside the HTML; the tag handler is null.
            mTvDes.setText(Html.fromHtml(mMallData.des, new MImageGetter(mTvDes, _mActivity), null));
        }
        if (TextUtils.isEmpty(mMallData.intro)) {
            mDividerIntro.setVisibility(View.GONE);
            mTvIntro.setVisibility(View.GONE);
            mTvIntroTitle.setVisibility(View.GONE);
        } else {
            mDividerIntro.setVisibility(View.VISIBLE);
            mTvIntro.setVisibility(View.VISIBLE);
            mTvIntroTitle.setVisibility(View.VISIBLE);
            mTvIntro.setText(Html.fromHtml(mMallData.intro, new MImageGetter(mTvIntro, _mActivity), null));
        }
    }

    /**
     * getImagesUrl must return an ArrayList or the cast throws ClassCastException. The circle
     * count equals the URL count, so each dot matches one page.
     */
    private void initImages() {
        ArrayList<String> imagesUrl = (ArrayList<String>) mMallData.getImagesUrl();
        ImageAdapter adapter = new ImageAdapter(imagesUrl);
        // Both item callbacks do nothing and long clicks are not consumed.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                return false;
            }
        });
        mViewPager.setAdapter(adapter);
        CircleNavigator navigator = new CircleNavigator(_mActivity);
        navigator.setCircleCount(imagesUrl.size());
        navigator.setCircleColor(ResourceUtil.getColor(R.color.progress_start));
        navigator.setCircleClickListener(new CircleNavigator.OnCircleClickListener() {
            @Override
            public void onClick(int index) {
                // Clicking a dot moves the pager; ViewPagerHelper.bind below keeps the dots in
                // step with swipes.
                mViewPager.setCurrentItem(index);
            }
        });
        mMagicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
        //如果只有一张图片就把下面的圆点隐藏
        if (imagesUrl.size() == 1) {
            // INVISIBLE keeps the indicator's layout space; with zero images it stays visible with
            // no circles.
            mMagicIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Address passed on to the order page; null means the user has none. It is written by both the
     * address list answer and the selection event, so whichever comes last wins.
     */
    private AddressData mSelectedAddress;

    @Subscribe
    public void onSelectedAddressSuccess(SelectedAddressSuccess event) {
        // A choice made on the address list page replaces the automatic choice.
        mSelectedAddress = event.addressData;
        initAddress();
    }

    private void getAddresses() {
        RetrofitClient.getInstance()
                .create(ShopApi.class)
                .addressList(PersonalInfo.get().id)
                .enqueue(new Callback<List<AddressData>>() {
                    @Override
                    public void onResponse(Call<List<AddressData>> call, Response<List<AddressData>> response) {
                        // A null or failed body falls through to the empty branch and shows the
                        // prompt to fill in an address; a closed page has no views left.
                        if (response == null || mTvTitle == null) {
                            return;
                        }
                        List<AddressData> result = response.body();
                        if (result != null && result.size() > 0) {
                            // The non-empty check guarantees that chooseAddress can fall back to
                            // result.get(0).
                            mSelectedAddress = chooseAddress(result);
                        } else {
                            mSelectedAddress = null;
                        }
                        initAddress();
                    }

                    @Override
                    public void onFailure(Call<List<AddressData>> call, Throwable t) {
                    }
                });
    }

    /**
     * Returns the first default address in list order, else the first entry: for [A, B(default),
     * C(default)] it returns B; for [A, B] with no default it returns A. The list must not be
     * empty.
     */
    private AddressData chooseAddress(List<AddressData> result) {
        for (AddressData addressData : result) {
            if (addressData.isDefault()) {
                return addressData;
            }
        }
        return result.get(0);
    }

    /**
     * A null address shows the prompt text in gray and hides the detail line; otherwise the detail
     * is shown and name and phone are joined by two spaces.
     */
    private void initAddress() {
        if (mSelectedAddress == null) {
            mTvAddressDetail.setVisibility(View.GONE);
            mTvSendInfo.setText("你还未填写收货信息，马上去填写");
            mTvSendInfo.setTextColor(ResourceUtil.getColor(R.color.color999999));
        } else {
            mTvAddressDetail.setVisibility(View.VISIBLE);
            mTvAddressDetail.setText(mSelectedAddress.getAddressDetail());
            mTvSendInfo.setText(mSelectedAddress.name+"  "+mSelectedAddress.phone);
            mTvSendInfo.setTextColor(ResourceUtil.getColor(R.color.color333333));
        }
    }

    @OnClick({R.id.iv_start, R.id.btn, R.id.iv_end, R.id.cl_choose_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_start:
                pop();
                break;
            case R.id.iv_end:
                share();
                break;
            case R.id.cl_choose_address:
                // Opens the address list; a choice made there comes back through
                // onSelectedAddressSuccess.
                PageRouter.addressList(this, false);
                break;
            case R.id.btn:
                // When the detail has not loaded yet, mMallData is null and there is nothing to buy.
                if (mMallData != null) PageRouter.productOrderDetail(this, mMallData.id, mSelectedAddress);
                break;
            default:
                break;
        }
    }

    /**
     * Created on the first share and reused on later ones.
     */
    ShareFragment mShareFragment;

    private void share() {
        if (mShareFragment == null) {
            mShareFragment = new ShareFragment();
        }
        // The visibility check stops a second show while the sheet is already open.
        if (!mShareFragment.isVisible()) {
            mShareFragment.show(getFragmentManager(), ShareFragment.TAG);
        }
    }

    private Bitmap mShareBitmap;

    /**
     * Handles the choice posted from the share sheet. SHARE_WX and SHARE_FD differ only in the
     * last flag given to shareToWx, and other events are ignored. The bitmap may still be null if
     * the first image has not loaded.
     */
    @Subscribe
    public void onShareClick(ShareEvent event) {
        if (mMallData == null) {
            return;
        }
        switch (event.mShareEvent) {
            case ShareEvent.SHARE_WX:
                ShareHelper.shareToWx(mShareBitmap, mMallData.title, false);
                break;
            case ShareEvent.SHARE_FD:
                ShareHelper.shareToWx(mShareBitmap, mMallData.title, true);
                break;
            default:
                break;
        }
    }

    /**
     * Unregistering here pairs with the register call in onBindView, so events stop reaching a
     * destroyed page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mShareBitmap != null) {
            mShareBitmap = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes the share sheet when the page leaves the foreground, if it was ever created.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mShareFragment != null) {
            mShareFragment.dismiss();
        }
    }

    /**
     * Stores the id under KEY_MALL_ID so that onBindView can read it back.
     */
    public static ShopDetailDelegate newInstance(long id) {
        Bundle args = new Bundle();
        args.putLong(KEY_MALL_ID, id);
        ShopDetailDelegate fragment = new ShopDetailDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
