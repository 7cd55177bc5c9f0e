package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import com.guoxiaoxing.phoenix.compress.video.VideoCompressor;

import java.io.IOException;

/**
 * Plain stand-in for fishwjy's VideoCompressor (a low-quality transcoder): copies the source to
 * the destination through the Phoenix stand-in's copy; start, progress (0..100) and the result
 * reach the listener on the main thread.
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoLow(final String srcPath, final String destPath, final CompressListener listener) {
        // called on the main thread, like the AsyncTask's onPreExecute it stands for
        listener.onStart();
        try {
            VideoCompressor.with().asyncTranscodeVideo(srcPath, destPath, null, new VideoCompressor.Listener() {
                @Override
                public void onTranscodeProgress(double progress) {
                    listener.onProgress((float) (progress * 100));
                }

                @Override
                public void onTranscodeCompleted() {
                    listener.onSuccess();
                }

                @Override
                public void onTranscodeCanceled() {
                    listener.onFail();
                }

                @Override
                public void onTranscodeFailed(Exception exception) {
                    listener.onFail();
                }
            });
        } catch (IOException e) {
            // the source cannot be read: the result still comes later, as from the background task
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFail();
                }
            });
        }
    }
}
