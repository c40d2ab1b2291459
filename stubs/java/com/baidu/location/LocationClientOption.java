/*
 * Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption): how a
 * LocationClient locates. Only the scan span changes what this device does: below 1000 ms one
 * fix per start(), otherwise a fix every scanSpan ms until stop(). The other settings are
 * accepted; the device reports the same configured place whatever they say.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    int scanSpan;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }
}
