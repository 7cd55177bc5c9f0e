/*
 * Receives WeChat SDK callbacks. A successful share or other non-auth result posts event 11 and
 * closes, and any non-success result just closes. A successful login runs two chained requests:
 * the auth code is exchanged for a token and openid, then those fields build the user-info
 * request. Its result is saved to preferences and posted as event 16 before the activity finishes.
 * The latest request is kept so onDestroy can cancel it.
 */
package com.evnorix.xianyunyueqi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.evnorix.xianyunyueqi.application.MyApp;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.WXAuthorizationBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener2;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微信回调接口
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivity";
    /**
     * Overwritten by getUserInfo, so at any time it holds only the most recently queued request.
     */
    Request<String> mRequest = null;
    /**
     * openId and access stay null until the token response arrives; getUserInfo reads them.
     */
    String openId = null;
    String access = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBusUtil.register(this);
        // Dispatches the launching intent to onReq or onResp on this handler.
        MyApp.mWxApi.handleIntent(getIntent(), this);
    }

    //订阅处理事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {

    }

    //Sticky处理事件
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEventBusCome(Event event) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent on the next line would return the old intent and the new
        // callback would be missed.
        setIntent(intent);
        MyApp.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        int type = baseResp.getType();
        int result = baseResp.errCode;
        Log.e(TAG, "onResp: " + type + "==" + result);
        String share_type = PreferencesUtils.getString(MyApp.getInstance(), SpParam.Share_type, "1");
        switch (result) {
            case BaseResp.ErrCode.ERR_OK:
                // Only auth responses are cast to SendAuth.Resp; the activity stays open here
                // until the user-info request finishes.
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                    String code = authResp.code;//获取授权凭证
                    getAccessToken(code);//通过获取授权凭证去获取令牌
                } else {
                    //分享回调
                    EventBusUtil.sendEvent(new Event<>(11));
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                //微信版本不支持
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                finish();
                break;
            default:
                finish();
                break;
        }
    }
/**
 * 通过接口，使用code、appid、secret 获取令牌access_token
 */
    private void getAccessToken(final String code) {
        try {
            // The URL carries the app id, the app secret from Consts and the one-time code.
            final StringBuffer loginUrl = new StringBuffer();
            loginUrl
                    .append("https://api.weixin.qq.com/sns/oauth2/access_token")
                    .append("?appid=")
                    .append(Consts.WXAPP_ID)
                    .append("&secret=")
                    .append(Consts.WXAPP_SECRET)
                    .append("&code=")
                    .append(code)
                    .append("&grant_type=authorization_code");

            mRequest = NoHttp.createStringRequest(loginUrl.toString(), Consts.GET);
            CallServer.getRequestInstance().add(this, 0, mRequest, new CustomHttpListener2<WXAuthorizationBean>(true, WXAuthorizationBean.class) {
                @Override
                public void doWork(WXAuthorizationBean authorization) {
                    // Both values are stored in fields before getUserInfo runs, because it builds
                    // its URL from them.
                    access = authorization.getAccess_token();
                    openId = authorization.getOpenid();
                    Log.e(TAG, "openId: " + openId);
                    // Called from the success callback so it runs only after the token has
                    // arrived.
                    getUserInfo();
                }

                @Override
                public void doError(WXAuthorizationBean authorization,String Message) {

                }
            }, true, false);

        } catch (Exception e) {

        }
    }
/**
 * 然后获取用户个人信息（UnionID机制）
 */
    private void getUserInfo() {
        // Uses the token and openid set by the token response.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access + "&openid=" + openId;
        mRequest = NoHttp.createStringRequest(url, Consts.GET);
        // The same bean class parses the user-info JSON as the token JSON.
        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener2<WXAuthorizationBean>(true, WXAuthorizationBean.class) {
            @Override
            public void doWork(WXAuthorizationBean userInfo) {
                String nickname = userInfo.getNickname();
                // Concatenating with an empty string turns the sex value into text.
                String sex = userInfo.getSex() + "";
                String city = userInfo.getCity();
                String province = userInfo.getProvince();
                String country = userInfo.getCountry();
                String headimgurl = userInfo.getHeadimgurl();
                String unionid = userInfo.getUnionid();
                //保存获取到的微信信息，并发送事件
                PreferencesUtils.putString(WXEntryActivity.this, SpParam.OPENID, openId);
                PreferencesUtils.putString(WXEntryActivity.this, SpParam.WX_HEAD, headimgurl);
                PreferencesUtils.putString(WXEntryActivity.this, SpParam.WX_NAME, nickname);
                    // Event 16 carries the whole user-info bean to subscribers.
                    EventBusUtil.sendEvent(new Event<>(16, userInfo));
                        WXEntryActivity.this.finish();
            }

            @Override
            public void doError(WXAuthorizationBean userInfo, String Message) {

            }

            @Override
            public void onFailed(int what, Response<String> response) {
                super.onFailed(what, response);
            }
        }, true, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        // Cancels whichever of the two requests was queued last, then drops the reference.
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }


}
