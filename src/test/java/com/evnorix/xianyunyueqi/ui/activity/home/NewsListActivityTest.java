package com.evnorix.xianyunyueqi.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.ui.activity.login.LoginPwdActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import stubserver.StubServer;

/** A home section's news list, and an article opened from it. */
@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(URI.create(HttpIP.IP).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aSectionListsItsNewsAndOpensAnArticle() {
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_xieyi)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Idle.until(login::isFinishing);

        // as the home section's "more" opens it
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class,
                new Intent().putExtra("ID", "2").putExtra("TITLE", "乐器资讯")).setup().get();
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_info);
        Idle.until(() -> rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals(4, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsInfoActivity.class.getName(), opened.getComponent().getClassName());

        NewsInfoActivity article = Robolectric.buildActivity(NewsInfoActivity.class, opened).setup().get();
        final LinearLayout web = (LinearLayout) article.findViewById(R.id.ll_web);
        Idle.until(() -> web.getChildCount() > 0);
        assertEquals("新手如何挑选第一把吉他", ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2026-11-28 09:00:00", ((TextView) article.findViewById(R.id.tv_time)).getText().toString());
        assertTrue(shadowOf((WebView) web.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("试琴时留意弦距"));
    }
}
