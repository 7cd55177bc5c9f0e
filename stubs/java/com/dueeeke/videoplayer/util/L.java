package com.dueeeke.videoplayer.util;

import android.util.Log;

/**
 * Plain stand-in for DKVideoPlayer (a player): its debug log.
 */
public class L {

    public static void d(String msg) {
        // Logs always here; the library's logs only in debug mode.
        Log.d("DKPlayer", msg);
    }
}
