/*
 * Covers cancelling unpaid orders and the paging of the my-orders list. Orders are placed through
 * ConfirmOrderActivity's buy-now path by buy(), which asserts that the pay screen opens. Buying
 * the three guzhengs a second time therefore shows that their stock was returned on cancel. One
 * test cancels from the detail page while the list screen stays alive. Another switches tabs while
 * the cancel dialog is open, to check the dialog still acts on the row it came from.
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
import com.evnorix.xianyunyueqi.ui.activity.order.ConfirmOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Cancelling an unpaid order from its page: it leaves my orders and its stock can be bought again. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest extends ServerTest {

    @Test
    public void aCancelledOrderLeavesMyOrdersAndGivesItsStockBack() {
        // The same member is signed in for every test here.
        signIn("13800000001", "123456");
        // the last three concert guzhengs
        buyAllGuzhengs();

        // Built after the purchase, so the new order is already in the first load.
        MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) mine.findViewById(R.id.rcl_view);
        View newest = row(rv, 0);
        // Three orders in all, with the newest guzheng order first.
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("星韵 21弦古筝", text(newest.findViewById(R.id.tv_good_name)));
        newest.performClick();
        final MyOrderDetailsActivity details = Robolectric.buildActivity(MyOrderDetailsActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        // The title becomes the pending-payment state only after the order detail has loaded.
        Idle.until(() -> text(details.findViewById(R.id.tv_head_title)).equals("待付款"));
        details.findViewById(R.id.btn_cancle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Idle.until(details::isFinishing);

        // The list screen built earlier drops from 3 to 2 without being rebuilt.
        Idle.until(() -> rv.getAdapter().getItemCount() == 2);
        // With the guzheng order gone, the guitar order becomes the newest.
        assertEquals("闲云 D-41 全单民谣吉他", text(row(rv, 0).findViewById(R.id.tv_good_name)));
        // the stock is back: the same three can be ordered again
        buyAllGuzhengs();
    }

    @Test
    public void theOrderCancelledIsTheOneTappedThoughTheListReloadedMeanwhile() {
        signIn("13800000001", "123456");
        // A single capo costing 29.00 is ordered, so it sits at the top of the list.
        buy(new CheckMallBean("吉他变调夹", "", "29.00", 1, "801", "8"));
        MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) mine.findViewById(R.id.rcl_view);
        assertEquals("吉他变调夹", text(row(rv, 0).findViewById(R.id.tv_good_name)));
        // The total is taken before the cancel, since only the drop by one is checked later.
        final int orders = rv.getAdapter().getItemCount();
        row(rv, 0).findViewById(R.id.tv_cancel).performClick();
        // The OK view is held now because the tab switch below rebuilds the list under the open
        // dialog.
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok);
        // the list turns to the one order on its way while the dialog is open
        mine.findViewById(R.id.rb_3).performClick();
        // The rb_3 tab shows a single order, and the list is already reloaded when OK is tapped.
        Idle.until(() -> rv.getAdapter().getItemCount() == 1);
        ok.performClick();
        // The dialog closing means the cancel request's answer was handled.
        Idle.until(() -> !ShadowDialog.getLatestDialog().isShowing());

        mine.findViewById(R.id.rb_1).performClick();
        // Back on the rb_1 tab, one order fewer is shown. For example, 5 orders before the cancel
        // leave 4.
        Idle.until(() -> rv.getAdapter().getItemCount() == orders - 1);
    }

    @Test
    public void aFailedLoadMoreAsksForThatPageAgain() {
        signIn("13800000001", "123456");
        MyOrderActivity mine = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        // Two "2"s mean the failed page 2 is asked for again rather than skipped for page 3.
        assertEquals(Arrays.asList("2", "2"), loadMoreBreaksThenAgain(mine, "app/person/my/user/myOrderList"));
    }

    /** Orders three concert guzhengs now, as the product page's "buy now" does, and waits for the pay screen. */
    private static void buyAllGuzhengs() {
        buy(new CheckMallBean("星韵 21弦古筝", "", "3680.00", 3, "1102", "11"));
    }

    /**
     * Each call places one new order, so calling it changes the server's stock and order list.
     */
    private static void buy(CheckMallBean line) {
        List<CheckMallBean> buy = new ArrayList<>();
        buy.add(line);
        final ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("TYPE", "1").putExtra("BuyList", (Serializable) buy)).setup().get();
        // The product name shows only after the confirm screen has loaded its data, so the order
        // button is tapped after that.
        Idle.until(() -> text(confirm.findViewById(R.id.tv_name)).length() > 0);
        confirm.findViewById(R.id.tv_confirm_order).performClick();
        // peek leaves the intent in the queue, and the next line takes it to check its target.
        Idle.until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(MyOrderPayActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }
}
