package com.dueeeke.videoplayer.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for DKVideoPlayer (a player): the shared registry of players by tag.
 */
public class VideoViewManager {
    private static VideoViewManager sInstance;
    private final Map<String, VideoView> mVideoViews = new HashMap<>();

    public static VideoViewManager instance() {
        if (sInstance == null) {
            sInstance = new VideoViewManager();
        }
        return sInstance;
    }

    public void add(VideoView videoView, String tag) {
        mVideoViews.put(tag, videoView);
    }
}
