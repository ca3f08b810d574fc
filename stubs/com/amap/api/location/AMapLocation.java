// Stand-in for the map vendor's location SDK (a device service, not served): it takes fixes from
// android.location.LocationManager and fills city, address and place name with android.location.Geocoder.
package com.amap.api.location;

import android.location.Location;

/**
 * One fix with what reverse geocoding found for it. A non-zero error code says what went wrong.
 */
public class AMapLocation extends Location {
    public static final int ERROR_NO_PROVIDER = 1;
    public static final int ERROR_NO_FIX = 2;
    public static final int ERROR_GEOCODE = 3;

    private String mCity;
    private String mAddress;
    private String mPoiName;
    private int mErrorCode;
    private String mErrorInfo = "success";

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(int errorCode, String errorInfo) {
        super("");
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }

    public String getCity() {
        return mCity;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getPoiName() {
        return mPoiName;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorInfo() {
        return mErrorInfo;
    }

    void setPlace(String city, String address, String poiName) {
        mCity = city;
        mAddress = address;
        mPoiName = poiName;
    }

    void setError(int errorCode, String errorInfo) {
        mErrorCode = errorCode;
        mErrorInfo = errorInfo;
    }
}
