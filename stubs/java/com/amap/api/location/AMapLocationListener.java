package com.amap.api.location;

/**
 * Plain stand-in for the AMap location SDK (a device): the listener that receives a fix.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
