/*
 * Runs the app's four-tab main screen and, once it starts, sends off setup requests in the
 * background. Tab clicks and bus events both go through setTabSelection, which keeps one fragment
 * per tab alive in the shared FrameLayout and swaps between them with hide and show rather than
 * replace. The chosen index lives in the static Consts.MAINTABINTEX, so it outlasts this instance.
 * initData queues four requests that store area data, an order time, an HTML text and version
 * info, and, when logged in, gets a chat token and connects RongIM, whose kick-off listener logs
 * the user out. A stored switch and later events set push notification sound and vibration.
 */
package com.evnorix.xianyunyueqi.ui.activity.main;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.application.MyApp;
import com.evnorix.xianyunyueqi.base.ActivityStack;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.AddressJsonBean;
import com.evnorix.xianyunyueqi.bean.Common1Bean;
import com.evnorix.xianyunyueqi.bean.CommonHtmlBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.RongTokenBean;
import com.evnorix.xianyunyueqi.bean.VersionBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.nohttp.Log;
import com.evnorix.xianyunyueqi.ui.activity.login.LoginMobleActivity;
import com.evnorix.xianyunyueqi.ui.fragment.Fragment1;
import com.evnorix.xianyunyueqi.ui.fragment.Fragment2;
import com.evnorix.xianyunyueqi.ui.fragment.Fragment3;
import com.evnorix.xianyunyueqi.ui.fragment.Fragment4;
import com.evnorix.xianyunyueqi.utils.LogUtils;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.utils.UpdateAppUtils;
import com.evnorix.xianyunyueqi.utils.Utils;
import com.evnorix.xianyunyueqi.view.DragPointView;
import com.yanzhenjie.nohttp.NoHttp;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * mRequest and mContext are not declared here and come from BaseActivity; every request method
 * below reassigns the same mRequest before queueing it.
 */
public class MainActivity extends BaseActivity {

    private FrameLayout flMainFragment;
    private LinearLayout llTab1;
    private ImageView ivTab1;
    private TextView tvTab1;
    private LinearLayout llTab2;
    private ImageView ivTab2;
    private TextView tvTab2;
    private LinearLayout llTab3;
    private ImageView ivTab3;
    private DragPointView tvMessageCount;
    private TextView tvTab3;
    private LinearLayout llTab4;
    private ImageView ivTab4,ivQrcodeScan;
    private TextView tvTab4;
    private FragmentManager manager;
    /**
     * Holds only the transaction most recently opened by setTabSelection; each call replaces it
     * and commits it before returning.
     */
    private FragmentTransaction transaction;
    /**
     * One instance per tab, either created on first selection or recovered by tag in initData;
     * null means that tab has never been added to the manager.
     */
    private Fragment1 fragment1;
    private Fragment2 fragment2;
    private Fragment3 fragment3;
    private Fragment4 fragment4;
    /**
     * Static, so the double-press exit window is shared by every MainActivity instance rather than
     * held per screen.
     */
    private static Boolean isExit = false;
    private UpdateAppUtils updateAppUtils;
    /**
     * Filled from the latest version reply in getVersion and passed on to UpdateAppUtils.
     */
    private String S_title,S_content,S_verson_name,S_link;
    private int S_Qz_shengji;
    private int S_verson_no;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        flMainFragment = (FrameLayout) findViewById(R.id.fl_main_fragment);
        llTab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        ivTab1 = (ImageView) findViewById(R.id.iv_tab1);
        tvTab1 = (TextView) findViewById(R.id.tv_tab1);
        llTab2 = (LinearLayout) findViewById(R.id.ll_tab2);
        ivTab2 = (ImageView) findViewById(R.id.iv_tab2);
        tvTab2 = (TextView) findViewById(R.id.tv_tab2);
        llTab3 = (LinearLayout) findViewById(R.id.ll_tab3);
        ivTab3 = (ImageView) findViewById(R.id.iv_tab3);
        tvMessageCount = (DragPointView) findViewById(R.id.tv_message_count);
        tvTab3 = (TextView) findViewById(R.id.tv_tab3);
        llTab4 = (LinearLayout) findViewById(R.id.ll_tab4);
        ivTab4 = (ImageView) findViewById(R.id.iv_tab4);
        tvTab4 = (TextView) findViewById(R.id.tv_tab4);
        ivQrcodeScan = (ImageView) findViewById(R.id.iv_qrcode_scan);

    }

    @Override
    public void initData() {
        manager = getSupportFragmentManager();
        // A rebuilt screen (a rotation) gets its tabs back from the manager; they are reused, not
        // added again.
        fragment1 = (Fragment1) manager.findFragmentByTag("tab1");
        fragment2 = (Fragment2) manager.findFragmentByTag("tab2");
        fragment3 = (Fragment3) manager.findFragmentByTag("tab3");
        fragment4 = (Fragment4) manager.findFragmentByTag("tab4");
        // The activity itself is the listener, so the four tabs and the scan icon all end up in
        // onClick.
        llTab1.setOnClickListener(this);
        llTab2.setOnClickListener(this);
        llTab3.setOnClickListener(this);
        llTab4.setOnClickListener(this);
        ivQrcodeScan.setOnClickListener(this);
        // Because Consts.MAINTABINTEX is static, a screen created again opens on the last tab
        // chosen through onClick rather than on a fixed tab.
        setTabSelection(Consts.MAINTABINTEX);
        // The chat token is requested only when the stored login flag is exactly 1; any other
        // value skips the RongIM connection entirely.
        if (PreferencesUtils.getInt(this,SpParam.IS_LOGIN)==1){
            httpGetToken();
        }

        // The notice switch defaults to 1 when it was never stored, so a fresh install starts with
        // sound and vibration on; any other stored value turns both off.
        if (PreferencesUtils.getInt(this,SpParam.SWITCH_NITICE,1)==1){
            setSoundAndVibrate(true, true);
        }else {
            setSoundAndVibrate(false, false);
        }
        /**
         * 获取地址三级联动数据
         */
        httpGetAreaAll();
        /**
         * 获取服务订单自动确认时间
         */
        httpGetPar();
        /**
         * 获取积分兑换规则
         */
        httpGetJifen();
        /**
         * 获取版本号
         */
        getVersion();

    }


    @Override
    public void onClick(View v) {
        // Each tab records its index in the static field before the shared call below. The scan
        // icon leaves the index unchanged, so after MyQrcodeActivity is started the current tab is
        // simply selected again.
        switch (v.getId()) {
            case R.id.ll_tab1:
                Consts.MAINTABINTEX=1;
                break;
            case R.id.ll_tab2:
                Consts.MAINTABINTEX=2;
                break;
            case R.id.ll_tab3:
                Consts.MAINTABINTEX=3;
                break;
            case R.id.ll_tab4:
                Consts.MAINTABINTEX=4;
                break;
            case R.id.iv_qrcode_scan:
                startActivity(MyQrcodeActivity.class);
                break;
        }
        setTabSelection(Consts.MAINTABINTEX);
    }

    // 恢复所有tab为未选中状态
    private void resetView() {
        // setTabSelection calls this before highlighting one tab, so exactly one tab looks
        // selected after each switch.
        ivTab1.setImageResource(R.mipmap.tab1);
        ivTab2.setImageResource(R.mipmap.tab2);
        ivTab3.setImageResource(R.mipmap.tab3);
        ivTab4.setImageResource(R.mipmap.tab4);
        tvTab1.setTextColor(getResources().getColor(R.color.text_666));
        tvTab2.setTextColor(getResources().getColor(R.color.text_666));
        tvTab3.setTextColor(getResources().getColor(R.color.text_666));
        tvTab4.setTextColor(getResources().getColor(R.color.text_666));
    }

    // 隐藏所有F
    private void hideFragments(FragmentTransaction transaction) {
        // Tabs never opened are still null and are skipped. The hides only go into the caller's
        // transaction, so nothing changes on screen until that transaction commits.
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        if (fragment3 != null) {
            transaction.hide(fragment3);
        }
        if (fragment4 != null) {
            transaction.hide(fragment4);
        }
    }

    /**
     * Builds one transaction that hides every existing tab, adds the chosen one if missing under
     * the tag initData looks up, and shows it. For example, index 3 on first use hides any
     * existing tabs, creates Fragment3, adds it as "tab3", shows it and colours tab 3 with the
     * theme colour. An index outside 1 to 4 commits with every tab hidden and none highlighted.
     */
    private void setTabSelection(int index) {
        // 开启一个Fragment事务
        transaction = manager.beginTransaction();
        // 先隐藏掉所有的Fragment
        hideFragments(transaction);
        // 恢复四个tab为未选中状态
        resetView();
        switch (index) {
            case 1:
                // Adding only while the field is null keeps a single instance per tag; adding
                // again would put a second copy into the same container.
                if (fragment1 == null) {
                    fragment1 = new Fragment1();
                    transaction.add(R.id.fl_main_fragment, fragment1, "tab1");
                }
                tvTab1.setTextColor(getResources().getColor(R.color.theme));
                ivTab1.setImageResource(R.mipmap.tab1_se);
                transaction.show(fragment1);
                break;
            case 2:
                if (fragment2 == null) {
                    fragment2 = new Fragment2();
                    transaction.add(R.id.fl_main_fragment, fragment2, "tab2");
                }
                tvTab2.setTextColor(getResources().getColor(R.color.theme));
                ivTab2.setImageResource(R.mipmap.tab2_se);
                transaction.show(fragment2);
                break;
            case 3:
                if (fragment3 == null) {
                    fragment3 = new Fragment3();
                    transaction.add(R.id.fl_main_fragment, fragment3, "tab3");
                }
                tvTab3.setTextColor(getResources().getColor(R.color.theme));
                ivTab3.setImageResource(R.mipmap.tab3_se);
                transaction.show(fragment3);
                break;
            case 4:
                if (fragment4 == null) {
                    fragment4 = new Fragment4();
                    transaction.add(R.id.fl_main_fragment, fragment4, "tab4");
                }
                tvTab4.setTextColor(getResources().getColor(R.color.theme));
                ivTab4.setImageResource(R.mipmap.tab4_se);
                transaction.show(fragment4);
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, instead of throwing; a change made then may be lost if the activity is later
        // restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 获取地址三级联动数据
     */
    private void httpGetAreaAll() {
        try {
            // The request is rebuilt into the shared mRequest and handed to the queue right away,
            // before the next method in initData reassigns the field.
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/area/all", Consts.GET);
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<AddressJsonBean>(mContext, true, AddressJsonBean.class) {
                        @Override
                        public void doWork(AddressJsonBean data, String code) {
                            // The whole area payload is cached as an object under CITY_ALL.
                            PreferencesUtils.putObject(mContext,SpParam.CITY_ALL,data.getData());
                        }
                        @Override
                        public void onFinally(JSONObject t, String code, boolean isSuccess) {
                            super.onFinally(t, code, isSuccess);
                        }
                    }, true, false);
        } catch (Exception e) {
        }
    }
    /**
     * 获取服务订单自动确认时间
     */
    private void httpGetPar() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/servers/com/getPar", Consts.POST);
            mRequest.add("flag",2);
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<Common1Bean>(mContext, true, Common1Bean.class) {
                        @Override
                        public void doWork(Common1Bean data, String code) {
                            // Only the value field of the reply is kept, as a string under
                            // ORDER_TIME.
                            PreferencesUtils.putString(mContext,SpParam.ORDER_TIME,data.getData().getValue());
                        }
                        @Override
                        public void onFinally(JSONObject t, String code, boolean isSuccess) {
                            super.onFinally(t, code, isSuccess);
                        }
                    }, true, false);
        } catch (Exception e) {
        }
    }
    /**
     * 获取积分兑换规则
     */
    private void httpGetJifen() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/servers/com/getHtml", Consts.POST);
            mRequest.add("flag",0);
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<CommonHtmlBean>(mContext, true, CommonHtmlBean.class) {
                        @Override
                        public void doWork(CommonHtmlBean data, String code) {
                            // Same POST pattern as httpGetPar but against the HTML endpoint; only
                            // the content text of the reply is saved, under JIFEN_XIEYI.
                            PreferencesUtils.putString(mContext,SpParam.JIFEN_XIEYI,data.getData().getContent());
                        }
                        @Override
                        public void onFinally(JSONObject t, String code, boolean isSuccess) {
                            super.onFinally(t, code, isSuccess);
                        }
                    }, true, false);
        } catch (Exception e) {
        }
    }

    /**
     * 获取版本号
     */
    private  void getVersion()
    {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP+"app/common/get_version", Consts.GET);
            mRequest.add("verCode", "android");
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<VersionBean>(mContext,true, VersionBean.class,false) {
                @Override
                public void doWork(VersionBean data, String code) {
                    // All six fields are overwritten from each reply before the comparison below.
                    S_title=data.getData().getVerTitle();
                    S_content=data.getData().getVerContent();
                    S_verson_name=data.getData().getVerName();
                    S_verson_no=data.getData().getVerNo();
                    S_link=data.getData().getVerUrl();
                    S_Qz_shengji=data.getData().getForceUpdate();

                    LogUtils.e("version:"+S_verson_no+"=="+ Utils.getVersionCode(mContext));
                    // An update is offered only when the server number is strictly greater: server
                    // 12 against installed 12 shows nothing, while 13 against 12 opens the dialog.
                    if (S_verson_no>Utils.getVersionCode(mContext)){
                        //新版本
                        if (updateAppUtils==null){
                            // The helper is built once, from the values of the first newer reply;
                            // any later reply in the same activity reuses it and only opens its
                            // dialog again.
                            updateAppUtils = new UpdateAppUtils(mContext, S_title, S_content, 1, S_verson_no, S_verson_name,  S_link, S_Qz_shengji);
                        }
                        updateAppUtils.updateDialog();
                    }
                }

                @Override
                public void onFinally(JSONObject t, String code, boolean isSuccess) {
                    super.onFinally(t, code, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            // 10086 is the request code matched for the update install flow. When it comes back
            // with RESULT_OK, installation resumes through the same updateAppUtils created in
            // getVersion; a screen rebuilt meanwhile has none until its own version check.
            if (requestCode == 10086 && updateAppUtils != null){
                updateAppUtils.installProcess();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called, so Activity's default handling of the back key does not
        // run here; the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    @Override
    public  void onEventBusCome(Event eventInfo){
        super.onEventBusCome(eventInfo);
        // Codes 19, 17, 14 and 20 select tabs 1 to 4 directly. Unlike onClick they do not update
        // Consts.MAINTABINTEX, so a later selection read from that field goes back to the tab last
        // chosen by a click. Other codes are left to the base handler alone.
        switch (eventInfo.getCode()) {
            case 19:
                setTabSelection(1);
                break;
            case 17:
                setTabSelection(2);
                break;
            case 14:
                setTabSelection(3);
                break;
            case 20:
                setTabSelection(4);
                break;
        }
    }

    /**
     * 退出
     */
    private void exitBy2Click() {
        if (!isExit) {
            isExit = true; // 准备退出
            showToast("再按一次退出程序");
            Timer tExit;
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 2秒内未再次按下返回键则取消退出状态

        } else {
            ActivityStack.getScreenManager().popAllActivitys();//清除所有页面
            System.exit(0);
        }
    }


    /**
     * 请求融云token
     */
    private void httpGetToken() {
        try {
            // Built with NoHttp directly rather than through HttpIP.HttpRequestHeader, so the
            // Authorization header is set here from the stored USER_TOKEN, or an empty string when
            // none is saved.
            mRequest = NoHttp.createStringRequest(HttpIP.IP+"app/person/my/rong/token", Consts.POST);
            mRequest.addHeader("Authorization",PreferencesUtils.getString(mContext, SpParam.USER_TOKEN,""));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<RongTokenBean>(mContext,true, RongTokenBean.class) {
                @Override
                public void doWork(RongTokenBean data, String code) {
                    Log.e("httpGetToken","rongtoken received");
                    //链接融云服务器
                    connect(data.getData().getToken());
                }
                @Override
                public void onFinally(JSONObject t, String code, boolean isSuccess) {
                    super.onFinally(t, code, isSuccess);
                }
            }, true, false);
        } catch (Exception e) {
        }
    }
    //融云登陆
    private void connect(String token) {
        // RongIM is connected only from the app's main process, found by the current process name
        // equalling the package name; in any other process this method does nothing.
        if (getApplicationInfo().packageName.equals(MyApp.getCurProcessName(getApplicationContext()))) {
            Log.e("RongIMClient", "connecting");
            // The token and error callbacks only log; neither retries, and neither changes the
            // app's own login state.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    Log.e("融云登录：", "Token过期");
                }
                @Override
                public void onSuccess(String userid) {
                    Log.e("TAG", "用户::::::登录成功" + userid);
                    /***
                     * 设置用户信息的提供者，供 RongIM 调用获取用户名称和头像信息。
                     */
                    RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                        @Override
                        public UserInfo getUserInfo(String userid) {
                            // Whatever userid RongIM asks about, this provider answers with the
                            // signed-in user's own stored id, nickname and avatar, read fresh from
                            // preferences on each call.
                            Uri uri =  Uri.parse(PreferencesUtils.getString(mContext, SpParam.HEAD_PIC,""));
                            return new UserInfo(PreferencesUtils.getString(mContext, SpParam.USER_ID,""), PreferencesUtils.getString(mContext, SpParam.NICK_NAME,""), uri);
                        }
                    }, true);
                    /**
                     * 刷新用户缓存数据。
                     */
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(PreferencesUtils.getString(mContext, SpParam.USER_ID,""), PreferencesUtils.getString(mContext, SpParam.NICK_NAME,""), Uri.parse(PreferencesUtils.getString(mContext, SpParam.HEAD_PIC,""))));

                    /**
                     * 获取融云监听-判断未登录
                     */
                    RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
                        @Override
                        public void onChanged(ConnectionStatus connectionStatus) {
                            // Only a kick by another client is acted on; every other status change
                            // is ignored.
                            if (connectionStatus == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT){
                                /**
                                 * 在其他设备登录，融云强制下线
                                 */
                                //清空登录参数
                                PreferencesUtils.putInt(mContext,SpParam.IS_LOGIN,0);//登录状态
                                // With the login flag set to 0 above, the next initData skips the
                                // token request, and the user id and token no longer hold the old
                                // account.
                                PreferencesUtils.putString(mContext, SpParam.USER_ID,"0");//用户id
                                PreferencesUtils.putString(mContext, SpParam.USER_TOKEN,"");//sign_token
                                RongIM.getInstance().clearConversations();//融云
                                RongIM.getInstance().disconnect();//融云
                                RongIM.getInstance().logout();//融云
                                //跳转到登录界面
                                ActivityStack.getScreenManager().popAllButExceptOne(MainActivity.class);
                                Intent intent = new Intent(mContext, LoginMobleActivity.class);
                                intent.putExtra("TYPE", -1);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }
                    });
                }


                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.e("融云登录：", "登录失败：" + errorCode);
                }
            });
        }
    }

    @Override
    protected void receiveEvent(Event event) {
        super.receiveEvent(event);

        switch (event.getCode()) {
            case 18:
                /**
                 * 是否开启推送的通知
                 */
                int statue = (Integer) event.getData();
                if (statue == 1) {
                    setSoundAndVibrate(true, true);
                } else {
                    setSoundAndVibrate(false, false);
                }
                break;
        }

    }

    //后台设置铃声和震动
    private void setSoundAndVibrate(boolean isOpenSound, boolean isOpenVibrate) {
        // This class only ever passes true,true or false,false, so in practice the builder gets
        // DEFAULT_ALL or DEFAULT_LIGHTS; the two mixed branches cover sound or vibration alone.
        // The builder becomes JPush's default for notifications shown after this call.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(mContext);
        if (isOpenVibrate && !isOpenSound) {
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
        } else if (isOpenSound && !isOpenVibrate) {
            builder.notificationDefaults = Notification.DEFAULT_SOUND;
        } else if (isOpenSound && isOpenVibrate) {
            builder.notificationDefaults = Notification.DEFAULT_ALL;
        } else {
            builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
        }
        JPushInterface.setDefaultPushNotificationBuilder(builder);
    }

}
