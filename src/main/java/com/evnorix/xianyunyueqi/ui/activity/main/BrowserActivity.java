/*
 * Shows a web page in an embedded WebView with JavaScript and DOM storage enabled, and takes its
 * title from the launching intent. initView finds the views and configures the WebView. initData,
 * which uses those views, then loads the url. The back key steps through the page's own history
 * before leaving the screen, while the toolbar icon closes it at once.
 */
package com.evnorix.xianyunyueqi.ui.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;

/**
 * 网页：extras "title" 与 "url"
 */
public class BrowserActivity extends BaseActivity {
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
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this page, not in an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        String url = getIntent().getStringExtra("url");
        // Without a url the page stays blank instead of loading null.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Only once the WebView has no earlier page does back leave the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // This frees the WebView's native resources; the view must not be used after this point.
        webView.destroy();
        super.onDestroy();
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
