/*
 * Runs the bind-mobile screen: the user enters a phone number, requests an SMS code, then submits
 * number and code to bind them to the account. Requesting a code is a two-request chain:
 * phoneJiaMi posts the number to getMobile, and its doWork passes the returned data to getCode,
 * which asks for a "BIND" code and starts a TimeCount on the get-code label. Submitting calls
 * bindMobile, whose doWork calls loginInfo; loginInfo stores the profile in preferences and opens
 * the next screen. The text watchers and onClick both write the shared mobile and smsCode fields,
 * which every request reads.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.ActivityStack;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.BandSuccessBean;
import com.evnorix.xianyunyueqi.bean.EmptyStrBean;
import com.evnorix.xianyunyueqi.bean.GetSmsCodeBean;
import com.evnorix.xianyunyueqi.bean.LoginInfoBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.admin.AdminQrcodeActivity;
import com.evnorix.xianyunyueqi.ui.activity.main.MainActivity;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.utils.StringUtils;
import com.evnorix.xianyunyueqi.view.TimeCount;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

public class BindMobleActivity extends BaseActivity {

    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private RelativeLayout rlTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private TextView tvHeadTitle;
    private MaterialEditText etMobile;
    private MaterialEditText etCode;
    private TextView tvGetCode;
    private Button btnLogin;


    /**
     * Holds the TimeCount from the last successful code request, so a later request can cancel it
     * before replacing it; null until the first code is sent.
     */
    private TimeCount count;
    /**
     * Written on every keystroke by the watchers (raw text) and overwritten with trimmed text in
     * onClick; null until the matching field first changes.
     */
    private String mobile;
    private String smsCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_mobile;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        etMobile = (MaterialEditText) findViewById(R.id.et_mobile);
        etCode = (MaterialEditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tvHeadTitle.setText("绑定手机号");
        ivBack.setImageResource(R.mipmap.ic_close);
        // Only dims the button here; it is repainted and its enabled state set once
        // checkInputEmpty first runs on a text change.
        btnLogin.getBackground().mutate().setAlpha(126);
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the untrimmed text, so leading or trailing spaces count toward the checks
                // in checkInputEmpty.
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
     * Called from both watchers after each edit, so the button reflects the latest values of both
     * fields whichever one changed.
     */
    private void checkInputEmpty() {
        // The isEmpty checks come first, so smsCode.length() is never reached while smsCode is
        // null. Example: mobile "138" with code "12345" stays disabled (5 < 6), while code
        // "123456" enables it; the phone format itself is only checked on click.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(smsCode) || smsCode.length() < 6) {
            btnLogin.setBackgroundResource(R.drawable.bg_grayd6_25);
            // mutate() gives this button its own drawable state, so setting alpha does not alter
            // other views that use the same background resource.
            btnLogin.getBackground().mutate().setAlpha(126);
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setBackgroundResource(R.drawable.shape_corner_bg_theme_25);
            btnLogin.getBackground().mutate().setAlpha(255);
            btnLogin.setEnabled(true);
        }
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_login:
                // Re-reads and trims both fields instead of trusting the watcher values, so the
                // request is sent with trimmed text.
                mobile = etMobile.getText().toString().trim();
                smsCode = etCode.getText().toString().trim();
                // The length test runs first and || short-circuits, so a 10-digit entry is
                // rejected without calling StringUtils.isMoblie; an 11-digit entry must also pass
                // isMoblie.
                if (mobile.length() != 11 || !StringUtils.isMoblie(mobile)) {
                    showToast("手机号不合法");
                } else if (TextUtils.isEmpty(smsCode)) {
                    showToast("请输入验证码");
                } else {
                    bindMobile();
                }
                break;
            case R.id.tv_get_code:
                // Requesting a code needs only a valid number; smsCode is neither read nor changed
                // on this path.
                mobile = etMobile.getText().toString().trim();
                if (mobile.length() != 11 || !StringUtils.isMoblie(mobile)) {
                    showToast("手机号不合法");
                } else {
                    phoneJiaMi();
                }
                break;
        }
    }

    /**
     * First request of the code chain: posts the current mobile to getMobile and never calls
     * getSmsCode itself, leaving that to getCode once a response arrives.
     */
    private void phoneJiaMi() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/common/getMobile", Consts.POST);
            mRequest.add("mobile", mobile);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
                @Override
                public void doWork(EmptyStrBean data, String code) {
                    // getCode receives the string in the response's data field rather than the
                    // number the user typed.
                    getCode(data.getData());
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSucceed) {
                    super.onFinally(jo, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }

    }

    private void getCode(String phone) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/common/getSmsCode", Consts.POST);
            // phone is the value returned by the getMobile call. "BIND" tells the server which purpose
            // the code is issued for.
            mRequest.add("mobile", phone);
            mRequest.add("useType", "BIND");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetSmsCodeBean>(mContext, true, GetSmsCodeBean.class, true) {
                @Override
                public void doWork(GetSmsCodeBean data, String code) {
                    // Cancels the earlier TimeCount first, so two instances never drive tvGetCode
                    // after a repeated request.
                    if (count != null) {
                        count.cancel();
                    }
                    // Built with 1000 * 60 = 60,000 and 1,000, then started only after the server
                    // call reaches doWork, so a failed request leaves the label as it is.
                    count = new TimeCount(tvGetCode, 1000 * 60, 1000);
                    count.start();
                    showToast("请注意接收验证码");
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSucceed) {
                    super.onFinally(jo, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }

    }

    /**
     * Sends the trimmed mobile and smsCode checked in onClick; the request comes from
     * HttpIP.HttpRequestHeader, unlike the plain NoHttp requests in the other methods.
     */
    private void bindMobile() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/user/bindMobile", Consts.POST);
            mRequest.add("mobile", mobile);
            mRequest.add("smsCode", smsCode);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<BandSuccessBean>(mContext, true, BandSuccessBean.class, true) {
                @Override
                public void doWork(BandSuccessBean data, String code) {
                    // User info is fetched only after binding reaches doWork, so the profile read
                    // next reflects the bound account.
                    loginInfo();
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSucceed) {
                    super.onFinally(jo, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }

    }

    private void loginInfo() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/person/my/user/getUserInfo", Consts.POST);
            // Reads the token saved under SpParam.USER_TOKEN and sends an empty Authorization
            // value when none is stored.
            mRequest.addHeader("Authorization", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN, ""));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginInfoBean>(mContext, true, LoginInfoBean.class, true) {
                @Override
                public void doWork(LoginInfoBean data, String code) {
                    // Every preference is written before any navigation, so the screen opened next
                    // can read the login flag and profile.
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                    PreferencesUtils.putString(mContext, SpParam.NICK_NAME, data.getData().getNickName());
                    PreferencesUtils.putString(mContext, SpParam.USER_PHONE, data.getData().getMobile());
                    PreferencesUtils.putString(mContext, SpParam.USER_TYPE, data.getData().getUserType());
                    PreferencesUtils.putString(mContext, SpParam.USER_ID, data.getData().getUserId());
                    PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, data.getData().getAvatar());
                    PreferencesUtils.putString(mContext, SpParam.HEAD_INTEGRAL, data.getData().getStarNum());

                    // Called before the new screen is started, so the activity started next is not
                    // among those popped.
                    ActivityStack.getScreenManager().popAllActivitys();
                    // The string "SALES" selects AdminQrcodeActivity; any other user type opens
                    // MainActivity.
                    if (data.getData().getUserType().equals("SALES")) {
                        startActivity(AdminQrcodeActivity.class);
                    } else {
                        startActivity(MainActivity.class);
                    }
                    // Closes this screen after the next one has been started.
                    finish();
                }

                @Override
                public void onFinally(JSONObject jo, String code, boolean isSucceed) {
                    super.onFinally(jo, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }

    }
}
