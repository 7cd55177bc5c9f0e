/*
 * Follows a shipped order from confirming receipt to reviewing one of its products with a photo.
 * It then checks that the review appears first on that product's reviews screen. Each screen is
 * built from the intent the previous one started, or from the order id. The photo comes back to
 * the review screen as a result, as the picker would return it. The @Before method signs in the
 * member who owns order 1001.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import static org.junit.Assert.assertEquals;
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
import android.widget.CheckBox;

import com.evnorix.xianyunyueqi.Device;
import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.ui.activity.mall.AllPingJiaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A shipped order is received, and a product of it reviewed with a photo shows on the product's reviews. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderDetailsActivityTest extends ServerTest {

    @Before
    public void signIn() {
        // Calls the inherited two-argument overload of this method's own name.
        signIn("13800000001", "123456");
    }

    @Test
    public void aReceivedOrdersProductReviewedShowsOnItsReviews() throws Exception {
        final MyOrderDetailsActivity details = Robolectric.buildActivity(MyOrderDetailsActivity.class,
                new Intent().putExtra("orderId", "1001")).setup().get();
        // Order 1001 must be in the awaiting-receipt state before the confirm button is checked.
        Idle.until(() -> text(details.findViewById(R.id.tv_head_title)).equals("待收货"));
        assertEquals("确认收货", text(details.findViewById(R.id.btn_sure)));
        details.findViewById(R.id.btn_sure).performClick();
        // The detail screen finishes once the receipt is confirmed.
        Idle.until(details::isFinishing);

        // the order's products, each to review
        OrderAppraiseListActivity list = Robolectric.buildActivity(OrderAppraiseListActivity.class,
                new Intent().putExtra("orderId", "1001")).setup().get();
        // The ukulele is the order's first product and has not been reviewed yet.
        View ukulele = row((RecyclerView) list.findViewById(R.id.rcl_view), 0);
        assertEquals("闲云 U-23 尤克里里", text(ukulele.findViewById(R.id.tv_name)));
        assertEquals("去评价", text(ukulele.findViewById(R.id.tv_to_pingjia)));
        ukulele.findViewById(R.id.tv_to_pingjia).performClick();

        final OrderAppraiseAddActivity add = Robolectric.buildActivity(OrderAppraiseAddActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        type(add, R.id.et_content, "音色甜美，孩子很喜欢");
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the add tile is tapped, so the photo picker starts without a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Row 0 of the image grid is the add tile while no photo has been chosen.
        row((RecyclerView) add.findViewById(R.id.rcl_image), 0).findViewById(R.id.rl_add).performClick();
        Idle.until(() -> shadowOf(add).peekNextStartedActivityForResult() != null);
        // getNextStartedActivityForResult removes the request, and its intent with request code is
        // what receiveResult must answer.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        // Returns RESULT_OK with the URI of a 64 by 48 image file from Device.photo, as a picker
        // would return the chosen photo.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Device.photo("ukulele.png", 64, 48, Color.rgb(200, 120, 40)))));
        ((CheckBox) add.findViewById(R.id.cb_check)).setChecked(true);
        // The submit happens only after the text, the photo and the checkbox are all set.
        add.findViewById(R.id.btn_sure).performClick();
        Idle.until(add::isFinishing);
        // The success toast is read after the screen finishes, so it is the submission's own
        // message.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        AllPingJiaActivity reviews = Robolectric.buildActivity(AllPingJiaActivity.class,
                new Intent().putExtra("ID", "4")).setup().get();
        View newest = row((RecyclerView) reviews.findViewById(R.id.rv_info), 0);
        assertEquals("音色甜美，孩子很喜欢", text(newest.findViewById(R.id.tv_content)));
        // The reviewer's name shown is the signed-in member's, not text typed in the review.
        assertEquals("会员小星", text(newest.findViewById(R.id.tv_name)));
        // The photo grid is shown only because the review carried an image.
        assertTrue(newest.findViewById(R.id.nineGrid1).isShown());
    }
}
