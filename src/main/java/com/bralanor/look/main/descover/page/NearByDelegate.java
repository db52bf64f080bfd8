/*
 * Shows a map of nearby places with a bottom-sheet shop list and a detail panel. Once a location
 * fix is known, initLocation centres the map and getShops fetches shops into mNearByData.
 * onTabSelected then filters them into mShowNearByData by the chosen tab, and
 * initOrRefreshNearByList redraws the markers and the list from that subset. Tapping a row or a
 * marker calls getShopDetail, which swaps the list for the detail panel and fills it through
 * initShopDetail. mIsList, mCurrentShopId and mCurrentNearByDetail together record which panel is
 * in front, and the fragment lifecycle is forwarded to the MapView.
 */
package com.bralanor.look.main.descover.page;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bralanor.library.delegates.LatteDelegate;
import com.bralanor.library.net.RetrofitClient;
import com.bralanor.library.util.ResourceUtil;
import com.bralanor.library.util.log.LatteLogger;
import com.bralanor.look.R;
import com.bralanor.look.listener.OnItemClickListener;
import com.bralanor.look.main.descover.adapter.ImagesAdapter;
import com.bralanor.look.main.descover.adapter.NearByAdapter;
import com.bralanor.look.main.descover.api.DiscApi;
import com.bralanor.look.main.descover.entity.NearByData;
import com.bralanor.look.main.descover.entity.NearByDetailData;
import com.bralanor.look.main.dialog.MapChooseFragment;
import com.bralanor.look.ui.ExpandableTextView;
import com.bralanor.look.ui.Space1GrayItemDecoration;
import com.bralanor.look.ui.progress.LookLoader;
import com.bralanor.look.utils.HttpUtil;
import com.bralanor.look.utils.MapUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own marker-click and location listener: initMap registers it with the map, and
 * location() registers it with the location client.
 */
public class NearByDelegate extends LatteDelegate
        implements AMap.OnMarkerClickListener, AMapLocationListener {

    public static String TAG = "NearByDelegate";
    /**
     * Category ids found in NearByData.cateId. drawMarker picks an icon by them and onTabSelected
     * filters by them, so items with any other id get no marker and appear only under the first
     * tab.
     */
    public static final int CATE_ID_HOSPITAL = 1;
    public static final int CATE_ID_SCHOOL = 2;
    public static final int CATE_ID_SERVICE = 3;

    @BindView(R.id.map) MapView mapView;
    @BindView(R.id.rv_shop_list) RecyclerView mRvShopList;
    @BindView(R.id.nsv_view) NestedScrollView mScrollView;
    @BindView(R.id.fab) FloatingActionButton mFAB;
    @BindView(R.id.magic_indicator) MagicIndicator mMagicIndicator;
    @BindView(R.id.rv_images) RecyclerView mRvImgs;
    @BindView(R.id.tv_name) TextView mTvName;
    @BindView(R.id.tv_address) TextView mTvAddress;
    @BindView(R.id.tv_space) TextView mTvSpace;
    @BindView(R.id.tv_phone) TextView mTvPhone;
    @BindView(R.id.tv_open_time) TextView mTvOpenTime;
    @BindView(R.id.view_3) View mDivider3;
    @BindView(R.id.ext_notice) ExpandableTextView mExtNotice;
    @BindView(R.id.ext_intro) ExpandableTextView mExtIntro;

    /**
     * Full reply from the last successful getShops call. It is replaced by reference on each
     * response and never filtered itself.
     */
    List<NearByData> mNearByData = new ArrayList<>();
    /**
     * Subset of mNearByData for the current tab. This same list instance is handed to
     * NearByAdapter at creation, so it is cleared and refilled in place rather than replaced.
     */
    private List<NearByData> mShowNearByData = new ArrayList<>();

    /**
     * True while the shop list is in front, false while the detail panel is. It turns false as
     * soon as a detail request starts, before its answer arrives.
     */
    private boolean mIsList = true;
    private AMap aMap;
    private NearByAdapter mNearByAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    BottomSheetBehavior<RecyclerView> mShopListBehavior;
    BottomSheetBehavior<NestedScrollView> mShopDetailBehavior;
    private ImagesAdapter mImagesAdapter;

    /**
     * Tab titles by index: All, Service point, School, Hospital. The order must match the index
     * checks in onTabSelected.
     */
    private String[] mTitleList = new String[]{"全部", "服务点", "学校", "医院"};
    /**
     * Selected tab index. It starts at 0, so the first load shows every shop.
     */
    private int mCurrentIndex;
    private FragmentContainerHelper mFragmentContainerHelper = new FragmentContainerHelper();

    /**
     * Id of the shop whose detail is displayed. It is set only when a detail response succeeds and
     * reset to -1 whenever the list comes back.
     */
    private long mCurrentShopId;
    /**
     * Detail shown in the panel. The route button does nothing while it is null.
     */
    private NearByDetailData mCurrentNearByDetail;

    @Override
    public Object setLayout() {
        return R.layout.delegate_near_by;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View view) {
        // The MapView must receive onCreate with the saved state before its map is used; the rest
        // of its lifecycle is forwarded near the end of the class.
        mapView.onCreate(savedInstanceState);
        mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        // initMap must run before initLocation, which moves aMap's camera. The list callbacks that
        // read the bottom-sheet behaviors arrive only after a network round trip, so
        // initBottomSheet can come last.
        initMap();
        initLocation();
        initTabs();
        initBottomSheet();
    }

    private void initMap() {
        // The guard keeps the marker listener registered once, even if this is called again.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMarkerClickListener(this);
        }
    }

    /**
     * Starts a single high-accuracy fix. The client and option are built on the first call and
     * reused, and setOnceLocation(true) stops the client after one result. The loader shown here
     * is dismissed by getShops' callbacks, or directly when the fix fails.
     */
    @Override
    public void location() {
        LookLoader.show(_mActivity);
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(_mActivity);
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setOnceLocation(true);
            mLocationClient.setLocationOption(mLocationOption);
        }
        mLocationClient.startLocation();
    }

    /**
     * Created lazily in location() and stopped in onDestroy.
     */
    AMapLocationClient mLocationClient;
    AMapLocationClientOption mLocationOption = null;

    @Override
    public void onLocationChanged(AMapLocation mapLocation) {
        // A null location is ignored and leaves the loader up. Error code 0 is success in AMap;
        // any other code just dismisses the loader.
        if (mapLocation != null) {
            if (mapLocation.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                MapUtil.setAMapLocation(mapLocation);
                // Re-enters initLocation, which reads the fix back through MapUtil and goes on to
                // fetch shops.
                initLocation();
            } else {
                LookLoader.dismiss();
            }
        }
    }

    /**
     * Entry point for loading shops, used at startup, on tab change and by the FAB. With a known
     * fix it zooms to level 15, centres on the fix and requests shops. Otherwise it drops the
     * loader and calls startLocationWithCheck; a successful fix then comes back here through
     * onLocationChanged.
     */
    private void initLocation() {
        AMapLocation mapLocation = MapUtil.getAMapLocation();
        if (mapLocation != null) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(mapLocation.getLatitude(),
                    mapLocation.getLongitude())));
            getShops(mapLocation);
        } else {
            LookLoader.dismiss();
            startLocationWithCheck();
        }
    }

    private void initTabs() {
        mMagicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(_mActivity);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleList.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(ResourceUtil.getColor(R.color.color666666));
                simplePagerTitleView.setSelectedColor(ResourceUtil.getColor(R.color.color333333));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setText(mTitleList[index]);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the selected tab does nothing. Any other tab updates the
                        // indicator and reloads shops from the server, and filtering for the new
                        // index happens in onTabSelected once the reply arrives.
                        if (index == mCurrentIndex) return;
                        mCurrentIndex = index;
                        // No ViewPager is attached, so handlePageSelected moves the indicator
                        // itself; false turns off the smooth scroll.
                        mFragmentContainerHelper.handlePageSelected(mCurrentIndex, false);
                        initLocation();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY fixes the line at the 16dp width set below, whatever the title
                // width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(ConvertUtils.dp2px(2));
                indicator.setLineWidth(ConvertUtils.dp2px(16));
                indicator.setColors(ResourceUtil.getColor(R.color.theme_blue));
                return indicator;
            }
        });

        mMagicIndicator.setNavigator(commonNavigator);
        mFragmentContainerHelper.attachMagicIndicator(mMagicIndicator);
    }

    /**
     * Rebuilds mShowNearByData from mNearByData for mCurrentIndex. Tab 1 keeps cateId 3, tab 2
     * keeps 2 and tab 3 keeps 1. For example, with cateIds [1,3,3], tab 1 shows two items, tab 3
     * shows one and tab 0 shows all three.
     */
    private void onTabSelected() {
        // The list is cleared in place because the adapter holds this same instance.
        mShowNearByData.clear();
        if (mCurrentIndex == 0) {
            mShowNearByData.addAll(mNearByData);
        } else {
            for (NearByData nearByData : mNearByData) {
                if (mCurrentIndex == 1 && nearByData.cateId == CATE_ID_SERVICE) {
                    mShowNearByData.add(nearByData);
                } else if (mCurrentIndex == 2 && nearByData.cateId == CATE_ID_SCHOOL) {
                    mShowNearByData.add(nearByData);
                } else if (mCurrentIndex == 3 && nearByData.cateId == CATE_ID_HOSPITAL) {
                    mShowNearByData.add(nearByData);
                }
            }
        }
        initOrRefreshNearByList();
        // Switching tabs while a detail is open returns to the list.
        if (!mIsList) {
            changeStateToList();
        }
    }

    /**
     * 获取当前位置店铺信息
     *
     * @param mapLocation 当前位置
     */
    private void getShops(AMapLocation mapLocation) {
        // Loads shops around the given point, with the three trailing numeric arguments fixed for
        // every call. Results go to mNearByData and then through onTabSelected; a failure only
        // logs, shows a toast and drops the loader.
        RetrofitClient.getInstance()
                .create(DiscApi.class)
                .getShops(mapLocation.getLatitude(),
                        mapLocation.getLongitude(), 0, 100, 2)
                .enqueue(new Callback<List<NearByData>>() {
                    @Override
                    public void onResponse(Call<List<NearByData>> call,
                                           Response<List<NearByData>> response) {
                        LookLoader.dismiss();
                        // The page may be closed before the answer comes, leaving its views unbound.
                        if (mRvShopList == null) {
                            return;
                        }
                        // The body is used only when showErrorResponseSecondUi returns false.
                        if (!HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            mNearByData = response.body();
                            mShowNearByData.addAll(mNearByData);
                            onTabSelected();
                            // With at least one shop for the tab, this forces list mode and hides
                            // the detail panel. With none, initOrRefreshNearByList has already
                            // hidden the list.
                            if (mShowNearByData.size() > 0) {
                                mIsList = true;
                                mCurrentNearByDetail = null;
                                mCurrentShopId = -1;
                                mRvShopList.setVisibility(View.VISIBLE);
                                mScrollView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<NearByData>> call, Throwable t) {
                        LatteLogger.d(TAG, "Look: getShops" + t.getMessage());
                        LookLoader.dismiss();
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    /**
     * 绘制Marks
     */
    private void drawMarkers() {
        // aMap.clear removes every marker, so the current-position marker is redrawn first, then
        // one marker per shown shop.
        aMap.clear();
        drawCurrentPos();
        if (mShowNearByData.size() <= 0) {
            return;
        }
        for (NearByData nearByData : mShowNearByData) {
            drawMarker(nearByData);
        }
    }

    /**
     * 绘制当前坐标
     */
    private void drawCurrentPos() {
        AMapLocation mapLocation = MapUtil.getAMapLocation();
        if (mapLocation == null) {
            return;
        }
        // The marker is placed 0.006 degrees of latitude north of the fix rather than on it.
        LatLng latLng = new LatLng(mapLocation.getLatitude() + 0.006, mapLocation.getLongitude());
        MarkerOptions markerOptions = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.current_pos));
        markerOptions.position(latLng).draggable(false);
        aMap.addMarker(markerOptions);
    }

    /**
     * The icon follows cateId, and an unknown category returns without adding a marker. The
     * NearByData is attached to the marker so that onMarkerClick can read it back.
     */
    private void drawMarker(NearByData nearByData) {
        LatLng latLng = new LatLng(nearByData.lat, nearByData.lng);
        MarkerOptions markerOptions = null;
        if (nearByData.cateId == CATE_ID_HOSPITAL) {
            markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.near_hospital));
        } else if (nearByData.cateId == CATE_ID_SCHOOL) {
            markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.near_school));
        } else if (nearByData.cateId == CATE_ID_SERVICE) {
            markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.near_service));
        }
        if (markerOptions == null) return;
        markerOptions.position(latLng).draggable(true);
        Marker marker = aMap.addMarker(markerOptions);
        marker.setObject(nearByData);
    }

    /**
     * Shows the list only when the tab has items and redraws the markers. It then builds the
     * adapter on first use, or refreshes it with the same list. It returns early once the views
     * are unbound.
     */
    private void initOrRefreshNearByList() {
        if (mRvShopList == null) {
            return;
        }
        mRvShopList.setVisibility(mShowNearByData.size() == 0 ? View.GONE : View.VISIBLE);

        drawMarkers();

        if (mNearByAdapter == null) {
            mLinearLayoutManager = new LinearLayoutManager(_mActivity);
            mNearByAdapter = new NearByAdapter(_mActivity, mShowNearByData);
            mRvShopList.setAdapter(mNearByAdapter);
            mRvShopList.setLayoutManager(mLinearLayoutManager);
            mRvShopList.addItemDecoration(new Space1GrayItemDecoration());
            // Tapping a row opens that shop's detail.
            mNearByAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ViewGroup parent, View clickView, Object data, int position) {
                    NearByData nearByData = (NearByData) data;
                    getShopDetail(nearByData);
                }

                @Override
                public boolean onItemLongClick(ViewGroup parent, View clickView, Object data, int
                        position) {
                    return false;
                }
            });
        } else {
            mNearByAdapter.refreshAllDatas(mShowNearByData);
        }
    }

    /**
     * Both sheets start expanded. The FAB is hidden here; its click recentres the map and reloads
     * through initLocation.
     */
    private void initBottomSheet() {
        mShopListBehavior = BottomSheetBehavior.from(mRvShopList);
        mShopListBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mShopDetailBehavior = BottomSheetBehavior.from(mScrollView);
        mShopDetailBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        mFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initLocation();
            }
        });
        mFAB.hide();

    }

    /**
     * 获取店铺信息
     */
    private void getShopDetail(final NearByData nearByData) {
        // Repeat taps on the shop already shown are ignored. The panel switches to detail at once,
        // but mCurrentShopId is set only on success, so a second tap while the first request is
        // pending sends another request. The user's position from MapUtil is sent along with the
        // shop id.
        if (mCurrentShopId == nearByData.id) {
            return;
        }
        mRvShopList.setVisibility(View.INVISIBLE);
        mScrollView.setVisibility(View.VISIBLE);
        mShopDetailBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mIsList = false;

        RetrofitClient.getInstance().create(DiscApi.class)
                .getShopDetail(nearByData.id, MapUtil.getAMapLocation().getLatitude(), MapUtil.getAMapLocation().getLongitude())
                .enqueue(new Callback<NearByDetailData>() {
                    @Override
                    public void onResponse(Call<NearByDetailData> call,
                                           Response<NearByDetailData> response) {
                        if (!HttpUtil.showErrorResponseSecondUi(_mActivity, response)) {
                            mCurrentNearByDetail = response.body();
                            mCurrentShopId = nearByData.id;
                            initShopDetail(mCurrentNearByDetail);
                        }
                    }

                    @Override
                    public void onFailure(Call<NearByDetailData> call, Throwable t) {
                        LatteLogger.d(TAG, "Look: DiscApi" + t.getMessage());
                        ToastUtils.showLong(t.getMessage());
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void initShopDetail(final NearByDetailData nearByDetailData) {
        // A null body hides the detail panel and fills nothing.
        if (nearByDetailData == null) {
            mScrollView.setVisibility(View.GONE);
            return;
        }

        mTvName.setText(nearByDetailData.name);
        mTvAddress.setText(nearByDetailData.address);
        mTvSpace.setText(nearByDetailData.getDistance());
        // The prefix is five characters, so spans starting at index 5 cover only the number. For
        // phone "8001", phoneStr has length 9, and the colour and click spans cover 5 to 9.
        String phoneStr = "联系电话：" + nearByDetailData.phone;
        SpannableString spannableString = new SpannableString(phoneStr);
        spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.theme_blue))
                , 5, phoneStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Tapping the number opens the dialler with it pre-filled through ACTION_DIAL, and the
        // link underline is turned off.
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + nearByDetailData.phone);
                intent.setData(data);
                startActivity(intent);
            }
        }, 5,
                spannableString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvPhone.setText(spannableString.toString());
        // LinkMovementMethod routes touches to the ClickableSpan, and the transparent highlight
        // hides the tap flash.
        mTvPhone.setMovementMethod(LinkMovementMethod.getInstance());
        mTvPhone.setHighlightColor(Color.parseColor("#00ffffff"));
        mTvPhone.setText(spannableString);
        mTvOpenTime.setText("营业时间：" + nearByDetailData.shopHours);
        mExtNotice.setText(nearByDetailData.notice);
        mExtIntro.setText(nearByDetailData.intro);

        // imgs is a comma-separated list: "a,b" gives two images and "a" gives one. split drops
        // trailing empty strings, so "," yields an empty array; neither branch then updates the
        // image row, which keeps its earlier visibility and content.
        if (nearByDetailData.imgs != null) {
            if (nearByDetailData.imgs.contains(",")) {
                String[] split = nearByDetailData.imgs.split(",");
                if (split.length > 0) {
                    ArrayList<String> list = new ArrayList<>(split.length);
                    list.addAll(Arrays.asList(split));
                    initImageRecycler(list);
                }
            } else {
                ArrayList<String> list = new ArrayList<>(1);
                list.add(nearByDetailData.imgs);
                initImageRecycler(list);
            }
        } else {
            mRvImgs.setVisibility(View.GONE);
            mDivider3.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the horizontal image row and its divider visible. The adapter is built once and
     * refreshed afterwards.
     */
    private void initImageRecycler(ArrayList<String> imgs) {
        mRvImgs.setVisibility(View.VISIBLE);
        mDivider3.setVisibility(View.VISIBLE);
        if (mImagesAdapter == null) {
            mImagesAdapter = new ImagesAdapter(_mActivity, imgs);
            mRvImgs.setAdapter(mImagesAdapter);
            mRvImgs.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        } else {
            mImagesAdapter.refreshAllDatas(imgs);
        }
    }

    /**
     * Reports whether the list, rather than the detail panel, is in front.
     */
    public boolean isList() {
        return mIsList;
    }

    /**
     * Returns to list mode. It clears the selection so the same shop can be opened again, expands
     * the list sheet and hides the detail panel.
     */
    public void changeStateToList() {
        mIsList = true;
        mCurrentNearByDetail = null;
        mCurrentShopId = -1;
        mRvShopList.setVisibility(View.VISIBLE);
        mShopListBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        mScrollView.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.back, R.id.fl_route})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // Back resets the same state as changeStateToList, but leaves the list sheet's
                // state as it is.
                mIsList = true;
                mCurrentNearByDetail = null;
                mCurrentShopId = -1;
                mRvShopList.setVisibility(View.VISIBLE);
                mScrollView.setVisibility(View.INVISIBLE);
                break;
            case R.id.fl_route:
                // Route choice needs a loaded detail. MapChooseFragment receives the user's
                // coordinates followed by the shop's.
                if (mCurrentNearByDetail == null) {
                    return;
                }
                MapChooseFragment.instance(
                        MapUtil.getAMapLocation().getLatitude(),
                        MapUtil.getAMapLocation().getLongitude(),
                        mCurrentNearByDetail.lat,
                        mCurrentNearByDetail.lng)
                        .show(_mActivity.getSupportFragmentManager(), MapChooseFragment.TAG);
                break;
            default:
                break;
        }
    }

    /**
     * PermissionsDispatcher callback for a refused fine-location request; it only shows a short
     * toast saying the permission was denied.
     */
    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void showDeniedForLocation() {
        ToastUtils.showShort("定位权限已被拒绝");
    }

    /**
     * Called when the user chose never to be asked again; the toast points to the app settings.
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void showNeverAskForLocation() {
        ToastUtils.showShort("定位已拒绝权限，请前往设置中开启应用权限");
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        NearByData nearByData = (NearByData) marker.getObject();
        if (nearByData == null) return false;
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(nearByData.lat, nearByData.lng)));
        getShopDetail(nearByData);
        return true;
    }

    /**
     * NOTE!!!
     * <p>
     * 以下是高德地图的代码
     */

    @Override
    public void onResume() {
        // The AMap MapView needs these lifecycle calls forwarded to run and to release its
        // resources.
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending fix; the null check covers a client that location() never created.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Factory that attaches an empty argument bundle.
     */
    public static NearByDelegate newInstance() {

        Bundle args = new Bundle();

        NearByDelegate fragment = new NearByDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
