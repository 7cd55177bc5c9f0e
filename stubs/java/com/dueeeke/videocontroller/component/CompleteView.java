package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.IControlComponent;

/**
 * Plain stand-in for DKVideoPlayer (a player): the playback-finished overlay; an empty view, as nothing plays.
 */
public class CompleteView extends FrameLayout implements IControlComponent {

    public CompleteView(Context context) {
        super(context);
    }

    /**
     * Does nothing here; the library's view appears when playback completes.
     */
    @Override
    public void onPlayStateChanged(int playState) {
    }
}
