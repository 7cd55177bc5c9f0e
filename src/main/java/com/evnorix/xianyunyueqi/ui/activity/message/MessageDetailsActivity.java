/*
 * Displays one message on a screen shared by two message kinds, chosen by the int extra "type".
 * Type 1, or a missing extra, posts "messageId" to starMessageDetail and shows its title and time.
 * Any other value posts "newsId" to myNewsDetail and shows its subtitle and ctime. Both paths wrap
 * the returned content with WebUtil.getHtmlData and render it in the WebView. The type is read in
 * initView so that initData can choose the title and request.
 */
package com.evnorix.xianyunyueqi.ui.activity.message;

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
import com.evnorix.xianyunyueqi.bean.Message1DetailsBean;
import com.evnorix.xianyunyueqi.bean.Message3DetailsBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.utils.WebUtil;

import org.json.JSONObject;

public class MessageDetailsActivity extends BaseActivity {

    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private TextView tvHeadTitle;
    private TextView tvName;
    private TextView tvTime;
    private WebView webview;

    /**
     * Holds the default of 1 until initView overwrites it from the intent, which means the
     * star-message path unless the extra says otherwise.
     */
    private int type = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_details;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        webview = (WebView) findViewById(R.id.webview);
        ivBack.setImageResource(R.mipmap.ic_back);
        // This title is provisional: initData always replaces it with the title for the chosen
        // type.
        changeTitle("消息详情");
        // The default of 1 sends a caller that passes no type to the star-message request.
        type = getIntent().getIntExtra("type", 1);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String uri) {
                // Every link, whatever its scheme, is loaded in this same WebView. Returning true
                // stops the system from opening another app.
                view.loadUrl(uri);
                return true;
            }
        });
    }


    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        // The choice is binary. For example, type 2 or 3 both take the else branch and the
        // myNewsDetail request.
        if (type == 1) {
            changeTitle("资讯详情");
            httpStarMessageDetail();
        } else {
            changeTitle("消息详情");
            httpMyNewsDetail();
        }

    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_back) {
            finish();

        }
    }


    private void httpStarMessageDetail() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/star/my/starMessageDetail", Consts.POST);
            // The id is read from the intent at request time rather than kept in a field. Each
            // branch looks up its own extra key.
            mRequest.add("messageId", getIntent().getStringExtra("messageId"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<Message1DetailsBean>(mContext, true, Message1DetailsBean.class) {
                @Override
                public void doWork(Message1DetailsBean data, String code) {
                    tvName.setText(data.getData().getTitle());
                    tvTime.setText(data.getData().getTime());
                    // The content is wrapped by WebUtil.getHtmlData and loaded with a null base
                    // URL, so relative links have nothing to resolve against.
                    webview.loadDataWithBaseURL(null, WebUtil.getHtmlData(data.getData().getContent()), "text/html", "utf-8", null);
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * 消息3详情
     */
    private void httpMyNewsDetail() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/star/my/myNewsDetail", Consts.POST);
            // This path expects the extra under "newsId", not "messageId". A caller must set the
            // key that matches its type.
            mRequest.add("newsId", getIntent().getStringExtra("newsId"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<Message3DetailsBean>(mContext, true, Message3DetailsBean.class) {
                @Override
                public void doWork(Message3DetailsBean data, String code) {
                    // This bean exposes a subtitle and ctime, so these fill the same two views
                    // that the other path fills with title and time.
                    tvName.setText(data.getData().getSubTitle());
                    tvTime.setText(data.getData().getCtime());
                    webview.loadDataWithBaseURL(null, WebUtil.getHtmlData(data.getData().getContent()), "text/html", "utf-8", null);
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
