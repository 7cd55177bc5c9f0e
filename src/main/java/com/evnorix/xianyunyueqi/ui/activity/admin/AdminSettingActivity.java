/*
 * Merchant settings screen whose only action besides back is logout. The confirm button opens a
 * ConfirmDialog, and its sure option clears the activity stack, opens the mobile login screen and
 * resets the stored login flag and token.
 */
package com.evnorix.xianyunyueqi.ui.activity.admin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.ActivityStack;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.ui.activity.login.LoginMobleActivity;
import com.evnorix.xianyunyueqi.ui.dialog.ConfirmDialog;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;

/**
 * 商家设置界面
 */

public class AdminSettingActivity extends BaseActivity {
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private Button btnSure;

    @Override
    public int getLayoutId() {
        return R.layout.activity_admin_setting;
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
        btnSure = (Button) findViewById(R.id.btn_sure);
        // The header's back icon and title are set in code here, after all views are looked up.
        ivBack.setImageResource(R.mipmap.ic_back);
        changeTitle("设置");
    }

    @Override
    public void initData() {
        // Only ivBack and btnSure get click listeners, so the other header views fetched in
        // initView do not react to taps.
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sure:
                // The cancel callback is empty, so cancelling does nothing beyond what
                // ConfirmDialog itself does.
                ConfirmDialog confirmDialog = new ConfirmDialog(mContext, R.style.dialog, "是否退出登录?", "取消", "确定");
                confirmDialog.show();
                confirmDialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                    @Override
                    public void onCancleClick() {

                    }

                    @Override
                    public void onSureClick() {
                        // Logout writes IS_LOGIN as 0 and USER_TOKEN as an empty string in
                        // preferences, so later reads of those keys get a logged-out state. The
                        // stack is cleared before the login screen is launched.
                        ActivityStack.getScreenManager().popAllActivitys();
                        startActivity(LoginMobleActivity.class);
                        PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 0);
                        PreferencesUtils.putString(mContext, SpParam.USER_TOKEN, "");
                    }
                });
        }
    }
}
