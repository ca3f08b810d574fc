// Stand-in for the map vendor's place search SDK (its server can't be had here): it searches with the
// platform's android.location.Geocoder.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keyword search looks the query up by name; with a bound set, nearby search looks up the places
 * at its centre and keeps those within its radius. At most a page of results reaches the listener,
 * always later on the main thread, with AMapException.CODE_AMAP_SUCCESS or, when the lookup failed,
 * CODE_ERROR and no result.
 */
public class PoiSearch {
    private static final int CODE_ERROR = 1;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String mQuery;
        private int mPageSize = 20;

        public Query(String query, String ctgr, String city) {
            mQuery = query;
        }

        public void setPageSize(int pageSize) {
            mPageSize = pageSize;
        }
    }

    public static class SearchBound {
        private final LatLonPoint mCenter;
        private final int mRadius;

        /** The radius is in metres. */
        public SearchBound(LatLonPoint center, int radius) {
            mCenter = center;
            mRadius = radius;
        }
    }

    private final Geocoder mGeocoder;
    private final Query mQuery;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private SearchBound mBound;
    private OnPoiSearchListener mListener;

    public PoiSearch(Context context, Query query) throws AMapException {
        if (!Geocoder.isPresent()) throw new AMapException("no geocoder on this device");
        mGeocoder = new Geocoder(context);
        mQuery = query;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void searchPOIAsyn() {
        if (mBound == null) {
            mGeocoder.getFromLocationName(mQuery.mQuery, mQuery.mPageSize, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliver(addresses, AMapException.CODE_AMAP_SUCCESS);
                }

                @Override
                public void onError(String errorMessage) {
                    deliver(new ArrayList<Address>(), CODE_ERROR);
                }
            });
            return;
        }
        LatLonPoint center = mBound.mCenter;
        List<Address> nearby = new ArrayList<>();
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            List<Address> found = mGeocoder.getFromLocation(center.getLatitude(), center.getLongitude(), mQuery.mPageSize);
            float[] distance = new float[1];
            for (int i = 0; found != null && i < found.size(); i++) {
                Address address = found.get(i);
                Location.distanceBetween(center.getLatitude(), center.getLongitude(), address.getLatitude(), address.getLongitude(), distance);
                if (distance[0] <= mBound.mRadius) nearby.add(address);
            }
        } catch (IOException e) {
            code = CODE_ERROR;
        }
        deliver(nearby, code);
    }

    private void deliver(List<Address> addresses, final int code) {
        final ArrayList<PoiItem> pois = new ArrayList<>();
        for (Address address : addresses) {
            if (pois.size() < mQuery.mPageSize) pois.add(new PoiItem(address));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onPoiSearched(code == AMapException.CODE_AMAP_SUCCESS ? new PoiResult(pois) : null, code);
            }
        });
    }
}
