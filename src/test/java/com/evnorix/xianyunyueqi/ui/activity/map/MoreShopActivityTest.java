/*
 * Exercises the shop finder and a shop's detail page against the test server. The first test opens
 * the finder at a given latitude and longitude and checks the nearest shop and its distance. It
 * then searches by a name fragment and follows the found row's started intent into
 * ShopInfoActivity. The second test drops the shop detail reply and checks that tapping the call
 * icon then opens no ConfirmDialog.
 */
package com.evnorix.xianyunyueqi.ui.activity.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.ui.activity.home.ShopInfoActivity;
import com.evnorix.xianyunyueqi.ui.dialog.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop finder: shops nearest first, a search by name, and a found shop's page. */
@RunWith(RobolectricTestRunner.class)
public class MoreShopActivityTest extends ServerTest {

    @Test
    public void searchByNameFindsTheShopAndOpensItsPage() {
        signIn("13800000001", "123456");
        // opened from the home tab at People's Square
        final MoreShopActivity finder = Robolectric.buildActivity(MoreShopActivity.class,
                new Intent().putExtra("LAT", "31.2304").putExtra("LNG", "121.4737")).setup().get();
        final RecyclerView near = (RecyclerView) finder.findViewById(R.id.rv_info);
        // The nearby list is read right after setup() with no wait, so its four rows must already
        // be bound by then.
        View nearest = row(near, 0);
        assertEquals(4, near.getAdapter().getItemCount());
        assertEquals("闲云乐器 人民广场店", text(nearest.findViewById(R.id.tv_shop_name)));
        // The distance is shown in metres with one decimal and an "m" suffix.
        assertEquals("387.0m", text(nearest.findViewById(R.id.tv_distance)));

        type(finder, R.id.et_keyword, "徐家汇");
        finder.findViewById(R.id.tv_search).performClick();
        // The count line is the wait condition; rows of rv_search_info are read only once it shows
        // a single shop.
        Idle.until(() -> "查询结果(1家门店)".equals(text(finder.findViewById(R.id.tv_search_num))));
        View found = row((RecyclerView) finder.findViewById(R.id.rv_search_info), 0);
        assertEquals("闲云乐器 徐家汇店", text(found.findViewById(R.id.tv_shop_name)));
        assertEquals("上海市徐汇区漕溪北路168号", text(found.findViewById(R.id.tv_address)));

        found.performClick();
        // Robolectric records the activity the tapped row started instead of launching it, so that
        // intent is used to build the detail page.
        final ShopInfoActivity shop = Robolectric.buildActivity(ShopInfoActivity.class,
                shadowOf(finder).getNextStartedActivity()).setup().get();
        // A non-empty phone text marks the detail reply as shown; the opening hours and features
        // are compared after it.
        Idle.until(() -> text(shop.findViewById(R.id.tv_shop_phone)).length() > 0);
        assertEquals("021-64380002", text(shop.findViewById(R.id.tv_shop_phone)));
        assertEquals("10:00-22:00", text(shop.findViewById(R.id.tv_yingye_time)));
        assertEquals("民乐、弦乐专区 · 乐器维修", text(shop.findViewById(R.id.tv_tese)));
    }

    @Test
    public void aShopPageThatFailedToLoadOffersNoCall() {
        signIn("13800000001", "123456");
        // Losing this one shop reply gives the page the network error toast and no shop data.
        server.dropNext("app/homes/my/shop");
        ShopInfoActivity shop = Robolectric.buildActivity(ShopInfoActivity.class,
                new Intent().putExtra("ShopId", "1").putExtra("Distance", "387")).setup().get();
        Idle.until(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        shop.findViewById(R.id.iv_call).performClick();
        // Every shown dialog is checked, not just the latest, and only a ConfirmDialog among them
        // fails the test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ConfirmDialog);
        }
    }
}
