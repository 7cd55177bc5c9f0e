/*
 * Gives the multi-status layout one retry listener for both the error page and the empty-data
 * page, and sets the error text to say that a tap retries.
 */
package com.evnorix.xianyunyueqi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 多状态布局，可重试：设置重试监听后点击失败页或空数据页都会重试
 */
public class MultipleStatusView2 extends MultipleStatusView {

    public MultipleStatusView2(Context context) {
        super(context);
    }

    public MultipleStatusView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleStatusView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        errorView.setOnClickListener(listener);
        emptyView.setOnClickListener(listener);
        // The error text changes only when a listener is set, so a layout without one keeps its
        // inherited text.
        tvError.setText("加载失败，点击重试");
    }
}
