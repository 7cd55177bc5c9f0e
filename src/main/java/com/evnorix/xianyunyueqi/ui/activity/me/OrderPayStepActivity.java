/*
 * Runs the second step of a split payment for an order. It shows the order total, the deposit set
 * by a ratio and the remaining balance, all taken from the starting Intent, then pays through the
 * channel chosen by payType. For WeChat or Alipay it first posts the order id, payFlag and payType
 * to the server's getOrderInfo endpoint, then hands the returned data to the matching SDK.
 * Alipay's result comes back on a worker thread and is routed through mHandler, while a WeChat
 * outcome reaches this screen as an EventBus Event. Both success paths close the order payment
 * screen, post event 6, open PaySuccessActivity with the order id and finish.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.application.MyApp;
import com.evnorix.xianyunyueqi.base.ActivityStack;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.AlipayPayBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.PayParam;
import com.evnorix.xianyunyueqi.bean.PayResult;
import com.evnorix.xianyunyueqi.bean.WxPayBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.order.PaySuccessActivity;
import com.evnorix.xianyunyueqi.utils.DecimalUtil;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * description ：支付订单
 */

public class OrderPayStepActivity extends BaseActivity {
    /**
     * Message.what tag that lets mHandler recognise the Alipay result posted from the payment
     * thread in zfbPay.
     */
    public final int SDK_PAY_FLAG=100;
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private TextView tvAllAmout;
    private TextView tvYifuAmout;
    private TextView tvDingjinAmount;
    private TextView tvRatio;
    private TextView tvRatioAmount;
    private TextView tvAllAmount2;
    private TextView tvWeikuanAmount;
    private Button btnSure;
    private static final String TAG="OrderPayStepActivity";
    /**
     * Read from the Intent with default 0 and sent to the server as a string in PayParam.payFlag;
     * this screen does nothing else with it.
     */
    private int payFlag;
    private String payAmount;//订单总价
    private String payAmountParam;//定金
    private String ratio;//规则比例
    private String orderId;
    /**
     * Read from the Intent with default 0; it picks the channel in onClick and is also sent to the
     * server as PayParam.payId.
     */
    private int payType;
    private TextView tvHours;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay_step;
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
        tvAllAmout = (TextView) findViewById(R.id.tv_all_amout);
        tvYifuAmout = (TextView) findViewById(R.id.tv_yifu_amout);
        tvDingjinAmount = (TextView) findViewById(R.id.tv_dingjin_amount);
        tvRatio = (TextView) findViewById(R.id.tv_ratio);
        tvRatioAmount = (TextView) findViewById(R.id.tv_ratio_amount);
        tvAllAmount2 = (TextView) findViewById(R.id.tv_all_amount2);
        tvWeikuanAmount = (TextView) findViewById(R.id.tv_weikuan_amount);
        btnSure = (Button) findViewById(R.id.btn_sure);
        tvHours = (TextView) findViewById(R.id.tv_hours);
        // Shows the value stored under SpParam.ORDER_TIME, with "0" passed as the default.
        tvHours.setText(PreferencesUtils.getString(mContext, SpParam.ORDER_TIME,"0"));
        changeTitle("分次付款");

        Intent intent=getIntent();
        // payAmount, payAmountParam and ratio must be numeric strings, because they are parsed
        // below without a check: a missing extra (null) or non-numeric text throws while the view
        // is being built.
        payAmount = intent.getStringExtra("payAmount");
        payAmountParam = intent.getStringExtra("payAmountParam");
        ratio = intent.getStringExtra("ratio");
        payFlag=intent.getIntExtra("payFlag",0);
        payType=intent.getIntExtra("payType",0);
        orderId=intent.getStringExtra("orderId");
        tvAllAmout.setText("¥"+ DecimalUtil.decimalFloatDouble(payAmount));
        tvAllAmount2.setText("¥"+ DecimalUtil.decimalFloatDouble(payAmount));
        tvDingjinAmount.setText("¥"+ DecimalUtil.decimalFloatDouble(payAmountParam));
        // The ratio is a fraction scaled to a whole percent, and the int cast truncates toward
        // zero: "0.3" shows 30%, and "0.305" gives about 30.5, which also shows 30%.
        tvRatio.setText(((int)(Float.parseFloat(ratio) * 100))+"%物品价格");
        tvRatioAmount.setText("¥"+ DecimalUtil.decimalFloatDouble(payAmountParam));
        // The balance due is the total minus the deposit in double arithmetic, turned back into a
        // string for DecimalUtil: a total of "100" and a deposit of "30" give "70.0".
        tvWeikuanAmount.setText("¥"+ DecimalUtil.decimalFloatDouble(String.valueOf(Double.parseDouble(payAmount) -  Double.parseDouble(payAmountParam))));




    }
    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                // 0 starts the WeChat request and 1 the Alipay request. 2 only shows a
                // not-yet-available toast, and any other value makes the confirm button do
                // nothing.
                switch (payType){
                    case 0:
                        httpOrderPayWx();
                        break;
                    case 1:
                        httpOrderPayAlipay();
                        break;
                    case 2:
                        ToastUtil.showToast(mContext,"银联支付暂未开通");
                        break;
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }

    }


    /**
     * 请求服务器获取与支付宝对接数据
     */
    private void httpOrderPayAlipay(){
        try {
            // Both channels call the same endpoint with the same handler name, and the server
            // tells them apart by payId inside the JSON params. For Alipay, the data field of the
            // reply is passed unchanged to PayTask.payV2.
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/pay/getOrderInfo", Consts.POST);
            mRequest.add("handlerName", "orderPayHandler");
            PayParam payparam=new PayParam();

            // Reads orderId from the Intent again instead of using the orderId field; both come
            // from the same extra, so they hold the same value.
            payparam.setBusId(getIntent().getStringExtra("orderId"));
            payparam.setPayFlag(payFlag+"");
            payparam.setPayId(payType);


            Gson g=new Gson();
            String jsonString = g.toJson(payparam);
            Log.e(TAG, "jsonString: "+jsonString );
            mRequest.add("params", jsonString);
            // Only doWork carries payment logic: it passes the bean straight to zfbPay, and
            // onFinally just defers to the superclass.
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AlipayPayBean>(mContext, true, AlipayPayBean.class) {
                @Override
                public void doWork(AlipayPayBean data, String code) {
                    zfbPay(data);
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }


    /**
     * 请求服务器获取与微信支付对接数据
     */
    private void httpOrderPayWx(){
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/pay/getOrderInfo", Consts.POST);
            mRequest.add("handlerName", "orderPayHandler");
            PayParam payparam=new PayParam();

            payparam.setBusId(orderId);
            payparam.setPayFlag(payFlag+"");
            payparam.setPayId(payType);


            Gson g=new Gson();
            String jsonString = g.toJson(payparam);
            Log.e(TAG, "jsonString: "+jsonString );
            mRequest.add("params", jsonString);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AlipayPayBean>(mContext, true, AlipayPayBean.class) {
                @Override
                public void doWork(AlipayPayBean data, String code) {

                    // The WeChat reply uses the same AlipayPayBean type; its data field holds a
                    // JSON string that is parsed a second time into WxPayBean.
                    String weixinJson=data.getData();
                    WxPayBean wxBean = new Gson().fromJson(weixinJson, WxPayBean.class);

                    wxPay(wxBean);

                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, true);
        } catch (Exception e) {

        }
    }

    /**
     * Copies the server's prepay fields into a WeChat PayReq. The timestamp is turned into text
     * because PayReq stores strings, and packageValue is a fixed literal, not a server value.
     */
    private void  wxPay(WxPayBean wxBean){

        PayReq request = new PayReq();

        request.appId = wxBean.getAppid();
        request.partnerId = wxBean.getPartnerid();
        request.prepayId = wxBean.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wxBean.getNoncestr();
        request.timeStamp = wxBean.getTimestamp() + "";
        request.sign = wxBean.getSign();
        // Without WeChat installed the user only gets a toast, nothing is sent and the screen
        // stays open. Otherwise sendReq hands the request over, and this screen reacts to the
        // outcome only in Event, on code 12.
        if(MyApp.mWxApi.isWXAppInstalled()) {
            MyApp.mWxApi.sendReq(request);
        }
        else{
            showToast("没有安装微信");
        }
    }
    /**
     * EventBus subscriber that runs on the main thread. Only code 12 is handled, with the same
     * success sequence as the Alipay branch of mHandler; other codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        int code=event.getCode();
        switch (code){
            case 12:
                ToastUtil.showToast(mContext,"支付成功");
                ActivityStack.getScreenManager().popOneActivity(MyOrderPayActivity.class);
                EventBusUtil.sendEvent(new Event<>(6));
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                startBundleActivity(PaySuccessActivity.class ,bundle);
                finish();
                break;
        }
    }
    /**
     * 支付宝支付
     */
    private void zfbPay(final AlipayPayBean alipayPayBean) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new background thread
        // rather than the UI thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                Map<String, String> result = alipay.payV2(alipayPayBean.getData(),true);
                Log.i("msp", result.toString());

                // Views can't be touched from this thread, so the result map is wrapped in a
                // Message tagged SDK_PAY_FLAG and passed to mHandler.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created by the no-argument constructor while the activity is being built, so it is bound to
     * the main thread's Looper. It acts only on SDK_PAY_FLAG messages from zfbPay.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the Map<String, String> that zfbPay stored, wrapped here so its
                    // result and status can be read.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // TextUtils.equals is used below, so a null status counts as failure instead
                    // of throwing.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ActivityStack.getScreenManager().popOneActivity(MyOrderPayActivity.class);
                        // Success mirrors Event code 12: toast, post event 6, open
                        // PaySuccessActivity with the order id, then finish. Any other status only
                        // shows a failure toast and leaves the screen open for another try.
                        ToastUtil.showToast(mContext,"支付成功");
                        EventBusUtil.sendEvent(new Event<>(6));
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", orderId);
                        startBundleActivity(PaySuccessActivity.class ,bundle);
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast("支付失败");
                    }
                    break;
                }

                default:
                    break;
            }
        };
    };


}
