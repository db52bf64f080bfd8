// Stand-in for the AMap location SDK (com.amap.api.location), which needs AMap's servers and a key:
// startLocation reads the device's position from Android's LocationManager (a last known fix under
// two minutes old, else updates from the enabled providers) and reports it with error code 0, or a
// non-zero error code when the permission is missing, no provider is on or no fix comes within 30s.
// Results are delivered on the main looper.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private static final long MAX_AGE_MS = 2 * 60 * 1000, TIMEOUT_MS = 30 * 1000, INTERVAL_MS = 2000;
    private final Context mContext;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mWaiting;
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            stopLocation();
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location fix within 30 s"));
        }
    };
    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!mWaiting) return;
            mMain.removeCallbacks(mTimeout);
            if (mOption.isOnceLocation()) stopLocation();
            // Coordinates pass through as LocationManager gives them, in WGS-84, while the AMap
            // SDK reports positions in China in GCJ-02, so the two can differ by hundreds of
            // metres there.
            deliver(new AMapLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        stopLocation();
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "location permission missing"));
            return;
        }
        try {
            LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = new ArrayList<>();
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                if (!mOption.getLocationMode().uses(provider)) continue;
                providers.add(provider);
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) best = last;
            }
            if (best != null && System.currentTimeMillis() - best.getTime() < MAX_AGE_MS) {
                deliver(new AMapLocation(best));
                if (mOption.isOnceLocation()) return;
            }
            if (providers.isEmpty()) {
                deliver(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "no location provider is enabled"));
                return;
            }
            for (String provider : providers)
                manager.requestLocationUpdates(provider, INTERVAL_MS, 0, mUpdates, Looper.getMainLooper());
            mWaiting = true;
            mMain.postDelayed(mTimeout, TIMEOUT_MS);
        } catch (SecurityException e) {
            deliver(new AMapLocation(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, String.valueOf(e.getMessage())));
        }
    }

    public void stopLocation() {
        mMain.removeCallbacks(mTimeout);
        if (!mWaiting) return;
        mWaiting = false;
        ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mUpdates);
    }

    private void deliver(final AMapLocation location) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onLocationChanged(location);
            }
        });
    }
}
