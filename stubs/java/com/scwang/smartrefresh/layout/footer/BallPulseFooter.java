// Working replacement of SmartRefreshLayout 1.1's BallPulseFooter: three balls that pulse in turn
// while more data loads.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Draws three balls centred in the view. While the layout state is Loading, a runnable re-posted
 * every 150 ms enlarges each ball in turn; any other state, a finish included, stops it and
 * returns the balls to the normal colour.
 */
public class BallPulseFooter extends View implements RefreshFooter {
    private static final int NORMAL_COLOR = 0xffeeeeee;
    private static final int ANIMATING_COLOR = 0xffe75946;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mLoading;
    private int mPulse;

    // moves the big ball along while loading
    private final Runnable mPulseStep = new Runnable() {
        @Override
        public void run() {
            mPulse = (mPulse + 1) % 3;
            invalidate();
            if (mLoading) {
                postDelayed(this, 150);
            }
        }
    };

    public BallPulseFooter(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getResources().getDisplayMetrics().density * 4;
        float gap = radius * 3;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setColor(mLoading ? ANIMATING_COLOR : NORMAL_COLOR);
        for (int i = 0; i < 3; i++) {
            float r = mLoading && i == mPulse ? radius * 1.5f : radius;
            canvas.drawCircle(cx + (i - 1) * gap, cy, r, mPaint);
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshState state) {
        boolean loading = state == RefreshState.Loading;
        if (loading != mLoading) {
            mLoading = loading;
            removeCallbacks(mPulseStep);
            if (loading) {
                postDelayed(mPulseStep, 150);
            }
            invalidate();
        }
    }

    @Override
    public void onFinish(boolean success) {
        onStateChanged(RefreshState.LoadFinish);
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        // the balls stay as they are, as in the library
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mPulseStep);
        super.onDetachedFromWindow();
    }
}
