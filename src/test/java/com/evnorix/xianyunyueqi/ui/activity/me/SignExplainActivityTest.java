/*
 * Checks that signing in at a star-chaser event credits its points once. The sign screen is opened
 * by event id as a scan would open it, and the reward dialog is claimed. A second opening must
 * then show the event as signed, with the button disabled. The member's point total is read from
 * preferences after signing in again.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Device;
import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.ui.dialog.SignDialog;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Signing in at a star-chaser event, on the spot, for its points. */
@RunWith(RobolectricTestRunner.class)
public class SignExplainActivityTest extends ServerTest {
    /**
     * Serves as the context for the scan intent and for reading the stored point total.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signInAtTheEventGivesItsPointsOnce() {
        // the phone stands at the event's place
        Device.standAt(31.2310, 121.4740);
        signIn("13800000004", "123456");

        SignExplainActivity sign = open("1");
        final Button button = (Button) sign.findViewById(R.id.btn_sure);
        button.performClick();
        // Tapping sign is answered with a SignDialog whose tv_star_num shows the points on offer,
        // here +20.
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        assertEquals("+20", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_star_num)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_get_integral).performClick();
        // Claiming through tv_get_integral relabels the first screen's button once the server
        // confirms.
        Idle.until(() -> "已领取".equals(button.getText().toString()));

        // read back: the event says signed, and the member holds its points
        Button again = (Button) open("1").findViewById(R.id.btn_sure);
        // The reopened screen reads the signed state from the server, not from the first screen's
        // button.
        Idle.until(() -> "已签到".equals(again.getText().toString()));
        assertFalse(again.isEnabled());
        // Signing in again reloads the profile into preferences, where HEAD_INTEGRAL must read 20:
        // one award of +20, not two.
        signIn("13800000004", "123456");
        assertEquals("20", PreferencesUtils.getString(app, SpParam.HEAD_INTEGRAL, ""));
    }

    /**
     * Builds the screen with the starcheaserId extra a scan would carry and waits for the event
     * time, so callers act on a loaded screen.
     */
    private SignExplainActivity open(String starcheaserId) {
        Intent scanned = new Intent(app, SignExplainActivity.class).putExtra("starcheaserId", starcheaserId);
        SignExplainActivity sign = Robolectric.buildActivity(SignExplainActivity.class, scanned).setup().get();
        final TextView time = (TextView) sign.findViewById(R.id.tv_time);
        Idle.until(() -> "2026-12-20 14:00:00".equals(time.getText().toString()));
        return sign;
    }
}
