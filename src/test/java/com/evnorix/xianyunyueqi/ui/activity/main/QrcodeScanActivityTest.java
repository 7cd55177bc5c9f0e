/*
 * Runs QrcodeScanActivity through a camera capture. A fake camera activity is registered so the
 * capture intent resolves, a QR bitmap encoded from a member string is returned as the photo, and
 * the scanner must hand that same string to AdminGiveItegralActivity and finish. Native graphics
 * mode gives the bitmap from QRCodeEncoder real pixels to decode.
 */
package com.evnorix.xianyunyueqi.ui.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.MediaStore;

import com.evnorix.xianyunyueqi.ui.activity.admin.AdminGiveItegralActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

/** The merchant's scanner: a photo of a member's QR code opens the give-points screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrcodeScanActivityTest {

    @Test
    public void memberCodeOpensGivePointsWithItsText() {
        // a camera app on the device
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // The filter matches ACTION_IMAGE_CAPTURE in the default category, which implicit activity
        // starts require, so the scanner's capture intent finds this activity.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, filter);

        Intent start = new Intent(RuntimeEnvironment.getApplication(), QrcodeScanActivity.class).putExtra("type", 2);
        QrcodeScanActivity scan = Robolectric.buildActivity(QrcodeScanActivity.class, start).setup().get();
        // The capture is already recorded once setup returns, so the scanner starts it while being
        // created.
        ShadowActivity.IntentForResult capture = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        String member = "uid=1&avatar=&nickname=会员小星&mobile=13800000001";
        // The photo comes back as a bitmap under the data extra, 300 pixels on each side.
        Intent photo = new Intent().putExtra("data", QRCodeEncoder.syncEncodeQRCode(member, 300));
        // Returning the result against the recorded capture intent delivers it to the scanner as
        // the answer to that request.
        shadowOf(scan).receiveResult(capture.intent, Activity.RESULT_OK, photo);

        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(AdminGiveItegralActivity.class.getName(), next.getComponent().getClassName());
        // The decoded text must arrive unchanged, fields and their order included.
        assertEquals(member, next.getStringExtra("stringContent"));
        assertTrue(scan.isFinishing());
    }
}
