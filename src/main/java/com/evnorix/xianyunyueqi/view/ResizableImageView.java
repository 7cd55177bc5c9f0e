/*
 * A zoomable PhotoView that measures itself at full width, with a height scaled from the
 * drawable's aspect ratio, and falls back to PhotoView's own measure when the drawable has no
 * intrinsic size.
 */
package com.evnorix.xianyunyueqi.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.luck.picture.lib.photoview.PhotoView;

/**
 * 可缩放的大图：宽度占满，高度按图片宽高比算出
 */
public class ResizableImageView extends PhotoView {

    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        // A plain colour (the black placeholder) has no size and keeps the normal measure.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height is rounded up so the image is never cut short: a 1000 wide view showing a
            // 300x200 image gets ceil(666.67) = 667.
            int height = (int) Math.ceil(width * (float) d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
