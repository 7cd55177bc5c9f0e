// Working replacement of PictureSelector 2.2's PictureSelector (only what the app calls): starts
// a selection chain from an Activity, and turns what Android's picker or camera sent back into
// LocalMedia: content is copied to files under the cache dir, images compressed (JPEG, longest
// side at most 1280 px) when the chain asked for it.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands out selection chains and rebuilds their result: obtainMultipleResult reads the options
 * kept in sLastRequest and gathers file paths from the intent's clip items, its single Uri or a
 * camera bitmap. It keeps one path in single mode, or up to maxSelectNum otherwise, where zero or
 * less means no cap. For images it also attaches a compressed copy when the chain asked for one.
 */
public final class PictureSelector {
    private static final int COMPRESS_MAX_SIDE = 1280;

    // the last chain that asked for a result, whose options shape that result
    static PictureSelectionModel sLastRequest;
    private static Context sAppContext;

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        sAppContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(mActivity, mimeType, true);
    }

    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        PictureSelectionModel options = sLastRequest;
        if (data == null || options == null || sAppContext == null) {
            return result;
        }
        File dir = new File(sAppContext.getCacheDir(), "picture");
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                addUri(paths, clip.getItemAt(i).getUri(), dir, options);
            }
        } else if (data.getData() != null) {
            addUri(paths, data.getData(), dir, options);
        } else {
            // a photo from ACTION_IMAGE_CAPTURE
            Bundle extras = data.getExtras();
            Object bitmap = extras == null ? null : extras.get("data");
            if (bitmap instanceof Bitmap) {
                boolean png = PictureMimeType.PNG.equals(options.imageFormat);
                // Without an output Uri the camera sends back only a small thumbnail in the data
                // extra, so this file holds a reduced photo; the library's camera writes the
                // full-size picture to a file instead.
                File file = new File(dir, "IMG_" + System.currentTimeMillis() + (png ? ".png" : ".jpg"));
                if (save((Bitmap) bitmap, file, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100)) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        int max = options.selectionMode == PictureConfig.SINGLE ? 1 : options.maxSelectNum;
        for (int i = 0; i < paths.size() && (max <= 0 || i < max); i++) {
            LocalMedia media = new LocalMedia();
            media.setPath(paths.get(i));
            if (options.compress && options.isImage()) {
                media.setCompressPath(compress(paths.get(i), dir));
            }
            result.add(media);
        }
        return result;
    }

    // a file Uri is used where it is; content is copied into dir
    private static void addUri(List<String> paths, Uri uri, File dir, PictureSelectionModel options) {
        if (uri == null) {
            return;
        }
        if ("file".equals(uri.getScheme())) {
            paths.add(uri.getPath());
            return;
        }
        String type = sAppContext.getContentResolver().getType(uri);
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (ext == null) {
            ext = options.isImage() ? "jpg" : "mp4";
        }
        File file = new File(dir, (options.isImage() ? "IMG_" : "VID_") + System.nanoTime() + "." + ext);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = sAppContext.getContentResolver().openInputStream(uri);
            if (in == null) {
                return;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            paths.add(file.getAbsolutePath());
        } catch (IOException e) {
            file.delete();
        } finally {
            close(in);
            close(out);
        }
    }

    // a smaller JPEG beside the picked file; the file itself when it cannot be decoded
    private static String compress(String path, File dir) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > COMPRESS_MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        if (bitmap == null) {
            return path;
        }
        File file = new File(dir, "CMP_" + System.nanoTime() + ".jpg");
        boolean saved = save(bitmap, file, Bitmap.CompressFormat.JPEG, 80);
        bitmap.recycle();
        return saved ? file.getAbsolutePath() : path;
    }

    private static boolean save(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
        }
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
