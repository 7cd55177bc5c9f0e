/*
 * Shows one order's details. initView reads the "orderId" extra, and initData posts it to the
 * detailOrder endpoint; the response is stored in orderDetailsBean, and setDataDetails fills the
 * views from it. setDataDetails hides every status row and button, then switches on the order
 * state to show the ones that apply and to attach the button actions, which can delete the order,
 * confirm receipt, open a payment screen or open the appraisal list. A pending-payment order
 * (state 1) also starts a one-second countdown on a Handler. When the countdown ends, a dialog
 * closes the screen.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.os.Bundle;
import android.os.Handler;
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

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.EmptyBean;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.bean.OrderDetailsBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.activity.mall.MallInfoActivity;
import com.evnorix.xianyunyueqi.ui.adapter.MyOrderDetailsAdapter;
import com.evnorix.xianyunyueqi.ui.dialog.OrderCancelDialog;
import com.evnorix.xianyunyueqi.ui.dialog.OrderGoodflowDialog;
import com.evnorix.xianyunyueqi.ui.dialog.TipsDialog;
import com.evnorix.xianyunyueqi.utils.BigDecimalUtils;
import com.evnorix.xianyunyueqi.utils.DateFormatUtils;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.view.MultipleStatusView2;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单信息-订单详情页面
 */
public class MyOrderDetailsActivity extends BaseActivity {

    /**
     * Loading, content and error view: showLoading runs before the detail request, doWork calls
     * showContent, and onFinally calls showError when the request did not succeed.
     */
    private MultipleStatusView2 layMultiLayout;

    private TextView tvHeadTitle;
    /**
     * Visible only in state 1; it holds tvAmount (the total amount) and tvTime (the countdown
     * text).
     */
    private LinearLayout llOrderAmount;
    private TextView tvAmount;
    private TextView tvTime;
    private TextView tvUserName;
    private TextView tvUserMobile;
    private TextView tvUserAddress;
    private RecyclerView rclView;
    private TextView tvTotalAmount;
    private TextView tvFreightAmount;
    private LinearLayout llShijiAmount;
    private TextView tvShijiAmount;
    private RelativeLayout rlCouponAmount;   //优惠券抵扣
    private TextView tvCouponAmount;         //优惠券抵扣
    private TextView tvOrderNumber;
    private TextView tvDownTime;
    private RelativeLayout rlPayTime;
    private TextView tvPayTime;
    private RelativeLayout rlSendTime;
    private TextView tvSendTime;
    private RelativeLayout rlReceiveTime;
    private TextView tvReceiveTime;
    private RelativeLayout rlPayFlag;
    private TextView tvPayFlag;
    private TextView tvBuyRecord;
    private RelativeLayout rlFreighType;      //物流公司
    private TextView tvFreighType;
    private TextView tvWuliu;
    private RelativeLayout rlXianxiaPay;       //线下支付
    private TextView tvXianxiaPay;

    /**
     * Each render of setDataDetails hides both buttons and then shows them again with fresh text
     * and click listeners, depending on the state.
     */
    private Button btnCancle;
    private Button btnSure;

    private RelativeLayout rlBack;
    private ImageView ivBack;
    private ImageView tvNextRecord;

    private MyOrderDetailsAdapter myOrderDetailsAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never replaced;
     * item clicks look up the product by position in it.
     */
    private List<OrderDetailsBean.DataBean.ListProBean> mList = new ArrayList<>();
    /**
     * Null until the first detail response arrives; the click handlers and the delete and receive
     * requests all read the order id and freight type from it.
     */
    private OrderDetailsBean.DataBean orderDetailsBean;

    /**
     * Taken from the launching intent and sent with the detail request and to the logistics
     * dialog; the delete and receive requests use the id from the response instead.
     */
    private String orderId;
    /**
     * A new Bundle is created before each navigation, so extras from an earlier screen launch are
     * not carried into the next one.
     */
    private Bundle bundle = new Bundle();
    /**
     * Set to true only when the countdown starts with time left; the expiry dialog posts Event(6)
     * only when this is true.
     */
    private boolean isEventOrder = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_details;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        layMultiLayout = (MultipleStatusView2) findViewById(R.id.lay_multi_layout);

        tvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        llOrderAmount = (LinearLayout) findViewById(R.id.ll_order_amount);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvUserMobile = (TextView) findViewById(R.id.tv_user_mobile);
        tvUserAddress = (TextView) findViewById(R.id.tv_user_address);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        tvFreightAmount = (TextView) findViewById(R.id.tv_freight_amount);
        llShijiAmount = (LinearLayout) findViewById(R.id.ll_shiji_amount);
        tvShijiAmount = (TextView) findViewById(R.id.tv_shiji_amount);
        rlCouponAmount = (RelativeLayout) findViewById(R.id.rl_coupon_amount);
        tvCouponAmount = (TextView) findViewById(R.id.tv_coupon_amount);
        tvOrderNumber = (TextView) findViewById(R.id.tv_order_number);
        tvDownTime = (TextView) findViewById(R.id.tv_down_time);
        rlPayTime = (RelativeLayout) findViewById(R.id.rl_pay_time);
        tvPayTime = (TextView) findViewById(R.id.tv_pay_time);
        rlSendTime = (RelativeLayout) findViewById(R.id.rl_send_time);
        tvSendTime = (TextView) findViewById(R.id.tv_send_time);
        rlReceiveTime = (RelativeLayout) findViewById(R.id.rl_receive_time);
        tvReceiveTime = (TextView) findViewById(R.id.tv_receive_time);
        rlPayFlag = (RelativeLayout) findViewById(R.id.rl_pay_flag);
        tvPayFlag = (TextView) findViewById(R.id.tv_pay_flag);
        tvBuyRecord = (TextView) findViewById(R.id.tv_buy_record);
        rlFreighType = (RelativeLayout) findViewById(R.id.rl_freigh_type);
        tvFreighType = (TextView) findViewById(R.id.tv_freigh_type);
        tvWuliu = (TextView) findViewById(R.id.tv_wuliu);
        rlXianxiaPay = (RelativeLayout) findViewById(R.id.rl_xianxia_pay);
        tvXianxiaPay = (TextView) findViewById(R.id.tv_xianxia_pay);

        btnCancle = (Button) findViewById(R.id.btn_cancle);
        btnSure = (Button) findViewById(R.id.btn_sure);

        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvNextRecord = (ImageView) findViewById(R.id.tv_next_record);

        // getStringExtra returns null when the extra is missing, and that null is then sent as the
        // orderId parameter.
        orderId = getIntent().getStringExtra("orderId");

    }

    @Override
    public void initData() {

        // These three views route to this activity's onClick; the two buttons get their own
        // listeners later, in setDataDetails.
        ivBack.setOnClickListener(this);
        tvBuyRecord.setOnClickListener(this);
        tvWuliu.setOnClickListener(this);

        // The adapter must exist before the request, because the response handler calls
        // notifyDataSetChanged on it.
        initRclAdapter();

        httpDetailOrder();
    }

    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        myOrderDetailsAdapter = new MyOrderDetailsAdapter(mContext, R.layout.item_my_order_details, mList);
        myOrderDetailsAdapter.setData(mList);
        rclView.setAdapter(myOrderDetailsAdapter);
        // Nested scrolling is turned off so the list scrolls together with its parent rather than
        // on its own.
        rclView.setNestedScrollingEnabled(false);
        // With no item animator, the full refresh after each response does not animate the rows.
        rclView.setItemAnimator(null);

        // Tapping a product opens the mall detail screen with BUY_TYPE "1" and that row's
        // productId.
        myOrderDetailsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                bundle = new Bundle();
                bundle.putString("BUY_TYPE", "1");
                bundle.putString("ID", mList.get(position).getProductId());
                startBundleActivity(MallInfoActivity.class, bundle);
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
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_buy_record:
                bundle = new Bundle();
                bundle.putString("orderId", orderDetailsBean.getOrderId());
                startBundleActivity(MyOrderBuyRecordActivity.class, bundle);
                break;
            case R.id.tv_wuliu:
                //查看物流公司
                OrderGoodflowDialog orderGoodflowDialog = new OrderGoodflowDialog(mContext,
                        R.style.dialog, orderId, orderDetailsBean.getFreighType());
                orderGoodflowDialog.show();
                break;
        }
    }

    /**
     * Shows the loading view, then posts orderId to the detail endpoint; the result drives every
     * other part of the screen through setDataDetails.
     */
    private void httpDetailOrder() {
        layMultiLayout.showLoading();
        try {
            // mRequest is a field inherited from BaseActivity, and all three requests here write
            // into it.
            mRequest = HttpIP.HttpRequestHeader
                    (HttpIP.IP + "app/person/my/user/detailOrder", Consts.POST);
            mRequest.add("orderId", orderId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest,
                    new CustomHttpListener<OrderDetailsBean>(mContext, true, OrderDetailsBean.class) {
                        @Override
                        public void doWork(OrderDetailsBean data, String code) {
                            layMultiLayout.showContent();
                            // The response wraps the order inside its data field; that inner
                            // object is the one every later handler reads.
                            orderDetailsBean = data.getData();
                            setDataDetails();
                        }

                        @Override
                        public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                            super.onFinally(obj, code, isSucceed);
                            // Only failures change the view here, because success already switched
                            // to the content view in doWork.
                            if (!isSucceed) {
                                layMultiLayout.showError();
                            }
                        }
                    }, true, false);

        } catch (Exception e) {
        }
    }

    /**
     * 删除或隐藏订单
     */
    private void httpDeleteOrder() {
        // Reached only from the confirm button of the cancel dialog in state 1; on success it
        // posts Event(6) and closes the screen.
        mRequest = HttpIP.HttpRequestHeader
                (HttpIP.IP + "app/person/my/user/deleteOrder", Consts.POST);
        mRequest.add("orderId", orderDetailsBean.getOrderId());
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean data, String code) {
                        EventBusUtil.sendEvent(new Event(6));
                        finish();
                    }

                    @Override
                    public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                        super.onFinally(obj, code, isSucceed);
                    }
                }, true, true);
    }

    /**
     * 确认收货的接口
     */
    private void httpReceiveOrder() {
        // Reached from the state 3 button; on success it posts Event(6), starts a new detail
        // request and then finishes the activity in the same callback.
        mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/receiveOrder", Consts.POST);
        mRequest.add("orderId", orderDetailsBean.getOrderId());
        CallServer.getRequestInstance().add(mContext, 0, mRequest,
                new CustomHttpListener<EmptyBean>(mContext, true, EmptyBean.class) {
                    @Override
                    public void doWork(EmptyBean data, String code) {
                        EventBusUtil.sendEvent(new Event(6));
                        httpDetailOrder();
                        finish();
                    }

                    @Override
                    public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                        super.onFinally(obj, code, isSucceed);
                    }
                }, true, true);
    }

    /**
     * Fills the whole screen from orderDetailsBean; it assumes the bean is not null, and it can
     * run again without leaving stale rows because every optional row and button is reset before
     * the state switch.
     */
    private void setDataDetails() {

        // The countdown is started only for state 1, and each call to setDataDetails with state 1
        // calls countDowmTime again.
        if (orderDetailsBean.getOrderState() == 1) {
            // 带支付  1 -  待付款  订单倒计时
            countDowmTime();
        }

        tvUserName.setText(orderDetailsBean.getUserName());
        tvUserMobile.setText(orderDetailsBean.getMobile());
        // Area and address detail are joined with no separator between them.
        tvUserAddress.setText(orderDetailsBean.getAreaName() +
                orderDetailsBean.getAddressInfo());

        // Clearing and then adding into the same list keeps the adapter's reference valid;
        // notifyDataSetChanged then redraws every row.
        mList.clear();
        mList.addAll(orderDetailsBean.getListPro());
        myOrderDetailsAdapter.notifyDataSetChanged();

        tvTotalAmount.setText("¥" + orderDetailsBean.getTotalAmount());  //商品总额
        tvFreightAmount.setText("¥" + orderDetailsBean.getFreightAmount()); //邮费

        //优惠抵扣
        if (Double.parseDouble(orderDetailsBean.getCouponAmount()) > 0) {
            tvCouponAmount.setText("-¥" + orderDetailsBean.getCouponAmount());
            rlCouponAmount.setVisibility(View.VISIBLE);
        } else {
            rlCouponAmount.setVisibility(View.GONE);
        }

        tvShijiAmount.setText("¥" + orderDetailsBean.getPaidAmount());        //实付款
        tvOrderNumber.setText(orderDetailsBean.getOrderNo());              //订单编号
        tvOrderNumber.setText(orderDetailsBean.getOrderNo());              //订单编号
        tvDownTime.setText(orderDetailsBean.getDownTime());                //下单时间

        //这个按钮默认为了隐藏，显示的时候再显示出来
        btnSure.setVisibility(View.GONE);
        btnCancle.setVisibility(View.GONE);

        // These rows are hidden here and switched back on case by case below, so re-rendering an
        // order after a state change drops the rows of its old state.
        rlPayTime.setVisibility(View.GONE);
        rlFreighType.setVisibility(View.GONE);
        rlSendTime.setVisibility(View.GONE);
        rlReceiveTime.setVisibility(View.GONE);
        llOrderAmount.setVisibility(View.GONE);
        // In state 1, isPayFlag 1 gives a single button that opens MyOrderPay2Activity; any other
        // value shows both pay and cancel.
        int isPayFlag = orderDetailsBean.getIsPayFlag();
        int statues = orderDetailsBean.getOrderState();
        // Stays null for any state outside 0 to 5, and the header title is then set to null.
        String statuesString = null;

        switch (statues) {
            case 0:
                //已取消
                statuesString = "已取消";
                btnSure.setVisibility(View.GONE);
                break;
            case 1:
                //待付款
                statuesString = "待付款";
                llOrderAmount.setVisibility(View.VISIBLE);

                // On this path btnCancle stays hidden, yet it still receives the cancel listener
                // further down.
                if (isPayFlag == 1) {
                    btnSure.setVisibility(View.VISIBLE);
                    btnSure.setText("支付尾款");
                    btnSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bundle = new Bundle();
                            bundle.putString("orderId", orderDetailsBean.getOrderId());
                            startBundleActivity(MyOrderPay2Activity.class, bundle);

                        }
                    });
                } else {
                    btnCancle.setVisibility(View.VISIBLE);
                    btnSure.setVisibility(View.VISIBLE);
                    btnSure.setText("去支付");
                    btnCancle.setText("取消订单");
                    btnSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bundle = new Bundle();
                            bundle.putString("orderId", orderDetailsBean.getOrderId());
                            // payAmount is forwarded from this activity's own intent, not taken
                            // from the response.
                            bundle.putString("payAmount", getIntent().getStringExtra("payAmount"));
                            bundle.putString("downTime", orderDetailsBean.getDownTime());
                            startBundleActivity(MyOrderPayActivity.class, bundle);
                        }
                    });
                }

                // Confirming the cancel dialog calls httpDeleteOrder, which closes this screen
                // when it succeeds.
                btnCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OrderCancelDialog orderCancelDialog = new OrderCancelDialog(mContext,
                                R.style.dialog);
                        orderCancelDialog.show();
                        orderCancelDialog.setDialogViewListener(new OrderCancelDialog.DialogViewListener() {
                            @Override
                            public void onSureClick() {
                                httpDeleteOrder();
                            }
                        });
                    }
                });

                break;
            case 2:
                //待发货
                statuesString = "待发货";
                // State 2 has no action button; it only shows the pay-time and freight rows.
                btnSure.setVisibility(View.GONE);
                rlPayTime.setVisibility(View.VISIBLE);
                rlFreighType.setVisibility(View.VISIBLE);
                break;
            case 3:
                //待收货
                statuesString = "待收货";
                // State 3 shows the send time as well, and its button calls httpReceiveOrder.
                btnSure.setVisibility(View.VISIBLE);
                btnSure.setText("确认收货");
                rlPayTime.setVisibility(View.VISIBLE);
                rlFreighType.setVisibility(View.VISIBLE);
                rlSendTime.setVisibility(View.VISIBLE);
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        httpReceiveOrder();
                    }
                });
                break;
            case 4:
                //已完成
                statuesString = "已完成";
                // States 4 and 5 open the same appraisal list with the same orderId; only the
                // button text differs.
                btnSure.setVisibility(View.VISIBLE);
                btnSure.setText("去评价");
                rlPayTime.setVisibility(View.VISIBLE);
                rlFreighType.setVisibility(View.VISIBLE);
                rlSendTime.setVisibility(View.VISIBLE);
                rlReceiveTime.setVisibility(View.VISIBLE);
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bundle = new Bundle();
                        bundle.putString("orderId", orderDetailsBean.getOrderId());
                        startBundleActivity(OrderAppraiseListActivity.class, bundle);
                    }
                });
                break;
            case 5:
                //已评价
                statuesString = "已评价";
                btnSure.setVisibility(View.VISIBLE);
                btnSure.setText("查看评价");
                rlPayTime.setVisibility(View.VISIBLE);
                rlFreighType.setVisibility(View.VISIBLE);
                rlSendTime.setVisibility(View.VISIBLE);
                rlReceiveTime.setVisibility(View.VISIBLE);
                btnSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        bundle = new Bundle();
                        bundle.putString("orderId", orderDetailsBean.getOrderId());
                        startBundleActivity(OrderAppraiseListActivity.class, bundle);
                    }
                });
                break;
        }

        tvHeadTitle.setText(statuesString);
        // The pay-flag row is hidden in state 0. In state 1 it shows only when payFlag is exactly
        // "分次支付", and in every other state, unknown ones included, it is shown. Calling equals on
        // a null payFlag in state 1 would throw.
        if (statues == 0) {
            rlPayFlag.setVisibility(View.GONE);
        } else if (statues == 1) {
            //待付款的情况下
            if (orderDetailsBean.getPayFlag().equals("分次支付")) {
                rlPayFlag.setVisibility(View.VISIBLE);
            } else {
                rlPayFlag.setVisibility(View.GONE);
            }
        } else {
            rlPayFlag.setVisibility(View.VISIBLE);
        }

        //当订单状态为待付款的时候
        tvAmount.setText("¥" + orderDetailsBean.getTotalAmount());
        tvPayFlag.setText(orderDetailsBean.getPayFlag());
        tvPayTime.setText(orderDetailsBean.getPayTime());
        tvSendTime.setText(orderDetailsBean.getSendTime());
        tvReceiveTime.setText(orderDetailsBean.getReceiveTime());
        // This check comes after the switch and overrides its freight-row setting: a non-empty
        // freighType shows the row even in states 0 and 1, and an empty one hides it even in
        // states 2 to 5.
        if (!TextUtils.isEmpty(orderDetailsBean.getFreighType())) {
            tvFreighType.setText(orderDetailsBean.getFreighType());
            rlFreighType.setVisibility(View.VISIBLE);
        } else {
            rlFreighType.setVisibility(View.GONE);
        }

        //线下支付金额大于0时显示
        if (!TextUtils.isEmpty(orderDetailsBean.getUnderLinePaid()) &&
                BigDecimalUtils.compare(orderDetailsBean.getUnderLinePaid(), "0")) {
            tvXianxiaPay.setText("¥" + orderDetailsBean.getUnderLinePaid());
            rlXianxiaPay.setVisibility(View.VISIBLE);
        } else {
            rlXianxiaPay.setVisibility(View.GONE);
        }

    }


    /**
     * Seconds left to pay, shared by countDowmTime (which sets it) and the runnable (which counts
     * it down).
     */
    private int countdownTime;
    /**
     * Created with the activity on the main thread, so the posted ticks run on the UI thread and
     * may touch views.
     */
    Handler handler = new Handler();
    /**
     * Each tick lowers the count by one, shows it and posts itself again after 1000 ms. For
     * example, starting at 2 it shows 1, then 0, and on the next tick it stops reposting and shows
     * the expiry dialog.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (countdownTime > 0) {
                countdownTime--;
                tvTime.setText
                        (DateFormatUtils.formatSecondsTime(countdownTime));
                handler.postDelayed(this, 1000);
            } else {
                TipsDialog tipsDialog = new TipsDialog(mContext, R.style.dialog);
                tipsDialog.show();
                tipsDialog.setDialogViewListener(new TipsDialog.DialogViewListener() {
                    @Override
                    public void onSureClick() {
                        if (isEventOrder) {
                            EventBusUtil.sendEvent(new Event(6));
                        }
                        finish();
                    }
                });
            }
        }
    };

    /**
     * Works out how long the order can still be paid: the stored limit in hours minus the seconds
     * since the order was placed. For example, ORDER_TIME "2" gives 7200 seconds, and an order
     * placed 1800 seconds ago leaves 5400.
     */
    private void countDowmTime() {
        String downValue = PreferencesUtils.getString(mContext,
                SpParam.ORDER_TIME, "0");
        // The preference is read as whole hours; the default "0" gives 0 seconds and so opens the
        // expiry dialog straight away, and a non-integer value makes parseInt throw.
        int downValueSeconds = Integer.parseInt(downValue) * 60 * 60;
        // The order time comes from the launching intent, not from the loaded order's downTime.
        String downTime = getIntent().getStringExtra("downTime");
        int gapSeconds = DateFormatUtils.getGapSeconds(downTime, DateFormatUtils.getTody());
        Log.e("countDowmTime", DateFormatUtils.formatSecondsTime(downValueSeconds) + "---" +
                DateFormatUtils.formatSecondsTime(gapSeconds));

        countdownTime = downValueSeconds - gapSeconds;

        if (countdownTime > 0) {
            isEventOrder = true;
            // The count is lowered before the first display, so with 5400 left the screen first
            // shows 5399, and the runnable takes over one second later.
            countdownTime--;
            tvTime.setText(DateFormatUtils.formatSecondsTime(countdownTime));
            handler.postDelayed(runnable, 1000);
        } else {
            // The time had already run out when the screen opened, so confirming this dialog
            // closes the screen without posting Event(6).
            isEventOrder = false;
            TipsDialog tipsDialog = new TipsDialog(mContext, R.style.dialog);
            tipsDialog.show();
            tipsDialog.setDialogViewListener(new TipsDialog.DialogViewListener() {
                @Override
                public void onSureClick() {
                    if (isEventOrder) {
                        EventBusUtil.sendEvent(new Event(6));
                    }
                    finish();
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending callback stops a queued tick from running after destroy, so it
        // cannot update views or show the expiry dialog then.
        handler.removeCallbacksAndMessages(null);
    }
}
