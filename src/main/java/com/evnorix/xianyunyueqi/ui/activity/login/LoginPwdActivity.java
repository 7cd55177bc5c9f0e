/*
 * Runs a sign-in screen that logs in either with a phone number and password or through WeChat,
 * then stores the session and profile in preferences. Text watchers on the two inputs keep the
 * login button's look and enabled state in step with the input. A valid submit posts the
 * credentials to the token endpoint, saves the returned token, and then fetches the profile with
 * that token before opening the next screen. The WeChat path starts from an event-bus event with
 * code 16, which posts the stored WeChat identity to the same endpoint and checks the phone
 * binding before fetching the profile. Each request reuses the inherited mRequest field, and each
 * step starts only from the previous step's success callback, so the steps always run in a fixed
 * order.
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
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.Event;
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
import com.rengwuxian.materialedittext.MaterialEditText;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

public class LoginPwdActivity extends BaseActivity {
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private RelativeLayout rlTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private TextView tvHeadTitle;
    private MaterialEditText etMobile;
    private MaterialEditText etPwd;
    private ImageView ivShowPwd;
    private TextView tvForgetPwd;
    private Button btnLogin;
    private TextView tvLoginMobile;
    private CheckBox cbXieyi;
    private TextView tvYonghuxieyi;
    private TextView tvYinsixieyi;
    private ImageView ivLoginWeixin;
    /**
     * Starts false, so the password is masked at first; the show-password icon flips it.
     */
    private boolean isShowPwd;
    /**
     * A fresh Bundle is built on each agreement click, so one screen's extras never carry over to
     * the other.
     */
    private Bundle bundle;
    /**
     * Both fields are written in two places: the watchers store the raw text on each keystroke,
     * and the login click overwrites them with trimmed text before validating.
     */
    private String mobile;
    private String password;
    /**
     * Created in initData, and used only by the WeChat icon click.
     */
    private LoginWxUtils loginWxUtils;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login_pwd;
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
        etPwd = (MaterialEditText) findViewById(R.id.et_pwd);
        ivShowPwd = (ImageView) findViewById(R.id.iv_show_pwd);
        tvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
        btnLogin = (Button) findViewById(R.id.btn_login);
        tvLoginMobile = (TextView) findViewById(R.id.tv_login_mobile);
        cbXieyi = (CheckBox) findViewById(R.id.cb_xieyi);
        tvYonghuxieyi = (TextView) findViewById(R.id.tv_yonghuxieyi);
        tvYinsixieyi = (TextView) findViewById(R.id.tv_yinsixieyi);
        ivLoginWeixin = (ImageView) findViewById(R.id.iv_login_weixin);
        changeTitle("登录星星汇俱乐部");

        // Dims the button to 126 of 255 before any input. Only checkInputEmpty changes the enabled
        // state.
        btnLogin.getBackground().mutate().setAlpha(126);
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the untrimmed text so that checkInputEmpty tests the current value of the
                // field.
                mobile = s.toString();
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
                // Same pattern as the mobile watcher. Either field changing re-runs the check
                // against both stored values.
                password = s.toString();
                checkInputEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Enables the button only when the mobile is non-empty and the password has at least six
     * characters. For example, password "12345" keeps it gray and disabled, and typing a sixth
     * character switches it to the theme background and enables it. mutate() is called before each
     * setAlpha so the alpha change applies only to this button's drawable and not to shared
     * drawable state.
     */
    private void checkInputEmpty() {
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password) || password.length() < 6) {
            btnLogin.setBackgroundResource(R.drawable.bg_grayd6_25);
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
        // Routes eight views to this activity's onClick, which dispatches on the view id.
        ivBack.setOnClickListener(this);
        tvLoginMobile.setOnClickListener(this);
        ivShowPwd.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        ivLoginWeixin.setOnClickListener(this);
        tvYonghuxieyi.setOnClickListener(this);
        tvYinsixieyi.setOnClickListener(this);
        loginWxUtils = new LoginWxUtils();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_yonghuxieyi:
                bundle = new Bundle();
                bundle.putString("title", "用户协议");
                // Opens CommonHtmlActivity with a title and the integer flag 4; the other
                // agreement link passes 5.
                bundle.putInt("flag", 4);
                startBundleActivity(CommonHtmlActivity.class, bundle);
                break;
            case R.id.tv_yinsixieyi:
                bundle = new Bundle();
                bundle.putString("title", "隐私协议");
                bundle.putInt("flag", 5);
                startBundleActivity(CommonHtmlActivity.class, bundle);
                break;
            case R.id.tv_login_mobile:
                // Finishes this screen after opening the other login screen, so Back does not
                // return here.
                startActivity(LoginMobleActivity.class);
                finish();
                break;
            case R.id.iv_show_pwd:
                isShowPwd = !isShowPwd;
                if (isShowPwd) {
                    ivShowPwd.setImageResource(R.mipmap.icon_hide);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivShowPwd.setImageResource(R.mipmap.icon_show);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the cursor to the end of the text after the transformation method is
                // swapped.
                etPwd.setSelection(etPwd.length());
                break;
            case R.id.btn_login:
                // Trims both values here. Untrimmed input can still enable the button, so this
                // trimmed check is the one that decides whether login runs.
                mobile = etMobile.getText().toString().trim();
                password = etPwd.getText().toString().trim();
                // Requires exactly 11 characters and also the StringUtils.isMoblie check; the
                // length test runs first.
                if (mobile.length() != 11 || !StringUtils.isMoblie(mobile)) {
                    showToast("手机号不合法");
                    return;
                }
                // Catches a password made only of spaces. Six spaces enable the button through the
                // watcher, but after trimming the value is empty and this toast is shown.
                if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                // The agreement checkbox must be ticked for password login; the WeChat path below
                // checks it as well.
                if (!cbXieyi.isChecked()) {
                    ToastUtil.showToast(mContext, "请先同意用户协议和隐私协议");
                    return;
                }
                login();
                break;
            case R.id.tv_forget_pwd:
                startActivity(ForgetPwdActivity.class);
                break;
            case R.id.iv_login_weixin:
                if (!cbXieyi.isChecked()) {
                    ToastUtil.showToast(mContext, "请先同意用户协议和隐私协议");
                    return;
                }
                // Starts WeChat authorization. The result does not come back here but through
                // onEventBusCome.
                loginWxUtils.wxLogin();
                break;
        }
    }

    /**
     * Posts the phone number and password with accountType USERNAME to the token endpoint. On
     * success doWork runs; onFinally calls the base handling first and then shows an error toast
     * whenever the request did not succeed.
     */
    private void login() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/login/token", Consts.POST);
            mRequest.add("username", mobile);
            mRequest.add("password", password);
            mRequest.add("accountType", "USERNAME");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginBean>(mContext, true, LoginBean.class, true) {
                @Override
                public void doWork(LoginBean data, String code) {
                    // Saves the token before calling loginInfo, because loginInfo reads it back
                    // from preferences for its Authorization header.
                    PreferencesUtils.putString(mContext, SpParam.USER_TOKEN, data.getData().getAccess_token());
                    loginInfo();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    if (!isSucceed) {
                        ToastUtil.showToast(mContext, "账号密码错误");
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Shared final step of both login paths. It needs a token that is already stored.
     */
    private void loginInfo() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/person/my/user/getUserInfo", Consts.POST);
            // Sends the raw stored token as the Authorization value, with an empty string as the
            // default.
            mRequest.addHeader("Authorization", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN, ""));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginInfoBean>(mContext, true, LoginInfoBean.class, true) {
                @Override
                public void doWork(LoginInfoBean data, String code) {
                    // Sets IS_LOGIN to 1 and writes each profile field from the response into
                    // preferences before choosing the next screen.
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                    PreferencesUtils.putString(mContext, SpParam.NICK_NAME, data.getData().getNickName());
                    PreferencesUtils.putString(mContext, SpParam.USER_PHONE, data.getData().getMobile());
                    PreferencesUtils.putString(mContext, SpParam.USER_TYPE, data.getData().getUserType());
                    PreferencesUtils.putString(mContext, SpParam.USER_ID, data.getData().getUserId());
                    PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, data.getData().getAvatar());
                    PreferencesUtils.putString(mContext, SpParam.HEAD_INTEGRAL, data.getData().getStarNum());
                    // A user type of exactly "SALES" opens AdminQrcodeActivity; any other value
                    // opens MainActivity.
                    if (data.getData().getUserType().equals("SALES")) {
                        startActivity(AdminQrcodeActivity.class);
                    } else {
                        startActivity(MainActivity.class);
                    }
                    // Closes the login screen after starting the next one, so Back does not return
                    // to it.
                    finish();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    if (!isSucceed) {
                        ToastUtil.showToast(mContext, "获取用户信息失败");
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * 微信登录事件监听
     */
    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        // Only event code 16 starts WeChat login; any other code gets only the base handling.
        switch (event.getCode()) {
            case 16:
                loginWeixin();
                break;
        }
    }

    /**
     * Uses the same token endpoint as password login, but sends the stored openid as the username
     * together with the stored WeChat avatar and nickname, and accountType WEIXIN.
     */
    private void loginWeixin() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/login/token", Consts.POST);
            mRequest.add("username", PreferencesUtils.getString(mContext, SpParam.OPENID));
            mRequest.add("avatar", PreferencesUtils.getString(mContext, SpParam.WX_HEAD));
            mRequest.add("nickName", PreferencesUtils.getString(mContext, SpParam.WX_NAME));
            mRequest.add("accountType", "WEIXIN");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginBean>(mContext, true, LoginBean.class, true) {
                @Override
                public void doWork(LoginBean data, String code) {
                    // Stores the token first, because isBindWeixin reads it for its Authorization
                    // header.
                    PreferencesUtils.putString(mContext, SpParam.USER_TOKEN, data.getData().getAccess_token());
                    isBindWeixin();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    if (!isSucceed) {
                        ToastUtil.showToast(mContext, "微信登录失败");
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    /**
     * Asks the server whether the WeChat account is bound to a phone number, sending the token
     * just stored.
     */
    private void isBindWeixin() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/person/my/user/verMoi", Consts.POST);
            mRequest.addHeader("Authorization", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN, ""));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<WxBindBean>(mContext, true, WxBindBean.class, true) {
                @Override
                public void doWork(WxBindBean data, String code) {
                    // An isBind value of 1 continues to loginInfo. Any other value opens
                    // BindMobleActivity, and this activity is not finished.
                    if (data.getData().getIsBind() == 1) {
                        loginInfo();
                    } else {
                        startActivity(BindMobleActivity.class);
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    if (!isSucceed) {
                        ToastUtil.showToast(mContext, "微信登录失败");
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }


}
