/*
 * Loads each banner image with Glide and shows the background color while loading and on failure.
 * path goes straight to Glide's load, so any model Glide accepts can be used.
 */
package com.evnorix.xianyunyueqi.view;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evnorix.xianyunyueqi.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 商品详情轮播图加载：用轮播图所在页面的 Context，加载中和失败时为浅灰底色
 */
public class GlideBannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).placeholder(R.color.background).error(R.color.background).into(imageView);
    }
}
