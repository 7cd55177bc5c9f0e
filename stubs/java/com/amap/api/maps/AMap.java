package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the AMap 3D map SDK (a renderer): keeps the camera and the markers and
 * answers taps on its MapView through the click listeners. Nothing is drawn.
 */
public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCamera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapClickListener mMapClickListener;

    AMap() {
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.position != null) {
            mCamera = update.position;
        } else {
            mCamera = new CameraPosition(mCamera.target, update.zoom, mCamera.tilt, mCamera.bearing);
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    /**
     * A tap at (dx, dy) pixels from the map's centre, which shows the camera target. Positions are
     * placed with the Web Mercator projection (256 dp tiles; tilt and bearing ignored). The
     * top-most marker within hitRadius takes the tap, otherwise the map does.
     */
    void onTap(float dx, float dy, float density, float hitRadius) {
        double world = 256 * density * Math.pow(2, mCamera.zoom);
        double x = worldX(mCamera.target, world) + dx;
        double y = worldY(mCamera.target, world) + dy;
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            LatLng p = mMarkers.get(i).getPosition();
            if (p == null) continue;
            if (Math.hypot(worldX(p, world) - x, worldY(p, world) - y) <= hitRadius) {
                if (mMarkerClickListener != null) {
                    // The listener's return value is ignored here; in the SDK, false lets the map
                    // go on with its default marker behaviour.
                    mMarkerClickListener.onMarkerClick(mMarkers.get(i));
                }
                return;
            }
        }
        if (mMapClickListener != null) {
            double lng = x / world * 360 - 180;
            double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
            mMapClickListener.onMapClick(new LatLng(lat, lng));
        }
    }

    private static double worldX(LatLng p, double world) {
        return (p.longitude + 180) / 360 * world;
    }

    private static double worldY(LatLng p, double world) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }
}
