// Stand-in for the map vendor's location SDK (a device service, not served): it takes fixes from
// android.location.LocationManager and fills city, address and place name with android.location.Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Asks the first enabled provider (GPS, then network) for fixes on the main thread. In once mode
 * it stops after the first fix, or reports ERROR_NO_FIX when none came within FIX_TIMEOUT_MS.
 */
public class AMapLocationClient {
    private static final long FIX_TIMEOUT_MS = 30000;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;

    private final LocationListener mFixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // A fix that was already on its way when the client stopped is dropped.
            if (mStarted) deliver(location);
        }
    };
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            stopLocation();
            report(new AMapLocation(AMapLocation.ERROR_NO_FIX, "no location fix"));
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        for (String provider : PROVIDERS) {
            if (mLocationManager.isProviderEnabled(provider)) {
                mStarted = true;
                mLocationManager.requestLocationUpdates(provider, 0, 0, mFixListener, Looper.getMainLooper());
                if (mOption.isOnceLocation()) mHandler.postDelayed(mTimeout, FIX_TIMEOUT_MS);
                return;
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                report(new AMapLocation(AMapLocation.ERROR_NO_PROVIDER, "no location provider enabled"));
            }
        });
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mTimeout);
        mLocationManager.removeUpdates(mFixListener);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void deliver(Location location) {
        if (mOption.isOnceLocation()) stopLocation();
        AMapLocation result = new AMapLocation(location);
        try {
            List<Address> found = new Geocoder(mContext).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                result.setPlace(address.getLocality(), address.getAddressLine(0), address.getFeatureName());
            }
        } catch (IOException e) {
            result.setError(AMapLocation.ERROR_GEOCODE, e.getMessage());
        }
        report(result);
    }

    private void report(AMapLocation location) {
        if (mListener != null) mListener.onLocationChanged(location);
    }
}
