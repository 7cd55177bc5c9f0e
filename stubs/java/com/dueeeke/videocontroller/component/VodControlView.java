package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.IControlComponent;

/**
 * Plain stand-in for DKVideoPlayer (a player): the on-demand control bar; an empty view, as nothing plays.
 */
public class VodControlView extends FrameLayout implements IControlComponent {

    public VodControlView(Context context) {
        super(context);
    }

    /**
     * Shows nothing here; the library's bar shows progress and play controls.
     */
    @Override
    public void onPlayStateChanged(int playState) {
    }
}
