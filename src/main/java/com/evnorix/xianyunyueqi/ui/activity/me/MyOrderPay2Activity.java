/*
 * Runs the payment screen for an order's outstanding balance, identified by the "orderId" intent
 * extra. initData wires the click handlers, binds the list adapter to mList and requests the
 * balance details. The response fills the total, prepaid and remaining amounts, the
 * progress-circle background and the list of unpaid entries, with the first entry preselected.
 * Tapping entries rebuilds payFlag, and the confirm button sends payFlag and payType to the WeChat
 * or Alipay order-info request. A successful payment, reported through mHandler for Alipay or
 * EventBus code 12, pops MyOrderPayActivity, broadcasts event 6, opens PaySuccessActivity with the
 * same orderId and finishes.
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
import com.evnorix.xianyunyueqi.base.ActivityStack;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.AlipayPayBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.OrderWeiquanBean;
import com.evnorix.xianyunyueqi.bean.PayParam;
import com.evnorix.xianyunyueqi.bean.PayResult;
import com.evnorix.xianyunyueqi.bean.WxPayBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.order.PaySuccessActivity;
import com.evnorix.xianyunyueqi.ui.adapter.OrderWeikuanAdapter;
import com.evnorix.xianyunyueqi.utils.DecimalUtil;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.PayCircleBgUtils;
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

public class MyOrderPay2Activity extends BaseActivity {


    private static final String TAG = "MyOrderPay2Activity";
    private OrderWeikuanAdapter orderWeikuanAdapter;

    private RelativeLayout llPayCircleBg;
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private TextView tvAllAmout;
    private TextView tvPrepayAmout;
    private TextView tvCount;
    private RecyclerView eclView;
    private TextView tvWeikuanAmount;
    private LinearLayout llYinlian;
    private ImageView ivYinlian;
    private LinearLayout llZhifubao;
    private ImageView ivZhifubao;
    private LinearLayout llWeixin;
    private ImageView ivWeixin;
    private Button btnSure;
    private TextView tvHours;
    /**
     * Backing list shared with orderWeikuanAdapter by reference, so clearing or refilling it and
     * then calling notifyDataSetChanged is enough to refresh the rows.
     */
    private List<OrderWeiquanBean.DataBean.NopayListBean> mList = new ArrayList<>();
    /**
     * Selected payment channel: 0 is WeChat, 1 is Alipay and 2 is UnionPay. It starts at 1, so
     * confirming without tapping a channel goes to Alipay.
     */
    private int payType = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_pay2;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        llPayCircleBg = (RelativeLayout) findViewById(R.id.ll_pay_circle_bg);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llTitleRight = (LinearLayout) findViewById(R.id.ll_title_right);
        ivTitleRight = (ImageView) findViewById(R.id.iv_title_right);
        tvTitleRight = (TextView) findViewById(R.id.tv_title_right);
        tvAllAmout = (TextView) findViewById(R.id.tv_all_amout);
        tvPrepayAmout = (TextView) findViewById(R.id.tv_prepay_amout);
        tvCount = (TextView) findViewById(R.id.tv_count);
        eclView = (RecyclerView) findViewById(R.id.ecl_view);
        tvWeikuanAmount = (TextView) findViewById(R.id.tv_weikuan_amount);
        llYinlian = (LinearLayout) findViewById(R.id.ll_yinlian);
        ivYinlian = (ImageView) findViewById(R.id.iv_yinlian);
        llZhifubao = (LinearLayout) findViewById(R.id.ll_zhifubao);
        ivZhifubao = (ImageView) findViewById(R.id.iv_zhifubao);
        llWeixin = (LinearLayout) findViewById(R.id.ll_weixin);
        ivWeixin = (ImageView) findViewById(R.id.iv_weixin);
        btnSure = (Button) findViewById(R.id.btn_sure);


        tvHours = (TextView) findViewById(R.id.tv_hours);
        changeTitle("支付尾款");
        // Shows the order time stored in preferences, or "0" if nothing was saved under
        // SpParam.ORDER_TIME.
        tvHours.setText(PreferencesUtils.getString(mContext, SpParam.ORDER_TIME, "0"));
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);
        btnSure.setOnClickListener(this);
        llYinlian.setOnClickListener(this);
        llZhifubao.setOnClickListener(this);
        llWeixin.setOnClickListener(this);

        initRclAdapter();
        httpInfoOrderPay();
    }

    /**
     * Sets up the list of unpaid entries and the click logic that keeps payFlag in step with the
     * checked rows.
     */
    private void initRclAdapter() {
        eclView.setLayoutManager(new LinearLayoutManager(mContext));
        orderWeikuanAdapter = new OrderWeikuanAdapter(mContext, R.layout.item_order_weikuan, mList);
        orderWeikuanAdapter.setData(mList);
        eclView.setAdapter(orderWeikuanAdapter);
        // With no item animator, toggled rows redraw at once instead of running a change animation
        // on each notifyDataSetChanged.
        eclView.setItemAnimator(null);
        orderWeikuanAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                // Toggles only the tapped entry, so several entries can be checked at the same
                // time.
                mList.get(position).setCheck(!mList.get(position).isCheck());
                orderWeikuanAdapter.notifyDataSetChanged();
                // payFlag is rebuilt from scratch in list order, with a trailing comma after each
                // checked entry. For example, checked entries with payments "1" and "3" give
                // "1,3,", and unchecking everything leaves "".
                payFlag = "";
                for (OrderWeiquanBean.DataBean.NopayListBean databean : mList) {
                    if (databean.isCheck()) {
                        payFlag += databean.getPayment() + ",";
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Comma-separated payment values of the checked entries, sent as the payFlag of the pay
     * request. It stays null until the balance info arrives or a row is tapped.
     */
    private String payFlag;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.btn_sure:
                // Any payType other than 0, 1 or 2 makes the confirm button do nothing.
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
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_weixin:
                payType = 0;
                // All three icons are cleared first, so only the channel just tapped shows as
                // checked.
                resetPayTypeView();
                ivWeixin.setImageResource(R.mipmap.cb_checked);
                break;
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
        }
    }

    private void resetPayTypeView() {
        ivYinlian.setImageResource(R.mipmap.cb_checkno);
        ivZhifubao.setImageResource(R.mipmap.cb_checkno);
        ivWeixin.setImageResource(R.mipmap.cb_checkno);
    }

    /**
     * 尾款支付信息
     */
    private void httpInfoOrderPay() {
        try {
            // Builds a fresh POST request in the inherited mRequest and asks for the balance
            // details of the order from the intent.
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/infoOrderPay", Consts.POST);
            mRequest.add("orderId", getIntent().getStringExtra("orderId"));
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OrderWeiquanBean>(mContext, true, OrderWeiquanBean.class) {
                @Override
                public void doWork(OrderWeiquanBean data, String code) {
                    String allMo = data.getData().getAllMo();
                    String prepay = data.getData().getPrepay();
                    tvAllAmout.setText("¥" + DecimalUtil.decimalFloatDouble(allMo));
                    tvPrepayAmout.setText("¥" + DecimalUtil.decimalFloatDouble(prepay));

                    // The guard avoids dividing by a zero total. For example, allMo "1000" and
                    // prepay "300" give 0.3, so setCieclebg receives 30. The int cast truncates,
                    // so 0.299 becomes 29.
                    if (Float.parseFloat(allMo) > 0.f) {
                        float percentage = Float.parseFloat(prepay) / Float.parseFloat(allMo);
                        Log.e(TAG, "percentage: " + percentage);
                        llPayCircleBg.setBackgroundResource(PayCircleBgUtils.setCieclebg((int) (percentage * 100)));
                    } else {
                        llPayCircleBg.setBackgroundResource(PayCircleBgUtils.setCieclebg(0));
                    }

                    // The list is replaced rather than appended, so reloading never duplicates
                    // entries.
                    mList.clear();
                    mList.addAll(data.getData().getNopayList());
                    orderWeikuanAdapter.setData(mList);
                    orderWeikuanAdapter.notifyDataSetChanged();
                    // Preselects the first unpaid entry and seeds payFlag with it, for example
                    // "2,", so confirming at once pays that entry.
                    payFlag = mList.get(0).getPayment() + ",";
                    mList.get(0).setCheck(true);

                    tvCount.setText("共" + mList.size() + "笔");

                    // Sums the amounts of all unpaid entries, not just the checked ones. For
                    // example, "500.00" and "250.50" show as the formatted value of 750.5.
                    double totalWeikuan = 0;
                    for (OrderWeiquanBean.DataBean.NopayListBean databean : mList) {
                        totalWeikuan += Double.parseDouble(databean.getPayAmount());
                    }
                    tvWeikuanAmount.setText("¥" + DecimalUtil.decimalFloatDouble(String.valueOf(totalWeikuan)));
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
     * Requests an Alipay order string for the checked entries and hands it to zfbPay.
     */
    private void httpOrderPayAlipay() {
        try {
            // Alipay and WeChat use the same endpoint and handlerName. Only payId, taken from
            // payType, tells them apart.
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/pay/getOrderInfo", Consts.POST);
            mRequest.add("handlerName", "orderPayHandler");
            PayParam payParam = new PayParam();
            payParam.setBusId(getIntent().getStringExtra("orderId"));
            // Concatenating with "" sends the text "null" when payFlag has not been built yet.
            payParam.setPayFlag("" + payFlag);
            payParam.setPayId(payType);
            String jsonString = new Gson().toJson(payParam);
            Log.e(TAG, "jsonString: " + jsonString);
            mRequest.add("params", jsonString);

            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AlipayPayBean>(mContext, true, AlipayPayBean.class) {
                @Override
                public void doWork(AlipayPayBean data, String code) {
                    // The data field of the response is passed unchanged to the Alipay SDK as the
                    // order string.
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
     * Requests WeChat payment parameters for the checked entries and passes them to wxPay.
     */
    private void httpOrderPayWx() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/pay/getOrderInfo", Consts.POST);
            mRequest.add("handlerName", "orderPayHandler");
            PayParam payParam = new PayParam();
            payParam.setBusId(getIntent().getStringExtra("orderId"));
            payParam.setPayFlag("" + payFlag);
            payParam.setPayId(payType);
            String jsonString = new Gson().toJson(payParam);
            Log.e(TAG, "jsonString: " + jsonString);

            mRequest.add("params", jsonString);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<AlipayPayBean>(mContext, true, AlipayPayBean.class) {
                @Override
                public void doWork(AlipayPayBean data, String code) {
                    // For WeChat the data field is itself a JSON string, so it is parsed a second
                    // time into WxPayBean.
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

    /**
     * Copies the server-signed fields into a WeChat PayReq and launches the WeChat app. The
     * outcome does not come back here; it arrives later as EventBus code 12.
     */
    private void wxPay(WxPayBean wxPayBean) {
        PayReq req = new PayReq();
        req.appId = wxPayBean.getAppid();
        req.partnerId = wxPayBean.getPartnerid();
        req.prepayId = wxPayBean.getPrepayid();
        // The WeChat SDK expects the fixed package value "Sign=WXPay" for in-app payments.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxPayBean.getNoncestr();
        req.timeStamp = wxPayBean.getTimestamp() + "";
        req.sign = wxPayBean.getSign();
        // If WeChat is not installed, the user only sees a toast and no request is sent.
        if (MyApp.mWxApi.isWXAppInstalled()) {
            MyApp.mWxApi.sendReq(req);
        } else {
            showToast("没有安装微信");
        }
    }


    /**
     * Handles EventBus events on the main thread. Code 12 is treated as a successful payment and
     * runs the same success steps as the Alipay handler, and every other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Event event) {
        switch (event.getCode()) {
            case 12:
                ToastUtil.showToast(mContext, "支付成功");
                // Removes the earlier payment screen from the stack before opening the success
                // page, so going back does not return to it.
                ActivityStack.getScreenManager().popOneActivity(MyOrderPayActivity.class);
                // Event 6 tells other subscribers that the order's payment state changed.
                EventBusUtil.sendEvent(new Event<>(6));
                Bundle bundle = new Bundle();
                bundle.putString("orderId", getIntent().getStringExtra("orderId"));
                startBundleActivity(PaySuccessActivity.class, bundle);
                finish();
                break;
        }
    }


    /**
     * Message what code that ties the result posted by zfbPay's worker thread to the branch in
     * mHandler.
     */
    public final int SDK_PAY_FLAG = 100;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // msg.obj is the result map returned by PayTask.payV2.
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ActivityStack.getScreenManager().popOneActivity(MyOrderPayActivity.class);
                        ToastUtil.showToast(mContext, "支付成功");
                        EventBusUtil.sendEvent(new Event<>(6));
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", getIntent().getStringExtra("orderId"));
                        startBundleActivity(PaySuccessActivity.class, bundle);
                        finish();
                    } else {
                        showToast("支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void zfbPay(final AlipayPayBean alipayPayBean) {
        // 支付宝支付需在子线程中调用，结果通过 mHandler 回到主线程
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                // payV2 blocks until the Alipay flow ends. Passing true lets the SDK show its own
                // loading indicator.
                Map<String, String> result = alipay.payV2(alipayPayBean.getData(), true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The result cannot be handled on this worker thread, so it is posted to mHandler,
                // which handles it on the main thread.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
