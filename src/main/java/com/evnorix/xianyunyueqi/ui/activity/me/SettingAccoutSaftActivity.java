/*
 * Shows the account-and-security menu: the stored phone number and two rows that open the
 * change-mobile and change-password screens. Views are looked up in initView and clicks are wired
 * in initData. The phone text is set in onResume, not once at start, so it is reloaded each time
 * the screen comes back to the front.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;

/**
 * description ：账号与安全
 */

public class SettingAccoutSaftActivity extends BaseActivity {
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private LinearLayout llEditMobile;
    private TextView tvMobile;
    private LinearLayout llEditPwd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_account_saft;
    }
    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        llEditMobile = (LinearLayout) findViewById(R.id.ll_edit_mobile);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        llEditPwd = (LinearLayout) findViewById(R.id.ll_edit_pwd);
        // Sets the back-arrow icon on this screen's header explicitly.
        ivBack.setImageResource(R.mipmap.ic_back);
        changeTitle("账号与安全");

    }
    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        llEditMobile.setOnClickListener(this);
        llEditPwd.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_edit_mobile:
                // Each row opens its screen without finishing this one, so returning comes back
                // here and onResume runs again.
                startActivity(SettingEditMobileActivity.class);
                break;
            case R.id.ll_edit_pwd:
                startActivity(SettingEditPwdActivity.class);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * USER_PHONE is read again on every resume, so if the change-mobile screen saves a new number
     * under that key, it shows here as soon as the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tvMobile.setText(PreferencesUtils.getString(mContext, SpParam.USER_PHONE));
    }
}
