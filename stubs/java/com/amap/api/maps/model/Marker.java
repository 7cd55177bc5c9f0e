package com.amap.api.maps.model;

/**
 * Plain stand-in for the AMap 3D map SDK (a renderer): a marker the map keeps (not drawn).
 */
public class Marker {
    private final LatLng position;

    // made by AMap.addMarker; only the position matters here, for telling taps on it apart
    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }
}
