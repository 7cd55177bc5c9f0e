/*
 * Checks that the invitation QR code the member sees decodes to the same link the app shares,
 * ending in the member's user id. The code is read from the ImageView's bitmap with ZXing, so the
 * test fails if the drawn image is not a valid QR code. It then checks that sharing to WeChat
 * friends reports that WeChat is missing.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.common.Consts;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Recommending friends: the member's invitation as a QR code, and the share it offers. */
@RunWith(RobolectricTestRunner.class)
public class RecommendedFriendsActivityTest extends ServerTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCodeScansToTheMembersInvitationWhichIsShared() throws Exception {
        signIn("13800000001", "123456");
        RecommendedFriendsActivity page = Robolectric.buildActivity(RecommendedFriendsActivity.class).setup().get();
        final ImageView code = (ImageView) page.findViewById(R.id.iv_image);
        // The image is a BitmapDrawable only once the code has been drawn, so the cast below is
        // safe from a ClassCastException.
        Idle.until(() -> code.getDrawable() instanceof BitmapDrawable);

        // a friend's phone scans the code: the member's invitation, the link the share sends
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        // One ARGB int per pixel, width times height.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride equals the width, so the rows are packed with no gaps between them.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // QRCodeReader.decode throws if no code is found, which the throws clause lets fail the
        // test.
        String scanned = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The scanned text doubles as the failure message, and the link must end with this
        // member's id of 1.
        assertTrue(scanned, scanned.endsWith("invite?userId=1"));
        // The shared link is the same string as the scanned code.
        assertEquals(scanned, Consts.shareUrl);
        assertEquals("星星汇俱乐部邀您入会", Consts.shareTitle);

        // sharing to WeChat needs its app
        page.findViewById(R.id.btn_sure).performClick();
        // Option ll_wx_friends sits in the share dialog that btn_sure opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wx_friends).performClick();
        // Robolectric has no WeChat installed, so this toast is the expected answer.
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
    }
}
