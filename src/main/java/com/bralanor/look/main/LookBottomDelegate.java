/*
 * Main screen with bottom tabs. setItems supplies four tabs in LinkedHashMap insertion order: it
 * creates new child delegates on a fresh start, or reuses those the fragment manager already
 * holds. setIndexDelegate selects the first tab. On view bind it runs startLocationWithCheck. The
 * location override makes a one-shot high-accuracy fix, stores a successful result in MapUtil and
 * posts LocationSuccess on the default EventBus. A host activity that implements
 * OnTabClickListener receives tab clicks.
 */
package com.bralanor.look.main;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bralanor.library.delegates.bottom.BaseBottomDelegate;
import com.bralanor.library.delegates.bottom.BottomItemDelegate;
import com.bralanor.library.delegates.bottom.BottomTabBean;
import com.bralanor.library.delegates.bottom.ItemBuilder;
import com.bralanor.library.util.log.LatteLogger;
import com.bralanor.look.R;
import com.bralanor.look.eventbus.LocationSuccess;
import com.bralanor.look.main.cate.CateDelegate;
import com.bralanor.look.main.descover.DiscoverDelegate;
import com.bralanor.look.main.index.IndexDelegate;
import com.bralanor.look.main.personal.PersonalDelegate;
import com.bralanor.look.utils.MapUtil;

import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;

public class LookBottomDelegate extends BaseBottomDelegate {

    public static final int TAB_INDEX = 0;
    public static final int TAB_DESC = 1;
    public static final int TAB_SHOP = 2;
    public static final int TAB_MY = 3;
    public static final int TAB_VIP = 4;

    @Override
    public LinkedHashMap<BottomTabBean, BottomItemDelegate> setItems(ItemBuilder builder) {
        final LinkedHashMap<BottomTabBean, BottomItemDelegate> items = new LinkedHashMap<>();
        // A found IndexDelegate means the child fragments already exist, for example after state
        // restoration. The existing instances are reused instead of adding duplicates, and
        // mIsFirstLoader records which case applied.
        IndexDelegate delegate = findChildFragment(IndexDelegate.class);
        if (delegate == null) {
            items.put(new BottomTabBean("{fa-home}", "首页"), new IndexDelegate());
            items.put(new BottomTabBean("{fa-compass}", "分类"), CateDelegate.newInstance());
            items.put(new BottomTabBean("{fa-sort}", "发现"), new DiscoverDelegate());
            items.put(new BottomTabBean("{fa-user}", "我的"), new PersonalDelegate());
            mIsFirstLoader = true;
        }else {
            // Keys are inserted in the same order as in the fresh branch, so tab positions and the
            // TAB_ constants stay aligned.
            items.put(new BottomTabBean("{fa-home}", "首页"), delegate);
            items.put(new BottomTabBean("{fa-compass}", "分类"), findChildFragment(CateDelegate.class));
            items.put(new BottomTabBean("{fa-sort}", "发现"), findChildFragment(DiscoverDelegate.class));
            items.put(new BottomTabBean("{fa-user}", "我的"), findChildFragment(PersonalDelegate.class));
            mIsFirstLoader = false;
        }
        return builder.addItems(items).build();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnTabClickListener) {
            setTabListener((OnTabClickListener) context);
        }
    }

    /**
     * 0 selects the first entry inserted in setItems, the IndexDelegate tab.
     */
    @Override
    public int setIndexDelegate() {
        return TAB_INDEX;
    }

    @Override
    public int setClickedColor() {
        return getResources().getColor(R.color.color_blue);
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, @NonNull View rootView) {
        super.onBindView(savedInstanceState, rootView);
        startLocationWithCheck();
    }

    @Override
    protected void location() {
        // A new client is made on each call; with setOnceLocation(true) it delivers a single fix.
        AMapLocationClient client = new AMapLocationClient(_mActivity);
        AMapLocationClientOption option = new AMapLocationClientOption();
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // A null callback value is ignored without logging.
                if (amapLocation != null) {
                    // Error code 0 is success; any other code is only logged, and MapUtil keeps
                    // whatever it held before.
                    if (amapLocation.getErrorCode() == 0) {
                        MapUtil.setAMapLocation(amapLocation);
                        EventBus.getDefault().post(new LocationSuccess());
                    } else {
                        LatteLogger.e("AmapError", ("location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo()));
                    }
                }
            }
        });
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.startLocation();
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    /**
     * Attaches an empty Bundle, so setArguments has been called before the fragment is added.
     */
    public static LookBottomDelegate newInstance() {
        Bundle args = new Bundle();
        LookBottomDelegate fragment = new LookBottomDelegate();
        fragment.setArguments(args);
        return fragment;
    }
}
