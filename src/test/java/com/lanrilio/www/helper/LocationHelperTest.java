/*
 * Robolectric tests of LocationHelper's one-shot locate and its keyword and nearby place searches.
 * Geocoder is replaced by PlacesGeocoder, which answers every instance from the static sPlaces
 * list. When that list is null it fails instead, with an IOException for coordinate lookups and
 * onError for name lookups. setUp puts three Beijing places in sPlaces before each test. Results
 * are delivered through the main looper, so each test idles the looper before asserting.
 */
package com.lanrilio.www.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.lanrilio.www.bean.AddrInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationHelperTest.PlacesGeocoder.class)
public class LocationHelperTest {
    /** The platform's geocoder, answering every instance with the same places, or failing without them. */
    @Implements(Geocoder.class)
    public static class PlacesGeocoder {
        /**
         * Static so that every Geocoder the code under test creates sees the same list; null
         * stands for an offline geocoder.
         */
        static List<Address> sPlaces;

        /**
         * An empty constructor, so creating a Geocoder in a test sets up nothing real.
         */
        @Implementation
        protected void __constructor__(Context context, Locale locale) {
        }

        /**
         * Reporting the geocoder as present lets code that checks for it go on to look places up.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            if (sPlaces == null) throw new IOException("offline");
            // The result is capped at maxResults; a lookup for one result gets only the first
            // place, Tiananmen.
            return sPlaces.subList(0, Math.min(maxResults, sPlaces.size()));
        }

        @Implementation
        protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
            // The listener form reports failure through onError, not by throwing.
            if (sPlaces == null) listener.onError("offline");
            else listener.onGeocode(sPlaces.subList(0, Math.min(maxResults, sPlaces.size())));
        }
    }

    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Order matters: the first entry is what single-result lookups return, and the first two
        // are the ones close together.
        PlacesGeocoder.sPlaces = Arrays.asList(
                address("Tiananmen", "Dongcheng", "1 Chang'an Ave", 39.9087, 116.3975),
                address("Palace Museum", "Dongcheng", "4 Jingshan Front St", 39.9163, 116.3972),
                address("Summer Palace", "Haidian", "19 Xinjiangongmen Rd", 39.9999, 116.2755));
    }

    private static Address address(String name, String district, String line, double lat, double lng) {
        Address address = new Address(Locale.CHINA);
        address.setLocality("Beijing");
        address.setSubLocality(district);
        address.setAddressLine(0, line);
        address.setFeatureName(name);
        address.setLatitude(lat);
        address.setLongitude(lng);
        return address;
    }

    @Test
    public void locateGivesThePlaceAndRoundedCoordinatesOfOneFix() {
        LocationManager manager = mActivity.getSystemService(LocationManager.class);
        // GPS is enabled so the location client has a provider to request fixes from.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<String> results = new ArrayList<>();
        // All callback values are joined into one string, so a whole result is compared in one
        // assert.
        LocationHelper.locate(mActivity, (area, addrStr, locationAddr, angle, altitude, latitude, longitude) ->
                results.add(area + "|" + addrStr + "|" + locationAddr + "|" + angle + "|" + altitude + "|" + latitude + "|" + longitude));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setAltitude(44.5);
        shadowOf(manager).simulateLocation(fix);
        // The same fix is sent twice, but only one result is expected, so the second must not
        // produce another callback.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        // This shows how a fix maps to the output. 39.9087 and 116.3975 are rounded to two places,
        // giving 39.91 and 116.40, and the latter prints as 116.4. The angle is 0.0 because the
        // fix has no bearing. Locality, address line and feature name fill the first three fields.
        assertEquals(List.of("Beijing|1 Chang'an Ave|Tiananmen|0.0|44.5|39.91|116.4"), results);
    }

    @Test
    public void keywordAndNearbySearchesGiveAddrInfos() {
        List<AddrInfo> found = new ArrayList<>();
        LocationHelper.poiSearch(mActivity, "Palace", found::addAll);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, found.size());
        AddrInfo first = found.get(0);
        assertEquals("Beijing", first.getCity());
        // The address is the sub-locality followed directly by the address line, with no
        // separator.
        assertEquals("Dongcheng1 Chang'an Ave", first.getAddr());
        assertEquals("Tiananmen", first.getName());
        assertEquals(39.9087, first.getLat(), 0);
        assertEquals(116.3975, first.getLng(), 0);

        found.clear();
        // Only the first two places lie within 1000 m of this point (Palace Museum is about 850 m
        // north), so Summer Palace, some 15 km away, is left out.
        LocationHelper.poiSearch(mActivity, 39.9087, 116.3975, 1000, found::addAll);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, found.size());
        assertEquals("Palace Museum", found.get(1).getName());
    }

    @Test
    public void aFailedSearchGivesAnEmptyList() {
        // A null list makes both geocoder paths fail.
        PlacesGeocoder.sPlaces = null;
        List<List<AddrInfo>> results = new ArrayList<>();
        LocationHelper.poiSearch(mActivity, "Palace", results::add);
        LocationHelper.poiSearch(mActivity, 39.9087, 116.3975, 1000, results::add);
        shadowOf(Looper.getMainLooper()).idle();
        // Each failed search still answers once, with an empty list and no error.
        assertEquals(List.of(List.of(), List.of()), results);
    }
}
