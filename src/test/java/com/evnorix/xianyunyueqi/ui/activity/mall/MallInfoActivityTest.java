/*
 * Checks the product page and the screens it leads to against ServerTest's server, signed in as a
 * member before each test: price, reviews and recommendations, the video link, the spec dialog,
 * collecting through MyCollectActivity, sharing, and refusal of an unknown ID. Two tests hand a
 * SmartRefreshLayout and a request path to the inherited loadMoreBreaksThenAgain and expect page 2
 * to be requested twice, once failing and once retried. opened builds the page as the lists do and
 * waits for its name, so later lookups see loaded data.
 */
package com.evnorix.xianyunyueqi.ui.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.ui.activity.me.MyCollectActivity;
import com.evnorix.xianyunyueqi.ui.activity.message.VideoCardPlayActivity;
import com.evnorix.xianyunyueqi.ui.dialog.ShareDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

/** The product page: the product, its reviews (and all of them, page by page) and specs; collecting it and the collection screen; sharing it. */
@RunWith(RobolectricTestRunner.class)
public class MallInfoActivityTest extends ServerTest {

    /**
     * Overloads the inherited two-argument signIn; aFailedLoadMoreAsksForThatPageAgain signs in
     * again as another account on top of it.
     */
    @Before
    public void signIn() {
        signIn("13800000001", "123456");
    }

    @Test
    public void showsTheProductItsVideoAndItsSpecs() throws Exception {
        MallInfoActivity page = opened("1");
        assertEquals("¥2199.00", text(page.findViewById(R.id.tv_price)));
        assertEquals("宝贝评价(2)", text(page.findViewById(R.id.tv_pingjia_count)));
        assertEquals("1人推荐", text(page.findViewById(R.id.tv_tuijian_num)));

        // its video opens in the player, from the server
        page.findViewById(R.id.ll_bofang).performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoCardPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the server base address from HttpIP.IP joined with the file's path.
        assertEquals(HttpIP.IP + "files/catalog/d41.mp4", play.getStringExtra("url"));
        // Opens a real connection to that URL and checks its content type, so the file is served
        // and not only linked.
        assertEquals("video/mp4", new URL(play.getStringExtra("url")).openConnection().getContentType());

        // the spec picker opens on the first spec; picking the second shows its price and stock
        page.findViewById(R.id.ll_choose).performClick();
        // the wait dialog shows first; the spec dialog follows the server's answer
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_guige) != null);
        // The dialog opens on the first spec; position 1 below is the second.
        Dialog specs = ShadowDialog.getLatestDialog();
        assertEquals("41寸 原木色", text(specs.findViewById(R.id.tv_guige)));
        assertEquals("库存：12件", text(specs.findViewById(R.id.tv_kucun)));
        final RecyclerView rv = (RecyclerView) specs.findViewById(R.id.rv_guige);
        // The spec list is laid out after the dialog shows, so the holder at position 1 can be
        // null until then.
        Idle.until(() -> rv.findViewHolderForAdapterPosition(1) != null);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking the second spec changes the name and the stock (12 to 8), while the price stays
        // ¥2199.00.
        assertEquals("40寸 原木色", text(specs.findViewById(R.id.tv_guige)));
        assertEquals("¥2199.00", text(specs.findViewById(R.id.tv_dl_price)));
        assertEquals("库存：8件", text(specs.findViewById(R.id.tv_kucun)));
    }

    @Test
    public void aFailedLoadMoreOfAllReviewsAsksForThatPageAgain() {
        AllPingJiaActivity reviews = Robolectric.buildActivity(AllPingJiaActivity.class,
                new Intent().putExtra("ID", "1")).setup().get();
        row((RecyclerView) reviews.findViewById(R.id.rv_info), 0);
        SmartRefreshLayout layout = (SmartRefreshLayout) reviews.findViewById(R.id.refreshLayout);

        // Page 2 is asked for twice, once failing and once after the failure, so a failed load
        // does not move on to page 3.
        assertEquals(Arrays.asList("2", "2"), loadMoreBreaksThenAgain(layout, "app/cards/my/productComment"));
    }

    @Test
    public void aCollectedProductShowsInTheCollectionUntilUncollected() {
        final MallInfoActivity page = opened("4");
        // Product 4 starts uncollected for this member.
        assertEquals("收藏", text(page.findViewById(R.id.tv_collect)));
        page.findViewById(R.id.ll_collect).performClick();
        Idle.until(() -> "已收藏".equals(text(page.findViewById(R.id.tv_collect))));

        MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) mine.findViewById(R.id.rcl_view);
        Idle.until(() -> rv.findViewHolderForAdapterPosition(0) != null);
        // Exactly one collected product, the one just added.
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("闲云 U-23 尤克里里", text(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)));

        // A second click on the same control uncollects.
        page.findViewById(R.id.ll_collect).performClick();
        Idle.until(() -> "收藏".equals(text(page.findViewById(R.id.tv_collect))));
        // A new collection screen, so its content reflects the server rather than the first
        // screen's list.
        MyCollectActivity after = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        final View empty = after.findViewById(R.id.tv_status_empty);
        // Success is the empty-state view being shown, not an item count of zero.
        Idle.until(empty::isShown);
    }

    @Test
    public void aSharedProductLinksToItsPage() throws Exception {
        MallInfoActivity page = opened("4");
        page.findViewById(R.id.ll_share).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // Consts.shareTitle and Consts.shareUrl are static fields, read here once the share dialog
        // is showing.
        assertEquals("闲云 U-23 尤克里里", Consts.shareTitle);

        // a friend opens the shared link
        HttpURLConnection link = (HttpURLConnection) new URL(Consts.shareUrl).openConnection();
        assertEquals(200, link.getResponseCode());
        // The \A delimiter makes Scanner return the whole body as one token.
        String html = new Scanner(link.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains("闲云 U-23 尤克里里") && html.contains("¥299.00"));
    }

    @Test
    public void anUnknownProductIsRefused() {
        // 999 is an ID the server has no product for.
        MallInfoActivity page = Robolectric.buildActivity(MallInfoActivity.class,
                new Intent().putExtra("ID", "999").putExtra("BUY_TYPE", "1")).setup().get();
        Idle.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());

        // with no detail the parameter row opens nothing
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.ll_canshu).performClick();
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    /** The product page as the lists open it, once its name has landed. */
    private static MallInfoActivity opened(String productId) {
        final MallInfoActivity page = Robolectric.buildActivity(MallInfoActivity.class,
                new Intent().putExtra("ID", productId).putExtra("BUY_TYPE", "1")).setup().get();
        Idle.until(() -> text(page.findViewById(R.id.tv_mall_name)).length() > 0);
        return page;
    }

    @Test
    public void aFailedLoadMoreAsksForThatPageAgain() {
        // Signs in again on top of the @Before sign-in, as an account whose collection starts
        // empty.
        signIn("13800000003", "123456");
        MyCollectActivity mine = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        // Waiting for the empty view means the first page has come back before load-more is
        // triggered.
        Idle.until(mine.findViewById(R.id.tv_status_empty)::isShown);
        SmartRefreshLayout layout = (SmartRefreshLayout) mine.findViewById(R.id.refreshLayout);
        assertEquals(Arrays.asList("2", "2"), loadMoreBreaksThenAgain(layout, "app/person/my/user/getCollect"));
    }
}
