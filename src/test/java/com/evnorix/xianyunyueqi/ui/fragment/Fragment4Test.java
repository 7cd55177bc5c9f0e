/*
 * Walks a member through the me tab and the profile screens in Robolectric against the test
 * server. The test opens the me tab, then MyInformationActivity, then MyInformationEditActivity,
 * building each screen from the intent the previous screen recorded. A gallery pick is answered
 * with a generated image file. After the save, the me tab must show the new name, and the avatar
 * URL kept in preferences must be served by the server as an image. The meTab helper polls the
 * fragment manager, because the tab's fragment and view appear only after the click has been
 * handled.
 */
package com.evnorix.xianyunyueqi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Device;
import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.ui.activity.main.MainActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.MyInformationActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.MyInformationEditActivity;
import com.evnorix.xianyunyueqi.ui.dialog.PictureSelectDialog;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

/** The me tab: the member's grade, name and points; a new avatar and name set from it show there. */
@RunWith(RobolectricTestRunner.class)
public class Fragment4Test extends ServerTest {
    /**
     * The one Application that gets the permission grants and whose preferences are read after the
     * save.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aNewAvatarAndNameShowOnTheMeTab() throws Exception {
        signIn("13800000001", "123456");
        Consts.MAINTABINTEX = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab4).performClick();
        final View me = meTab(main);
        // The grade title is the last thing the test waits on, to know the profile answer has
        // landed before the name and points are read.
        Idle.until(() -> "白银会员".equals(text(me, R.id.tv_head_title)));
        assertEquals("会员小星", text(me, R.id.tv_name));
        assertEquals("当前已累积120积分", text(me, R.id.tv_integral));

        // the profile, opened from the tab, edited with a picture from the gallery
        me.findViewById(R.id.rl_user).performClick();
        // The click only records an intent, so the profile screen is built by hand from that
        // intent.
        MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.ll_title_right).performClick();
        final MyInformationEditActivity edit = Robolectric.buildActivity(MyInformationEditActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        // The test waits until the edit screen has loaded the current name, so the later edit
        // replaces loaded data instead of racing it.
        Idle.until(() -> "会员小星".equals(((TextView) edit.findViewById(R.id.tv_name)).getText().toString()));
        // Storage and camera are granted before the tap, so any permission check on this path
        // passes in the shadow application.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        edit.findViewById(R.id.rl_head_edit).performClick();
        // The test waits for the picture dialog itself, since other dialogs may have been shown
        // earlier.
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof PictureSelectDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_xiangce).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        // The reply goes to the exact intent that was started for a result, so its request code
        // matches; the data is a 48x48 image file made on the device.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(Device.photo("face.png", 48, 48, Color.rgb(230, 180, 60)))));
        type(edit, R.id.tv_name, "星星");
        edit.findViewById(R.id.btn_sure).performClick();
        // The edit screen finishes only after the save completes, so the tab is checked only after
        // this point.
        Idle.until(edit::isFinishing);

        // the tab reloads: the new name, and the avatar the server now serves
        Idle.until(() -> "星星".equals(text(me, R.id.tv_name)));
        String avatar = PreferencesUtils.getString(app, SpParam.HEAD_PIC, "");
        // The avatar is passed as the failure message, so a wrong URL shows in the report.
        assertTrue(avatar, avatar.startsWith(HttpIP.IP + "files/"));
        // A real HTTP request proves the uploaded file is reachable at the stored URL, not only
        // that a URL was saved.
        HttpURLConnection served = (HttpURLConnection) new URL(avatar).openConnection();
        assertEquals(200, served.getResponseCode());
        assertTrue(served.getContentType(), served.getContentType().startsWith("image/"));
    }

    /** The me tab's view, once the tab has been added. */
    private static View meTab(final MainActivity main) {
        // A one-element array, because the lambda cannot assign a local variable.
        final View[] view = new View[1];
        Idle.until(() -> {
            // Every fragment in the activity's manager is scanned on each poll; if more than one
            // is a Fragment4, the last one wins.
            for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
                if (tab instanceof Fragment4) {
                    view[0] = tab.getView();
                }
            }
            // A Fragment4 whose view is not created yet leaves the slot null, so polling goes on.
            return view[0] != null;
        });
        return view[0];
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
