/*
 * Shows one detail record identified by the "starcheaserId" intent extra. initData reads the id,
 * installs the WebView client, then posts the id to the starcheaserDetail endpoint. When the
 * listener's doWork receives the parsed bean, it fills the name and time views and renders the
 * body in the WebView, either as inline HTML or by loading a remote URL depending on the record's
 * flag. The WebView client keeps ordinary link clicks inside the same view and hands tel: links to
 * the system.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.ZhuixingzhanDetailsBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.utils.WebUtil;

import org.json.JSONObject;

public class ZhuixingzhanDetailsActivity extends BaseActivity {
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private TextView tvName;
    private TextView tvTime;
    private WebView webview;

    /**
     * 追星详情
     */
    private String starcheaserId;


    @Override
    public int getLayoutId() {
        return R.layout.activity_zhuixingzhan_details;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        webview = (WebView) findViewById(R.id.webview);
        // The layout's back icon is replaced here, and only its click finishes the screen.
        ivBack.setImageResource(R.mipmap.ic_back);
        changeTitle("详情");
    }


    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        // Must be read before httpStarcheaserDetail runs, because that method posts this field as
        // the request parameter.
        starcheaserId = getIntent().getStringExtra("starcheaserId");
        // The client is installed before the request is queued, so a URL loaded later in doWork
        // already goes through this link handling.
        initWebView();
        httpStarcheaserDetail();
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();

        }
    }

    public void initWebView() {
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String uri) {
                // A WebView cannot load a tel: URI itself, so it is sent as an ACTION_VIEW intent
                // to whichever app handles that scheme.
                if (uri.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(uri));
                    startActivity(intent);
                } else {
                    view.loadUrl(uri);
                }
                // Returning true tells the WebView the app handled the URL. Non-tel URLs were
                // loaded manually into the same view, so navigation stays in this screen.
                return true;
            }
        });

    }

    /**
     * 追星详情
     */
    private void httpStarcheaserDetail() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/starcheaserDetail", Consts.POST);
            mRequest.add("starcheaserId", starcheaserId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<ZhuixingzhanDetailsBean>(mContext, true, ZhuixingzhanDetailsBean.class) {
                @Override
                public void doWork(ZhuixingzhanDetailsBean data, String code) {
                    tvName.setText(data.getData().getTitle());
                    tvTime.setText(data.getData().getCreateTime());
                    // The flag picks how the body is shown. For example, 0 renders getContent as
                    // HTML, while 1 or any other value loads getUrl.
                    int flat = data.getData().getFlag();
                    if (flat == 0) {
                        // A null base URL means relative links in the wrapped HTML have no base to
                        // resolve against.
                        webview.loadDataWithBaseURL(null, WebUtil.getHtmlData(data.getData().getContent()), "text/html", "utf-8", null);
                    } else {
                        webview.loadUrl(data.getData().getUrl());
                        // Visibility is forced only in the URL branch. The HTML branch leaves the
                        // WebView as the layout declared it.
                        webview.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

}
