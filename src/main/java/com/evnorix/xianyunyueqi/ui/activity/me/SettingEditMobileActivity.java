/*
 * Screen for changing the account's phone number through two requests and a final submit. Text
 * watchers copy each field into mobile and smsCode and call checkEmpty, which enables the submit
 * button only when both are filled. Tapping get-code validates the number, posts it to getMobile
 * and passes the returned string to getCode. getCode requests a BIND SMS code and starts a
 * 60-second countdown on the get-code text. Submitting sends the typed number and code to
 * changeMobile; on success it posts an event, saves the new number and closes the screen.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.bean.EmptyStrBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.GetSmsCodeBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.utils.StringUtils;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.evnorix.xianyunyueqi.view.TimeCount;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

/**
 * 修改手机号
 */
public class SettingEditMobileActivity extends BaseActivity {
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private Button btnSure;
    private EditText etMobile,etCode;
    private TextView tvGetCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_edit_mobile;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llRoot = findViewById(R.id.ll_root);
        rlBack = findViewById(R.id.rl_back);
        ivBack = findViewById(R.id.iv_back);
        tvHeadTitle = findViewById(R.id.tv_head_title);
        llTitleRight = findViewById(R.id.ll_title_right);
        ivTitleRight = findViewById(R.id.iv_title_right);
        tvTitleRight = findViewById(R.id.tv_title_right);

        etMobile = findViewById(R.id.et_mobile);
        etCode = findViewById(R.id.et_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        btnSure = findViewById(R.id.btn_sure);

        changeTitle("修改手机号");
        ivBack.setImageResource(R.mipmap.ic_back);
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The field mirrors the edit text on every keystroke, so click handlers read these
                // strings rather than the views.
                mobile = charSequence.toString();
                checkEmpty();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                smsCode = charSequence.toString();
                checkEmpty();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    private void checkEmpty() {
        // TextUtils.isEmpty also treats null as empty, which matters because both strings are null
        // until their box is first edited.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(smsCode)) {
            btnSure.setEnabled(false);
            btnSure.setBackgroundResource(R.drawable.bg_grayd6_22);
        } else {
            btnSure.setEnabled(true);
            btnSure.setBackgroundResource(R.drawable.bg_theme_22);
        }
    }

    /**
     * Both stay null until the first text change in their field and are then kept equal to the
     * field's current text.
     */
    private String mobile,smsCode;

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                httpChangeMobile();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_get_code:
                // An empty number stops here with a prompt; a 10-digit entry such as 1380013800
                // fails the length test below and shows the invalid-number toast instead.
                if (TextUtils.isEmpty(mobile)) {
                    showToast("请输入手机号");
                } else {
                    // The number passes only if it is exactly 11 characters and StringUtils.isMoblie
                    // accepts it.
                    if (mobile.length() == 11&&StringUtils.isMoblie(mobile)) {
                        phoneJiaMi();
                    } else {
                        showToast("手机号不合法");
                    }
                }
                break;
        }
    }


    /**
     * Posts the typed number to getMobile and, on success, forwards the response's data string,
     * rather than the typed number, to getCode.
     */
    private void phoneJiaMi() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/common/getMobile", Consts.POST);
            mRequest.add("mobile", mobile);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class) {
                @Override
                public void doWork(EmptyStrBean data, String code) {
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

    private void getCode(String phone) {

        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/common/getSmsCode", Consts.POST);
            mRequest.add("mobile", phone);
            mRequest.add("useType","BIND");//手机号使用的操作类型
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetSmsCodeBean>(mContext, true, GetSmsCodeBean.class, true) {
                @Override
                public void doWork(GetSmsCodeBean data, String code) {
                    // Cancels any running countdown before starting a new one, so two timers never
                    // update tvGetCode at the same time.
                    if (count != null) {
                        count.cancel();
                    }
                    // 60000 ms in total with 1000 ms ticks gives a 60-second countdown on the
                    // get-code text.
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

    /**
     * Kept between requests so that a later successful code request can cancel the previous
     * countdown.
     */
    private TimeCount count;


    /**
     * 修改手机号接口
     */
    private void httpChangeMobile() {
        try {
            // Unlike the two code requests, this one is built with HttpIP.HttpRequestHeader and
            // sends the typed number, not the value returned by getMobile.
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/user/changeMobile", Consts.POST);
            mRequest.add("mobile", mobile);
            mRequest.add("smsCode", smsCode);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class, true) {
                @Override
                public void doWork(EmptyBean data, String code) {
                    // Runs only on a successful response: it posts an Event with code 1, stores
                    // the typed number under USER_PHONE, confirms with a toast and closes the
                    // screen.
                    EventBusUtil.sendEvent(new Event<>(1));
                    PreferencesUtils.putString(mContext, SpParam.USER_PHONE, mobile);
                    ToastUtil.showToast(mContext, "修改成功");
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
