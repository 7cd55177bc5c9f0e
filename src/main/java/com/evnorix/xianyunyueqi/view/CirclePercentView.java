/*
 * Draws a circular progress ring: a full ring in the background color, then an arc in the theme
 * color that starts at the top and runs clockwise for the stored percentage. setPercentage clamps
 * its input to 0–100 and invalidates the view. onDraw then rebuilds the ring from the current view
 * size each time.
 */
package com.evnorix.xianyunyueqi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.evnorix.xianyunyueqi.R;

/**
 * 圆环进度：灰色底环上从顶部顺时针画出百分比弧
 */
public class CirclePercentView extends View {
    private Paint bgPaint;
    private Paint arcPaint;
    private RectF oval = new RectF();
    private int percentage;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both paints use the same 6 dp stroke, so the arc lies exactly over the background ring.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(getResources().getColor(R.color.background));
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(getResources().getColor(R.color.theme));
    }

    /**
     * 设置百分比（0-100，超出范围按边界算）
     */
    public void setPercentage(int percentage) {
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centered on its path, so insetting the oval by half the stroke keeps the
        // ring inside the view.
        float half = bgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // Example: a 200x100 view with a 12 px stroke gives size 100 and oval (56, 6, 144, 94), a
        // circle centered in the view.
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        oval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        // At 0 only the background ring is drawn.
        if (percentage > 0) {
            // -90 degrees is the top; 25 % sweeps 90 degrees, to the right-hand side.
            canvas.drawArc(oval, -90, 360f * percentage / 100, false, arcPaint);
        }
    }
}
