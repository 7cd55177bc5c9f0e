/*
 * Collects feedback text and posts it to the server. The confirm button trims the input and
 * rejects blank text with a toast. Otherwise it sends the text with the login header through the
 * shared queue, showing a cancellable wait dialog. When doWork runs, a thank-you toast appears and
 * the screen closes. Each tap builds a new request into the inherited mRequest field.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class MyFeedBackActivity extends BaseActivity {
    private ImageView ivBack;
    private EditText etContent;
    private Button btnSure;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_feedback;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etContent = (EditText) findViewById(R.id.et_content);
        btnSure = (Button) findViewById(R.id.btn_sure);
        changeTitle("意见反馈");
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                // Whitespace-only input trims to empty and is rejected. Only the trimmed text is
                // sent.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(mContext, "请输入反馈内容");
                    return;
                }
                httpFeedback(content);
                break;
        }
    }

    /**
     * 提交反馈
     */
    private void httpFeedback(String content) {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/feedback", Consts.POST);
            mRequest.add("content", content);
            // The two trailing true arguments show a wait dialog that can be cancelled, and
            // cancelling it also cancels the post.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean data, String code) {
                    ToastUtil.showToast(mContext, "提交成功，感谢您的反馈");
                    // The screen closes only here. If doWork is not called, the typed text stays
                    // so the user can submit again.
                    finish();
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
