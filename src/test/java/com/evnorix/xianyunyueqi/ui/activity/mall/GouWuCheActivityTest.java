/*
 * Tests the cart screen against ServerTest's server, signed in as one member before every test.
 * Rows are found by title text, not position: row waits until a child with that title is attached,
 * and find scans only the RecyclerView's attached children, returning null when none matches. Cart
 * state lives on the server, so building a second GouWuCheActivity for the same brand ID shows
 * whether a change was saved.
 */
package com.evnorix.xianyunyueqi.ui.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart: adding from the product page, changing a line's quantity and deleting a line. */
@RunWith(RobolectricTestRunner.class)
public class GouWuCheActivityTest extends ServerTest {
    /**
     * Title of a line in brand 1's cart that starts the second test with quantity 2.
     */
    private static final String STRINGS = "吉他弦 磷铜 012-053";

    /**
     * Has the same name as the inherited helper but takes no parameters, so it overloads it and
     * calls the two-argument version.
     */
    @Before
    public void signIn() {
        signIn("13800000001", "123456");
    }

    @Test
    public void aSpecAddedOnTheProductPageShowsInItsBrandsCart() {
        final MallInfoActivity page = Robolectric.buildActivity(MallInfoActivity.class,
                new Intent().putExtra("ID", "4").putExtra("BUY_TYPE", "1")).setup().get();
        Idle.until(() -> text(page.findViewById(R.id.tv_mall_name)).length() > 0);
        // A dialog may show before the spec dialog does, so the wait needs one that actually
        // contains tv_sure_buy.
        page.findViewById(R.id.tv_gouwuche).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure_buy) != null);
        Dialog specs = ShadowDialog.getLatestDialog();
        specs.findViewById(R.id.tv_sure_buy).performClick();
        Idle.until(() -> "加入购物车成功".equals(ShadowToast.getTextOfLatestToast()));

        // the cart icon opens the brand's cart
        page.findViewById(R.id.iv_gouwuche).performClick();
        // The started intent is reused, so the cart gets exactly the extras the product page sent.
        Intent opened = shadowOf(page).getNextStartedActivity();
        GouWuCheActivity cart = Robolectric.buildActivity(GouWuCheActivity.class, opened).setup().get();
        View row = row(cart, "闲云 U-23 尤克里里");
        // One unit at the spec's price: quantity 1 and ¥399.00 on the line.
        assertEquals("1", text(row.findViewById(R.id.tv_mall_num)));
        assertEquals("¥399.00", text(row.findViewById(R.id.tv_price)));
    }

    @Test
    public void aLinesQuantityChangesOnTheServerAndADeletedLineIsGone() {
        GouWuCheActivity cart = opened();
        final View row = row(cart, STRINGS);
        assertEquals("2", text(row.findViewById(R.id.tv_mall_num)));
        row.findViewById(R.id.iv_add).performClick();
        // The row is looked up again on each check, since after the server answers the list may
        // rebind and the old View may show another line.
        Idle.until(() -> "3".equals(text(row(cart, STRINGS).findViewById(R.id.tv_mall_num))));
        // A freshly opened cart reads from the server, so 3 there shows the change was saved and
        // not only drawn.
        assertEquals("3", text(row(opened(), STRINGS).findViewById(R.id.tv_mall_num)));

        // a line unchecked: the bar's select-all checks every line again
        row(cart, STRINGS).findViewById(R.id.ll_bg).performClick();
        cart.findViewById(R.id.ll_check).findViewById(R.id.iv_check).performClick();
        // With every line checked, the checkout label carries the row count, for example 结算(3) for
        // three lines.
        assertEquals("结算(" + count(cart) + ")", text(cart.findViewById(R.id.tv_jiesuan)));

        // only this line checked (the bar's select-all clears the rest), then delete in edit mode
        cart.findViewById(R.id.ll_check).findViewById(R.id.iv_check).performClick();
        row(cart, STRINGS).findViewById(R.id.ll_bg).performClick();
        cart.findViewById(R.id.tv_edit).performClick();
        // In edit mode tv_jiesuan deletes the checked lines once the dialog's tv_ok confirms.
        final int before = count(cart);
        cart.findViewById(R.id.tv_jiesuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Exactly one line fewer, so only the checked line was deleted.
        Idle.until(() -> count(cart) == before - 1);
        // the server's cart has lost the line too
        final GouWuCheActivity again = Robolectric.buildActivity(GouWuCheActivity.class,
                new Intent().putExtra("ID", "1")).setup().get();
        // Waits for the reloaded cart to reach the reduced count first, so a list that has not
        // loaded yet cannot pass the null check.
        Idle.until(() -> count(again) == before - 1);
        assertNull(find((RecyclerView) again.findViewById(R.id.rv_gouwuche), STRINGS));
    }

    /**
     * Counts adapter items, not attached children, so lines off screen still count.
     */
    private static int count(GouWuCheActivity cart) {
        return ((RecyclerView) cart.findViewById(R.id.rv_gouwuche)).getAdapter().getItemCount();
    }

    /** Brand 1's cart once its lines have landed. */
    private static GouWuCheActivity opened() {
        final GouWuCheActivity cart = Robolectric.buildActivity(GouWuCheActivity.class,
                new Intent().putExtra("ID", "1")).setup().get();
        // Waits for at least one item, so it only suits a cart that is not empty.
        Idle.until(() -> ((RecyclerView) cart.findViewById(R.id.rv_gouwuche)).getAdapter().getItemCount() > 0);
        return cart;
    }

    /** The cart's row of the product, once shown. */
    private static View row(GouWuCheActivity cart, final String name) {
        final RecyclerView rv = (RecyclerView) cart.findViewById(R.id.rv_gouwuche);
        Idle.until(() -> find(rv, name) != null);
        return find(rv, name);
    }

    /**
     * A line the adapter holds but has not attached as a child is reported as null.
     */
    private static View find(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(text(row.findViewById(R.id.tv_title)))) {
                return row;
            }
        }
        return null;
    }
}
