package com.evnorix.xianyunyueqi.ui.activity.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Device;
import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The place picker hands back the device's position to the shop form. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void confirmReturnsTheLocatedPlace() {
        Device.standAt(31.2304, 121.4737);

        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        final TextView address = (TextView) map.findViewById(R.id.tv_address);
        Idle.until(() -> !"正在定位…".equals(address.getText().toString()));
        map.findViewById(R.id.btn_sure).performClick();

        assertEquals(2, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals("31.2304", result.getStringExtra("latitude"));
        assertEquals("121.4737", result.getStringExtra("longitude"));
        // no geocoder answer here: the address parts come back empty, but they come back
        assertEquals("", result.getStringExtra("province"));
        assertEquals("", result.getStringExtra("city"));
        assertEquals("", result.getStringExtra("district"));
        assertEquals("", result.getStringExtra("address"));
    }
}
