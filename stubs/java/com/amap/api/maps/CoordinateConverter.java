package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;

/**
 * Plain stand-in for the AMap 3D map SDK (a renderer): converts Baidu BD-09 coordinates to
 * GCJ-02 with the published formula.
 */
public class CoordinateConverter {

    public enum CoordType {
        BAIDU
    }

    private LatLng mSource;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        // BAIDU is the only source type
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        mSource = latLng;
        return this;
    }

    public LatLng convert() {
        if (mSource == null) return null;
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = mSource.longitude - 0.0065;
        double y = mSource.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }
}
