/*
 * Runs the second step of a password reset: the phone number and SMS code arrive in the bundle
 * under "PHONE" and "CODE", and the user types a new password twice. Text watchers keep both
 * entries in fields and enable the confirm button only when each is at least six characters long;
 * two eye icons toggle plain or masked display. On confirm, both trimmed entries must be non-empty
 * and equal before updatePwd posts mobile, code and new password to resetPwdBySmsCode. On success
 * a dialog is shown for about one second, and its dismissal returns the user to the login flow.
 */
package com.evnorix.xianyunyueqi.ui.activity.login;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.ActivityStack;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.LoginBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.dialog.ResetPwdSuccessDialog;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

public class ForgetPwd2Activity extends BaseActivity {

    private ImageView ivBack;
    private MaterialEditText etPwd;
    private ImageView ivShowPwd;
    private MaterialEditText etPwdAgain;
    private ImageView ivShowPwdAgain;
    private Button btnSure;
    /**
     * Filled once in initView from getBundle(); mobile and smsCode are read from it there and
     * passed unchanged to the reset request.
     */
    private Bundle bundle;
    private String mobile;
    private String smsCode;
    /**
     * password holds the first field (etPwd) and newPassword the second (etPwdAgain); after the
     * equality check in onClick, newPassword is the value sent.
     */
    private String newPassword;
    private String password;
    /**
     * Both start false, meaning masked; each click flips one and picks the icon and transformation
     * from its new value.
     */
    private boolean isShowPwd;
    private boolean isShowPwdAgain;
    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_pwd2;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        etPwd = (MaterialEditText) findViewById(R.id.et_pwd);
        ivShowPwd = (ImageView) findViewById(R.id.iv_show_pwd);
        etPwdAgain = (MaterialEditText) findViewById(R.id.et_pwd_again);
        ivShowPwdAgain = (ImageView) findViewById(R.id.iv_show_pwd_again);
        btnSure = (Button) findViewById(R.id.btn_sure);
        bundle = getBundle();
        mobile = bundle.getString("PHONE");
        smsCode = bundle.getString("CODE");
        // Starts disabled because neither password field has text yet; checkInputEmpty takes over
        // on the first edit.
        btnSure.setEnabled(false);
        btnSure.getBackground().mutate().setAlpha(126);
        changeTitle("重置密码");
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password= s.toString();
                checkInputEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPwdAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPassword= s.toString();
                checkInputEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void checkInputEmpty() {
        // isEmpty is tested before length(), so a field that has never changed (null) disables the
        // button without throwing. Example: "abc123" and "abc12" keeps it disabled because the
        // second has only 5 characters.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(newPassword) || password.length()<6 ||newPassword.length()<6) {
            btnSure.setBackgroundResource(R.drawable.bg_grayd6_25);
            btnSure.getBackground().mutate().setAlpha(126);
            btnSure.setEnabled(false);
        } else {
            btnSure.setBackgroundResource(R.drawable.shape_corner_bg_theme_25);
            btnSure.getBackground().mutate().setAlpha(255);
            btnSure.setEnabled(true);
        }
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        ivShowPwd.setOnClickListener(this);
        ivShowPwdAgain.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_show_pwd:
                // true switches to HideReturnsTransformationMethod, showing plain text, with the
                // icon_hide image; false restores the password mask.
                isShowPwd = !isShowPwd;
                if (isShowPwd) {
                    ivShowPwd.setImageResource(R.mipmap.icon_hide);
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivShowPwd.setImageResource(R.mipmap.icon_show);
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                etPwd.setSelection(etPwd.length());
                break;
            case R.id.iv_show_pwd_again:
                isShowPwdAgain = !isShowPwdAgain;
                if (isShowPwdAgain) {
                    ivShowPwdAgain.setImageResource(R.mipmap.icon_hide);
                    etPwdAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivShowPwdAgain.setImageResource(R.mipmap.icon_show);
                    etPwdAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etPwdAgain.setSelection(etPwdAgain.length());
                break;
            case R.id.btn_sure:
                // Trimmed here though the watchers stored raw text, so "      " (six spaces)
                // enables the button but trims to empty and hits the empty-password toast.
                password = etPwd.getText().toString().trim();
                newPassword = etPwdAgain.getText().toString().trim();
                if (TextUtils.isEmpty(password) || TextUtils.isEmpty(newPassword)) {
                    showToast("密码不能为空");
                } else if (!password.equals(newPassword)) {
                    showToast("两次密码输入不一致");
                }else{
                    updatePwd();
                }
                break;

        }
    }

    /**
     * Posts the mobile and smsCode taken from the bundle plus newPassword; the mobile and code are
     * not checked on this screen.
     */
    private void updatePwd() {
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/common/resetPwdBySmsCode", Consts.POST);
            mRequest.add("mobile", mobile);
            mRequest.add("smsCode", smsCode);
            mRequest.add("newPassword", newPassword);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginBean>(mContext, true, LoginBean.class, true) {
                @Override
                public void doWork(LoginBean data, String code) {

                    final ResetPwdSuccessDialog resetPwdSuccessDialog = new ResetPwdSuccessDialog(mContext, R.style.dialog);
                    resetPwdSuccessDialog.show();
                    // Dismisses the dialog after 1000 ms through a Handler on the current thread,
                    // so no button press is needed.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            resetPwdSuccessDialog.dismiss();
                        }
                    }, 1000);
                    // Registered right after show() but long before the delayed dismiss runs; it
                    // fires on any dismissal of the dialog, including the timed one.
                    resetPwdSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            // Keeps LoginMobleActivity in the stack through ActivityStack and then
                            // opens LoginPwdActivity so the user can sign in with the new
                            // password.
                            ActivityStack.getScreenManager().popAllActivityExceptOne(LoginMobleActivity.class);
                            startActivity(LoginPwdActivity.class);
                        }
                    });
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
