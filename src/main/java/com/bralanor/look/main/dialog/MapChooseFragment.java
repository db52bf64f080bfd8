/*
 * Bottom-sheet dialog that offers navigation from a start coordinate to an end coordinate in
 * whichever of three map apps are installed. The factory stores both coordinate pairs in the
 * arguments. initView reads them back, checks each app by package name through MapUtil, and shows
 * only the options that are present, or a no-map label when none is. Tapping an option hands the
 * coordinates to the matching MapUtil guide launcher and closes the dialog.
 */
package com.bralanor.look.main.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bralanor.look.R;
import com.bralanor.look.dialog.BasicBottomDialogFragment;
import com.bralanor.look.utils.MapUtil;

public class MapChooseFragment extends BasicBottomDialogFragment {
    public static String TAG = MapChooseFragment.class.getSimpleName();
    @BindView(R.id.tv_gaode_map)
    TextView mTvGaoDeMap;
    @BindView(R.id.tv_tengxun_map)
    TextView mTvTengXunMap;
    @BindView(R.id.tv_baidu_map)
    TextView mTvBaiDuMap;
    @BindView(R.id.tv_no_map)
    TextView mTvNoMap;
    public static final String KEY_START_LAT = "KEY_START_LAT";
    public static final String KEY_START_LNG = "KEY_START_LNG";
    public static final String KEY_END_LAT = "KEY_END_LAT";
    public static final String KEY_END_LNG = "KEY_END_LNG";
    /**
     * Start (mSLat, mSLng) and end (mELat, mELNG) coordinates, filled from the arguments in
     * initView.
     */
    private double mSLat;
    private double mSLng;
    private double mELat;
    private double mELNG;
    //是否安装了高德，腾讯，百度
    private boolean mHasGaoDeMap;
    private boolean mHasTengXunMap;
    private boolean mHasBaiDuMap;

    public static MapChooseFragment instance(double lat, double lng, double eLat, double eLng) {
        MapChooseFragment fragment = new MapChooseFragment();
        Bundle args = new Bundle();
        args.putDouble(KEY_START_LAT, lat);
        args.putDouble(KEY_START_LNG, lng);
        args.putDouble(KEY_END_LAT, eLat);
        args.putDouble(KEY_END_LNG, eLng);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        // Bundle.getDouble returns 0.0 for a missing key, so a fragment built without the factory
        // gets zero coordinates.
        mSLat = args.getDouble(KEY_START_LAT);
        mSLng = args.getDouble(KEY_START_LNG);
        mELat = args.getDouble(KEY_END_LAT);
        mELNG = args.getDouble(KEY_END_LNG);
        if (MapUtil.isInstallApk(getContext(), "com.autonavi.minimap")) {
            mTvGaoDeMap.setVisibility(View.VISIBLE);
            mHasGaoDeMap = true;
        } else {
            mTvGaoDeMap.setVisibility(View.GONE);
            mHasGaoDeMap = false;
        }
        if (MapUtil.isInstallApk(getContext(), "com.tencent.map")) {
            mTvTengXunMap.setVisibility(View.VISIBLE);
            mHasTengXunMap = true;
        } else {
            mTvTengXunMap.setVisibility(View.GONE);
            mHasTengXunMap = false;
        }
        if (MapUtil.isInstallApk(getContext(), "com.baidu.BaiduMap")) {
            mTvBaiDuMap.setVisibility(View.VISIBLE);
            mHasBaiDuMap = true;
        } else {
            mTvBaiDuMap.setVisibility(View.GONE);
            mHasBaiDuMap = false;
        }
        // The no-map label appears only when all three checks failed. With at least one app
        // installed it stays hidden.
        if (!mHasGaoDeMap && !mHasTengXunMap && !mHasBaiDuMap) {
            mTvNoMap.setVisibility(View.VISIBLE);
        } else {
            mTvNoMap.setVisibility(View.GONE);
        }
    }

    /**
     * Only the three option ids are bound to this method. Whatever the id, the dialog closes after
     * the launch call.
     */
    @OnClick({R.id.tv_gaode_map, R.id.tv_tengxun_map, R.id.tv_baidu_map})
    public void onMapClick(View view) {
        switch (view.getId()) {
            case R.id.tv_gaode_map:
                MapUtil.gotoGaoDeMapGuide(getActivity(), mSLat, mSLng, mELat, mELNG);
                break;
            case R.id.tv_tengxun_map:
                MapUtil.gotoTengXunMapGuide(getActivity(), mSLat, mSLng, mELat, mELNG);
                break;
            case R.id.tv_baidu_map:
                MapUtil.gotoBaiduMapGuide(getActivity(), mSLat, mSLng, mELat, mELNG);
                break;
        }
        dismiss();
    }

    @Override
    protected int setViewId() {
        return R.layout.dialog_map_item;
    }
}
