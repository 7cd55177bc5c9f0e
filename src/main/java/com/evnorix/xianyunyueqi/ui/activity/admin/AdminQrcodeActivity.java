/*
 * Shows the merchant QR-code screen and routes its three taps: back closes it, the title-right
 * icon opens AdminInformationActivity, and the confirm button asks for camera permission before it
 * opens the scanner. The back key goes through a separate two-press exit. The static isExit flag
 * is set by the first press and cleared by a Timer after two seconds. A second press inside that
 * window clears the activity stack and ends the process.
 */
package com.evnorix.xianyunyueqi.ui.activity.admin;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.ActivityStack;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.ui.activity.main.QrcodeScanActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商家二维码
 */

public class AdminQrcodeActivity extends BaseActivity {

    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private ImageView ivTitleRight;
    /**
     * Static, so the armed state belongs to the class rather than to one screen instance; it is
     * set on the UI thread in onKeyDown and reset from the Timer's background thread.
     */
    private static Boolean isExit = false;
    private Button btnSure;

    @Override
    public int getLayoutId() {
        return R.layout.activity_admin_qrcode;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        btnSure = (Button) findViewById(R.id.btn_sure);
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        ivTitleRight.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_title_right:
                startActivity(AdminInformationActivity.class);
                break;
            case R.id.btn_sure:
                // The scanner opens only once the camera group is granted, with type 2 in its
                // bundle; a refusal without never-ask-again does nothing, and the next tap asks
                // again.
                AndPermission.with(mContext)
                        .runtime()
                        .permission(Permission.Group.CAMERA)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 2);
                                startBundleActivity(QrcodeScanActivity.class, bundle);
                            }
                        }).onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            // 权限被永久拒绝时打开系统设置页
                            AndPermission.permissionSetting(mContext).execute();
                        }
                    }
                })
                        .start();
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        // Returns false without calling super for every key, so no key, back included, is reported
        // as handled here.
        return false;
    }

    /**
     * Example: back at 0 s sets the flag and shows the toast; back again at 1.5 s exits, while a
     * press at 2.5 s finds the flag cleared and only shows the toast again.
     */
    private void exitBy2Click() {

        if (!isExit) {
            isExit = true; // 准备退出
            showToast("再按一次退出程序");

            Timer tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            ActivityStack.getScreenManager().popAllActivitys();
            System.exit(0);
        }
    }

}
