// Working replacement of SmartRefreshLayout 1.1 (only what the app calls): wraps one content
// view from the layout; pulling down past the header starts a refresh, pulling up past the footer
// (when load-more is on and data may follow) starts a load-more, both through the listeners;
// finishRefresh/finishLoadMore show the result and slide the header/footer away.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Moves the content, header and footer together by one offset. A vertical move past the touch slop
 * starts a drag, and the offset follows at half the finger distance within clamps. On release the
 * layout either settles into Refreshing or Loading and calls the listener, or animates back. The
 * finish calls switch to a finish state and tell the header or footer, then after 500 ms reset to
 * None and animate home.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int FINISH_DURATION = 500;
    private static final float DRAG_RATE = 0.5f;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private int mHeaderHeight;
    private int mFooterHeight;
    private OnRefreshListener mRefreshListener;
    private OnRefreshLoadMoreListener mLoadMoreListener;
    private boolean mEnableLoadMore = true;
    private boolean mNoMoreData;
    private boolean mFooterFollow;
    private RefreshState mState = RefreshState.None;

    // how far the content is moved: > 0 shows the header, < 0 the footer
    private float mOffset;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mDragStartOffset;
    private boolean mDragging;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp2px(60);
        mFooterHeight = dp2px(60);
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
        }
        // defaults until the code sets its own
        setRefreshHeader(new ClassicsHeader(getContext()));
        setRefreshFooter(new ClassicsFooter(getContext()));
    }

    public void setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        addView(header.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        header.getView().setTranslationY(mOffset);
    }

    public void setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        addView(footer.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFooterHeight));
        footer.getView().setTranslationY(mOffset);
        footer.setNoMoreData(mNoMoreData);
    }

    // height in dp, as in the library
    public void setFooterHeight(float heightDp) {
        mFooterHeight = dp2px(heightDp);
        if (mFooter != null) {
            mFooter.getView().getLayoutParams().height = mFooterHeight;
            requestLayout();
        }
    }

    public void setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
    }

    // keeps the footer shown under the content once there is no more data
    public void setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        mFooterFollow = enabled;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
    }

    /**
     * Returns nothing, while the library's finish and setter methods return the layout so calls
     * can be chained.
     */
    public void finishRefresh() {
        finishRefresh(true);
    }

    public void finishRefresh(boolean success) {
        if (mState != RefreshState.Refreshing) {
            return;
        }
        mState = RefreshState.RefreshFinish;
        if (mHeader != null) {
            mHeader.onFinish(success);
        }
        // The wait is fixed at 500 ms here; in the library the header's onFinish returns how long
        // its finish display should last, and the layout waits that long.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.None);
                animateTo(0);
            }
        }, FINISH_DURATION);
    }

    public void finishLoadMore() {
        finishLoadMore(true);
    }

    public void finishLoadMore(boolean success) {
        finishLoadMore(success, false);
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore(true, true);
    }

    private void finishLoadMore(boolean success, boolean noMoreData) {
        if (noMoreData) {
            setNoMoreData(true);
        }
        if (mState != RefreshState.Loading) {
            return;
        }
        mState = RefreshState.LoadFinish;
        if (mFooter != null) {
            mFooter.onFinish(success);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.None);
                animateTo(mNoMoreData && mFooterFollow ? -mFooterHeight : 0);
            }
        }, FINISH_DURATION);
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        if (!noMoreData && mState == RefreshState.None && mOffset < 0) {
            animateTo(0);
        }
    }

    private void setState(RefreshState state) {
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(state);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // the header sits just above the layout, the footer just below; the offset moves them in
        int l = getPaddingLeft();
        int r = getWidth() - getPaddingRight();
        if (mHeader != null) {
            int t = getPaddingTop();
            mHeader.getView().layout(l, t - mHeaderHeight, r, t);
        }
        if (mFooter != null) {
            int b = getHeight() - getPaddingBottom();
            mFooter.getView().layout(l, b, r, b + mFooterHeight);
        }
    }

    private void applyOffset(float offset) {
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        if (mHeader != null) {
            mHeader.getView().setTranslationY(offset);
        }
        if (mFooter != null) {
            mFooter.getView().setTranslationY(offset);
        }
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    // true when the view, or a visible view inside it, can still scroll that way
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canPullDown() {
        return mRefreshListener != null && (mOffset < 0 || mContent == null || !canScroll(mContent, -1));
    }

    /**
     * Loading starts only after a pull past the footer; the library by default also starts it on
     * its own when the content reaches its end.
     */
    private boolean canPullUp() {
        return mLoadMoreListener != null && mEnableLoadMore
                && (mContent == null || !canScroll(mContent, 1));
    }

    // starts a drag once the finger has moved far enough, mostly vertically, the right way
    private boolean startDragIfNeeded(MotionEvent ev) {
        if (mDragging) {
            return true;
        }
        if (mState != RefreshState.None) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)
                && (dy > 0 ? canPullDown() : canPullUp())) {
            mDragging = true;
            mDownY = ev.getY();
            mDragStartOffset = mOffset;
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(ev);
            default:
                return mDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev)) {
                    moveSpinner(mDragStartOffset + (ev.getY() - mDownY) * DRAG_RATE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void moveSpinner(float offset) {
        float max = canPullDown() ? mHeaderHeight * 3 : 0;
        float min = mLoadMoreListener != null && mEnableLoadMore ? -mFooterHeight * 3 : 0;
        offset = Math.max(min, Math.min(max, offset));
        applyOffset(offset);
        if (offset > 0 && mHeader != null) {
            mHeader.onStateChanged(offset >= mHeaderHeight
                    ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (offset < 0 && mFooter != null) {
            mFooter.onStateChanged(-offset >= mFooterHeight
                    ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        }
    }

    private void release() {
        if (mOffset >= mHeaderHeight) {
            setState(RefreshState.Refreshing);
            animateTo(mHeaderHeight);
            mRefreshListener.onRefresh(this);
        } else if (mOffset < 0 && mNoMoreData) {
            animateTo(mFooterFollow && -mOffset >= mFooterHeight / 2f ? -mFooterHeight : 0);
        } else if (-mOffset >= mFooterHeight) {
            setState(RefreshState.Loading);
            animateTo(-mFooterHeight);
            mLoadMoreListener.onLoadMore(this);
        } else {
            setState(RefreshState.None);
            animateTo(0);
        }
    }
}
