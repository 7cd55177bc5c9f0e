/*
 * Lets a signed-in user change their password by entering the old password and the new one twice.
 * Each field's text watcher copies its text into a matching field and re-runs checkEmpty, which
 * turns the confirm button on only while all three entries hold at least six characters. Pressing
 * confirm checks that both new entries match, then posts the old and new password to the server.
 * On success every open activity is closed, the login screen is opened, and the stored login flag
 * and token are cleared. Three eye icons each toggle whether their field shows plain text.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.ActivityStack;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.login.LoginPwdActivity;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.json.JSONObject;

/**
 * 设置修改密码
 */

public class SettingEditPwdActivity extends BaseActivity {

    private RelativeLayout rlBack;
    private ImageView ivBack;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private TextView tvHeadTitle;
    private MaterialEditText etOldPassword;
    private ImageView ivShowOldPassword;
    private MaterialEditText etNewPassword;
    private ImageView ivShowNewPassword;
    private MaterialEditText etNewPasswordAgain;
    private ImageView ivShowNewPasswordAgain;
    private Button btnSure;
    private LinearLayout llRoot;
    /**
     * Visibility flags for the three fields; false means the field uses the password mask, and
     * each click on the matching icon flips its flag.
     */
    private boolean isShowOldPwd;
    private boolean isShowNewPwd;
    private boolean isShowNewPwdAgain;
    /**
     * Latest text of each field, kept up to date by the watchers below; each stays null until its
     * field first changes, which checkEmpty treats the same as empty.
     */
    private String oldPassword;
    private String newPassword;
    private String newPasswordAgain;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_edit_pwd;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llRoot = findViewById(R.id.ll_root);
        rlBack = findViewById(R.id.rl_back);
        ivBack = findViewById(R.id.iv_back);
        llTitleRight = findViewById(R.id.ll_title_right);
        ivTitleRight = findViewById(R.id.iv_title_right);
        tvTitleRight = findViewById(R.id.tv_title_right);
        tvHeadTitle = findViewById(R.id.tv_head_title);
        etOldPassword = findViewById(R.id.et_old_password);
        ivShowOldPassword = findViewById(R.id.iv_show_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
        ivShowNewPassword = findViewById(R.id.iv_show_new_password);
        etNewPasswordAgain = findViewById(R.id.et_new_password_again);
        ivShowNewPasswordAgain = findViewById(R.id.iv_show_new_password_again);
        btnSure = findViewById(R.id.btn_sure);

        changeTitle("修改密码");

        // onTextChanged runs after the text has changed, so s already holds the full new value;
        // the same pattern repeats for both new-password fields.
        etOldPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                oldPassword = s.toString();
                checkEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPassword = s.toString();
                checkEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etNewPasswordAgain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPasswordAgain = s.toString();
                checkEmpty();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Gates the confirm button: all three values must be non-empty and at least 6 characters long.
     * For example, old "abc123", new "abc1234" and repeat "abc12" keep it disabled, because the
     * repeat has only 5 characters. Only length is checked here; whether the two new entries match
     * is checked on click.
     */
    private void checkEmpty() {
        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(newPasswordAgain)
                || oldPassword.length() < 6 || newPassword.length() < 6 || newPasswordAgain.length() < 6) {
            btnSure.setEnabled(false);
            btnSure.setBackgroundResource(R.drawable.bg_grayd6_22);
            // mutate() gives this button its own drawable state, so the alpha change does not
            // reach other views sharing the same background resource; 126 of 255 dims the disabled
            // button to about half opacity.
            btnSure.getBackground().mutate().setAlpha(126);
        } else {
            btnSure.setEnabled(true);
            btnSure.setBackgroundResource(R.drawable.bg_theme_22);
            btnSure.getBackground().mutate().setAlpha(255);
        }

    }

    @Override
    public void initData() {
        // All five of these views send clicks to onClick below, which tells them apart by view id.
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        ivShowOldPassword.setOnClickListener(this);
        ivShowNewPassword.setOnClickListener(this);
        ivShowNewPasswordAgain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                // Only the two new entries are compared here, by exact string equality; the old
                // password is sent as typed.
                if(!newPassword.equals(newPasswordAgain)){
                    ToastUtil.showToast(mContext,"两次密码不一致");
                }else {
                    httpResetPwdByOldPwd();
                }
                break;
            case R.id.iv_show_old_password:
                // Flips the flag. When it is true, the field drops the password mask and the icon
                // becomes icon_hide; when it is false, the mask and icon_show return.
                isShowOldPwd = isShowOldPwd ? false : true;
                if (isShowOldPwd) {
                    ivShowOldPassword.setImageResource(R.mipmap.icon_hide);
                    etOldPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivShowOldPassword.setImageResource(R.mipmap.icon_show);
                    etOldPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor at the end of the text after the transformation changes, so
                // typing continues where the text ends.
                etOldPassword.setSelection(etOldPassword.length());
                break;
            case R.id.iv_show_new_password:
                isShowNewPwd = isShowNewPwd ? false : true;
                if (isShowNewPwd) {
                    ivShowNewPassword.setImageResource(R.mipmap.icon_hide);
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivShowNewPassword.setImageResource(R.mipmap.icon_show);
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etNewPassword.setSelection(etNewPassword.length());
                break;
            case R.id.iv_show_new_password_again:
                isShowNewPwdAgain = isShowNewPwdAgain ? false : true;
                if (isShowNewPwdAgain) {
                    ivShowNewPasswordAgain.setImageResource(R.mipmap.icon_hide);
                    etNewPasswordAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    ivShowNewPasswordAgain.setImageResource(R.mipmap.icon_show);
                    etNewPasswordAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                etNewPasswordAgain.setSelection(etNewPasswordAgain.length());
                break;
        }
    }
    //根据旧密码重制密码
    private void httpResetPwdByOldPwd() {
        try {
            // Only the old and new password go into the request body; the repeated entry is used
            // solely for the local match check.
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/user/resetPwdByOldPwd", Consts.POST);
            mRequest.add("oldPassword", oldPassword);
            mRequest.add("newPassword", newPassword);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class, true) {
                @Override
                public void doWork(EmptyBean data, String code) {
                    ToastUtil.showToast(mContext,"修改成功");
                    finish();
                    ActivityStack.getScreenManager().popAllActivitys();
                    startActivity(LoginPwdActivity.class);
                    // Sets the stored login flag to 0 and overwrites the stored token with an
                    // empty string.
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 0);
                    PreferencesUtils.putString(mContext, SpParam.USER_TOKEN, "");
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
