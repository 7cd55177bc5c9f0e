/*
 * Shows a server-provided HTML page, such as an agreement or FAQ, chosen by the flag extra.
 * initData posts flag to the getHtml endpoint with the login header. The returned content is
 * wrapped by WebUtil.getHtmlData and loaded into the WebView with a null base URL. The request
 * goes through the shared queue with a cancellable wait dialog, and cancelling the dialog cancels
 * the request.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.CommonHtmlBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.utils.WebUtil;

import org.json.JSONObject;

/**
 * 服务器配置的 HTML 页（协议、保障、常见问题）：extras "title" 与 int "flag"
 */
public class CommonHtmlActivity extends BaseActivity {
    private ImageView ivBack;
    private WebView webView;
    private int flag;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        webView = (WebView) findViewById(R.id.webview);
        changeTitle(getIntent().getStringExtra("title"));
        // Without a flag extra the value 0 is sent.
        flag = getIntent().getIntExtra("flag", 0);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        httpGetHtml();
    }

    /**
     * 按 flag 获取页面内容
     */
    private void httpGetHtml() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/servers/com/getHtml", Consts.POST);
            // The flag goes out as a form parameter of the POST, and the server picks the page by
            // it.
            mRequest.add("flag", flag);
            // The trailing true arguments make the wait dialog cancellable and show it while the
            // request runs.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<CommonHtmlBean>(mContext, true, CommonHtmlBean.class) {
                @Override
                public void doWork(CommonHtmlBean data, String code) {
                    // The page's HTML is read from the parsed reply's data content and rendered
                    // with a utf-8 encoding.
                    webView.loadDataWithBaseURL(null, WebUtil.getHtmlData(data.getData().getContent()), "text/html", "utf-8", null);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
