/*
 * Shows the payment record of one order. The order id from the launching intent is posted to the
 * payRecord endpoint, and the reply fills in the total and prepaid amounts, a ring background set
 * from the paid share, and a list of payments with a count. initView must read orderId before
 * initData sends the request, and initRclAdapter runs before it because doWork notifies the
 * adapter.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.OederRecordBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.nohttp.CallServer;
import com.evnorix.xianyunyueqi.nohttp.CustomHttpListener;
import com.evnorix.xianyunyueqi.ui.adapter.OrderBuyRecordAdapter;
import com.evnorix.xianyunyueqi.utils.DecimalUtil;
import com.evnorix.xianyunyueqi.utils.PayCircleBgUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <dl>
 * <dt>MyOrderBuyRecordActivity.java</dt>
 * <dd>Description: 交易记录</dd>
 * </dl>
 */
public class MyOrderBuyRecordActivity extends BaseActivity {


    private ImageView ivBack;
    private TextView tvHeadTitle;
    private LinearLayout llTitleRight;
    private ImageView ivTitleRight;
    private TextView tvTitleRight;
    private LinearLayout llRoot;
    private RelativeLayout rlBack;
    /**
     * Total amount, prepaid amount, record-count label, and a second label that repeats the total.
     */
    private TextView tvAllAmout, tvPrepayAmout, rvCount, tvAllAmout2;
    private RecyclerView rclView;
    private OrderBuyRecordAdapter orderBuyRecordAdapter;
    /**
     * Payments shown by the adapter; emptied and refilled on each successful response.
     */
    private List<OederRecordBean.DataBean.PayListBean> mList = new ArrayList<>();
    /**
     * Taken from the "orderId" intent extra and sent unchanged as the request parameter.
     */
    private String orderId;
    private RelativeLayout llPayCircleBg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order_buy_record;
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
        rvCount = (TextView) findViewById(R.id.rv_count);
        rclView = (RecyclerView) findViewById(R.id.rcl_view);
        tvAllAmout2 = (TextView) findViewById(R.id.tv_all_amout2);

        changeTitle("交易记录");


        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initData() {
        ivBack.setOnClickListener(this);

        initRclAdapter();
        httpPayRecord();
    }

    private void initRclAdapter() {
        rclView.setLayoutManager(new LinearLayoutManager(mContext));
        orderBuyRecordAdapter = new OrderBuyRecordAdapter(mContext, R.layout.item_order_buy_record, mList);
        orderBuyRecordAdapter.setData(mList);
        rclView.setAdapter(orderBuyRecordAdapter);
        // Nested scrolling is off, so the list takes no part in a parent's nested scroll.
        rclView.setNestedScrollingEnabled(false);
        rclView.setItemAnimator(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 交易记录
     */
    private void httpPayRecord() {
        try {
            mRequest = HttpIP.HttpRequestHeader(HttpIP.IP + "app/person/my/user/payRecord", Consts.POST);
            mRequest.add("orderId", orderId);
            CallServer.getRequestInstance().add(mContext, 0, mRequest, new CustomHttpListener<OederRecordBean>(
                    mContext, true, OederRecordBean.class) {
                @Override
                public void doWork(OederRecordBean data, String code) {
                    // Amounts arrive as strings. Each is formatted by DecimalUtil for display and
                    // parsed as a float for the ratio below.
                    String allMo = data.getData().getAllMo();
                    String prepay = data.getData().getPrepay();
                    tvAllAmout.setText("¥" + DecimalUtil.decimalFloatDouble(allMo));
                    tvPrepayAmout.setText("¥" + DecimalUtil.decimalFloatDouble(prepay));
                    tvAllAmout2.setText("¥" + DecimalUtil.decimalFloatDouble(allMo));
                    // A total of zero or less skips the division and uses the 0 background.
                    // Example: allMo 200 and prepay 50 give 0.25, so setCieclebg gets 25; the int
                    // cast truncates, so 0.999 gives 99.
                    if (Float.parseFloat(allMo)>0){
                        // 已付比例（百分比）决定圆环背景
                        float percentage = Float.parseFloat(prepay) / Float.parseFloat(allMo);
                        llPayCircleBg.setBackgroundResource(PayCircleBgUtils.setCieclebg((int) (100*percentage)));
                    }else {
                        llPayCircleBg.setBackgroundResource(PayCircleBgUtils.setCieclebg(0));
                    }
                    // Clearing before adding makes the list hold only this response's payments.
                    mList.clear();
                    mList.addAll(data.getData().getPayList());
                    orderBuyRecordAdapter.notifyDataSetChanged();
                    // The count reads mList after the refill, so it matches the rows shown.
                    rvCount.setText("交易记录共" + mList.size() + "笔");
                }

                @Override
                public void onFinally(JSONObject obj, String code, boolean isSucceed) {
                    super.onFinally(obj, code, isSucceed);
                    // On failure only the count label resets to zero; the amounts, ring and list
                    // keep whatever they showed before.
                    if (!isSucceed) {
                        rvCount.setText("交易记录共0笔");
                    }
                }
            }, true, true);
        } catch (Exception e) {
        }
    }
}
