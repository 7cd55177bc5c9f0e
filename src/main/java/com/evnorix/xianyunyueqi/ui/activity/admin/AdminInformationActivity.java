/*
 * Shows the signed-in admin's profile and links to the gift record list and to settings. initView
 * binds the views, then calls httpUserInfo, which posts to app/person/my/user/getUserInfo with the
 * stored token. Its callback saves the returned profile into preferences and fills the name,
 * mobile and avatar views. initData then only registers click listeners, and onClick finishes the
 * screen or opens AdminIntegralListActivity or AdminSettingActivity. The request has to start
 * after the views are found, because its callback writes into them.
 */
package com.evnorix.xianyunyueqi.ui.activity.admin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.LoginInfoBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.yanzhenjie.nohttp.NoHttp;

import org.json.JSONObject;

public class AdminInformationActivity extends BaseActivity {
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private RelativeLayout rlUserCenter;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvMobile;
    private RelativeLayout rlGiveRecord;
    private RelativeLayout rlSetting;


    @Override
    public int getLayoutId() {
        return R.layout.activity_admin_information;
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
        rlUserCenter = (RelativeLayout) findViewById(R.id.rl_user_center);
        ivHead = (ImageView) findViewById(R.id.iv_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        rlGiveRecord = (RelativeLayout) findViewById(R.id.rl_give_record);
        rlSetting = (RelativeLayout) findViewById(R.id.rl_setting);

        ivBack.setImageResource(R.mipmap.ic_back);
        changeTitle("个人中心");

        //获取个人信息
        httpUserInfo();
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        rlUserCenter.setOnClickListener(this);
        rlGiveRecord.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids with no case here, such as rl_user_center, do nothing on click.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;

            //赠送记录
            case R.id.rl_give_record:
                // Opens the list of points given out.
                startActivity(AdminIntegralListActivity.class);
                break;


            //设置
            case R.id.rl_setting:
                startActivity(AdminSettingActivity.class);
                break;
        }
    }


    //获取用户信息
    private void httpUserInfo() {
        try {
            // Builds the request with NoHttp directly and adds the Authorization header itself,
            // unlike the HttpIP.HttpRequestHeader helper used by the other admin screens. When no
            // token is stored, the header value is empty.
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/person/my/user/getUserInfo", Consts.POST);
            mRequest.addHeader("Authorization", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN, ""));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginInfoBean>(mContext, true, LoginInfoBean.class) {
                @Override
                public void doWork(LoginInfoBean data, String code) {
                    // Marks the session as logged in and copies each profile field into
                    // preferences under its SpParam key, so the values outlive this screen; the
                    // star count goes under HEAD_INTEGRAL.
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                    PreferencesUtils.putString(mContext, SpParam.NICK_NAME, data.getData().getNickName());
                    PreferencesUtils.putString(mContext, SpParam.USER_PHONE, data.getData().getMobile());
                    PreferencesUtils.putString(mContext, SpParam.USER_TYPE, data.getData().getUserType());
                    PreferencesUtils.putString(mContext, SpParam.USER_ID, data.getData().getUserId());
                    PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, data.getData().getAvatar());
                    PreferencesUtils.putString(mContext, SpParam.HEAD_INTEGRAL, data.getData().getStarNum());


                    // The views are filled from the same response object that was just saved.
                    tvName.setText(data.getData().getNickName());
                    tvMobile.setText(data.getData().getMobile());
                    GlideUtils.loadImageViewUser(mContext, data.getData().getAvatar(), ivHead);

                }

                @Override
                public void onFinally(JSONObject jsonObject, String code, boolean succeed) {
                    // Only delegates to the listener's own onFinally; failures get no handling
                    // specific to this screen.
                    super.onFinally(jsonObject, code, succeed);
                }
            }, true, true);

        } catch (Exception e) {

        }
    }

}
