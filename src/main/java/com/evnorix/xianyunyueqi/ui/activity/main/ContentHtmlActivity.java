/*
 * Displays HTML passed in the launching intent inside a WebView, with the title bar taken from the
 * intent. The content is wrapped by WebUtil.getHtmlData before loading. The null base URL gives
 * the page no origin of its own, so relative links and image paths in the HTML cannot resolve.
 */
package com.evnorix.xianyunyueqi.ui.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.utils.WebUtil;

/**
 * 富文本内容：extras "title" 与 "content"（HTML）
 */
public class ContentHtmlActivity extends BaseActivity {
    private ImageView ivBack;
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        webView = (WebView) findViewById(R.id.webview);
        changeTitle(getIntent().getStringExtra("title"));
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        // The explicit utf-8 encoding makes Chinese text decode correctly whatever the device
        // default is.
        webView.loadDataWithBaseURL(null, WebUtil.getHtmlData(getIntent().getStringExtra("content")), "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
