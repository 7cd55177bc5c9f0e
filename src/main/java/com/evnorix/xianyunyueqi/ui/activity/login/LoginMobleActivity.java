/*
 * Signs a user in on an Android screen, either with a mobile number plus SMS code or through
 * WeChat. Text watchers keep the login button enabled only while both inputs look complete. A code
 * request posts the number to getMobile, passes the returned string to getSmsCode, and starts a
 * countdown. Both login paths post to the same token endpoint and store the access token in
 * preferences; later requests read it back as the Authorization header. loginInfo then saves the
 * profile and routes by user type, while WeChat first checks whether the account is bound to a
 * mobile number.
 */
package com.evnorix.xianyunyueqi.ui.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.application.MyApp;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.EmptyStrBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.GetSmsCodeBean;
import com.evnorix.xianyunyueqi.bean.LoginBean;
import com.evnorix.xianyunyueqi.bean.LoginInfoBean;
import com.evnorix.xianyunyueqi.bean.WxBindBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.admin.AdminQrcodeActivity;
import com.evnorix.xianyunyueqi.ui.activity.main.MainActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.CommonHtmlActivity;
import com.evnorix.xianyunyueqi.utils.LoginWxUtils;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.utils.StringUtils;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.evnorix.xianyunyueqi.view.TimeCount;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

public class LoginMobleActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private LinearLayout llRoot;
    private RelativeLayout rlTitle;
    private ImageView ivBack;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private TextView tvHeadTitle;
    private MaterialEditText etMobile;
    private MaterialEditText etCode;
    private TextView tvGetCode;
    private TextView tvRegister;
    private Button btnLogin;
    private TextView tvLoginAccounts;
    private CheckBox cbXieyi;
    private TextView tvYonghuxieyi;
    private TextView tvYinsixieyi;
    private ImageView ivLoginWeixin;
    /**
     * Text watchers update these on every keystroke, untrimmed; the click handler overwrites them
     * with trimmed text before login() reads them.
     */
    private String mobile;
    private String smsCode;
    private Bundle bundle;
    /**
     * Read from the TYPE intent extra, falling back to 0 when the extra is absent.
     */
    private int type;
    /**
     * Created in initData, so wxLogin can only run once initData has completed.
     */
    private LoginWxUtils loginWxUtils;
    /**
     * Holds the running countdown so that a later successful code request can cancel it; it stays
     * null until the first code is sent.
     */
    private TimeCount count;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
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
        tvRegister = (TextView) findViewById(R.id.tv_register);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tvLoginAccounts = (TextView) findViewById(R.id.tv_login_accounts);
        cbXieyi = (CheckBox) findViewById(R.id.cb_xieyi);
        tvYonghuxieyi = (TextView) findViewById(R.id.tv_yonghuxieyi);
        tvYinsixieyi = (TextView) findViewById(R.id.tv_yinsixieyi);
        ivLoginWeixin = (ImageView) findViewById(R.id.iv_login_weixin);
        tvHeadTitle.setText("欢迎来到示例社区");
        type = getIntent().getIntExtra("TYPE", 0);
        ivBack.setImageResource(R.mipmap.ic_close);
        // mutate() gives this button its own drawable copy, so changing its alpha does not affect
        // other views that share the resource; 126 of 255 is the same faded look checkInputEmpty
        // uses for the unready state.
        btnLogin.getBackground().mutate().setAlpha(126);

        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each change stores the raw text and re-evaluates the button, so it reacts as the
                // user types rather than on submit.
                mobile = charSequence.toString();
                checkInputEmpty();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Same pattern as the mobile field; both watchers feed the one shared check.
                smsCode = charSequence.toString();
                checkInputEmpty();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 检查输入是否有空值及更新登录按钮背景
     */
    private void checkInputEmpty() {
        // Both fields must be non-empty and the code at least 6 characters long; for example, a
        // code of "12345" keeps the button gray and disabled, and typing a sixth character
        // switches it to the theme background at alpha 255.
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(smsCode) || smsCode.length() < 6) {
            btnLogin.setBackgroundResource(R.drawable.bg_grayd6_25);
            // Setting a new background resource replaces the drawable, so the alpha has to be
            // applied again after each swap.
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
        // The activity itself is the listener, so every one of these clicks is dispatched through
        // the switch in onClick.
        ivBack.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvLoginAccounts.setOnClickListener(this);
        ivLoginWeixin.setOnClickListener(this);
        tvYonghuxieyi.setOnClickListener(this);
        tvYinsixieyi.setOnClickListener(this);
        loginWxUtils = new LoginWxUtils();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The close icon exits the whole app through MyApp instead of only finishing this
                // screen.
                MyApp.getInstance().exitApp();
                break;
            case R.id.tv_get_code:
                mobile = etMobile.getText().toString().trim();
                // The number must be exactly 11 characters after trimming and must also pass
                // StringUtils.isMoblie; if either check fails, no request is sent.
                if (mobile.length() != 11 || !StringUtils.isMoblie(mobile)) {
                    showToast("手机号不合法");
                    return;
                }
                // Starts a two-request chain: phoneJiaMi, then getCode with the server's reply.
                phoneJiaMi();
                break;
            case R.id.btn_login:
                mobile = etMobile.getText().toString().trim();
                smsCode = etCode.getText().toString().trim();
                if (mobile.length() != 11 || !StringUtils.isMoblie(mobile)) {
                    showToast("手机号不合法");
                    return;
                }
                // Only emptiness is checked here; the 6-character minimum comes from the button
                // being disabled until checkInputEmpty passes.
                if (TextUtils.isEmpty(smsCode)) {
                    showToast("请输入验证码");
                    return;
                }
                // The agreement checkbox is checked last, so an invalid number or missing code is
                // reported before a missing agreement.
                if (!cbXieyi.isChecked()) {
                    ToastUtil.showToast(mContext, "请先同意用户协议和隐私协议");
                    return;
                }
                login();
                break;
            case R.id.tv_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_login_accounts:
                startActivity(LoginPwdActivity.class);
                // Finishing here keeps this screen out of the back stack once the password screen
                // opens.
                finish();
                break;
            case R.id.tv_yonghuxieyi:
                bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putInt("flag", 4);
                // The title and flag travel in the bundle to CommonHtmlActivity, which decides
                // what to show from them.
                startBundleActivity(CommonHtmlActivity.class, bundle);
                break;
            case R.id.tv_yinsixieyi:
                bundle = new Bundle();
                bundle.putString("title", "隐私协议");
                bundle.putInt("flag", 5);
                startBundleActivity(CommonHtmlActivity.class, bundle);
                break;
            case R.id.iv_login_weixin:
                // WeChat sign-in is gated by the same agreement check as mobile login.
                if (!cbXieyi.isChecked()) {
                    ToastUtil.showToast(mContext, "请先同意用户协议和隐私协议");
                    return;
                }
                loginWxUtils.wxLogin();
                break;
        }
    }

    @Override
    public void onEventBusCome(Event event) {
        // Calling super first lets the base class handle the event before this screen reacts to
        // it.
        super.onEventBusCome(event);
        switch (event.getCode()) {
            // Event code 16 starts the token login with the stored WeChat data. The WeChat
            // sign-in started from iv_login_weixin only continues through this event.
            case 16:
                loginWeixin();
                break;
        }
    }


    private void phoneJiaMi() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/common/getMobile", Consts.POST);
            // Sends the trimmed number that was validated in onClick.
            mRequest.add("mobile", mobile);
            // Every request in this class reuses the inherited mRequest field, so each new call
            // replaces the previous reference.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyStrBean>(mContext, true, EmptyStrBean.class, true) {
                @Override
                public void doWork(EmptyStrBean data, String code) {
                    // The string in the response's data field, not the typed number, becomes the
                    // mobile parameter of the SMS request.
                    getCode(data.getData());
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
            // request failures are ignored
        }
    }

    private void getCode(String phone) {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/common/getSmsCode", Consts.POST);
            mRequest.add("mobile", phone);
            // Marks the SMS code request with use type UPDATE.
            mRequest.add("useType", "UPDATE");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<GetSmsCodeBean>(mContext, true, GetSmsCodeBean.class, true) {
                @Override
                public void doWork(GetSmsCodeBean data, String code) {
                    if (count != null) {
                        // Cancelling first stops two timers from driving tvGetCode at the same
                        // time when a code is requested again.
                        count.cancel();
                    }
                    // Runs for 60000 ms and ticks every 1000 ms, so the countdown on tvGetCode
                    // covers 60 seconds.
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
            // request failures are ignored
        }
    }

    private void login() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/login/token", Consts.POST);
            mRequest.add("username", mobile);
            // The SMS code goes in the password field; accountType MOBILE tells this shared token
            // endpoint which kind of login it is.
            mRequest.add("password", smsCode);
            mRequest.add("accountType", "MOBILE");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginBean>(mContext, true, LoginBean.class, true) {
                @Override
                public void doWork(LoginBean data, String code) {
                    // The token must be stored before loginInfo runs, because loginInfo reads it
                    // back from preferences for its Authorization header.
                    PreferencesUtils.putString(mContext, SpParam.USER_TOKEN, data.getData().getAccess_token());
                    loginInfo();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
            // request failures are ignored
        }
    }

    private void loginWeixin() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/login/token", Consts.POST);
            // The OpenID, avatar and nickname are read from preferences at call time, so they must
            // already be stored when event 16 arrives.
            mRequest.add("username", PreferencesUtils.getString(mContext, SpParam.OPENID));
            mRequest.add("avatar", PreferencesUtils.getString(mContext, SpParam.WX_HEAD));
            mRequest.add("nickName", PreferencesUtils.getString(mContext, SpParam.WX_NAME));
            // This is the same endpoint as mobile login, but with accountType WEIXIN and profile
            // fields instead of a password.
            mRequest.add("accountType", "WEIXIN");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginBean>(mContext, true, LoginBean.class, true) {
                @Override
                public void doWork(LoginBean data, String code) {
                    PreferencesUtils.putString(mContext, SpParam.USER_TOKEN, data.getData().getAccess_token());
                    // After a WeChat token is obtained, the binding is checked first instead of
                    // loading the profile directly.
                    isBindWeixin();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    // A failed token request on the WeChat path shows its own message on top of
                    // what the listener does; the mobile path has no such toast.
                    if (!isSucceed) {
                        ToastUtil.showToast(mContext, "微信登录失败");
                    }
                }
            }, true, true);
        } catch (Exception e) {
            // request failures are ignored
        }
    }

    private void isBindWeixin() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/person/my/user/verMoi", Consts.POST);
            // Sends the stored token as the Authorization header, or an empty string if none is
            // stored.
            mRequest.addHeader("Authorization", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN, ""));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<WxBindBean>(mContext, true, WxBindBean.class, true) {
                @Override
                public void doWork(WxBindBean data, String code) {
                    // Only an isBind value of 1 continues to the profile; any other value opens
                    // BindMobleActivity without finishing this screen, so back returns here.
                    if (data.getData().getIsBind() == 1) {
                        loginInfo();
                    }else {
                        startActivity(BindMobleActivity.class);
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    // This uses the same failure message as the token step, so either WeChat
                    // request failing looks the same to the user.
                    if (!isSucceed) {
                        ToastUtil.showToast(mContext, "微信登录失败");
                    }
                }
            }, true, true);
        } catch (Exception e) {
            // request failures are ignored
        }
    }

    private void loginInfo() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/person/my/user/getUserInfo", Consts.POST);
            // Both login paths reach this method only after the token has been written to
            // preferences.
            mRequest.addHeader("Authorization", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN, ""));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginInfoBean>(mContext, true, LoginInfoBean.class, true) {
                @Override
                public void doWork(LoginInfoBean data, String code) {
                    // The login flag and the profile fields are saved before navigating, so the
                    // next screen can read them straight away.
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                    PreferencesUtils.putString(mContext, SpParam.NICK_NAME, data.getData().getNickName());
                    PreferencesUtils.putString(mContext, SpParam.USER_PHONE, data.getData().getMobile());
                    PreferencesUtils.putString(mContext, SpParam.USER_TYPE, data.getData().getUserType());
                    PreferencesUtils.putString(mContext, SpParam.USER_ID, data.getData().getUserId());
                    PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, data.getData().getAvatar());
                    PreferencesUtils.putString(mContext, SpParam.HEAD_INTEGRAL, data.getData().getStarNum());
                    // A user type of SALES opens AdminQrcodeActivity; every other type goes to
                    // MainActivity.
                    if (data.getData().getUserType().equals("SALES")) {
                        startActivity(AdminQrcodeActivity.class);
                    } else {
                        startActivity(MainActivity.class);
                    }
                    // Finishing after starting the next screen removes the login screen from the
                    // back stack.
                    finish();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
            // request failures are ignored
        }
    }

}
