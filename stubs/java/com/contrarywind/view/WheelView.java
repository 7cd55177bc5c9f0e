// Working replacement of Android-PickerView 4.1's WheelView (com.contrarywind): a vertical wheel
// of text items; dragging or tapping turns it, it snaps to the item in the middle (drawn between
// two lines in the centre colour) and reports the new index.
package com.contrarywind.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private static final int VISIBLE_COUNT = 7;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private List<String> mItems = new ArrayList<>();
    private String mLabel;
    private int mCurrentItem;
    // how far the items are dragged from their rest place, in px (down is positive)
    private float mScrollOffset;
    private int mTextColorCenter = 0xFF2a2a2a;
    private int mTextColorOut = 0xFFa8a8a8;
    private float mLineSpacingMultiplier = 1.6f;
    private OnItemSelectedListener mListener;
    private ValueAnimator mAnimator;
    private float mDownY;
    private float mLastY;
    private int mDownItem;
    private boolean mMoved;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(getResources().getDisplayMetrics().density * 18);
    }

    public void setItems(List<String> items) {
        mItems = items == null ? new ArrayList<String>() : items;
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, mItems.size() - 1));
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int currentItem) {
        mCurrentItem = Math.max(0, Math.min(currentItem, mItems.size() - 1));
        mScrollOffset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    public void setTextColorCenter(int color) {
        mTextColorCenter = color;
        invalidate();
    }

    public void setTextColorOut(int color) {
        mTextColorOut = color;
        invalidate();
    }

    // size in dp, as the library takes it
    public void setTextSize(float size) {
        // A size of zero or below is applied as given, where the library ignores a size that is
        // not positive.
        mPaint.setTextSize(getResources().getDisplayMetrics().density * size);
        requestLayout();
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        mLineSpacingMultiplier = Math.max(1.0f, Math.min(4.0f, multiplier));
        requestLayout();
        invalidate();
    }

    private float itemHeight() {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        return (fm.descent - fm.ascent) * mLineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (String item : mItems) {
            maxWidth = Math.max(maxWidth, mPaint.measureText(item + (mLabel == null ? "" : mLabel)));
        }
        int width = (int) maxWidth + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * VISIBLE_COUNT) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centreY = getHeight() / 2f;
        float centreX = getWidth() / 2f;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2f;
        int half = VISIBLE_COUNT / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (index < 0 || index >= mItems.size()) {
                continue;
            }
            float y = centreY + i * itemHeight + mScrollOffset;
            boolean centre = Math.abs(y - centreY) < itemHeight / 2f;
            mPaint.setColor(centre ? mTextColorCenter : mTextColorOut);
            String text = mItems.get(index);
            if (centre && mLabel != null) {
                text = text + mLabel;
            }
            // Every row is drawn flat at the same spacing and size, without the library's curved
            // wheel, where outer rows shrink and tilt away.
            canvas.drawText(text, centreX, y + baseline, mPaint);
        }
        // the two lines around the chosen item
        mPaint.setColor(0xFFd5d5d5);
        // The divider colour is fixed here, while the library's can be changed with
        // setDividerColor.
        canvas.drawLine(0, centreY - itemHeight / 2f, getWidth(), centreY - itemHeight / 2f, mPaint);
        canvas.drawLine(0, centreY + itemHeight / 2f, getWidth(), centreY + itemHeight / 2f, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mItems.isEmpty()) {
            return false;
        }
        float itemHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                mDownY = mLastY = event.getY();
                mDownItem = mCurrentItem;
                mMoved = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mMoved = true;
                }
                mScrollOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // the item nearest the middle becomes the current one
                while (mScrollOffset > itemHeight / 2f && mCurrentItem > 0) {
                    mCurrentItem--;
                    mScrollOffset -= itemHeight;
                }
                while (mScrollOffset < -itemHeight / 2f && mCurrentItem < mItems.size() - 1) {
                    mCurrentItem++;
                    mScrollOffset += itemHeight;
                }
                mScrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, mScrollOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mMoved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // a tap turns the tapped item to the middle
                    int steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    int target = Math.max(0, Math.min(mItems.size() - 1, mCurrentItem + steps));
                    mScrollOffset = (target - mCurrentItem) * itemHeight;
                    mCurrentItem = target;
                }
                // A release always snaps to the nearest item with no fling, where the library
                // keeps the wheel turning with the speed of the swipe.
                snap();
                return true;
            default:
                return true;
        }
    }

    // slides the current item to the middle, then tells the listener if it changed
    private void snap() {
        mAnimator = ValueAnimator.ofFloat(mScrollOffset, 0);
        mAnimator.setDuration(150);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScrollOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
        // The listener is told at once as the slide begins, where the library reports the
        // selection only after the wheel has come to rest.
        if (mCurrentItem != mDownItem && mListener != null) {
            mListener.onItemSelected(mCurrentItem);
        }
    }
}
