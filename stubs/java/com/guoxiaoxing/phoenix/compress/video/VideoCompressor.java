package com.guoxiaoxing.phoenix.compress.video;

import android.os.Handler;
import android.os.Looper;

import com.guoxiaoxing.phoenix.compress.video.format.MediaFormatStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain stand-in for Phoenix's video compressor (a 720p transcoder): copies the input to the
 * output on a background thread and reports progress and the result on the main thread.
 */
public class VideoCompressor {
    private static VideoCompressor sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }

    public static VideoCompressor with() {
        if (sInstance == null) {
            sInstance = new VideoCompressor();
        }
        return sInstance;
    }

    /**
     * Throws at once when the input cannot be opened, as the real one does.
     */
    public void asyncTranscodeVideo(String inPath, final String outPath, MediaFormatStrategy strategy,
                                    final Listener listener) throws IOException {
        // The strategy is never read, so the output keeps the input's size and format, where the
        // library re-encodes to the strategy's format; onTranscodeCanceled is never called here.
        final long length = new File(inPath).length();
        final InputStream in = new FileInputStream(inPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    try {
                        OutputStream out = new FileOutputStream(outPath);
                        try {
                            copy(in, out);
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTranscodeCompleted();
                        }
                    });
                } catch (final IOException e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTranscodeFailed(e);
                        }
                    });
                }
            }

            private void copy(InputStream in, OutputStream out) throws IOException {
                byte[] buf = new byte[64 * 1024];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    final int percent = length > 0 ? (int) (done * 100 / length) : 100;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onTranscodeProgress(percent / 100.0);
                            }
                        });
                    }
                }
            }
        }).start();
    }
}
