/*
 * Checks the settings screen's update flow, the push notification switch, changing the phone
 * number and signing out. The update tests publish a newer release on the fake server through
 * server.release. Each one restores the release to "1.0" in a finally block so the no-update test
 * keeps seeing none. updateTapped sets up storage before the update is tapped. The download then
 * either reaches the installer through a FileProvider URI or fails, closing the progress dialog
 * with a toast. pushDefaults reads JPush's default notification builder by reflection, to see
 * which flags the switch left set.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Switch;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.ui.activity.login.LoginMobleActivity;
import com.evnorix.xianyunyueqi.ui.activity.main.MainActivity;
import com.evnorix.xianyunyueqi.ui.dialog.UpdateDialog;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

/** The settings: the update check, changing the account's number, and signing out. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ServerTest {
    /**
     * The application context, used to read preferences and open the downloaded file's content
     * URI.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theCurrentVersionIsOfferedNoUpdate() {
        signIn("13800000001", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The screen shows the app's current version as V1.0, the same as the release the server
        // reports by default.
        assertEquals("V1.0", ((TextView) settings.findViewById(R.id.tv_version)).getText().toString());
        settings.findViewById(R.id.rl_update_app).performClick();
        // The toast says the app is already on the latest version.
        Idle.until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // Every dialog shown so far is checked, so an update offer in any of them fails the test.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof UpdateDialog);
        }
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // A release named 1.1 with this file is newer than V1.0, so the check offers it.
        server.release(2, "1.1", "files/account/xianyunyueqi-1.1.apk");
        try {
            SettingActivity settings = updateTapped();

            Idle.until(() -> shadowOf(settings).peekNextStartedActivity() != null);
            Intent install = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            Uri apk = install.getData();
            // replaceAll removes the digits and ".apk" ending, so any numbered file name passes.
            // For example, ".../apk/123.apk" becomes ".../apk/".
            assertEquals("content://com.evnorix.xianyunyueqi.FileProvider/apk/", apk.toString().replaceAll("[0-9]+\\.apk$", ""));
            try (java.io.InputStream in = context.getContentResolver().openInputStream(apk)) {
                // The first 15 characters must match the downloaded content; substring throws if
                // the file is shorter.
                assertEquals("Placeholder APK", new String(in.readAllBytes(), "UTF-8").substring(0, 15));
            }
        } finally {
            // Runs even when an assertion fails, so the newer release does not stay published for
            // other tests.
            server.release(1, "1.0", "");
        }
    }

    @Test
    public void aBrokenDownloadClosesTheProgressAndSaysSo() {
        server.release(2, "1.1", "files/account/xianyunyueqi-1.1.apk");
        // twice: HttpURLConnection sends a GET once more when its connection breaks
        server.dropNext("files/account/xianyunyueqi-1.1.apk");
        server.dropNext("files/account/xianyunyueqi-1.1.apk");
        try {
            updateTapped();
            // The latest dialog right after the update tap is the progress dialog.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());

            Idle.until(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            // The failure toast appears and the progress dialog must be closed by then.
            assertFalse(progress.isShowing());
        } finally {
            server.release(1, "1.0", "");
        }
    }

    /** A member with storage allowed taps 更新 on the update the settings offer. */
    private static SettingActivity updateTapped() {
        signIn("13800000001", "123456");
        // Granted before the screen is built, so the download starts without asking for
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The external storage state is set to mounted before the update is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_update_app).performClick();
        // The update dialog appears only after the server's answer arrives, so its button is
        // tapped after that.
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update).performClick();
        return settings;
    }

    @Test
    public void theNotificationSwitchTurnsSoundAndVibrationOffAndOn() {
        signIn("13800000001", "123456");
        // Only the set-up side effects of the main screen are used; the built activity is
        // discarded.
        Robolectric.buildActivity(MainActivity.class).setup();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Switch notices = (Switch) settings.findViewById(R.id.swirch_statues);
        notices.setChecked(false);
        // Turning notifications off leaves only the light flag, with sound and vibration cleared.
        assertEquals(Notification.DEFAULT_LIGHTS, pushDefaults());
        notices.setChecked(true);
        // Turning them back on restores DEFAULT_ALL, so sound, vibration and lights are all set
        // again.
        assertEquals(Notification.DEFAULT_ALL, pushDefaults());
    }

    /** The sound, vibration and light flags of push notifications, as the app last set them. */
    private static int pushDefaults() {
        // A private static field read by reflection, so it reflects whatever builder JPush last
        // stored.
        BasicPushNotificationBuilder builder = ReflectionHelpers.getStaticField(JPushInterface.class, "sDefaultBuilder");
        return builder.notificationDefaults;
    }

    @Test
    public void theNumberChangesOnlyWithTheCodeSentToIt() {
        // A different member is used, so changing this number does not affect the accounts other
        // tests sign in with.
        signIn("13800000004", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_account_saft).performClick();
        SettingAccoutSaftActivity safety = Robolectric.buildActivity(SettingAccoutSaftActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        safety.findViewById(R.id.ll_edit_mobile).performClick();
        SettingEditMobileActivity edit = Robolectric.buildActivity(SettingEditMobileActivity.class,
                shadowOf(safety).getNextStartedActivity()).setup().get();

        type(edit, R.id.et_mobile, "13900000044");
        edit.findViewById(R.id.tv_get_code).performClick();
        Idle.until(() -> "请注意接收验证码".equals(ShadowToast.getTextOfLatestToast()));
        // The code the fake server sent to the new number.
        String code = server.lastSmsCode("13900000044");
        // Adding 1 modulo 1000000 and padding to six digits always gives a different six-digit
        // code. For example, "999999" becomes "000000" and "123456" becomes "123457". parseInt
        // throws if the code is not numeric.
        type(edit, R.id.et_code, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        edit.findViewById(R.id.btn_sure).performClick();
        Idle.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must leave the edit screen open.
        assertFalse(edit.isFinishing());

        // The correct code is typed over the wrong one in the same field.
        type(edit, R.id.et_code, code);
        edit.findViewById(R.id.btn_sure).performClick();
        Idle.until(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // the account now signs in with the new number
        signIn("13900000044", "123456");
        // Signing in with the new number stores it as the user's phone. The default "" only
        // applies if no phone is stored at all.
        assertEquals("13900000044", PreferencesUtils.getString(context, SpParam.USER_PHONE, ""));
    }

    @Test
    public void signingOutClearsTheSessionAndOpensSignIn() {
        signIn("13800000001", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_sure).performClick();
        // Sign-out happens only after the confirm dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();

        assertTrue(settings.isFinishing());
        assertEquals(LoginMobleActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The default of 1 differs from the expected 0, so a missing login flag fails rather than
        // passing.
        assertEquals(0, PreferencesUtils.getInt(context, SpParam.IS_LOGIN, 1));
        // The default "none" makes the check fail if the token key is missing; it must be stored
        // as an empty string.
        assertEquals("", PreferencesUtils.getString(context, SpParam.USER_TOKEN, "none"));
    }
}
