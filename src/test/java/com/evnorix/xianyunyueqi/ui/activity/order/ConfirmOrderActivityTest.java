/*
 * Covers confirming an order for a member whom the @Before method signs in before each test: one
 * order from the cart and one refused for stock. The cart path builds the confirmation from the
 * cart's checkout intent and checks the default address and the 90.00 total. It then confirms and
 * expects the pay screen with that amount, plus an unpaid order at the top of my orders. The stock
 * path builds the confirmation directly from a BuyList extra. It expects the server's message as a
 * toast and no screen started.
 */
package com.evnorix.xianyunyueqi.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.bean.CheckMallBean;
import com.evnorix.xianyunyueqi.ui.activity.mall.GouWuCheActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.MyOrderActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.MyOrderPayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Placing an order: from the cart with the default address, and refused beyond the stock. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest extends ServerTest {

    /**
     * Overloads the inherited two-argument signIn, so every test here opens its screens as the
     * same member.
     */
    @Before
    public void signIn() {
        signIn("13800000001", "123456");
    }

    @Test
    public void anOrderFromTheCartIsUnpaidInMyOrders() {
        final GouWuCheActivity cart = Robolectric.buildActivity(GouWuCheActivity.class,
                new Intent().putExtra("ID", "1")).setup().get();
        // The checkout label shows a count of one once cart 1's items have loaded; tapping before
        // then would check out an unloaded cart.
        Idle.until(() -> text(cart.findViewById(R.id.tv_jiesuan)).equals("结算(1)"));
        cart.findViewById(R.id.tv_jiesuan).performClick();

        // Built from the cart's logged checkout intent, so confirmation receives the same items.
        final ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        // Waits for both the address and the total before confirming.
        Idle.until(() -> text(confirm.findViewById(R.id.tv_name)).equals("张晓星")
                && text(confirm.findViewById(R.id.tv_all_price)).equals("90.00"));
        confirm.findViewById(R.id.tv_confirm_order).performClick();
        Idle.until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MyOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // payAmount carries the total as text, matching the 90.00 shown on the confirmation.
        assertEquals("90.00", pay.getStringExtra("payAmount"));

        MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) mine.findViewById(R.id.rcl_view);
        Idle.until(() -> rv.findViewHolderForAdapterPosition(0) != null);
        // Position 0 is the order just placed.
        View newest = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("待付款", text(newest.findViewById(R.id.tv_statues)));
        assertEquals("吉他弦 磷铜 012-053", text(newest.findViewById(R.id.tv_good_name)));
        assertEquals("¥90.00", text(newest.findViewById(R.id.tv_price)));
    }

    @Test
    public void orderingMoreThanTheStockIsRefusedWithTheServersMessage() {
        List<CheckMallBean> buy = new ArrayList<>();
        // A single line to buy, from CheckMallBean's constructor, with values the server refuses
        // for stock.
        buy.add(new CheckMallBean("星韵 21弦古筝", "", "3680.00", 4, "1102", "11"));
        final ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("TYPE", "1").putExtra("BuyList", (Serializable) buy)).setup().get();
        Idle.until(() -> text(confirm.findViewById(R.id.tv_name)).equals("张晓星"));
        confirm.findViewById(R.id.tv_confirm_order).performClick();
        Idle.until(() -> ShadowToast.getLatestToast() != null);
        // The toast names the product with its specification, which the BuyList name lacks, so the
        // text comes from the server.
        assertEquals("星韵 21弦古筝（163cm 演奏款）库存不足", ShadowToast.getTextOfLatestToast());
        // A refused order starts no pay screen.
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }
}
