/*
 * Drives a signed-in member through shop certification against the test server, from the shop
 * manager screen to its pending state. The manager finds no shop and launches the form, which is
 * then filled in. A place is picked on the map screen and handed back as an activity result, and
 * four images are picked and uploaded. After submission, the same manager screen is checked for
 * the reloaded shop. Each hop takes the intent logged by the previous activity's shadow and builds
 * the next activity from it. The Street shadow replaces Geocoder so the map can turn the device
 * position into a street address.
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
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Device;
import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.ui.activity.map.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** A member certifies as a dealer: the form with its photos and map place; the shop then waits for review. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShopCertifyActivityTest.Street.class)
public class ShopCertifyActivityTest extends ServerTest {
    /**
     * Used only to reach its Robolectric shadow, which grants the storage and camera permissions
     * before any screen is built.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aCertifiedShopWaitsForReviewOnTheShopScreen() throws Exception {
        signIn("13800000001", "123456");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        // the phone stands at the new shop
        Device.standAt(31.2235, 121.4452);

        // no shop yet: the shop screen opens the certification form
        final ShopManagerActivity manager = Robolectric.buildActivity(ShopManagerActivity.class).setup().get();
        // The manager decides to open the form only after its own request returns, so the launch
        // shows up in the started-activity log some time after setup.
        Idle.until(() -> shadowOf(manager).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the logged intent, so the form is built with exactly the
        // extras the manager sent.
        final ShopCertifyActivity form = Robolectric.buildActivity(ShopCertifyActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        type(form, R.id.et_shaop_name, "星星汇·静安寺店");
        type(form, R.id.et_shop_mobile, "021-62480001");
        type(form, R.id.et_shop_time, "10:00-21:00");
        type(form, R.id.et_shop_tese, "古典吉他专卖 · 会员积分兑换");

        // the place, picked on the map
        form.findViewById(R.id.et_shop_address).performClick();
        // The address field starts the map for a result; peek waits without consuming, then the
        // next line takes the entry so its request code can be replayed.
        Idle.until(() -> shadowOf(form).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult place = shadowOf(form).getNextStartedActivityForResult();
        MapActivity map = Robolectric.buildActivity(MapActivity.class, place.intent).setup().get();
        final TextView located = (TextView) map.findViewById(R.id.tv_address);
        // The map resolves the device position through the Street shadow; waiting for that text
        // means confirming returns this address and not an empty one.
        Idle.until(() -> "上海市静安区南京西路1788号".equals(located.getText().toString()));
        map.findViewById(R.id.btn_sure).performClick();
        // receiveResult is what delivers the map's result code and intent to the form's
        // onActivityResult; without it the address field would stay as it was.
        shadowOf(form).receiveResult(place.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("上海市静安区南京西路1788号", text(form.findViewById(R.id.et_shop_address)));

        // the identity card's two sides, the licence and a shop photo, each uploaded as it is picked
        pick(form, form.findViewById(R.id.rl_idcard_positive), form.findViewById(R.id.rl_idcard_positive_have));
        pick(form, form.findViewById(R.id.rl_idcard_back), form.findViewById(R.id.rl_idcard_back_have));
        pick(form, form.findViewById(R.id.rl_yingyezhizhao), form.findViewById(R.id.rl_yingyezhizhao_have));
        final RecyclerView photos = (RecyclerView) form.findViewById(R.id.rcl_image);
        // The photo list's first row holds rl_add, and its view holder exists only once the list
        // has been laid out.
        Idle.until(() -> photos.findViewHolderForAdapterPosition(0) != null);
        // No shown view is passed here: success is measured by the row count instead, where one
        // picked photo brings the list from one row to two.
        pick(form, photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_add), null);
        Idle.until(() -> photos.getAdapter().getItemCount() == 2);

        form.findViewById(R.id.btn_sure).performClick();
        Idle.until(form::isFinishing);
        // The toast is read only after the form finishes, so it is the submission's answer.
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // the shop screen reloads: the shop, waiting for review
        Idle.until(() -> "星星汇·静安寺店".equals(text(manager.findViewById(R.id.tv_name))));
        assertEquals("021-62480001", text(manager.findViewById(R.id.tv_mobile)));
        assertEquals("上海市静安区南京西路1788号", text(manager.findViewById(R.id.tv_address)));
        // A visible ll_pending together with a hidden tv_title_right marks the shop as awaiting
        // review.
        assertTrue(manager.findViewById(R.id.ll_pending).isShown());
        assertFalse(manager.findViewById(R.id.tv_title_right).isShown());
    }

    /** The phone's geocoder: it knows the street at the new shop. */
    @Implements(Geocoder.class)
    public static class Street {
        /**
         * Geocoder.isPresent is static, so its shadow is static too; returning true lets code that
         * checks for a geocoder go on to call getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("上海市");
            address.setLocality("上海市");
            address.setSubLocality("静安区");
            address.setAddressLine(0, "上海市静安区南京西路1788号");
            return Collections.singletonList(address);
        }
    }

    /** Taps trigger, picks a picture in the gallery it opens, and waits until shown (if given) is. */
    private void pick(Activity activity, View trigger, final View shown) throws Exception {
        trigger.performClick();
        // Waits until the gallery launch is logged, then takes it so the reply carries the same
        // request code.
        Idle.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // Answers RESULT_OK with the Uri of a 64 by 48 image written by Device.photo, the shape of
        // a gallery's reply.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Device.photo("shop.png", 64, 48, Color.rgb(90, 160, 90)))));
        // A null shown skips the wait, leaving the caller to check the outcome another way.
        if (shown != null) {
            Idle.until(shown::isShown);
        }
    }
}
