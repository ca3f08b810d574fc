// Stand-in for the map vendor's location SDK (a device service, not served): it takes fixes from
// android.location.LocationManager and fills city, address and place name with android.location.Geocoder.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        /** GPS first, then the network provider. */
        Hight_Accuracy
    }

    private boolean mOnceLocation;

    /** Hight_Accuracy is the only mode, and the client's way anyway. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        mOnceLocation = once;
        return this;
    }

    boolean isOnceLocation() {
        return mOnceLocation;
    }
}
