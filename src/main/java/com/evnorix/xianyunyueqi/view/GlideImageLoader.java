/*
 * Image loader for the banner library that loads each path through Glide into the given view.
 */
package com.evnorix.xianyunyueqi.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.application.MyApp;
import com.youth.banner.loader.ImageLoader;

/**
 * Describe:Glide图片加截框架
 */

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Glide is bound to the application context rather than the caller's, and shows the
        // background colour when loading fails.
        Glide.with(MyApp.getInstance()).load(path).error(R.color.background).into(imageView);
    }
}
