/*
 * Checks a brand shop screen opened with brand ID "1" against the test server's data. The first
 * test waits for the title and for the product, type and activity lists to fill. The second
 * switches to all products sorted by sales and taps a row. Each test signs in and sets
 * Consts.SHAOPINTEX itself, because JUnit fixes no order between test methods. Views are read only
 * after setup() has run the activity through creation.
 */
package com.evnorix.xianyunyueqi.ui.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.common.Consts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A brand's shop: its name, home blocks, products, activities and product types. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest extends ServerTest {

    @Test
    public void aBrandShopShowsItsProducts() {
        signIn("13800000001", "123456");

        // as the brand list opens it
        Consts.SHAOPINTEX = 1;
        // The static value is assigned before buildActivity(...).setup(), so it is already in
        // place while the activity is created.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("ID", "1")).setup().get();
        final TextView title = (TextView) shop.findViewById(R.id.tv_head_title);
        final RecyclerView products = (RecyclerView) shop.findViewById(R.id.rv_baobei);
        final RecyclerView types = (RecyclerView) shop.findViewById(R.id.rv_type);
        final RecyclerView activities = (RecyclerView) shop.findViewById(R.id.rv_huodong);
        // All four conditions are waited on together because each list fills from its own server
        // reply. The recommended list and the type name are then asserted directly, with no wait
        // of their own.
        Idle.until(() -> "闲云琴行".equals(title.getText().toString())
                && products.getAdapter().getItemCount() == 6 && types.getAdapter().getItemCount() == 3
                && activities.getAdapter().getItemCount() == 2);
        assertEquals(4, ((RecyclerView) shop.findViewById(R.id.rv_tuijian)).getAdapter().getItemCount());
        assertEquals("闲云琴行", ((TextView) shop.findViewById(R.id.tv_type_name)).getText().toString());
    }

    @Test
    public void allProductsSortBySalesAndOpenTheTappedRow() {
        signIn("13800000001", "123456");
        Consts.SHAOPINTEX = 1;
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("ID", "1")).setup().get();
        // The bottom tab brings up the all-products view first; the sales tab inside it then sets
        // the order the rows come in.
        shop.findViewById(R.id.ll_bottom_all_baobei).performClick();
        shop.findViewById(R.id.tv_all_xiaoliang).performClick();
        final RecyclerView all = (RecyclerView) shop.findViewById(R.id.rv_all);
        // Row 0 is matched on any of its texts containing the string, while row 1's title view is
        // compared exactly, so the pair pins down the sales order.
        Idle.until(() -> all.getAdapter().getItemCount() == 6 && texts(row(all, 0)).contains("吉他弦"));
        assertEquals("夹式调音器", text(row(all, 1).findViewById(R.id.tv_title)));

        row(all, 1).performClick();
        // A Robolectric shadow records started activities instead of launching them, so the tap is
        // checked through the intent it left: MallInfoActivity with the tapped row's product ID
        // "6".
        Intent opened = shadowOf(shop).getNextStartedActivity();
        assertEquals(MallInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("6", opened.getExtras().getString("ID"));
    }
}
