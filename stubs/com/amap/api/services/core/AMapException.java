// Stand-in for the map vendor's place search SDK (its server can't be had here): it searches with the
// platform's android.location.Geocoder.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;

    public AMapException(String message) {
        super(message);
    }
}
