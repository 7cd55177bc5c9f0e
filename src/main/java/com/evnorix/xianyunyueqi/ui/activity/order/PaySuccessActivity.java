/*
 * Final screen after a payment, offering two actions. Each one sends a numbered event through
 * EventBusUtil and pops every activity except MainActivity off ActivityStack. The order action
 * also opens MyOrderDetailsActivity for the orderId extra and then finishes this screen.
 */
package com.evnorix.xianyunyueqi.ui.activity.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.base.ActivityStack;
import com.evnorix.xianyunyueqi.base.BaseActivity;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.ui.activity.main.MainActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.MyOrderDetailsActivity;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;

/**
 * 支付成功
 */
public class PaySuccessActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private ImageView ivBack;
    private TextView tvToOrder;
    private TextView tvToMain;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        rlBack = (RelativeLayout) findViewById(R.id.rl_back);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvToOrder = (TextView) findViewById(R.id.tv_to_order);
        tvToMain = (TextView) findViewById(R.id.tv_to_main);
    }

    @Override
    public void initData() {
        // Only the two text actions get listeners, so rlBack and ivBack do not react to clicks
        // here.
        tvToOrder.setOnClickListener(this);
        tvToMain.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_to_main://去首页
                // The event is sent before the stack is unwound, with code 19 for home and 20 for
                // the order view.
                EventBusUtil.sendEvent(new Event<>(19));
                ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
                break;
            case R.id.tv_to_order://查看订单
                EventBusUtil.sendEvent(new Event<>(20));
                ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
                // orderId is forwarded from this activity's own intent, while downTime and
                // payAmount are passed as the fixed string "0".
                Bundle bundle = new Bundle();
                bundle.putString("orderId", getIntent().getStringExtra("orderId"));
                bundle.putString("downTime", "0");
                bundle.putString("payAmount", "0");
                startBundleActivity(MyOrderDetailsActivity.class, bundle);
                // This screen is finished explicitly after starting the details activity.
                finish();
                break;
        }
    }
}
