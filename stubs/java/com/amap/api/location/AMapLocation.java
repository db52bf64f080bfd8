// Stand-in for the AMap location SDK (com.amap.api.location): a device fix (error code 0) or a
// failure with a non-zero error code and its reason.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 4;
    public static final int ERROR_CODE_FAILURE_LOCATION_PERMISSION = 12;
    private final int mErrorCode;
    private final String mErrorInfo;

    AMapLocation(Location fix) {
        super(fix);
        mErrorCode = LOCATION_SUCCESS;
        mErrorInfo = "success";
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }
}
