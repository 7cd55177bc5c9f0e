/*
 * Overlays loading, empty and error pages on the content children of a RelativeLayout and switches
 * among them. The three pages are inflated in the constructor but added only in onFinishInflate,
 * after the XML children. That keeps them drawn on top, and they are told apart from content by
 * identity. showStatus shows one page or none: leaving content, it records each content child's
 * visibility and hides it; returning, it restores what was recorded, so children the app had
 * hidden stay hidden.
 */
package com.evnorix.xianyunyueqi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 多状态布局：包住页面内容，切换显示 加载中 / 空数据 / 加载失败 / 内容。
 * 布局里写的子 View 是内容；状态页盖在同一位置，显示状态页时内容隐藏。
 */
public class MultipleStatusView extends RelativeLayout {
    protected View loadingView;
    protected View emptyView;
    protected View errorView;
    private ImageView ivEmpty;
    private TextView tvEmpty;
    protected TextView tvError;
    /**
     * True while no status page is up; it starts true because the layout first shows its content.
     */
    private boolean contentShown = true;
    /**
     * Visibility of each content child when it was hidden, given back by showContent.
     */
    private Map<View, Integer> contentVisibility = new HashMap<>();

    public MultipleStatusView(Context context) {
        this(context, null);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as parent but not attaching gives the pages RelativeLayout
        // parameters without adding them before the content children.
        loadingView = inflater.inflate(R.layout.view_status_loading, this, false);
        emptyView = inflater.inflate(R.layout.view_status_empty, this, false);
        errorView = inflater.inflate(R.layout.view_status_error, this, false);
        // The empty-page setters and tvError rely on these ids in the status layouts.
        ivEmpty = (ImageView) emptyView.findViewById(R.id.iv_status_empty);
        tvEmpty = (TextView) emptyView.findViewById(R.id.tv_status_empty);
        tvError = (TextView) errorView.findViewById(R.id.tv_status_error);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children from the layout are the content; the status pages go on top of them.
        addStatusView(loadingView);
        addStatusView(emptyView);
        addStatusView(errorView);
    }

    private void addStatusView(View view) {
        view.setVisibility(GONE);
        // MATCH_PARENT lets each page cover the whole content area.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setStrEmpty(String text) {
        tvEmpty.setText(text);
    }

    public void setStrEmptyColor(int color) {
        tvEmpty.setTextColor(color);
    }

    public void setIconEmptyResources(int resId) {
        ivEmpty.setImageResource(resId);
    }

    public void showLoading() {
        showStatus(loadingView);
    }

    public void showEmpty() {
        showStatus(emptyView);
    }

    public void showError() {
        showStatus(errorView);
    }

    public void showContent() {
        showStatus(null);
    }

    /**
     * statusView null shows the content.
     */
    private void showStatus(View statusView) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == loadingView || child == emptyView || child == errorView) {
                child.setVisibility(child == statusView ? VISIBLE : GONE);
            } else if (statusView != null && contentShown) {
                contentVisibility.put(child, child.getVisibility());
                child.setVisibility(GONE);
            } else if (statusView == null && !contentShown) {
                Integer visibility = contentVisibility.get(child);
                // A content child added while a page was up has no record and becomes VISIBLE.
                child.setVisibility(visibility == null ? VISIBLE : visibility);
            }
        }
        if (statusView == null) {
            // Clearing drops the references to the content children until the next time they are
            // hidden.
            contentVisibility.clear();
        }
        contentShown = statusView == null;
    }
}
