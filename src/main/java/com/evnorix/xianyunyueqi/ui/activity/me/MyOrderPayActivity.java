/*
 * Shows an order's amount and a payment countdown, lets the user choose full or staged payment and
 * a channel, then submits the payment. Ratios from the payRatio request fill mList, which the step
 * adapter shares. payFlag, payType and payAmountParam hold the current choice, and the later
 * requests read them. On confirm, payOrderAll is posted first. On success, full payment requests
 * channel order info and launches the WeChat or Alipay SDK, while staged payment hands its values
 * to OrderPayStepActivity. Success arrives from the Alipay handler or an EventBus event with code
 * 12. Either way PaySuccessActivity opens and this activity finishes.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.AlipayPayBean;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.PayParam;
import com.evnorix.xianyunyueqi.bean.PayRatioBean;
import com.evnorix.xianyunyueqi.bean.PayResult;
import com.evnorix.xianyunyueqi.bean.WxPayBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.order.PaySuccessActivity;
import com.evnorix.xianyunyueqi.ui.adapter.OrderPayStepAdapter;
import com.evnorix.xianyunyueqi.ui.dialog.OrderStepDialog;
import com.evnorix.xianyunyueqi.ui.dialog.TipsDialog;
import com.evnorix.xianyunyueqi.utils.DateFormatUtils;
import com.evnorix.xianyunyueqi.utils.DecimalUtil;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * @method 订单支付
 */
public class MyOrderPayActivity extends BaseActivity {

    private static final String TAG = "MyOrderPayActivity";
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private TextView tvAllAmount;
    private TextView tvTime;
    private RelativeLayout rlPayAll;
    private ImageView ivPayAll;
    private RelativeLayout rlPayStep;
    private TextView tvFenfu;
    private ImageView ivPayStepTips;
    private ImageView ivPayStep;
    private RecyclerView rclPayStep;
    private LinearLayout llYinlian;
    private ImageView ivYinlian;
    private LinearLayout llZhifubao;
    private ImageView ivZhifubao;
    private LinearLayout llWeixin;
    private ImageView ivWeixin;
    private Button btnSure;

    /**
     * Step ratios returned by payRatio, the same list instance the adapter holds. It stays empty
     * until the server returns at least one entry.
     */
    private List<PayRatioBean.DataBean> mList = new ArrayList<>();
    /**
     * Full order amount from the "payAmount" intent extra. It is never reassigned afterwards, so
     * it is always the base for step amounts.
     */
    private String payAmount;

    private OrderPayStepAdapter orderPayStepAdapter;
    /**
     * 0 means full payment and 1 means staged payment. It is sent to payOrderAll and copied into
     * PayParam for the channel request.
     */
    private int payFlag = 0;

    /**
     * Amount currently shown on the button: the full amount, or the step amount once staged
     * payment is chosen.
     */
    private String payAmountParam;
    private int payType = 1;//0 微信 1 支付宝 2 银联
    /**
     * Index into mList for the step amount. Nothing in this class assigns it, so the first ratio
     * is used.
     */
    private int stepPositon = 0;
    /**
     * First ratio from payRatio, forwarded to OrderPayStepActivity for staged payment.
     */
    private String ratio;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_pay;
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
        tvAllAmount = (TextView) findViewById(R.id.tv_all_amount);
        tvTime = (TextView) findViewById(R.id.tv_time);
        rlPayAll = (RelativeLayout) findViewById(R.id.rl_pay_all);
        ivPayAll = (ImageView) findViewById(R.id.iv_pay_all);
        rlPayStep = (RelativeLayout) findViewById(R.id.rl_pay_step);
        tvFenfu = (TextView) findViewById(R.id.tv_fenfu);
        ivPayStepTips = (ImageView) findViewById(R.id.iv_pay_step_tips);
        ivPayStep = (ImageView) findViewById(R.id.iv_pay_step);
        rclPayStep = (RecyclerView) findViewById(R.id.rcl_pay_step);
        llYinlian = (LinearLayout) findViewById(R.id.ll_yinlian);
        ivYinlian = (ImageView) findViewById(R.id.iv_yinlian);
        llZhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        ivZhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
        llWeixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ivWeixin = (ImageView) findViewById(R.id.iv_weixin);
        btnSure = (Button) findViewById(R.id.btn_sure);
        tvHeadTitle.setText("支付订单");
        payAmount = getIntent().getStringExtra("payAmount");
        // Full payment is the default selection (payFlag 0), so the shown amount starts as the
        // full amount.
        payAmountParam = payAmount;
        tvAllAmount.setText(DecimalUtil.decimalFloatDouble(payAmountParam));
        btnSure.setText("支付¥" + DecimalUtil.decimalFloatDouble(payAmountParam));
    }

    @Override
    public void initData() {
        // Every clickable view routes to onClick, which dispatches on the view id.
        ivBack.setOnClickListener(this);
        ivPayStepTips.setOnClickListener(this);
        rlPayAll.setOnClickListener(this);
        rlPayStep.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        llYinlian.setOnClickListener(this);
        llZhifubao.setOnClickListener(this);
        llWeixin.setOnClickListener(this);

        // The stored order time is in hours and defaults to "0". Multiplying by 3600 gives
        // seconds, so "2" becomes 7200. A non-integer value makes Integer.parseInt throw.
        String downValue = PreferencesUtils.getString(mContext, SpParam.ORDER_TIME, "0");
        Log.e(TAG, "downValue: " + downValue);
        int downValueSeconds = Integer.parseInt(downValue) * 60 * 60;
        String downTime = getIntent().getStringExtra("downTime");
        // The gap DateFormatUtils returns between the order's downTime extra and now. For example,
        // 7200 allowed seconds minus a gap of 1800 leaves 5400.
        int gapSeconds = DateFormatUtils.getGapSeconds(downTime,DateFormatUtils.getTody());
        countdownTime = downValueSeconds-gapSeconds;

        // With time left, one second is taken off at once, shown, and the runnable starts ticking
        // every second. Otherwise the timeout dialog appears; isEventOrder was just set false
        // there, so confirming only finishes.
        if(countdownTime > 0){
            isEventOrder = true;
            countdownTime--;
            tvTime.setText(DateFormatUtils.formatSecondsTime(countdownTime));
            handler.postDelayed(runnable,1000);
        }else{
            isEventOrder = false;
            TipsDialog tipsDialog = new TipsDialog(mContext,R.style.dialog);
            tipsDialog.show();
            tipsDialog.setDialogViewListener(new TipsDialog.DialogViewListener() {
                @Override
                public void onSureClick() {
                    if(isEventOrder){
                        EventBusUtil.sendEvent(new Event(6));
                    }
                    finish();
                }
            });
        }
        // The adapter must exist before httpPayRatio, because its success callback calls setData
        // on it.
        initRclAdapter();
        httpPayRatio();
    }

    /**
     * Created on the main thread with the activity, so the countdown runnable runs there and can
     * touch tvTime.
     */
    Handler handler = new Handler();
    // 每秒刷新一次倒计时，结束后弹出提示
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(countdownTime>0){
                countdownTime--;
                tvTime.setText(DateFormatUtils.formatSecondsTime(countdownTime));
                handler.postDelayed(this, 1000);
            }else{
                TipsDialog tipsDialog = new TipsDialog(mContext,R.style.dialog);
                tipsDialog.show();
                tipsDialog.setDialogViewListener(new TipsDialog.DialogViewListener() {
                    @Override
                    public void onSureClick() {
                        if(isEventOrder){
                            EventBusUtil.sendEvent(new Event(6));
                        }
                        finish();
                    }
                });
            }

        }
    };

    /**
     * Remaining seconds, shared by initData and the runnable.
     */
    private int countdownTime;
    /**
     * True only when time was left when initData ran.
     */
    private boolean isEventOrder = false;

    private void initRclAdapter() {
        rclPayStep.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives payAmount so its rows can be shown against the full amount.
        orderPayStepAdapter = new OrderPayStepAdapter(mContext, R.layout.item_order_pay_step, mList,payAmount);
        orderPayStepAdapter.setData(mList);
        rclPayStep.setAdapter(orderPayStepAdapter);
        // A null animator turns off item animations for the whole-list refresh after ratios load.
        rclPayStep.setItemAnimator(null);
        orderPayStepAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Selecting full payment restores payFlag 0, hides the step list and puts the full
            // amount back on the button.
            case R.id.rl_pay_all:
                payFlag = 0;
                ivPayAll.setImageResource(R.mipmap.cb_checked);
                ivPayStep.setImageResource(R.mipmap.cb_checkno);
                rclPayStep.setVisibility(View.GONE);
                payAmountParam = payAmount;
                btnSure.setText("支付¥" + payAmountParam);
                break;
            case R.id.rl_pay_step:
                // With no ratio loaded there is no step to pay, so the choice stays as it was.
                if (mList.isEmpty()) {
                    break;
                }
                payFlag = 1;
                ivPayAll.setImageResource(R.mipmap.cb_checkno);
                ivPayStep.setImageResource(R.mipmap.cb_checked);
                rclPayStep.setVisibility(View.VISIBLE);
                // The step amount is the full amount times the ratio of the step at stepPositon,
                // rounded by DecimalUtil; for example 200 at ratio 0.3 gives 60.
                payAmountParam =  String.valueOf(DecimalUtil.decimalFloatDouble(String.valueOf(Double.parseDouble(payAmount)*Double.parseDouble(mList.get(stepPositon).getRatio()))));
                btnSure.setText("支付¥" + payAmountParam);
                break;
            case R.id.iv_back:
                finish();
                break;
            // Each channel row sets payType, clears all three ticks and ticks its own, so exactly
            // one channel shows as selected.
            case R.id.ll_yinlian:
                payType = 2;
                resetPayTypeView();
                ivYinlian.setImageResource(R.mipmap.cb_checked);
                break;
            case R.id.ll_zhifubao:
                payType = 1;
                resetPayTypeView();
                ivZhifubao.setImageResource(R.mipmap.cb_checked);
                break;
            case R.id.ll_weixin:
                payType = 0;
                resetPayTypeView();
                ivWeixin.setImageResource(R.mipmap.cb_checked);
                break;
            // Opens the dialog explaining staged payment.
            case R.id.iv_pay_step_tips:
                OrderStepDialog orderStepDialog = new OrderStepDialog(mContext, R.style.dialog);
                orderStepDialog.show();
                break;
            // UnionPay (payType 2) stops here with a toast, so payOrderAll is only posted for
            // WeChat or Alipay.
            case R.id.btn_sure:
                if (payType == 2) {
                    ToastUtil.showToast(mContext, "银联支付暂未开通");
                } else {
                    httpPayOrderAll();
                }
                break;
        }
    }

    /**
     * Unchecks all three channel icons before the chosen one is ticked again.
     */
    private void resetPayTypeView() {
        ivYinlian.setImageResource(R.mipmap.cb_checkno);
        ivZhifubao.setImageResource(R.mipmap.cb_checkno);
        ivWeixin.setImageResource(R.mipmap.cb_checkno);
    }


    /**
     * Posts with no parameters and parses the reply as PayRatioBean. Any exception while building
     * or queuing the request is caught and ignored.
     */
    private void httpPayRatio() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/payRatio", Consts.POST);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<PayRatioBean>(mContext, true, PayRatioBean.class) {
                @Override
                public void doWork(PayRatioBean data, String code) {
                    // The list is replaced only when the server returns at least one ratio. An
                    // empty result leaves mList empty, and step payment cannot be chosen.
                    if (data.getData().size() > 0) {
                        // The list is cleared and refilled in place, not replaced, because the
                        // adapter holds this same instance.
                        mList.clear();
                        mList.addAll(data.getData());
                        orderPayStepAdapter.setData(mList);
                        // The first ratio is marked checked and saved in ratio, matching
                        // stepPositon 0 used by the step amount.
                        mList.get(0).setCheck(true);
                        ratio = mList.get(0).getRatio();
                        orderPayStepAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                }
            }, true, false);
        } catch (Exception e) {

        }
    }


    /**
     * First stage of submission. It sends orderId and payFlag, and only a successful response
     * moves on to the channel request or the step screen.
     */
    private void httpPayOrderAll() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/payOrderAll", Consts.POST);
            mRequest.add("orderId", getIntent().getStringExtra("orderId"));
            mRequest.add("payFlag", payFlag);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                @Override
                public void doWork(EmptyBean data, String code) {
                    // Full payment branches on payType: 0 requests WeChat order info and 1
                    // requests Alipay order info.
                    if (payFlag == 0) {
                        switch (payType) {
                            case 0:
                                httpOrderPayWx();
                                break;
                            case 1:
                                httpOrderPayAlipay();

                                break;
                            case 2:
                                ToastUtil.showToast(mContext, "银联支付暂未开通");
                                break;
                        }
                    } else if (payFlag == 1) {
                        // Staged payment hands the full amount, step amount, ratio, flag, channel
                        // and orderId to OrderPayStepActivity.
                        Bundle bundle = new Bundle();
                        bundle.putString("payAmount", payAmount);
                        bundle.putString("payAmountParam", payAmountParam);
                        bundle.putString("ratio", ratio);
                        bundle.putInt("payFlag", payFlag);
                        bundle.putInt("payType", payType);
                        bundle.putString("orderId", getIntent().getStringExtra("orderId"));
                        startBundleActivity(OrderPayStepActivity.class, bundle);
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


    /**
     * 支付宝支付
     *
     */
    private void httpOrderPayAlipay() {
        // Requests Alipay order info from getOrderInfo with handlerName "orderPayHandler". params
        // is the Gson JSON of PayParam (orderId, payFlag as text, payType).
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/pay/getOrderInfo", Consts.POST);
            mRequest.add("handlerName", "orderPayHandler");
            PayParam payParam = new PayParam();
            payParam.setBusId(getIntent().getStringExtra("orderId"));
            payParam.setPayFlag(""+payFlag);
            payParam.setPayId(payType);
            String jsonString = new Gson().toJson(payParam);
            Log.e(TAG, "jsonString: "+jsonString);
            mRequest.add("params", jsonString);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AlipayPayBean>(mContext, true, AlipayPayBean.class) {
                @Override
                public void doWork(AlipayPayBean data, String code) {
                    // The returned data string goes to the Alipay SDK in zfbPay.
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
     * 微信支付
     */
    private void httpOrderPayWx() {
        // Same endpoint and parameters as the Alipay request, with payId 0.
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/pay/getOrderInfo", Consts.POST);
            mRequest.add("handlerName", "orderPayHandler");
            PayParam payParam = new PayParam();
            payParam.setBusId(getIntent().getStringExtra("orderId"));
            payParam.setPayFlag(""+payFlag);
            payParam.setPayId(payType);
            String jsonString = new Gson().toJson(payParam);
            Log.e(TAG, "jsonString: "+jsonString);
            mRequest.add("params", jsonString);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AlipayPayBean>(mContext, true, AlipayPayBean.class) {
                @Override
                public void doWork(AlipayPayBean data, String code) {
                    // The response's data field is itself a JSON string, so Gson decodes it a
                    // second time into WxPayBean.
                    String weixinJson = data.getData();
                    WxPayBean wxPayBean = new Gson().fromJson(weixinJson, WxPayBean.class);
                    wxPay(wxPayBean);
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
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, which stops the countdown so no timeout
        // dialog is shown after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 微信支付
     *
     * @param wxPayBean
     */
    private void wxPay(WxPayBean wxPayBean) {
        // Builds the WeChat PayReq from the server's prepay fields. The package value is fixed
        // rather than taken from the response, and the timestamp is converted to text.
        PayReq req = new PayReq();
        req.appId = wxPayBean.getAppid();
        req.partnerId = wxPayBean.getPartnerid();
        req.prepayId = wxPayBean.getPrepayid();
        req.packageValue = "Sign=" + "WXPay";
        req.nonceStr = wxPayBean.getNoncestr();
        req.timeStamp = wxPayBean.getTimestamp() + "";
        req.sign = wxPayBean.getSign();
        // Without WeChat installed, only a toast is shown and no request is sent.
        if (MyApp.mWxApi.isWXAppInstalled()) {
            MyApp.mWxApi.sendReq(req);
        } else {
            showToast("没有安装微信");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 12:
                ToastUtil.showToast(mContext, "支付成功");
                EventBusUtil.sendEvent(new Event(6));
                Bundle bundle = new Bundle();
                bundle.putString("orderId", getIntent().getStringExtra("orderId"));
                startBundleActivity(PaySuccessActivity.class, bundle);
                finish();
                break;

        }
    }

    /**
     * 必须异步调用
     */
    private void zfbPay(AlipayPayBean alipayPayBean) {
        // payV2 waits for the payment result, so it runs on a new thread. Its result map is posted
        // to mHandler to return to the main thread for UI work.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                // The second argument true lets the SDK show its own loading view while paying.
                Map<String, String> result = alipay.payV2(alipayPayBean.getData(), true);
                Log.i("msp", result.toString());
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
     * Message code linking the payment thread's result to the branch in mHandler.
     */
    public final int SDK_PAY_FLAG = 100;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Any other status only shows a failure toast and leaves the activity open, so
                    // the user can pay again.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.showToast(mContext, "支付成功");
                        // Same success path as the event handler: event 6, PaySuccessActivity with
                        // the orderId, then finish.
                        EventBusUtil.sendEvent(new Event(6));
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", getIntent().getStringExtra("orderId"));
                        startBundleActivity(PaySuccessActivity.class, bundle);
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
        }
    };
}
