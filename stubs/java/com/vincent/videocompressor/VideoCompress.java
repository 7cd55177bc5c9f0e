package com.vincent.videocompressor;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain stand-in for fishwjy's VideoCompressor (a low-quality transcoder): copies the source to
 * the destination on a background thread; start, progress (0..100) and the result reach the
 * listener on the main thread.
 */
public class VideoCompress {

    public interface CompressListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(float percent);
    }

    public static void compressVideoLow(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // called on the main thread, like the AsyncTask's onPreExecute it stands for
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = true;
                try {
                    InputStream in = new FileInputStream(srcPath);
                    try {
                        OutputStream out = new FileOutputStream(destPath);
                        try {
                            copy(in, out, new File(srcPath).length());
                        } finally {
                            out.close();
                        }
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    ok = false;
                }
                final boolean success = ok;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }

            private void copy(InputStream in, OutputStream out, long length) throws IOException {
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
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(percent);
                            }
                        });
                    }
                }
            }
        }).start();
    }
}
