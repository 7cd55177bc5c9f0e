package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Plain stand-in for the AMap 3D map SDK (a renderer): makes marker icons.
 */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
