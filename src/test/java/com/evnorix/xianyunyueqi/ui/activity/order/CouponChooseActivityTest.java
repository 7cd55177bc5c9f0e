/*
 * Checks that a coupon chosen at checkout lowers the order once. A confirmation built from one
 * BuyList line shows 880.00, and the coupon picker is launched for a result. Its single usable
 * coupon is tapped, and the returned result brings the total to 870.00. Confirming passes 870.00
 * to the pay screen. A second picker built from the same intent then shows no usable coupon, so
 * the order has consumed it.
 */
package com.evnorix.xianyunyueqi.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.bean.CheckMallBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A coupon chosen at checkout takes its amount off the order, and is then used up. */
@RunWith(RobolectricTestRunner.class)
public class CouponChooseActivityTest extends ServerTest {

    @Test
    public void aChosenCouponLowersThePayAmountOnce() {
        signIn("13800000001", "123456");
        // an erhu bought now; the member holds one 10-yuan coupon with no minimum
        List<CheckMallBean> buy = new ArrayList<>();
        buy.add(new CheckMallBean("星韵 紫檀二胡", "", "880.00", 1, "1201", "12"));
        final ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("TYPE", "1").putExtra("BuyList", (Serializable) buy)).setup().get();
        Idle.until(() -> text(confirm.findViewById(R.id.tv_all_price)).equals("880.00"));

        confirm.findViewById(R.id.ll_choose_coupon).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(confirm).getNextStartedActivityForResult();
        // Reusing the logged launch intent gives the picker the same extras the confirmation sent.
        CouponChooseActivity coupons = Robolectric.buildActivity(CouponChooseActivity.class, choose.intent).setup().get();
        final RecyclerView usable = (RecyclerView) coupons.findViewById(R.id.rv_use_info);
        Idle.until(() -> usable.findViewHolderForAdapterPosition(0) != null);
        // rb_1's label counts the usable coupons: one before ordering.
        assertEquals("可用优惠券(1)", text(coupons.findViewById(R.id.rb_1)));
        // Tapping the row sets the picker's result; receiveResult below hands it to the
        // confirmation.
        usable.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(confirm).receiveResult(choose.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        // 880.00 less the 10-yuan coupon gives 870.00.
        assertEquals("870.00", text(confirm.findViewById(R.id.tv_all_price)));

        shadowOf(confirm).clearNextStartedActivities(); // the coupon picker's intent is logged too
        confirm.findViewById(R.id.tv_confirm_order).performClick();
        Idle.until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // The pay amount carries the discounted total, not the list price.
        assertEquals("870.00", shadowOf(confirm).getNextStartedActivity().getStringExtra("payAmount"));

        // the coupon is the order's now
        final CouponChooseActivity again = Robolectric.buildActivity(CouponChooseActivity.class, choose.intent).setup().get();
        // The intent is the same as before, so only the coupon's server-side state differs, and
        // the count falls from 1 to 0.
        Idle.until(() -> text(again.findViewById(R.id.rb_1)).equals("可用优惠券(0)"));
    }
}
