/*
 * Registration screen that collects a mobile number, SMS code and password, and keeps the submit
 * button disabled until all three are filled and the code has at least 6 characters. Requesting a
 * code takes two chained requests: the number is posted to app/common/getMobile, then the data
 * string that call returns is posted to app/common/getSmsCode with useType REG, and a 60-second
 * countdown starts on the get-code text. Submitting checks the input again, then posts to
 * app/login/registerAccount. The mobile, smsCode and password fields are shared between the text
 * watchers, the click handler and the request methods.
 */
package com.evnorix.xianyunyueqi.ui.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.ActivityStack;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.EmptyStrBean;
import com.evnorix.xianyunyueqi.bean.GetSmsCodeBean;
import com.evnorix.xianyunyueqi.bean.LoginBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.me.CommonHtmlActivity;
import com.evnorix.xianyunyueqi.utils.StringUtils;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.evnorix.xianyunyueqi.view.TimeCount;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {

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
    private MaterialEditText etPwd;
    private ImageView ivShowPwd;
    private CheckBox cbXieyi;
    private TextView tvYonghuxieyi;
    private TextView tvYinsixieyi;
    private Button btnSure;
    /**
     * False at start, so the password is masked; each tap on the eye icon flips it.
     */
    private boolean isShowPwd;
    /**
     * Holds at most one countdown; getCode cancels the old one before it creates a new one.
     */
    private TimeCount count;
    /**
     * These three strings hold the raw text from the watchers while the user types, and onClick
     * overwrites them with trimmed copies before sending; register() reads them.
     */
    private String mobile;
    private String smsCode;
    private String password;
    private Bundle bundle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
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
        etPwd = (MaterialEditText) findViewById(R.id.et_pwd);
        ivShowPwd = (ImageView) findViewById(R.id.iv_show_pwd);
        btnSure = (Button) findViewById(R.id.btn_sure);
        cbXieyi = (CheckBox) findViewById(R.id.cb_xieyi);
        tvYonghuxieyi = (TextView) findViewById(R.id.tv_yonghuxieyi);
        tvYinsixieyi = (TextView) findViewById(R.id.tv_yinsixieyi);
        changeTitle("注册");
        // All fields start empty, so the button starts disabled and half transparent (alpha 126 of
        // 255). mutate() gives this button its own copy of the drawable, so the alpha change does
        // not reach other views that share it.
        btnSure.setEnabled(false);
        btnSure.getBackground().mutate().setAlpha(126);
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the untrimmed text, so a field holding only spaces counts as filled for
                // the button state.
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
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password = s.toString();
                checkInputEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 检测输入是否为空
     */
    private void checkInputEmpty() {
        // The isEmpty check on smsCode short-circuits before length() runs, so length() never sees
        // null. Example: a code of "12345" keeps the button gray and disabled, and "123456" turns
        // it on.
        if (TextUtils.isEmpty(mobile)
                || TextUtils.isEmpty(smsCode)
                || TextUtils.isEmpty(password)||smsCode.length()<6) {
            btnSure.setBackgroundResource(R.drawable.bg_grayd6_25);
            btnSure.getBackground().mutate().setAlpha(126);
            btnSure.setEnabled(false);
        } else {
            // Enabled state: theme background at full alpha 255.
            btnSure.setBackgroundResource(R.drawable.shape_corner_bg_theme_25);
            btnSure.getBackground().mutate().setAlpha(255);
            btnSure.setEnabled(true);
        }
    }

    @Override
    public void initData() {
        // Every clickable view sends its clicks to onClick below, which picks the action by view
        // id.
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        ivShowPwd.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        tvYonghuxieyi.setOnClickListener(this);
        tvYinsixieyi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_get_code://获取验证码
                // The number must be exactly 11 characters after trimming and must also pass
                // StringUtils.isMoblie. If it fails, no request is sent.
                mobile = etMobile.getText().toString().trim();
                if (mobile.length() != 11 || !StringUtils.isMoblie(mobile)) {
                    showToast("手机号不合法");
                    return;
                }
                phoneJiaMi();
                break;
            case R.id.iv_show_pwd://是否查看密码
                // Flips between plain and masked display of the same text. The icon shows the
                // action the next tap will take.
                isShowPwd = !isShowPwd;
                if (isShowPwd) {
                    ivShowPwd.setImageResource(R.mipmap.icon_hide);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivShowPwd.setImageResource(R.mipmap.icon_show);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the display mode changes.
                etPwd.setSelection(etPwd.length());
                break;
            case R.id.btn_sure://注册
                // Reads the fields again with trim. A password of only spaces gets past the button
                // check but stops here with the enter-password toast.
                mobile = etMobile.getText().toString().trim();
                smsCode = etCode.getText().toString().trim();
                password = etPwd.getText().toString().trim();
                if (mobile.length() != 11 || !StringUtils.isMoblie(mobile)) {
                    showToast("手机号不合法");
                    return;
                }
                if (TextUtils.isEmpty(smsCode)) {
                    showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                // The agreement checkbox is checked only at submit time. checkInputEmpty ignores
                // it, so the button can be enabled while the box is unchecked.
                if (!cbXieyi.isChecked()) {
                    ToastUtil.showToast(mContext, "请先同意用户协议和隐私协议");
                    return;
                }
                register();
                break;
            case R.id.tv_yonghuxieyi:
                // Both agreement links open CommonHtmlActivity with a title and an int flag. The
                // flag is 4 here and 5 for the privacy link.
                bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putInt("flag", 4);
                startBundleActivity(CommonHtmlActivity.class, bundle);
                break;
            case R.id.tv_yinsixieyi:
                bundle = new Bundle();
                bundle.putString("title", "隐私协议");
                bundle.putInt("flag", 5);
                startBundleActivity(CommonHtmlActivity.class, bundle);
                break;
        }
    }

    /**
     * 隐私传输
     */
    private void phoneJiaMi() {
        try {
            // mRequest is a shared field that each request method overwrites. It uses the same
            // request id 0 as the other calls.
            mRequest = NoHttp.createStringRequest(HttpIP.IP+"app/common/getMobile", Consts.POST);
            mRequest.add("mobile",mobile);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext,true, EmptyStrBean.class,true) {
                @Override
                public void doWork(EmptyStrBean bean ,String code) {
                    // Passes the response's data string to getCode, which sends it as the mobile
                    // parameter in place of the typed number.
                    getCode(bean.getData());
                }

                @Override
                public void onFinally(JSONObject t, String code, boolean isSucceed) {
                    super.onFinally(t, code, isSucceed);
                }
            },true,true);
        } catch (Exception e) {
        }
    }
    /**
     * 获取验证码
     */
    private void getCode(String phoneJiamiStr) {
        try {
            // Runs only after the getMobile call succeeds, so the order is always getMobile first
            // and then getSmsCode.
            mRequest = NoHttp.createStringRequest(HttpIP.IP+"app/common/getSmsCode", Consts.POST);
            mRequest.add("mobile",phoneJiamiStr);
            // REG marks this code request as one for registration.
            mRequest.add("useType","REG");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetSmsCodeBean>(mContext,true, GetSmsCodeBean.class,true) {
                @Override
                public void doWork(GetSmsCodeBean bean ,String code) {
                    // Cancels any countdown still running, so two timers never update tvGetCode at
                    // once.
                    if (count != null) {
                        count.cancel();
                    }
                    // Counts down 60000 ms in 1000 ms steps, which gives 60 ticks on tvGetCode.
                    count = new TimeCount(tvGetCode, 60000, 1000);
                    count.start();
                    showToast("请注意接收验证码");
                }

                @Override
                public void onFinally(JSONObject t, String code, boolean isSucceed) {
                    super.onFinally(t, code, isSucceed);
                }
            },true,true);
        } catch (Exception e) {
        }
    }
    /**
     * 注册
     */
    private void register() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP+"app/login/registerAccount", Consts.POST);
            // Sends the trimmed number, password and code from the last submit tap, plus a fixed
            // handlerName value.
            mRequest.add("telephone",mobile);
            mRequest.add("password",password);
            mRequest.add("smsCode",smsCode);
            mRequest.add("handlerName","registerAppUserHandler");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginBean>(mContext,true, LoginBean.class,true) {
                @Override
                public void doWork(LoginBean bean ,String code) {
                    ToastUtil.showToast(mContext,"注册成功");
                    // After a successful registration, closes every activity on the stack except
                    // LoginMobleActivity, including this one, so the user ends up back on that
                    // screen.
                    ActivityStack.getScreenManager().popAllActivityExceptOne(LoginMobleActivity.class);

                }

                @Override
                public void onFinally(JSONObject t, String code, boolean isSucceed) {
                    super.onFinally(t, code, isSucceed);
                }
            },true,true);
        } catch (Exception e) {
        }
    }
}
