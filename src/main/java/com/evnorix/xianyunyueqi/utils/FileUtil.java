/*
 * Gathers file helpers for checking external storage, saving a bitmap as JPEG, reporting a
 * readable file size and deleting a directory tree. The methods share no state and each works on
 * the path it is given.
 */
package com.evnorix.xianyunyueqi.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 外部存储是否可用
     */
    public static boolean sdCardIsAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 图片存为 JPEG，返回文件路径；失败返回 null
     */
    public static String saveImage(Bitmap bitmap, String dir, String fileName) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            // Creates missing parent directories as well.
            folder.mkdirs();
        }
        File file = new File(folder, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // JPEG at quality 90; any alpha in the bitmap is lost in this format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            // The path is returned only after compressing and flushing succeed; any exception
            // returns null.
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closed in finally so the stream is freed on both success and failure.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 文件大小，如 "1.25MB"（用于日志）
     */
    public static String getFileSize(String path) {
        if (path == null) {
            return "0B";
        }
        // File.length gives 0 for a file that does not exist, so a missing path reports "0B".
        long size = new File(path).length();
        // "#.00" always prints two decimals; 1536 bytes gives "1.50KB" and 1310720 bytes gives
        // "1.25MB".
        DecimalFormat df = new DecimalFormat("#.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * 删除目录及其中的所有文件
     */
    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // Subdirectories are emptied first, because a directory can only be deleted
                    // once it is empty.
                    deleteDirectory(f.getAbsolutePath());
                } else {
                    f.delete();
                }
            }
        }
        // The result only reflects deleting the top directory; failures inside it are not
        // reported.
        return dir.delete();
    }
}
