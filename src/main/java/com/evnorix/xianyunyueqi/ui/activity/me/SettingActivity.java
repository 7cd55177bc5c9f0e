/*
 * Settings screen that shows the installed version, keeps a notification on/off preference in step
 * with a switch, checks the server for a newer build and logs the user out. initView finds the
 * views and wires the switch, and initData sends clicks to onClick. onClick dispatches by view id
 * to navigation, to getVersion or to a logout confirmation. getVersion copies the server's version
 * fields into fields and keeps one UpdateAppUtils, which onActivityResult later reuses to continue
 * an install.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.ActivityStack;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.VersionBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.login.LoginMobleActivity;
import com.evnorix.xianyunyueqi.ui.dialog.ConfirmDialog;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.LogUtils;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.evnorix.xianyunyueqi.utils.UpdateAppUtils;
import com.evnorix.xianyunyueqi.utils.Utils;

import io.rong.imkit.RongIM;

import org.json.JSONObject;

/**
 * 功    能: 设置
 */
public class SettingActivity extends BaseActivity {


    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private RelativeLayout rlTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private TextView tvHeadTitle;
    private RelativeLayout rlAccountSaft;
    private RelativeLayout rlNotification;
    private Switch swirchStatues;
    private RelativeLayout rlUpdateApp;
    private TextView tvVersion;
    private Button btnSure;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llRoot = findViewById(R.id.ll_root);
        rlBack = findViewById(R.id.rl_back);
        ivBack = findViewById(R.id.iv_back);
        rlTitle = findViewById(R.id.rl_title);
        llTitleRight = findViewById(R.id.ll_title_right);
        ivTitleRight = findViewById(R.id.iv_title_right);
        tvTitleRight = findViewById(R.id.tv_title_right);
        tvHeadTitle = findViewById(R.id.tv_head_title);
        rlAccountSaft = findViewById(R.id.rl_account_saft);
        rlNotification = findViewById(R.id.rl_notification);
        swirchStatues = findViewById(R.id.swirch_statues);
        rlUpdateApp = findViewById(R.id.rl_update_app);
        tvVersion = findViewById(R.id.tv_version);
        btnSure = findViewById(R.id.btn_sure);

        changeTitle("设置");
        // Prefixes whatever Utils.getVersion returns with V before showing it.
        tvVersion.setText("V" + Utils.getVersion(this));
        // The stored value defaults to 1, so the switch starts checked when nothing has been saved
        // yet; any stored value other than 1 leaves it unchecked.
        int isSwitch = PreferencesUtils.getInt(this, SpParam.SWITCH_NITICE, 1);
        if (isSwitch == 1) {
            swirchStatues.setChecked(true);
        } else {
            swirchStatues.setChecked(false);
        }
        // The listener is attached after the initial setChecked, so restoring the saved state does
        // not itself write the preference or post an event.
        swirchStatues.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle saves 1 or 0 under SWITCH_NITICE and posts an Event with code 18
                // carrying the same value, so subscribers get the new state without reading
                // preferences.
                if (isChecked) {
                    PreferencesUtils.putInt(mContext, SpParam.SWITCH_NITICE, 1);
                    EventBusUtil.sendEvent(new Event<Integer>(18, 1));
                } else {

                    PreferencesUtils.putInt(mContext, SpParam.SWITCH_NITICE, 0);
                    EventBusUtil.sendEvent(new Event<Integer>(18, 0));
                }
            }
        });
    }

    @Override
    public void initData() {
        // Every clickable view listed here reports to this activity's onClick, which tells them
        // apart by view id.
        ivBack.setOnClickListener(this);
        rlAccountSaft.setOnClickListener(this);
        rlNotification.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        rlUpdateApp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_account_saft:
                startActivity(SettingAccoutSaftActivity.class);
                break;
            case R.id.rl_update_app:
                getVersion();
                break;
            case R.id.btn_sure:
                // Logout runs only from the dialog's confirm callback; cancelling leaves the
                // session, preferences and screen untouched.
                final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, R.style.dialog, "是否退出登录?", "取消", "确定");
                confirmDialog.show();
                confirmDialog.setDialogViewListener(new ConfirmDialog.DialogViewListener() {
                    @Override
                    public void onCancleClick() {

                    }

                    @Override
                    public void onSureClick() {
                        // Pops the activities tracked by ActivityStack before opening the login
                        // screen, so the settings flow is not left underneath it.
                        ActivityStack.getScreenManager().popAllActivitys();
                        startActivity(LoginMobleActivity.class);
                        RongIM.getInstance().clearConversations();
                        // 先断开链接，然后退出
                        RongIM.getInstance().disconnect();
                        RongIM.getInstance().logout();
                        // Resets the login flag to 0 and blanks the stored token, so code reading
                        // these preferences sees no logged-in user.
                        PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 0);
                        PreferencesUtils.putString(mContext, SpParam.USER_TOKEN, "");
                    }
                });


            default:
                break;
        }
    }

    /**
     * Version fields filled from the latest get_version response; S_Qz_shengji holds the
     * response's forceUpdate value and is passed unchanged to UpdateAppUtils.
     */
    private int S_verson_no;
    /**
     * Created on the first response that reports a newer version, then kept for later checks and
     * for onActivityResult.
     */
    private UpdateAppUtils updateAppUtils;
    private String S_verson_name, S_title, S_content, S_link;
    private int S_Qz_shengji;

    private void getVersion() {
        try {
            // Builds the request with HttpIP.HttpRequestHeader and asks for the version record for
            // the android platform.
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/common/get_version", Consts.GET);
            mRequest.add("verCode", "android");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VersionBean>(mContext, true, VersionBean.class) {
                @Override
                public void doWork(VersionBean data, String code) {
                    S_title = data.getData().getVerTitle();
                    S_content = data.getData().getVerContent();
                    S_verson_name = data.getData().getVerName();
                    S_verson_no = data.getData().getVerNo();

                    S_link = data.getData().getVerUrl();
                    S_Qz_shengji = data.getData().getForceUpdate();
                    LogUtils.e("version:" + S_verson_no + "==" + Utils.getVersionCode(mContext));
                    // Compares the server's version number with the installed version code: server
                    // 12 against installed 11 opens the update dialog, while a server value of 11
                    // or lower only shows the already-latest toast.
                    if (Integer.valueOf(S_verson_no) > Utils.getVersionCode(mContext)) {
                        // The helper is built once from this response's values and reused on later
                        // checks; that same instance is the one onActivityResult resumes
                        // installing with.
                        if (updateAppUtils == null) {
                            updateAppUtils = new UpdateAppUtils(mContext, S_title, S_content, 2, S_verson_no, S_verson_name, S_link, S_Qz_shengji);
                        }
                        updateAppUtils.updateDialog();
                    } else {
                        ToastUtil.showToast(mContext, "已是最新版本");
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Request code 10086 with RESULT_OK continues the install through the same update helper;
        // a screen rebuilt meanwhile has none until the user taps update again.
        if (resultCode == Activity.RESULT_OK && requestCode == 10086 && updateAppUtils != null) {
            updateAppUtils.installProcess();
        }
    }
}
