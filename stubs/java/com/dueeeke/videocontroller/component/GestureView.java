package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.IControlComponent;

/**
 * Plain stand-in for DKVideoPlayer (a player): the brightness/volume/seek gesture layer; an empty view, as nothing plays.
 */
public class GestureView extends FrameLayout implements IControlComponent {

    /**
     * Takes no gestures here, unlike the library's view, which swipes brightness, volume and
     * position.
     */
    public GestureView(Context context) {
        super(context);
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }
}
