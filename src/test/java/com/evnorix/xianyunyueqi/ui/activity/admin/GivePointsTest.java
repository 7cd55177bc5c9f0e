/*
 * Plays out a merchant giving points to a member by QR code. One test signs in as the merchant,
 * opens the give-points screen with scanned content and submits. It then checks the given-points
 * list and, after signing in as the member, the stored point total. Another test renders the
 * member's own code, feeds it to the scanner as a camera result and expects the give-points screen
 * for that member. A third breaks a load-more on the given-points list and expects the same page
 * to be asked for again.
 */
package com.evnorix.xianyunyueqi.ui.activity.admin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import com.evnorix.xianyunyueqi.ui.activity.main.MyQrcodeActivity;
import com.evnorix.xianyunyueqi.ui.activity.main.QrcodeScanActivity;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import java.util.Arrays;

/** The merchant gives a member points by the member's QR code; the member's points rise. */
@RunWith(RobolectricTestRunner.class)
public class GivePointsTest extends ServerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void givenPointsAreListedAndReachTheMember() {
        signIn("13800000002", "123456");
        // the member's QR code as the scanner hands it on
        Intent scanned = new Intent(context, AdminGiveItegralActivity.class)
                .putExtra("stringContent", "uid=3&avatar=&nickname=星粉阿宁&mobile=13800000003");
        // The stringContent extra stands for the scanner's hand-off, and the screen shows the
        // nickname from it in tv_name.
        AdminGiveItegralActivity give = Robolectric.buildActivity(AdminGiveItegralActivity.class, scanned).setup().get();
        assertEquals("星粉阿宁", ((TextView) give.findViewById(R.id.tv_name)).getText().toString());
        type(give, R.id.et_number, "25");
        type(give, R.id.et_content, "到店试奏赠送");
        give.findViewById(R.id.btn_sure).performClick();
        Idle.until(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));

        AdminIntegralListActivity given = Robolectric.buildActivity(AdminIntegralListActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) given.findViewById(R.id.rcl_view);
        // The list is expected to hold two entries once loaded, with this gift in the first row
        // showing the nickname and 25积分.
        Idle.until(() -> list.getAdapter().getItemCount() == 2);
        String first = texts(list.getChildAt(0));
        assertTrue(first, first.contains("星粉阿宁") && first.contains("25积分"));

        signIn("13800000003", "123456");
        // After the member signs in, the total read from preferences under HEAD_INTEGRAL must be
        // 55, which includes the 25 just given.
        assertEquals("55", PreferencesUtils.getString(context, SpParam.HEAD_INTEGRAL, ""));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMembersOwnCodeScansIntoGivePoints() {
        signIn("13800000003", "123456");
        MyQrcodeActivity mine = Robolectric.buildActivity(MyQrcodeActivity.class).setup().get();
        final ImageView code = (ImageView) mine.findViewById(R.id.iv_qrcode);
        // The wait lasts until the code has been drawn into a bitmap. Native graphics mode gives
        // that bitmap real pixels that a scanner can decode.
        Idle.until(() -> code.getDrawable() instanceof BitmapDrawable);

        // the merchant photographs it with the scanner
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // Registers a camera activity that answers ACTION_IMAGE_CAPTURE, so the scanner's capture
        // intent resolves and is recorded as started for a result.
        ShadowPackageManager pm = shadowOf(context.getPackageManager());
        pm.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, filter);
        QrcodeScanActivity scan = Robolectric.buildActivity(QrcodeScanActivity.class,
                new Intent(context, QrcodeScanActivity.class).putExtra("type", 2)).setup().get();
        Intent photo = new Intent().putExtra("data", ((BitmapDrawable) code.getDrawable()).getBitmap());
        // Answers the scanner's pending capture with RESULT_OK and the QR bitmap in the "data"
        // extra, the way a camera returns a thumbnail.
        shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo);

        // The decoded code must lead straight to AdminGiveItegralActivity, with the member's name
        // and mobile shown there.
        Intent give = shadowOf(scan).getNextStartedActivity();
        assertEquals(AdminGiveItegralActivity.class.getName(), give.getComponent().getClassName());
        AdminGiveItegralActivity screen = Robolectric.buildActivity(AdminGiveItegralActivity.class, give).setup().get();
        assertEquals("星粉阿宁", ((TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13800000003", ((TextView) screen.findViewById(R.id.tv_mobile)).getText().toString());
    }

    @Test
    public void aFailedLoadMoreAsksForThatPageAgain() {
        signIn("13800000002", "123456");
        AdminIntegralListActivity mine = Robolectric.buildActivity(AdminIntegralListActivity.class).setup().get();
        // Both load-mores ask for page 2, so the dropped request does not move the list on to page
        // 3.
        assertEquals(Arrays.asList("2", "2"), loadMoreBreaksThenAgain(mine, "app/sales/my/sales/list"));
    }
}
