/*
 * Walks the register and forgotten-password screens end to end against ServerTest's server. Each
 * flow types a mobile number, asks for a code, reads that code back with server.lastSmsCode and
 * submits. Success is proven by signing in with the chosen password through LoginPwdActivity and
 * reading which screen it starts. Failure is proven by a toast and by the activity staying open.
 * The two private helpers share the sign-in path: startPasswordSignIn only clicks, while
 * landingAfterSignIn also waits for the screen to finish.
 */
package com.evnorix.xianyunyueqi.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.ui.activity.main.MainActivity;
import com.evnorix.xianyunyueqi.ui.dialog.ResetPwdSuccessDialog;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A new account by SMS code, and a forgotten password reset by SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ServerTest {
    /**
     * Application context used to read back the session values the sign-in stores.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void registerWithTheSmsCodeThenSignInWithThePassword() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_mobile, "13900000001");
        register.findViewById(R.id.tv_get_code).performClick();
        // The code is read from the server only after the screen shows the toast it shows on a
        // sent request, so lastSmsCode is not called before the request went out.
        Idle.until(() -> "请注意接收验证码".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.et_code, server.lastSmsCode("13900000001"));
        type(register, R.id.et_pwd, "star2026");
        ((CheckBox) register.findViewById(R.id.cb_xieyi)).setChecked(true);
        register.findViewById(R.id.btn_sure).performClick();
        // Success is read from the screen finishing, and only then from the latest toast.
        Idle.until(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // The new account signs in as MEMBER and lands on main; the saved phone and type show the
        // session came from this sign-in.
        assertEquals(MainActivity.class.getName(), landingAfterSignIn("13900000001", "star2026"));
        assertEquals("13900000001", PreferencesUtils.getString(context, SpParam.USER_PHONE, ""));
        assertEquals("MEMBER", PreferencesUtils.getString(context, SpParam.USER_TYPE, ""));
    }

    @Test
    public void wrongSmsCodeDoesNotRegister() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_mobile, "13900000002");
        register.findViewById(R.id.tv_get_code).performClick();
        Idle.until(() -> "请注意接收验证码".equals(ShadowToast.getTextOfLatestToast()));
        // Picks a code that surely differs from the real one: if the server sent 000000 the test
        // types 111111, otherwise it types 000000.
        String wrong = server.lastSmsCode("13900000002").equals("000000") ? "111111" : "000000";
        type(register, R.id.et_code, wrong);
        type(register, R.id.et_pwd, "star2026");
        ((CheckBox) register.findViewById(R.id.cb_xieyi)).setChecked(true);
        register.findViewById(R.id.btn_sure).performClick();
        Idle.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(register.isFinishing());
        // no account was made: the password signs nobody in
        LoginPwdActivity login = startPasswordSignIn("13900000002", "star2026");
        Idle.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_mobile, "13800000003");
        forget.findViewById(R.id.tv_get_code).performClick();
        Idle.until(() -> "请注意接收验证码".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.et_code, server.lastSmsCode("13800000003"));
        forget.findViewById(R.id.btn_sure).performClick();
        // No wait is needed: the click itself starts the second step, and its intent is handed to
        // ForgetPwd2Activity as is.
        Intent next = shadowOf(forget).getNextStartedActivity();

        ForgetPwd2Activity reset = Robolectric.buildActivity(ForgetPwd2Activity.class, next).setup().get();
        type(reset, R.id.et_pwd, "fresh666");
        type(reset, R.id.et_pwd_again, "fresh666");
        reset.findViewById(R.id.btn_sure).performClick();
        // Reset success shows as a ResetPwdSuccessDialog rather than as a finished screen.
        Idle.until(() -> ShadowDialog.getLatestDialog() instanceof ResetPwdSuccessDialog);

        // The new password must now sign this existing account in to main.
        assertEquals(MainActivity.class.getName(), landingAfterSignIn("13800000003", "fresh666"));
    }

    /**
     * Fills both fields, checks the agreement box and clicks login without waiting. Callers then
     * choose whether to wait for success or for an error toast.
     */
    private LoginPwdActivity startPasswordSignIn(String mobile, String password) {
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_pwd, password);
        ((CheckBox) login.findViewById(R.id.cb_xieyi)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Signs in with the password; the screen the app opens next. */
    private String landingAfterSignIn(String mobile, String password) {
        LoginPwdActivity login = startPasswordSignIn(mobile, password);
        Idle.until(login::isFinishing);
        return shadowOf(login).getNextStartedActivity().getComponent().getClassName();
    }
}
