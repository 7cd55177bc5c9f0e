/*
 * Loads an image from a path into an ImageView through Glide, with a placeholder that is also used
 * on error. The variants differ only in that placeholder. Every one of them first asks isDestroyed
 * and skips the load for a finishing or destroyed activity or a null context.
 */
package com.evnorix.xianyunyueqi.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnorix.xianyunyueqi.R;

/**
 * Glide 加载图片（缩放方式跟随 ImageView 的 scaleType）
 */
public class GlideUtils {

    /**
     * 普通图片：加载中和失败时显示浅灰底色
     */
    public static void loadImageView(Context context, String path, ImageView imageView) {
        if (isDestroyed(context)) {
            return;
        }
        // Glide.with ties the request to the context's lifecycle, so it stops with the screen.
        Glide.with(context).load(path).placeholder(R.color.background).error(R.color.background).into(imageView);
    }

    /**
     * 用户头像：加载中和失败时显示默认头像
     */
    public static void loadImageViewUser(Context context, String path, ImageView imageView) {
        if (isDestroyed(context)) {
            return;
        }
        Glide.with(context).load(path).placeholder(R.drawable.u8_default_head).error(R.drawable.u8_default_head).into(imageView);
    }

    /**
     * 大图预览：加载中和失败时为黑色
     */
    public static void loadImageViewBlack(Context context, String path, ImageView imageView) {
        if (isDestroyed(context)) {
            return;
        }
        Glide.with(context).load(path).placeholder(R.color.black).error(R.color.black).into(imageView);
    }

    /**
     * 加载中和失败时显示指定图片
     */
    public static void loadImageViewError(Context context, String path, ImageView imageView, int errorRes) {
        if (isDestroyed(context)) {
            return;
        }
        Glide.with(context).load(path).placeholder(errorRes).error(errorRes).into(imageView);
    }

    /**
     * 加载中和失败时以指定颜色铺底
     */
    public static void loadImageViewBackgroung(Context context, String path, ImageView imageView, int color) {
        if (isDestroyed(context)) {
            return;
        }
        // A ColorDrawable is built from the color value, so color here is an ARGB int and not a
        // resource id.
        Glide.with(context).load(path).placeholder(new ColorDrawable(color)).error(new ColorDrawable(color)).into(imageView);
    }

    /**
     * Glide refuses to start a load for a destroyed activity (a late network answer).
     */
    private static boolean isDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17; below it only isFinishing can be
            // checked.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return activity.isFinishing() || activity.isDestroyed();
            }
            return activity.isFinishing();
        }
        // A context that is not an Activity is treated as usable unless it is null.
        return context == null;
    }
}
