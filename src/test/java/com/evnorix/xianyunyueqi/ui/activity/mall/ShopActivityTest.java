package com.evnorix.xianyunyueqi.ui.activity.mall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.common.Consts;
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

/** A brand's shop: its name, home blocks, products, activities and product types. */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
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
    public void aBrandShopShowsItsProducts() {
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        ((CheckBox) login.findViewById(R.id.cb_xieyi)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        Idle.until(login::isFinishing);

        // as the brand list opens it
        Consts.SHAOPINTEX = 1;
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, new Intent().putExtra("ID", "1")).setup().get();
        final TextView title = (TextView) shop.findViewById(R.id.tv_head_title);
        final RecyclerView products = (RecyclerView) shop.findViewById(R.id.rv_baobei);
        final RecyclerView types = (RecyclerView) shop.findViewById(R.id.rv_type);
        final RecyclerView activities = (RecyclerView) shop.findViewById(R.id.rv_huodong);
        Idle.until(() -> "闲云琴行".equals(title.getText().toString())
                && products.getAdapter().getItemCount() == 6 && types.getAdapter().getItemCount() == 3
                && activities.getAdapter().getItemCount() == 2);
        assertEquals(4, ((RecyclerView) shop.findViewById(R.id.rv_tuijian)).getAdapter().getItemCount());
        assertEquals("闲云琴行", ((TextView) shop.findViewById(R.id.tv_type_name)).getText().toString());
    }
}
