package com.dueeeke.videocontroller.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videocontroller.R;

/**
 * Plain stand-in for DKVideoPlayer (a player): the cover shown before playback, with the
 * thumbnail (R.id.thumb) and play button (R.id.start_play) that callers look up. Hidden while
 * playing, shown again when the player goes idle.
 */
public class PrepareView extends FrameLayout implements IControlComponent {

    public PrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView thumb = new ImageView(context);
        thumb.setId(R.id.thumb);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView startPlay = new ImageView(context);
        startPlay.setId(R.id.start_play);
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        addView(startPlay, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_IDLE) {
            setVisibility(VISIBLE);
        } else if (playState == VideoView.STATE_PLAYING) {
            setVisibility(GONE);
        }
    }
}
