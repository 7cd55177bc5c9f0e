package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Plain stand-in for the AMap 3D map SDK (a renderer): makes camera moves.
 */
public class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position, position.zoom);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
