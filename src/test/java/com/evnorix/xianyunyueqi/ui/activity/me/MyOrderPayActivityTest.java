package com.evnorix.xianyunyueqi.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.evnorix.xianyunyueqi.ui.activity.order.PaySuccessActivity;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;
import com.evnorix.xianyunyueqi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Paying an order: the screen asks the server for WeChat Pay's or Alipay's parameters; with no
 * WeChat app and Alipay answering unpaid the order stays unpaid, and WeChat's answer moves the
 * screen on without paying the order on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderPayActivityTest extends ServerTest {

    @Before
    public void signIn() {
        signIn("13800000001", "123456");
        // hours an order may stay unpaid, as the main screen saves it from getPar
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), SpParam.ORDER_TIME, "24");
    }

    @Test
    public void payingAsksForTheParametersAndTheOrderStaysUnpaid() {
        // Each test places its own order, so the payment records of one test never count in
        // another's.
        Intent payIntent = placeOrder();
        String orderId = payIntent.getStringExtra("orderId");
        MyOrderPayActivity pay = Robolectric.buildActivity(MyOrderPayActivity.class, payIntent).setup().get();
        // Alipay is chosen first; its SDK answers without paying
        pay.findViewById(R.id.btn_sure).performClick();
        Idle.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // This switches the choice from Alipay to WeChat before paying again.
        pay.findViewById(R.id.ll_weixin).performClick();
        pay.findViewById(R.id.btn_sure).performClick();
        // The test device has no WeChat app, so the attempt stops after the server has given the
        // parameters.
        Idle.until(() -> "没有安装微信".equals(ShadowToast.getTextOfLatestToast()));

        // one payment started, last with WeChat, not paid
        final MyOrderBuyRecordActivity record = Robolectric.buildActivity(MyOrderBuyRecordActivity.class,
                new Intent().putExtra("orderId", orderId)).setup().get();
        // The two attempts leave one record, and it shows the later pay type.
        Idle.until(() -> text(record.findViewById(R.id.rv_count)).equals("交易记录共1笔"));
        final RecyclerView rv = (RecyclerView) record.findViewById(R.id.rcl_view);
        // The wait is for the row to be laid out, not just counted.
        Idle.until(() -> rv.findViewHolderForAdapterPosition(0) != null);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("未支付", text(row.findViewById(R.id.tv_statues)));
        assertEquals("微信", text(row.findViewById(R.id.tv_pay_type)));
        // 全款 marks a whole payment rather than a part.
        assertEquals("全款", text(row.findViewById(R.id.tv_count)));
        assertUnpaid(payIntent);
    }

    @Test
    public void weChatsAnswerMovesThePayScreenOnButDoesNotPayTheOrder() {
        Intent payIntent = placeOrder();
        MyOrderPayActivity pay = Robolectric.buildActivity(MyOrderPayActivity.class, payIntent).setup().get();
        // WeChat's app hands its answer to the app's entry screen
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        entry.onResp(resp);
        // The pay screen opened before the answer is the one that finishes.
        Idle.until(pay::isFinishing);

        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        // The order id is carried on to the success screen.
        assertEquals(payIntent.getStringExtra("orderId"), next.getStringExtra("orderId"));
        // The entry screen finishes itself once it has passed the answer on.
        assertTrue(entry.isFinishing());
        // only WeChat Pay's own notice to the server could pay it
        assertUnpaid(payIntent);
    }

    /** Orders a tuner now as the product page's "buy now" does; the intent of the pay screen it opens. */
    private static Intent placeOrder() {
        List<CheckMallBean> buy = new ArrayList<>();
        // The price of 39.00 is what assertUnpaid expects as the order total.
        buy.add(new CheckMallBean("夹式调音器", "", "39.00", 1, "601", "6"));
        final ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("TYPE", "1").putExtra("BuyList", (Serializable) buy)).setup().get();
        Idle.until(() -> text(confirm.findViewById(R.id.tv_name)).length() > 0);
        confirm.findViewById(R.id.tv_confirm_order).performClick();
        Idle.until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        return shadowOf(confirm).getNextStartedActivity();
    }

    /** The order's page, opened as the order list opens it, shows it unpaid with nothing paid. */
    private static void assertUnpaid(Intent payIntent) {
        final MyOrderDetailsActivity details = Robolectric.buildActivity(MyOrderDetailsActivity.class,
                new Intent(payIntent).setClass(RuntimeEnvironment.getApplication(), MyOrderDetailsActivity.class)).setup().get();
        Idle.until(() -> text(details.findViewById(R.id.tv_head_title)).equals("待付款"));
        // ¥0.00 is the amount actually paid, while tv_amount is the order's total.
        assertEquals("¥0.00", text(details.findViewById(R.id.tv_shiji_amount)));
        assertEquals("¥39.00", text(details.findViewById(R.id.tv_amount)));
    }

    @Test
    public void stepPaymentStaysUnchosenWhenTheRatiosDidNotCome() {
        Intent payIntent = placeOrder();
        // The server fails only the next request to this path.
        server.dropNext("app/person/my/user/payRatio");
        MyOrderPayActivity pay = Robolectric.buildActivity(MyOrderPayActivity.class, payIntent).setup().get();
        // This toast is the screen's answer to the dropped ratio request.
        Idle.until(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        String whole = text(pay.findViewById(R.id.btn_sure));
        pay.findViewById(R.id.rl_pay_step).performClick();
        // Without ratios, tapping step payment leaves the whole-price label, so step payment stays
        // unchosen.
        assertEquals(whole, text(pay.findViewById(R.id.btn_sure)));
    }
}
