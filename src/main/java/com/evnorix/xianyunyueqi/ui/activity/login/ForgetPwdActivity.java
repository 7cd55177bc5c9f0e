/*
 * Checks a phone number and an SMS code before starting the password reset, then passes both to
 * ForgetPwd2Activity. The two text watchers copy the typed values into the mobile and smsCode
 * fields, and checkInputEmpty uses them to enable or disable the confirm button. Tapping the
 * get-code label checks the number and chains two POST requests: phoneJiaMi sends the raw number
 * to app/common/getMobile, and its success handler passes the returned string to getCode. getCode
 * sends that string to app/common/getSmsCode and starts the countdown on the label. The confirm
 * button checks the fields again and forwards them without checking the code here.
 */
package com.evnorix.xianyunyueqi.ui.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.EmptyStrBean;
import com.evnorix.xianyunyueqi.bean.GetSmsCodeBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.utils.StringUtils;
import com.evnorix.xianyunyueqi.view.TimeCount;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

/**
 * 忘记密码1
 */

public class ForgetPwdActivity extends BaseActivity {


    private MaterialEditText etMobile;
    private MaterialEditText etCode;
    private TextView tvGetCode;
    private Button btnSure;
    /**
     * Kept between requests so that a repeated successful request can cancel the running countdown
     * before a new one is made for the same label.
     */
    private TimeCount count;
    /**
     * Written by the mobile watcher without trimming and by onClick with trimming, and null until
     * one of them runs.
     */
    private String mobile;
    private String smsCode;
    private ImageView ivBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etMobile = (MaterialEditText) findViewById(R.id.et_mobile);
        etCode = (MaterialEditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        btnSure = (Button) findViewById(R.id.btn_sure);

        // The button starts disabled at alpha 126 out of 255; mutate() gives this button its own
        // drawable state, so the alpha change does not reach other views that use the same
        // resource.
        btnSure.setEnabled(false);
        btnSure.getBackground().mutate().setAlpha(126);

        changeTitle("忘记密码");


        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onClick reads the field again and trims it before any check, so the untrimmed
                // text here only drives the button state.
                mobile = s.toString();
                checkInputEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                smsCode = s.toString();
                checkInputEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 根据手机号和验证码的输入判断确定按钮能不能点击
     */
    private void checkInputEmpty() {
        // TextUtils.isEmpty accepts null, so the fields are safe before the first edit, and
        // length() is only reached for a non-empty code. For example, "12345" keeps the button
        // disabled and "123456" enables it.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(smsCode) && (smsCode.length() >= 6)) {
            // Setting a new background resource replaces the drawable, so the alpha has to be set
            // again after each swap.
            btnSure.setBackgroundResource(R.drawable.shape_corner_bg_theme_25);
            btnSure.getBackground().mutate().setAlpha(255);
            btnSure.setEnabled(true);
        } else {
            btnSure.setBackgroundResource(R.drawable.bg_grayd6_25);
            btnSure.getBackground().mutate().setAlpha(126);
            btnSure.setEnabled(false);
        }
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                // The watcher may hold untrimmed text, so the value is read again here and trimmed
                // before the request uses it.
                mobile = etMobile.getText().toString().trim();
                // The check passes only when the text is 11 characters long and StringUtils.isMoblie
                // accepts it.
                if (mobile.length() == 11 && StringUtils.isMoblie(mobile)) {
                    // Only the first request starts here; the SMS request is sent from its success
                    // handler.
                    phoneJiaMi();
                } else {
                    showToast("手机号不合法");
                }
                break;
            case R.id.btn_sure:
                mobile = etMobile.getText().toString().trim();
                smsCode = etCode.getText().toString().trim();
                // This check mirrors the one on the code button: either a length other than 11 or
                // a failed isMoblie rejects the number.
                if (mobile.length() != 11 || !StringUtils.isMoblie(mobile)) {
                    showToast("手机号不合法");
                    return;
                }
                if (TextUtils.isEmpty(smsCode)) {
                    showToast("请输入验证码");
                    return;
                }
                // The code is not checked on this screen; it goes unchanged to the next activity
                // under the key CODE, with the number under PHONE.
                Bundle bundle = new Bundle();
                bundle.putString("PHONE", mobile);
                bundle.putString("CODE", smsCode);
                startBundleActivity(ForgetPwd2Activity.class, bundle);
                break;
        }
    }

    /**
     * 手机号加密
     */
    private void phoneJiaMi() {
        try {
            // mRequest is reused for each request, so getCode overwrites it with the second
            // request once this one succeeds.
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/common/getMobile", Consts.POST);
            mRequest.add("mobile", mobile);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
                @Override
                public void doWork(EmptyStrBean data, String code) {
                    // The string returned by the server, not the typed number, is what getCode
                    // sends as mobile.
                    getCode(data.getData());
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
     * 获取验证码
     *
     * @param phone 加密后的手机号
     */
    private void getCode(String phone) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/common/getSmsCode", Consts.POST);
            mRequest.add("mobile", phone);
            // UPDATE is the use type sent with this request, unlike other flows that ask for a
            // code.
            mRequest.add("useType", "UPDATE");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetSmsCodeBean>(mContext, true, GetSmsCodeBean.class, true) {
                @Override
                public void doWork(GetSmsCodeBean data, String code) {
                    // A second successful request while a countdown runs would otherwise leave two
                    // timers writing to tvGetCode.
                    if (null != count) {
                        count.cancel();
                    }
                    count = new TimeCount(tvGetCode, 60000, 1000);
                    count.start();
                    showToast("请注意接收验证码");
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
