/*
 * Holds a found place. The constructor sets each field once and only getters read them, so a place
 * cannot change after it is made.
 */
package com.lanrilio.www.bean;

/**
 * A place found by a search: city, address, name and coordinates.
 */
public class AddrInfo {
    private String city;
    private String addr;
    private String name;
    /**
     * Latitude and longitude are kept as given; no range is checked.
     */
    private double lat;
    private double lng;

    public AddrInfo(String city, String addr, String name, double lat, double lng) {
        this.city = city;
        this.addr = addr;
        this.name = name;
        this.lat = lat;
        this.lng = lng;
    }

    public String getCity() {
        return city;
    }

    public String getAddr() {
        return addr;
    }

    public String getName() {
        return name;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
