/*
 * Exercises sign-in by SMS code, by password and by WeChat against ServerTest's server. Each test
 * checks the screen started afterwards and the session values written through PreferencesUtils
 * under SpParam keys. Codes come from server.lastSmsCode once the send toast appears. WeChat is
 * simulated by weChatAnswers, which writes the preferences and posts event 16 to the login screen.
 * A refused input is checked by its toast, by the screen staying open and by no activity having
 * been started.
 */
package com.evnorix.xianyunyueqi.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.bean.Event;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.ui.activity.admin.AdminQrcodeActivity;
import com.evnorix.xianyunyueqi.ui.activity.main.MainActivity;
import com.evnorix.xianyunyueqi.utils.EventBusUtil;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Sign-in through the app's screens against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTest {
    /**
     * Member account that signs in to MainActivity, unlike 13800000002, which lands on the
     * merchant QR screen.
     */
    private static final String MEMBER = "13800000001";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void smsCodeSignInSavesTheSessionAndOpensMain() {
        LoginMobleActivity login = Robolectric.buildActivity(LoginMobleActivity.class).setup().get();
        type(login, R.id.et_mobile, MEMBER);
        login.findViewById(R.id.tv_get_code).performClick();
        Idle.until(() -> "请注意接收验证码".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_code, server.lastSmsCode(MEMBER));
        ((CheckBox) login.findViewById(R.id.cb_xieyi)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Idle.until(login::isFinishing);

        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // IS_LOGIN, which GuideActivity routes by on the next launch, must now be 1, and some
        // token must have been stored.
        assertEquals(1, PreferencesUtils.getInt(context, SpParam.IS_LOGIN, 0));
        assertEquals(MEMBER, PreferencesUtils.getString(context, SpParam.USER_PHONE, ""));
        assertFalse(PreferencesUtils.getString(context, SpParam.USER_TOKEN, "").isEmpty());
    }

    @Test
    public void wrongSmsCodeKeepsTheUserOnSignInWithTheServersMessage() {
        LoginMobleActivity login = Robolectric.buildActivity(LoginMobleActivity.class).setup().get();
        type(login, R.id.et_mobile, MEMBER);
        // No code was requested for this number, so 000000 goes straight to the server and the
        // server's own message comes back.
        type(login, R.id.et_code, "000000");
        ((CheckBox) login.findViewById(R.id.cb_xieyi)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        // Any toast ends the wait; its text is asserted next, so a different message fails with a
        // clear mismatch.
        Idle.until(() -> ShadowToast.getLatestToast() != null);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Nothing was started, even after the toast.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anElevenCharacterTextThatIsNoMobileIsRefusedBeforeAnyRequest() {
        // Eleven digits, the length of a mobile number, yet refused by the app before it sends
        // anything.
        String notMobile = "12345678901";
        LoginMobleActivity login = Robolectric.buildActivity(LoginMobleActivity.class).setup().get();
        type(login, R.id.et_mobile, notMobile);
        login.findViewById(R.id.tv_get_code).performClick();
        // Asserted right after the click with no wait, so the refusal happens at once, before any
        // request.
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_code, "123456");
        ((CheckBox) login.findViewById(R.id.cb_xieyi)).setChecked(true);
        // Clears the earlier toast, since the same text left over from the get-code click would
        // otherwise satisfy the next assertion.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());

        BindMobleActivity bind = Robolectric.buildActivity(BindMobleActivity.class).setup().get();
        type(bind, R.id.et_mobile, notMobile);
        ShadowToast.reset();
        bind.findViewById(R.id.tv_get_code).performClick();
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_code, "123456");
        ShadowToast.reset();
        bind.findViewById(R.id.btn_login).performClick();
        assertEquals("手机号不合法", ShadowToast.getTextOfLatestToast());
        Idle.until(() -> true);
        // The server never received a code request for this number from either screen.
        assertNull(server.lastSmsCode(notMobile));
        assertFalse(login.isFinishing() || bind.isFinishing());
    }

    @Test
    public void passwordSignInOfAMerchantOpensTheQrScreen() {
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        type(login, R.id.et_mobile, "13800000002");
        type(login, R.id.et_pwd, "123456");
        ((CheckBox) login.findViewById(R.id.cb_xieyi)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Idle.until(login::isFinishing);

        assertEquals(AdminQrcodeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("SALES", PreferencesUtils.getString(context, SpParam.USER_TYPE, ""));
    }

    @Test
    public void weChatSignInOfANewAccountBindsAMobileOnceThenOpensMain() {
        // Kept as a controller so this first login screen can be taken down after the bind flow.
        ActivityController<LoginMobleActivity> first = Robolectric.buildActivity(LoginMobleActivity.class).setup();
        weChatAnswers("o-wx-qinyou", "琴友");
        // The start follows the posted event later, so the test peeks, which does not consume it,
        // until a start is recorded, and only then takes it.
        Idle.until(() -> shadowOf(first.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(first.get()).getNextStartedActivity();
        // An openid with no bound mobile yet leads to BindMobleActivity instead of main.
        assertEquals(BindMobleActivity.class.getName(), next.getComponent().getClassName());

        BindMobleActivity bind = Robolectric.buildActivity(BindMobleActivity.class, next).setup().get();
        type(bind, R.id.et_mobile, "13900000055");
        bind.findViewById(R.id.tv_get_code).performClick();
        Idle.until(() -> "请注意接收验证码".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.et_code, server.lastSmsCode("13900000055"));
        bind.findViewById(R.id.btn_login).performClick();
        Idle.until(bind::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900000055", PreferencesUtils.getString(context, SpParam.USER_PHONE, ""));
        // The account keeps the WeChat nickname written by weChatAnswers.
        assertEquals("琴友", PreferencesUtils.getString(context, SpParam.NICK_NAME, ""));
        // Ended before event 16 is posted again, so what follows concerns only the new login
        // screen.
        first.pause().stop().destroy();

        // the same WeChat account again is bound: straight to main
        LoginMobleActivity again = Robolectric.buildActivity(LoginMobleActivity.class).setup().get();
        weChatAnswers("o-wx-qinyou", "琴友");
        // The same openid is now bound, so the login screen itself finishes and starts main
        // directly.
        Idle.until(again::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** What WXEntryActivity does once WeChat has answered: keeps the account's openid, avatar and nickname, and posts event 16. */
    private void weChatAnswers(String openid, String nickname) {
        PreferencesUtils.putString(context, SpParam.OPENID, openid);
        PreferencesUtils.putString(context, SpParam.WX_HEAD, "");
        PreferencesUtils.putString(context, SpParam.WX_NAME, nickname);
        // Event 16 is posted last, after the values it goes with are stored.
        EventBusUtil.sendEvent(new Event<>(16));
    }
}
