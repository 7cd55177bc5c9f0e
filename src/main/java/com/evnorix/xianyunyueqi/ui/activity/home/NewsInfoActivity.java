/*
 * Shows one news item. initView reads its id and header title from the launch bundle, and initData
 * posts the id to the getHomeDetail endpoint. On success the callback fills the title and time and
 * loads the returned HTML into a WebView built in code, which is only then attached to the ll_web
 * container.
 */
package com.evnorix.xianyunyueqi.ui.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.NewsInfoBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.utils.WebUtil;

import org.json.JSONObject;

/**
 * 新闻详情
 */

public class NewsInfoActivity extends BaseActivity {
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvTime;
    private LinearLayout llWeb;
    private WebView webView;
    private String content;
    private Bundle bundle;
    private String homeDetailId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_info;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llWeb = (LinearLayout) findViewById(R.id.ll_web);
        ivBack.setImageResource(R.mipmap.ic_back);
        // A launch bundle is required: "ID" becomes the request parameter and "TITLE" the header
        // title.
        bundle = getBundle();
        homeDetailId = bundle.getString("ID");
        changeTitle(bundle.getString("TITLE"));
        initWeb();
        ivBack.setOnClickListener(this);
    }

    private void initWeb() {
        // Created with the activity context but not attached yet, so the page area stays empty
        // until the detail response arrives.
        webView = new WebView(mContext);
    }

    @Override
    public void initData() {
        // 加载网络数据
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/homes/my/getHomeDetail", Consts.POST);
            mRequest.add("homeDetailId", homeDetailId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<NewsInfoBean>(mContext, true, NewsInfoBean.class) {
                @Override
                public void doWork(NewsInfoBean data, String code) {
                    tvTitle.setText(data.getData().getTitle());
                    tvTime.setText(data.getData().getCtime());
                    content = data.getData().getContent();
                    // The content is wrapped by WebUtil.getHtmlData before loading. With a null
                    // base URL, relative links in it resolve against about:blank.
                    webView.loadDataWithBaseURL(null, WebUtil.getHtmlData(content), "text/html", "utf-8", null);
                    // A WebView can have only one parent, so this callback must not run twice for
                    // one activity; a second addView would throw IllegalStateException.
                    llWeb.addView(webView);

                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);

        } catch (Exception e) {

        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
