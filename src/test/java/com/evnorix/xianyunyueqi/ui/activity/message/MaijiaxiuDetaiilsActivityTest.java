package com.evnorix.xianyunyueqi.ui.activity.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

import stubserver.StubServer;

/** A buyer show's detail: its comments, and a comment the user adds. */
@RunWith(RobolectricTestRunner.class)
public class MaijiaxiuDetaiilsActivityTest {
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
    public void aNewCommentShowsFirstAndIsCounted() {
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_xieyi)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Idle.until(login::isFinishing);

        MaijiaxiuDetaiilsActivity detail = show("4");
        detail.findViewById(R.id.iv_comment).performClick();
        final RecyclerView comments = (RecyclerView) detail.findViewById(R.id.rcl_view);
        Idle.until(() -> comments.getAdapter().getItemCount() == 1);
        ((EditText) detail.findViewById(R.id.commont_edittext)).setText("降噪效果很好");
        detail.findViewById(R.id.iv_fabu).performClick();
        Idle.until(() -> text(detail, R.id.tv_comment).equals("2"));

        View first = comments.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("降噪效果很好", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("会员小星", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("", text(detail, R.id.commont_edittext));
        assertEquals("2", text(show("4"), R.id.tv_comment));
    }

    /** The detail of a show as the buyer-show list opens it, once its answer has landed. */
    private static MaijiaxiuDetaiilsActivity show(String showId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaijiaxiuDetaiilsActivity.class);
        intent.putExtra("showType", 0);
        intent.putExtra("showId", showId);
        intent.putExtra("position", 1);
        MaijiaxiuDetaiilsActivity detail = Robolectric.buildActivity(MaijiaxiuDetaiilsActivity.class, intent).setup().get();
        Idle.until(() -> text(detail, R.id.tv_content).length() > 0);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
