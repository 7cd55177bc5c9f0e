package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Plain stand-in for the AMap 3D map SDK (a renderer): a marker icon, kept but never drawn.
 */
public class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
