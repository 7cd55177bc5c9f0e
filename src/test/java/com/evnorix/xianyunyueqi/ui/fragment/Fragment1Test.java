/*
 * Drives MainActivity's home tab in Robolectric against a signed-in member on the test server,
 * reading what the screen shows rather than calling its code. The first test fixes the device
 * position, waits for the asynchronous loads, checks the shop, points and sections, then opens the
 * brand dialog and follows one brand to ShopActivity. The second test starts with both location
 * providers off, follows the dialog to the system location settings and feeds back a result, after
 * which the same home data must load.
 */
package com.evnorix.xianyunyueqi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Device;
import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.ui.activity.main.MainActivity;
import com.evnorix.xianyunyueqi.ui.activity.mall.ShopActivity;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The home tab: the nearest shop, the member's points, the home sections and the brand list. */
@RunWith(RobolectricTestRunner.class)
public class Fragment1Test extends ServerTest {

    @Test
    public void homeShowsTheNearestShopSectionsAndBrands() {
        // Each test signs in first, because the points and the order window asserted below belong
        // to this seeded member.
        signIn("13800000001", "123456");
        // the device stands at People's Square, Shanghai
        Device.standAt(31.2304, 121.4737);

        // Set before the activity is built, so the build sees this value and not whatever the
        // static last held.
        Consts.MAINTABINTEX = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView shop = (TextView) main.findViewById(R.id.tv_shop_name);
        final RecyclerView sections = (RecyclerView) main.findViewById(R.id.rv_info);
        // The shop name and the section rows are filled by separate server answers, so the test
        // polls until both have arrived before it asserts.
        Idle.until(() -> shop.getText().length() > 0 && sections.findViewHolderForAdapterPosition(0) != null);
        assertEquals("闲云乐器 人民广场店", shop.getText().toString());
        // The distance text depends on the coordinates given to Device.standAt, so changing those
        // coordinates changes this expected value.
        assertEquals("387.0m", ((TextView) main.findViewById(R.id.tv_distance)).getText().toString());
        assertEquals("闲云乐器", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("120", ((TextView) main.findViewById(R.id.tv_current_jifen)).getText().toString());
        // Three sections are seeded on the server; position 2 below is the last of them.
        assertEquals(3, sections.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = sections.findViewHolderForAdapterPosition(0);
        assertEquals("精选推荐", ((TextView) first.itemView.findViewById(R.id.tv_home_title)).getText().toString());
        // Each section row holds its own nested list, here the three items of the first section.
        assertEquals(3, ((RecyclerView) first.itemView.findViewById(R.id.rv_info)).getAdapter().getItemCount());
        // every section is laid out, not only a screenful
        RecyclerView.ViewHolder last = sections.findViewHolderForAdapterPosition(2);
        assertEquals("门店活动", ((TextView) last.itemView.findViewById(R.id.tv_home_title)).getText().toString());
        // MainActivity keeps the server's order payment window
        Idle.until(() -> "24".equals(PreferencesUtils.getString(main, SpParam.ORDER_TIME, "")));

        // the brand list, and a brand's shop opened from it
        main.findViewById(R.id.ll_xianyun_shop).performClick();
        // The wait is on the brand list's id, not only on a dialog, so it cannot match a dialog
        // that showed earlier.
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rv_pinpai) != null);
        Dialog brands = ShadowDialog.getLatestDialog();
        final RecyclerView rv = (RecyclerView) brands.findViewById(R.id.rv_pinpai);
        // The test waits until row 1 is bound, because the dialog's list fills after the dialog
        // appears.
        Idle.until(() -> rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The shadow records each started intent, and this call takes the oldest one not yet read,
        // which is the intent from the brand click.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), opened.getComponent().getClassName());
        // The second brand row carries id "2" in the "ID" extra, as a string.
        assertEquals("2", opened.getExtras().getString("ID"));
    }

    @Test
    public void comingBackFromLocationSettingsLoadsTheHomeTab() {
        signIn("13800000001", "123456");
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With both providers off, the home tab finds no location and shows the dialog whose OK
        // button is pressed below.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        Consts.MAINTABINTEX = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Idle.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // The OK button must start the system location settings screen, which is checked through
        // the intent's action.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // the user turns location on there and comes back
        Device.standAt(31.2304, 121.4737);
        // The result is RESULT_CANCELED, as the settings screen returns, so the reload must not
        // depend on RESULT_OK.
        shadowOf(main).receiveResult(settings, Activity.RESULT_CANCELED, null);
        final RecyclerView sections = (RecyclerView) main.findViewById(R.id.rv_info);
        // The test waits for the three seeded sections, which shows the home request ran after the
        // result came back.
        Idle.until(() -> sections.getAdapter().getItemCount() == 3);
        assertEquals("闲云乐器 人民广场店", ((TextView) main.findViewById(R.id.tv_shop_name)).getText().toString());
    }
}
