// Stand-in for the map vendor's location SDK (a device service, not served): it takes fixes from
// android.location.LocationManager and fills city, address and place name with android.location.Geocoder.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
