// Stand-in for the map vendor's place search SDK (its server can't be had here): it searches with the
// platform's android.location.Geocoder.
package com.amap.api.services.core;

import android.location.Address;

/**
 * A place made from a geocoded address: city and district names, the address line as snippet and
 * the feature name as title.
 */
public class PoiItem {
    private final Address mAddress;

    public PoiItem(Address address) {
        mAddress = address;
    }

    public String getCityName() {
        return mAddress.getLocality();
    }

    public String getAdName() {
        return mAddress.getSubLocality();
    }

    public String getSnippet() {
        return mAddress.getAddressLine(0);
    }

    public String getTitle() {
        return mAddress.getFeatureName();
    }

    public LatLonPoint getLatLonPoint() {
        return new LatLonPoint(mAddress.getLatitude(), mAddress.getLongitude());
    }
}
