/*
 * Shows the user's profile page: avatar, nickname, point total and a membership-level title. Rows
 * open other activities, and a title-right "扫码签到" action asks for camera and location permissions
 * before opening QrcodeScanActivity. initView binds views, adds an icon to the scan label and sets
 * up pull-to-refresh with load-more off. initData wires the click handlers and makes the first
 * httpUserInfo call. httpUserInfo posts to getUserInfo with the stored token. On success it keeps
 * the result in userInfo, writes the fields to preferences and calls setUserDetails to fill the
 * header. A pull, or an event with code 1, repeats the request.
 */
package com.evnorix.xianyunyueqi.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseFragment;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.LoginInfoBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.main.QrcodeScanActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.CouponActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.HelpActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.MyCollectActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.MyCommunityActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.MyInformationActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.MyOrderActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.RecommendedFriendsActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.SettingActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.ShopManagerActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.ZhuixingzhanActivity;
import com.evnorix.xianyunyueqi.utils.GlideUtils;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.utils.ScreenUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONObject;

public class Fragment4 extends BaseFragment {
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private CircleImageView ivHead;
    private TextView tvName;
    private TextView tvIntegral;
    private RelativeLayout rlUser;
    private RelativeLayout rlYouhuiquan;
    private RelativeLayout rlZhuixingzhan;
    private RelativeLayout rlDingdna;
    private RelativeLayout rlShoucang;
    private RelativeLayout rlRenzheng;
    private RelativeLayout rlMaijiaxiu;

    @Override
    public int getLayoutId() {
        return R.layout.fragment4;
    }

    @Override
    public void initView(View view, @Nullable Bundle savedInstanceState) {
        // refreshLayout is bound first because the refresh setup at the end of this method and
        // every httpUserInfo callback call into it.
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        rlBack = (RelativeLayout) view.findViewById(R.id.rl_back);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) view.findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) view.findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) view.findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) view.findViewById(R.id.tv_title_right);
        ivHead = (CircleImageView) view.findViewById(R.id.iv_head);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvIntegral = (TextView) view.findViewById(R.id.tv_integral);
        rlUser = (RelativeLayout) view.findViewById(R.id.rl_user);
        rlYouhuiquan = (RelativeLayout) view.findViewById(R.id.rl_youhuiquan);
        rlZhuixingzhan = (RelativeLayout) view.findViewById(R.id.rl_zhuixingzhan);
        rlDingdna = (RelativeLayout) view.findViewById(R.id.rl_dingdna);
        rlShoucang = (RelativeLayout) view.findViewById(R.id.rl_shoucang);
        rlMaijiaxiu = (RelativeLayout) view.findViewById(R.id.rl_maijiaxiu);
        rlRenzheng = (RelativeLayout) view.findViewById(R.id.rl_renzheng);
        rlTuijianhaoyou = (RelativeLayout) view.findViewById(R.id.rl_tuijianhaoyou);
        rlBangzhu = (RelativeLayout) view.findViewById(R.id.rl_bangzhu);
        rlSetting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        ivBack.setVisibility(View.INVISIBLE);
        tvTitleRight.setText("扫码签到");
        // setCompoundDrawables draws a drawable only within its own bounds. Setting them to the
        // intrinsic minimum size is therefore required, or the icon would not appear.
        Drawable drawableRight = getResources().getDrawable(R.mipmap.user_scan);
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        tvTitleRight.setCompoundDrawables(null, null, drawableRight, null);
        // Converts 6 dp to pixels for the gap between the label text and the icon on its right.
        tvTitleRight.setCompoundDrawablePadding(ScreenUtils.dip2px(mContext, 6));
        initLayoutRefresh(refreshLayout);
        // With load-more disabled, pulling up does not start a load, so the empty onLoadMore has
        // nothing to handle.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reloads the profile. The spinner stops in doWork on success or in
                // onFinally on failure.
                httpUserInfo();

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
    }

    @Override
    public void initData() {
        // Every profile row and the title-right area share the onClick switch below, which
        // dispatches by view id.
        rlUser.setOnClickListener(this);
        rlYouhuiquan.setOnClickListener(this);
        rlZhuixingzhan.setOnClickListener(this);
        rlDingdna.setOnClickListener(this);
        rlShoucang.setOnClickListener(this);
        rlRenzheng.setOnClickListener(this);
        rlMaijiaxiu.setOnClickListener(this);
        rlTuijianhaoyou.setOnClickListener(this);
        rlBangzhu.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        llTitleRight.setOnClickListener(this);
        // The first load happens while isRefrash is still true. It is passed as the last argument
        // to CallServer's add.
        httpUserInfo();
    }

    private RelativeLayout rlTuijianhaoyou;
    private RelativeLayout rlBangzhu;
    private RelativeLayout rlSetting;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_user:
                bundle = new Bundle();
                // userInfo stays null until the first successful response, so a tap before then
                // sends an empty vipGrade.
                bundle.putString("vipGrade", userInfo == null ? "" : userInfo.getVipGrade());
                startBundleActivity(MyInformationActivity.class, bundle);
                break;
            case R.id.rl_youhuiquan:
                startActivity(CouponActivity.class);
                break;
            case R.id.rl_zhuixingzhan:
                startActivity(ZhuixingzhanActivity.class);
                break;
            case R.id.rl_dingdna:
                startActivity(MyOrderActivity.class);
                break;
            case R.id.rl_shoucang:
                startActivity(MyCollectActivity.class);
                break;
            case R.id.rl_maijiaxiu:
                startActivity(MyCommunityActivity.class);
                break;
            case R.id.rl_renzheng:
                startActivity(ShopManagerActivity.class);
                break;
            case R.id.rl_bangzhu:
                startActivity(HelpActivity.class);
                break;
            case R.id.rl_tuijianhaoyou:
                startActivity(RecommendedFriendsActivity.class);
                break;
            case R.id.ll_title_right:
                /**
                 * 扫码签到
                 * */
                AndPermission.with(mContext)
                        .runtime()
                        .permission(Permission.Group.CAMERA, Permission.Group.LOCATION)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                bundle = new Bundle();
                                bundle.putInt("type", 1);
                                startBundleActivity(QrcodeScanActivity.class, bundle);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> permissions) {
                                if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                                    AndPermission.permissionSetting(mContext).execute();
                                }
                            }
                        })
                        .start();
                break;
            case R.id.rl_setting:
                startActivity(SettingActivity.class);
                break;
        }
    }

    /**
     * Shared by the click paths that pass extras. Each one builds a new Bundle before starting its
     * activity.
     */
    private Bundle bundle;
    private SmartRefreshLayout refreshLayout;

    /**
     * Starts true and becomes false after the first successful response. Only requests sent before
     * any success pass true to CallServer.
     */
    private boolean isRefrash = true;
    /**
     * The latest profile from getUserInfo. It is read by setUserDetails and by the rl_user click.
     */
    private LoginInfoBean.DataBean userInfo;

    /**
     * 获取用户信息
     */
    private void httpUserInfo() {
        // The token comes from USER_TOKEN, or "" if none is stored, and is sent as the
        // Authorization header. Any exception while building or queuing the request is swallowed,
        // so no callback runs for that call.
        try {
            mRequest = NoHttp.createStringRequest(HttpIP.IP + "app/person/my/user/getUserInfo", Consts.POST);
            mRequest.addHeader("Authorization", PreferencesUtils.getString(mContext, SpParam.USER_TOKEN, ""));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<LoginInfoBean>(mContext, true, LoginInfoBean.class) {
                @Override
                public void doWork(LoginInfoBean data, String code) {
                    isRefrash = false;
                    refreshLayout.finishRefresh(true);
                    userInfo = data.getData();
                    PreferencesUtils.putInt(mContext, SpParam.IS_LOGIN, 1);
                    PreferencesUtils.putString(mContext, SpParam.NICK_NAME, data.getData().getNickName());
                    PreferencesUtils.putString(mContext, SpParam.USER_PHONE, data.getData().getMobile());
                    PreferencesUtils.putString(mContext, SpParam.USER_TYPE, data.getData().getUserType());
                    PreferencesUtils.putString(mContext, SpParam.USER_ID, data.getData().getUserId());
                    PreferencesUtils.putString(mContext, SpParam.HEAD_PIC, data.getData().getAvatar());
                    PreferencesUtils.putString(mContext, SpParam.HEAD_INTEGRAL, data.getData().getStarNum());
                    setUserDetails();
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    if (!isSucceed) {
                        refreshLayout.finishRefresh(false);
                    }
                }
            }, true, isRefrash);
        } catch (Exception e) {
        }
    }

    /**
     * Requires userInfo and its vipGrade to be non-null, since a switch on a null String throws
     * NullPointerException. "" and "0" map to 普通会员, and "1" through "5" map to the higher levels.
     * For example, "2" puts 黄金会员 in the header title. Any other grade leaves vipName null, so the
     * title is set to null.
     */
    private void setUserDetails() {
        String vipName = null;
        switch (userInfo.getVipGrade()) {
            case "":
            case "0":
                vipName = "普通会员";
                break;
            case "1":
                vipName = "白银会员";
                break;
            case "2":
                vipName = "黄金会员";
                break;
            case "3":
                vipName = "白金会员";
                break;
            case "4":
                vipName = "钻石会员";
                break;
            case "5":
                vipName = "至尊会员";
                break;
        }
        tvHeadTitle.setText(vipName);
        // Avatar and nickname are read from preferences, not userInfo, so they show the values
        // doWork has just stored.
        GlideUtils.loadImageViewUser(mContext, PreferencesUtils.getString(mContext, SpParam.HEAD_PIC), ivHead);
        tvName.setText(PreferencesUtils.getString(mContext, SpParam.NICK_NAME));
        // For example, a stored star count of "120" shows as 当前已累积120积分.
        tvIntegral.setText("当前已累积" + PreferencesUtils.getString(mContext, SpParam.HEAD_INTEGRAL) + "积分");
    }

    @Override
    public void onEventBusCome(Event event) {
        super.onEventBusCome(event);
        switch (event.getCode()) {
            case 1:
                httpUserInfo();
                break;
        }
    }
}
