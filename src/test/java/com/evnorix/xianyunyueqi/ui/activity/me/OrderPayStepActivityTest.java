/*
 * Follows an erhu ordered through the buy-now path into paying in parts. After the three part
 * ratios load, choosing step payment sets the button to the first part's amount. The step screen
 * must show the deposit and the rest. After Alipay answers without paying, the order's transaction
 * record must list that first part as unpaid. Each screen is built from the intent the previous
 * one started, and the order id carries through to the record screen.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.bean.CheckMallBean;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.ui.activity.order.ConfirmOrderActivity;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Paying an order in parts: the first part's share, and its payment started but not paid. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayStepActivityTest extends ServerTest {

    @Test
    public void theFirstPartIsAskedForAndStaysUnpaid() {
        // Signs in the member whose orders and transaction records are checked below.
        signIn("13800000001", "123456");
        // The unpaid-time setting is stored as "24" before any order screen is built.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), SpParam.ORDER_TIME, "24");
        // an erhu bought now, as the product page's "buy now" orders it
        List<CheckMallBean> buy = new ArrayList<>();
        // One erhu at 880.00, so every part amount below comes from 880.00.
        buy.add(new CheckMallBean("星韵 紫檀二胡", "", "880.00", 1, "1201", "12"));
        final ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("TYPE", "1").putExtra("BuyList", (Serializable) buy)).setup().get();
        Idle.until(() -> text(confirm.findViewById(R.id.tv_name)).length() > 0);
        confirm.findViewById(R.id.tv_confirm_order).performClick();
        Idle.until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // This intent carries the new order's id, which is later used to open its transaction
        // record.
        Intent payIntent = shadowOf(confirm).getNextStartedActivity();

        // in parts: the first of 30% / 30% / 40%
        final MyOrderPayActivity pay = Robolectric.buildActivity(MyOrderPayActivity.class, payIntent).setup().get();
        final RecyclerView parts = (RecyclerView) pay.findViewById(R.id.rcl_pay_step);
        // Three parts must be loaded before step payment is chosen, or the button would have no
        // part amount to show.
        Idle.until(() -> parts.getAdapter().getItemCount() == 3);
        pay.findViewById(R.id.rl_pay_step).performClick();
        // The first part is 30% of 880.00, so 0.30 × 880.00 gives the ¥264.00 shown.
        assertEquals("支付¥264.00", text(pay.findViewById(R.id.btn_sure)));
        pay.findViewById(R.id.btn_sure).performClick();
        // The pay screen starts the step screen only after this tap.
        Idle.until(() -> shadowOf(pay).peekNextStartedActivity() != null);
        OrderPayStepActivity step = Robolectric.buildActivity(OrderPayStepActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        // The ratio text is the first part's 30%.
        assertEquals("30%物品价格", text(step.findViewById(R.id.tv_ratio)));
        assertEquals("¥264.00", text(step.findViewById(R.id.tv_dingjin_amount)));
        // The rest is 880.00 − 264.00 = 616.00, the other two parts' 30% and 40% together.
        assertEquals("¥616.00", text(step.findViewById(R.id.tv_weikuan_amount)));

        // Alipay answers without paying; the part's payment is recorded, unpaid
        step.findViewById(R.id.btn_sure).performClick();
        // Under test Alipay answers without paying, so the failure toast marks the end of the
        // payment attempt.
        Idle.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        final MyOrderBuyRecordActivity record = Robolectric.buildActivity(MyOrderBuyRecordActivity.class,
                new Intent().putExtra("orderId", payIntent.getStringExtra("orderId"))).setup().get();
        // Exactly one record, so the part's payment was recorded once.
        Idle.until(() -> text(record.findViewById(R.id.rv_count)).equals("交易记录共1笔"));
        final RecyclerView rv = (RecyclerView) record.findViewById(R.id.rcl_view);
        Idle.until(() -> rv.findViewHolderForAdapterPosition(0) != null);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("未支付", text(row.findViewById(R.id.tv_statues)));
        // The recorded amount is the first part's 264.00, not the order total.
        assertEquals("¥264.00", text(row.findViewById(R.id.tv_price)));
        assertEquals("支付宝", text(row.findViewById(R.id.tv_pay_type)));
        // The record is labelled as the first payment of the parts.
        assertEquals("第1笔款", text(row.findViewById(R.id.tv_count)));
    }
}
