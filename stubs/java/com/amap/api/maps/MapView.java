/*
 * Passes single taps to its AMap as offsets from the view's centre, with a 24 dp hit radius;
 * unlike the AMap SDK, drags, pinches and lifecycle calls do nothing here.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Plain stand-in for the AMap 3D map SDK (a renderer): draws nothing, keeps its AMap and hands
 * it the taps; the lifecycle calls do nothing.
 */
public class MapView extends FrameLayout {
    private final AMap mMap = new AMap();
    private final GestureDetector mDetector;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                float density = getResources().getDisplayMetrics().density;
                mMap.onTap(e.getX() - getWidth() / 2f, e.getY() - getHeight() / 2f, density, 24 * density);
                return true;
            }
        });
    }

    public AMap getMap() {
        return mMap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
