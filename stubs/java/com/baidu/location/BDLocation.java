/*
 * Stand-in for the Baidu location SDK (com.baidu.location.BDLocation): one location fix - the
 * city name, the part of it the app reads.
 */
package com.baidu.location;

public class BDLocation {

    private final String city;

    BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
