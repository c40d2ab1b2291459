package com.solbelor.overland_smi.util;

import android.content.Context;
import android.location.LocationManager;

public class OtherUtils {

    /**
     * True when GPS is switched on; otherwise asks the user to switch it on and returns false.
     */
    public static boolean initGPS(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        ToastUtil.showToastSHORT("请打开GPS定位");
        return false;
    }
}
