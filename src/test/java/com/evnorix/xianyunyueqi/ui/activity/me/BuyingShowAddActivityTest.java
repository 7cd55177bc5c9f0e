/*
 * Walks a buyer show from the member's list of shows through the add form and back, against the
 * test server. The form starts MyGoodListActivity for a result. The test builds that screen from
 * the recorded intent, picks a bought product and hands its result code and intent back with
 * receiveResult. A gallery picture made by Device.photo goes the same way. After submit, the list
 * of shows reloads with the new entry first and its detail shows the picture. The second test
 * pulls up on an empty bought-goods list and checks which page is asked for.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.xianyunyueqi.Device;
import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.ui.dialog.PictureSelectDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A buyer show of a bought product, with a picture from the gallery, joins the member's own shows. */
@RunWith(RobolectricTestRunner.class)
public class BuyingShowAddActivityTest extends ServerTest {

    @Test
    public void aShowWithAPictureJoinsMyShows() throws Exception {
        signIn("13800000001", "123456");
        MyCommunityActivity mine = Robolectric.buildActivity(MyCommunityActivity.class).setup().get();
        final RecyclerView shows = (RecyclerView) mine.findViewById(R.id.rcl_view);
        // The member has two shows at the start; three later shows the new one was added.
        Idle.until(() -> shows.getAdapter().getItemCount() == 2);
        mine.findViewById(R.id.ll_title_right).performClick();
        final BuyingShowAddActivity add = Robolectric.buildActivity(BuyingShowAddActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();

        // the product, from the ones the member bought
        add.findViewById(R.id.ll_select_good).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(add).getNextStartedActivityForResult();
        // Robolectric only records an activity started for a result, so the goods list is built
        // from that intent, and its result is passed back by hand further down.
        ActivityController<MyGoodListActivity> goods = Robolectric.buildActivity(MyGoodListActivity.class, choose.intent).setup();
        View guitar = row((RecyclerView) goods.get().findViewById(R.id.rcl_view), 0);
        assertEquals("闲云 D-41 全单民谣吉他", text(guitar.findViewById(R.id.tv_name)));
        // The confirm button stays disabled until a product row has been tapped.
        assertFalse(goods.get().findViewById(R.id.btn_sure).isEnabled());
        guitar.performClick();
        goods.get().findViewById(R.id.btn_sure).performClick();
        assertTrue(goods.get().isFinishing());
        // Confirming finished the goods list. Its recorded result code and intent are delivered to
        // the form as if the list had returned, which fills the product name.
        shadowOf(add).receiveResult(choose.intent, shadowOf(goods.get()).getResultCode(), shadowOf(goods.get()).getResultIntent());
        assertEquals("闲云 D-41 全单民谣吉他", text(add.findViewById(R.id.tv_name)));

        // the picture, from the gallery
        type(add, R.id.et_content, "周末带着吉他去露营，琴声很亮。");
        Application app = RuntimeEnvironment.getApplication();
        // The storage and camera permissions are granted before the add tile is tapped, for the
        // picture dialog's gallery and camera paths.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        final RecyclerView pictures = (RecyclerView) add.findViewById(R.id.rcl_image);
        // With no picture chosen yet, row 0 of the picture list holds the add tile.
        row(pictures, 0).findViewById(R.id.rl_add).performClick();
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof PictureSelectDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xiangce).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        // The gallery answer is RESULT_OK with a file URI for a 64 by 48 picture that Device.photo
        // writes. After it the list has two rows, the picture and the add tile.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Device.photo("camping.png", 64, 48, Color.rgb(60, 140, 200)))));
        assertEquals(2, pictures.getAdapter().getItemCount());

        add.findViewById(R.id.btn_sure).performClick();
        // The form finishes once the submit has gone through, and the "提交成功" toast is checked only
        // after that.
        Idle.until(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // my shows reload with the new one first; its detail shows the uploaded picture
        Idle.until(() -> shows.getAdapter().getItemCount() == 3);
        View newest = row(shows, 0);
        assertEquals("周末带着吉他去露营，琴声很亮。", text(newest.findViewById(R.id.tv_name)));
        newest.performClick();
        final MyCommunityDetailsActivity detail = Robolectric.buildActivity(MyCommunityDetailsActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        Idle.until(() -> detail.findViewById(R.id.nineGrid).isShown());
        // The count reads "数量：1", the one picture uploaded with the show.
        assertEquals("数量：1", text(detail.findViewById(R.id.tv_count)));
    }

    @Test
    public void aPullUpOnTheBoughtGoodsAsksForTheNextPage() {
        // a member who has bought nothing yet
        signIn("13800000003", "123456");
        // This account has bought nothing, so the list settles on its empty view before the pull.
        MyGoodListActivity goods = Robolectric.buildActivity(MyGoodListActivity.class).setup().get();
        final View empty = goods.findViewById(R.id.tv_status_empty);
        Idle.until(empty::isShown);
        final SmartRefreshLayout layout = (SmartRefreshLayout) goods.findViewById(R.id.refreshLayout);
        final String path = "app/person/my/user/myBuyPro";
        // Pages asked for before the pull are counted so that only the requests the pull causes
        // are compared.
        final int asked = server.pagesAsked(path).size();
        pullUp(layout);
        Idle.until(() -> texts(layout).contains("没有更多数据了"));
        // Exactly one request, for page "2", follows the pull even though page 1 was empty, and
        // the empty view stays shown afterwards.
        assertEquals(Arrays.asList("2"), server.pagesAsked(path).subList(asked, server.pagesAsked(path).size()));
        assertTrue(empty.isShown());
    }
}
