package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Plain stand-in for the AMap 3D map SDK (a renderer): a camera move, either to a whole position
 * or to a zoom level only.
 */
public class CameraUpdate {
    final CameraPosition position;
    final float zoom;

    CameraUpdate(CameraPosition position, float zoom) {
        this.position = position;
        this.zoom = zoom;
    }
}
