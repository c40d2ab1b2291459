/*
 * Wraps one Baidu LocationClient that the constructor sets up once: high accuracy, GPS on and
 * address lookup on. Callers register a listener, call start() to receive a fix through it, then
 * call stop() and unregister it.
 */
package com.solbelor.overland_smi.service;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Baidu location client set up for one fix with the address (the city) per start().
 */
public class LocationService {
    private final LocationClient client;

    public LocationService(Context context) {
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is Baidu's own latitude/longitude system.
        option.setCoorType("bd09ll");
        // The address is turned on so that the fix carries address fields such as the city.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        // 0: a single fix per start().
        option.setScanSpan(0);
        client.setLocOption(option);
    }

    public void registerListener(BDAbstractLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDAbstractLocationListener listener) {
        client.unregisterLocationListener(listener);
    }

    /**
     * With a scan span of 0, each start gives a single fix; call stop() and then start() again for
     * a new one.
     */
    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
