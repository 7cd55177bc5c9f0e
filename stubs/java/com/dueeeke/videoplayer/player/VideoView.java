package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;

/**
 * Plain stand-in for DKVideoPlayer (a player): decodes nothing; keeps the URL and reports the
 * play states of start, pause, resume and release to its listener and controller, on the calling
 * (main) thread. Shows a black surface with the controller on it.
 */
public class VideoView<P> extends FrameLayout {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        /**
         * Only play states reach a listener; onPlayerStateChanged is never called, while the
         * library reports entering and leaving full screen there.
         */
        void onPlayStateChanged(int playState);
    }

    public static class SimpleOnStateChangeListener implements OnStateChangeListener {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
        }
    }

    private String mUrl;
    private boolean mMute;
    private int mPlayState = STATE_IDLE;
    private StandardVideoController mController;
    private OnStateChangeListener mListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoController(StandardVideoController controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        if (controller != null) {
            if (controller.getParent() != null) {
                ((ViewGroup) controller.getParent()).removeView(controller);
            }
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mListener = listener;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void start() {
        if (mPlayState == STATE_PLAYING) return;
        // Goes to prepared and playing within this call, skipping the library's asynchronous
        // preparing state and its wait for the decoder.
        setPlayState(STATE_PREPARED);
        setPlayState(STATE_PLAYING);
    }

    public void pause() {
        if (mPlayState == STATE_PLAYING) {
            setPlayState(STATE_PAUSED);
        }
    }

    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    public void resume() {
        if (mPlayState == STATE_PAUSED) {
            setPlayState(STATE_PLAYING);
        }
    }

    public void release() {
        if (mPlayState != STATE_IDLE) {
            setPlayState(STATE_IDLE);
        }
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    // nothing is decoded, so the size and duration stay unknown
    public int[] getVideoSize() {
        return new int[]{0, 0};
    }

    public long getDuration() {
        return 0;
    }

    // the stand-in never goes full screen
    public boolean isFullScreen() {
        return false;
    }

    public void stopFullScreen() {
    }

    private void setPlayState(int playState) {
        mPlayState = playState;
        if (mController != null) {
            mController.setPlayState(playState);
        }
        if (mListener != null) {
            mListener.onPlayStateChanged(playState);
        }
    }
}
