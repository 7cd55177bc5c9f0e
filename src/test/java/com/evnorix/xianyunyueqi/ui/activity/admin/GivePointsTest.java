package com.evnorix.xianyunyueqi.ui.activity.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.ui.activity.login.LoginPwdActivity;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;

import stubserver.StubServer;

/** The merchant gives a member points by the member's QR code; the member's points rise. */
@RunWith(RobolectricTestRunner.class)
public class GivePointsTest {
    private static StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(URI.create(HttpIP.IP).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void givenPointsAreListedAndReachTheMember() {
        signIn("13800000002");
        // the member's QR code as the scanner hands it on
        Intent scanned = new Intent(context, AdminGiveItegralActivity.class)
                .putExtra("stringContent", "uid=3&avatar=&nickname=星粉阿宁&mobile=13800000003");
        AdminGiveItegralActivity give = Robolectric.buildActivity(AdminGiveItegralActivity.class, scanned).setup().get();
        assertEquals("星粉阿宁", ((TextView) give.findViewById(R.id.tv_name)).getText().toString());
        type(give, R.id.et_number, "25");
        type(give, R.id.et_content, "到店试奏赠送");
        give.findViewById(R.id.btn_sure).performClick();
        Idle.until(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));

        AdminIntegralListActivity given = Robolectric.buildActivity(AdminIntegralListActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) given.findViewById(R.id.rcl_view);
        Idle.until(() -> list.getAdapter().getItemCount() == 2);
        String first = texts(list.getChildAt(0));
        assertTrue(first, first.contains("星粉阿宁") && first.contains("25积分"));

        signIn("13800000003");
        assertEquals("55", PreferencesUtils.getString(context, SpParam.HEAD_INTEGRAL, ""));
    }

    private void signIn(String mobile) {
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_pwd, "123456");
        ((CheckBox) login.findViewById(R.id.cb_xieyi)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Idle.until(login::isFinishing);
    }

    /** The texts a row shows. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
