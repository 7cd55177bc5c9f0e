package com.amap.api.maps;

/**
 * Plain stand-in for the AMap 3D map SDK (a renderer): the map's on-screen controls, kept only.
 */
public class UiSettings {
    int logoPosition;
    boolean zoomControlsEnabled = true;

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
