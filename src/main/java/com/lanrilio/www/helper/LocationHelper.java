/*
 * Wraps the AMap SDK for two jobs: a one-shot device location fix and point-of-interest searches.
 * locate builds a high-accuracy client held in a static field, replacing any earlier one. It
 * reports city, address, POI name, the passed angle, altitude and coordinates rounded to two
 * decimals through OnLocateListener. Both poiSearch overloads start an asynchronous search, by
 * keyword or within a radius of a point, and turn each hit into an AddrInfo for OnSearchListener.
 * Results reach the listeners asynchronously, not as return values.
 */
package com.lanrilio.www.helper;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lanrilio.www.bean.AddrInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LocationHelper {
    public interface OnLocateListener {
        /**
         * Receives city, full address, POI name, the angle given to the private locate overload,
         * altitude, and latitude and longitude rounded to two decimals, or unrounded if rounding
         * threw.
         */
        void onLocate(String area, String addrStr, String locationAddr, double angle, double altitude, double latitude, double longitude);
    }

    public interface OnSearchListener {
        void onSearch(List<AddrInfo> list);
    }

    /**
     * Holds at most one client. Each locate call stops, destroys and replaces the previous one.
     */
    private static AMapLocationClient mLocationClient;

    public static void locate(Context context, OnLocateListener onLocateListener) {
        // Public entry point, so the angle reported back is always 0 here.
        locate(context, onLocateListener, 0);
    }

    public static void poiSearch(Context context, String query, OnSearchListener listener) {
        try {
            // Keyword-only query: no category type and no city restriction are passed.
            PoiSearch.Query poiQuery = new PoiSearch.Query(query, null, null);
            // Only the first page, of at most 100 items, is requested; no further pages are
            // fetched.
            poiQuery.setPageSize(100);
            PoiSearch poiSearch = new PoiSearch(context, poiQuery);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int code) {
                    // A failed search has no result and gives the listener an empty list.
                    ArrayList<PoiItem> pois = code == AMapException.CODE_AMAP_SUCCESS ? result.getPois() : new ArrayList<PoiItem>();
                    List<AddrInfo> res = new ArrayList<>();
                    for (int i = 0; i < pois.size(); i++) {
                        PoiItem item = pois.get(i);
                        // The description is the district name and the snippet joined with no
                        // separator, so district "Chaoyang" and snippet "Road 5" give
                        // "ChaoyangRoad 5".
                        AddrInfo info = new AddrInfo(item.getCityName(), item.getAdName() + item.getSnippet(), item.getTitle(), item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                        res.add(info);
                    }
                    // A null listener still runs the search, and its results are dropped.
                    if (listener != null) {
                        listener.onSearch(res);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    public static void poiSearch(Context context, double lat, double lng, int range, OnSearchListener listener) {
        try {
            // No keyword, type or city is given; the bound set below is what limits the search.
            PoiSearch.Query poiQuery = new PoiSearch.Query(null, null, null);
            poiQuery.setPageSize(100);
            PoiSearch poiSearch = new PoiSearch(context, poiQuery);
            // The search area is a circle centred on (lat, lng) with radius range.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(lat, lng), range));
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult result, int code) {
                    // A failed search has no result and gives the listener an empty list.
                    ArrayList<PoiItem> pois = code == AMapException.CODE_AMAP_SUCCESS ? result.getPois() : new ArrayList<PoiItem>();
                    List<AddrInfo> res = new ArrayList<>();
                    for (int i = 0; i < pois.size(); i++) {
                        PoiItem item = pois.get(i);
                        // This is the same mapping as the keyword search, so both overloads give
                        // AddrInfo with an identical field layout.
                        AddrInfo info = new AddrInfo(item.getCityName(), item.getAdName() + item.getSnippet(), item.getTitle(), item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude());
                        res.add(info);
                    }
                    if (listener != null) {
                        listener.onSearch(res);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int i) {

                }
            });
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one high-accuracy single fix. The SDK does not use angle; it is only echoed back to
     * the listener.
     */
    private static void locate(Context context, OnLocateListener onLocateListener, double angle) {
        try {
            // Stop and destroy any earlier client first so it no longer runs once the static
            // field points to the new one.
            if (mLocationClient != null) {
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
                mLocationClient = null;
            }
            mLocationClient = new AMapLocationClient(context);
            mLocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    // With no location object, the client is torn down and the listener is not
                    // called at all.
                    if (amapLocation == null) {
                        mLocationClient.stopLocation();
                        mLocationClient.onDestroy();
                        return;
                    }
                    // A non-zero error code is only logged. The listener below still gets whatever
                    // fields the failed location carries.
                    if (amapLocation.getErrorCode() != 0) {
                        //获取位置失败
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                    }
                    if (onLocateListener != null) {
                        try {
                            double latitude = amapLocation.getLatitude();
                            double longitude = amapLocation.getLongitude();
                            // Rounding goes through BigDecimal with HALF_UP, so 39.90456 becomes
                            // 39.90 and 116.4075 becomes 116.41. new BigDecimal of NaN or infinity
                            // throws NumberFormatException, which sends control to the catch
                            // branch.
                            BigDecimal la = new BigDecimal(latitude);
                            latitude = la.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            la = new BigDecimal(longitude);
                            longitude = la.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                            onLocateListener.onLocate(amapLocation.getCity(), amapLocation.getAddress(), amapLocation.getPoiName(), angle, amapLocation.getAltitude(), latitude, longitude);
                            // The client is released only after the listener returns, and the
                            // field is cleared so the next locate call finds nothing to stop.
                            mLocationClient.stopLocation();
                            mLocationClient.onDestroy();
                            mLocationClient = null;
                        } catch (Exception e) {
                            // This fallback reports the raw, unrounded coordinates.
                            onLocateListener.onLocate(amapLocation.getCity(), amapLocation.getAddress(), amapLocation.getPoiName(), angle, amapLocation.getAltitude(), amapLocation.getLatitude(), amapLocation.getLongitude());
                            mLocationClient.stopLocation();
                            mLocationClient.onDestroy();
                        }
                    }
                }
            });
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Asks for one fix only, so on the normal path the listener fires once per locate
            // call.
            option.setOnceLocation(true);
            mLocationClient.setLocationOption(option);
            // The listener and options are set before starting, so the single fix is delivered
            // with these settings.
            mLocationClient.startLocation();
        } catch (Exception e) {
            // The field is still null when the client's constructor threw.
            if (mLocationClient != null) {
                mLocationClient.stopLocation();
                mLocationClient.onDestroy();
            }
        }
    }
}
