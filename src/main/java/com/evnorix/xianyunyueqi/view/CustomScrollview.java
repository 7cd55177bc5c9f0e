/*
 * Scroll container that takes a touch gesture for itself only when the finger moves more
 * vertically than horizontally, and leaves horizontal drags to its children, by comparing each
 * event with the coordinates saved on the previous intercept call.
 */
package com.evnorix.xianyunyueqi.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomScrollview extends NestedScrollView {
    private float mLastXIntercept = 0;
    private float mLastYIntercept = 0;

    public CustomScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);

    }


    /**
     * 纵向滑动时拦截事件，横向滑动交给子控件处理
     * getx和gety返回的坐标都相对自己,相当于本地坐标点值
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        final float x = ev.getX();
        final float y = ev.getY();
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                intercept = false;
                // Passing the down event to the parent lets NestedScrollView set up its own touch
                // state, while false is still returned so children see the gesture start.
                super.onInterceptTouchEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaX = x - mLastXIntercept;
                final float deltaY = y - mLastYIntercept;
                // Example: a move from (100,200) to (103,210) gives deltaX 3 and deltaY 10, so it
                // is intercepted; equal deltas stay with the child.
                if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    intercept = true;
                } else {
                    intercept = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                intercept = false;
                break;
            default:
                break;
        }
        // Saved on every event, so the first move is measured from the down point.
        mLastXIntercept = x;
        mLastYIntercept = y;
        return intercept;
    }
}
