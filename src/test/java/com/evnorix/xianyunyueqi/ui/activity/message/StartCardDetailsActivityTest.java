/*
 * Walks a star-card purchase from the card's detail screen to my orders. The card launches order
 * confirmation, whose total must equal the card's 299.00. An address is picked in the address
 * manager and handed back as a result. Confirming then opens the pay screen with the same amount
 * and posts no new toast. My orders lists the new order first, unpaid, at that price. Each hop
 * builds the next activity from the intent the previous one's shadow logged.
 */
package com.evnorix.xianyunyueqi.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.ui.activity.me.AddressManagerActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.MyOrderActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.MyOrderPayActivity;
import com.evnorix.xianyunyueqi.ui.activity.order.ConfirmOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Buying a star card: its products in one order at the card's price and freight, unpaid in my orders. */
@RunWith(RobolectricTestRunner.class)
public class StartCardDetailsActivityTest extends ServerTest {

    @Test
    public void aBoughtCardIsAnUnpaidOrderAtTheCardsPrice() {
        signIn("13800000001", "123456");
        // the ukulele card, as the star-card tab opens it
        final StartCardDetailsActivity card = Robolectric.buildActivity(StartCardDetailsActivity.class,
                new Intent().putExtra("cardId", "2")).setup().get();
        // Waits for card 2's title so the pay button acts on loaded card data.
        Idle.until(() -> text(card.findViewById(R.id.tv_title)).equals("生日惊喜·尤克里里卡"));
        card.findViewById(R.id.btn_to_pay).performClick();

        final ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        // The default address's name appears once confirmation has loaded it.
        Idle.until(() -> text(confirm.findViewById(R.id.tv_name)).equals("张晓星"));
        assertEquals("299.00", text(confirm.findViewById(R.id.tv_all_price)));
        // an address picked from the list keeps the card's own freight (no freight asked of its products)
        String toast = ShadowToast.getTextOfLatestToast();
        confirm.findViewById(R.id.ll_choose_address).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(confirm).getNextStartedActivityForResult();
        AddressManagerActivity addresses = Robolectric.buildActivity(AddressManagerActivity.class, choose.intent).setup().get();
        // Tapping the first row's ll_bg picks that address and sets the manager's result, which
        // the next line delivers.
        row((RecyclerView) addresses.findViewById(R.id.rcl_view), 0).findViewById(R.id.ll_bg).performClick();
        shadowOf(confirm).receiveResult(choose.intent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        shadowOf(confirm).clearNextStartedActivities(); // the address picker's intent is logged too
        confirm.findViewById(R.id.tv_confirm_order).performClick();
        Idle.until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        // Confirming must start the pay screen, carrying the card's price as payAmount.
        assertEquals(MyOrderPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("299.00", pay.getStringExtra("payAmount"));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());

        // A new MyOrderActivity loads orders from the server, with the newest at position 0.
        MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) mine.findViewById(R.id.rcl_view);
        Idle.until(() -> rv.findViewHolderForAdapterPosition(0) != null);
        View newest = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("待付款", text(newest.findViewById(R.id.tv_statues)));
        assertEquals("¥299.00", text(newest.findViewById(R.id.tv_price)));
    }
}
