// Stand-in for the AMap location SDK (com.amap.api.location): which providers to use and whether
// to report once or keep reporting.
package com.amap.api.location;

import android.location.LocationManager;

public class AMapLocationClientOption {
    private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
    private boolean mOnceLocation;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        mLocationMode = mode;
        return this;
    }

    public AMapLocationMode getLocationMode() {
        return mLocationMode;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        mOnceLocation = onceLocation;
        return this;
    }

    public boolean isOnceLocation() {
        return mOnceLocation;
    }

    /** Battery_Saving: network only; Device_Sensors: GPS only; Hight_Accuracy: both. */
    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy;

        boolean uses(String provider) {
            return !LocationManager.PASSIVE_PROVIDER.equals(provider) && (this == Hight_Accuracy
                    || (this == Device_Sensors) == LocationManager.GPS_PROVIDER.equals(provider));
        }
    }
}
