/*
 * Handles WeChat payment callbacks with its own SDK instance. For pay responses it shows a toast,
 * posts event 12 when errCode is 0, and finishes on either outcome. Every response is then logged
 * and passed through an errCode switch that shows extra toasts for denied or cancelled results.
 */
package com.evnorix.xianyunyueqi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This activity builds and registers its own API instance with the app id before handling
        // the intent.
        api = WXAPIFactory.createWXAPI(this, Consts.WXAPP_ID, false);
        api.registerApp(Consts.WXAPP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The new intent is passed directly, so the setIntent call only keeps getIntent current.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses reach this branch; other types skip straight to the logging and
        // switch below.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                Toast.makeText(this,"\u652f\u4ed8\u6210\u529f",Toast.LENGTH_SHORT).show();
                EventBusUtil.sendEvent(new Event<>(12));
                finish();
            } else {
                Toast.makeText(this,"\u652f\u4ed8\u5931\u8d25",Toast.LENGTH_SHORT).show();
            }
            // Runs for both success and failure of a payment.
            this.finish();
        }
        LogUtils.e("onResp:" + "------>");
        LogUtils.e("error_code:" + "---->" + resp.errCode);



        // The switch runs for every response, including pay responses already handled above, so a
        // cancelled payment shows both the failure toast and the cancel toast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // 支付回调不是SendAuth.Resp，只有授权回调才取code
                if (resp instanceof SendAuth.Resp) {
                    SendAuth.Resp authResp = (SendAuth.Resp) resp;
                    String code = authResp.code;
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "\u62d2\u7edd\u6388\u6743\u5fae\u4fe1", Toast.LENGTH_LONG).show();
            // AUTH_DENIED has no break, so it also falls into this case and shows the cancel
            // toast.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                String message = "\u53d6\u6d88\u4e86\u5fae\u4fe1";
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                break;
        }

    }
}
