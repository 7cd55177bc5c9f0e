/*
 * Shows an article page: the title bar comes from topTitle, and a title and time sit in text views
 * above a WebView that renders the HTML content. The HTML is wrapped by WebUtil.getHtmlData and
 * loaded with a null base URL, so relative links in it cannot resolve.
 */
package com.evnorix.xianyunyueqi.ui.activity.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.utils.WebUtil;

/**
 * 带标题与时间的内容页：extras "topTitle"（标题栏）、"title"、"time"、"content"（HTML）
 */
public class ContentTitleTimeActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvTime;
    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_content_title_time;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        webView = (WebView) findViewById(R.id.webview);
        changeTitle(getIntent().getStringExtra("topTitle"));
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        // A missing extra passes null, which TextView shows as empty text.
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvTime.setText(getIntent().getStringExtra("time"));
        // This loads with an explicit utf-8 encoding so that text in any language decodes the same
        // on every device.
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
