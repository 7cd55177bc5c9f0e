/*
 * Drives the place picker and reads what it hands back when confirm is tapped. The located()
 * helper fixes the device position and waits for the address text to leave its locating state. The
 * first test takes that position as is, with empty address parts. The second feeds onPoiSearched a
 * result of two nearby places, taps the second row and expects its province, district, address and
 * coordinates back.
 */
package com.evnorix.xianyunyueqi.ui.activity.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import com.evnorix.xianyunyueqi.Device;
import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The place picker hands back the device's position, or a place around it picked from the list, to the shop form. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void confirmReturnsTheLocatedPlace() {
        MapActivity map = located();
        map.findViewById(R.id.btn_sure).performClick();

        assertEquals(2, shadowOf(map).getResultCode());
        Intent result = shadowOf(map).getResultIntent();
        // The extras are the string form of the doubles given to Device.standAt in located().
        assertEquals("31.2304", result.getStringExtra("latitude"));
        assertEquals("121.4737", result.getStringExtra("longitude"));
        // no geocoder answer here: the address parts come back empty, but they come back
        assertEquals("", result.getStringExtra("province"));
        assertEquals("", result.getStringExtra("city"));
        assertEquals("", result.getStringExtra("district"));
        assertEquals("", result.getStringExtra("address"));
    }

    @Test
    public void aPlacePickedAroundIsReturned() {
        MapActivity map = located();
        TextView address = (TextView) map.findViewById(R.id.tv_address);

        // AMap's search service answers with two places around
        ArrayList<PoiItem> places = new ArrayList<>();
        places.add(place("B001", 31.2310, 121.4740, "上海博物馆", "人民大道201号"));
        places.add(place("B002", 31.2290, 121.4750, "上海大剧院", "人民大道300号"));
        // The test calls the search callback directly with a paged result built from the two
        // places; its query has an empty keyword and a type string, and the int after the result
        // is the callback's result code.
        map.onPoiSearched(PoiResult.createPagedResult(new PoiSearch.Query("", "商务住宅"), null,
                new ArrayList<String>(), null, 20, 1, places), 1000);
        final RecyclerView list = (RecyclerView) map.findViewById(R.id.rv_address);
        // A row's view exists only after the adapter update has been laid out, so the click waits
        // for a view holder at position 1.
        Idle.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The address text is the picked place's snippet followed by its title: "人民大道300号" then
        // "上海大剧院".
        assertEquals("人民大道300号上海大剧院", address.getText().toString());
        map.findViewById(R.id.btn_sure).performClick();

        Intent result = shadowOf(map).getResultIntent();
        assertEquals("上海市", result.getStringExtra("province"));
        assertEquals("黄浦区", result.getStringExtra("district"));
        assertEquals("人民大道300号上海大剧院", result.getStringExtra("address"));
        // These are the second place's 31.2290 and 121.4750, returned without trailing zeros as
        // "31.229" and "121.475", the form Double.toString gives.
        assertEquals("31.229", result.getStringExtra("latitude"));
        assertEquals("121.475", result.getStringExtra("longitude"));
    }

    /** The picker, once it has the device's position. */
    private static MapActivity located() {
        // The position is set before the activity is built, so it is in place when setup() creates
        // and starts the picker.
        Device.standAt(31.2304, 121.4737);
        MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
        final TextView address = (TextView) map.findViewById(R.id.tv_address);
        // The test treats the address text leaving "正在定位…" as the sign that the position has
        // arrived; callers act on the picker only after this.
        Idle.until(() -> !"正在定位…".equals(address.getText().toString()));
        return map;
    }

    private static PoiItem place(String id, double latitude, double longitude, String title, String snippet) {
        PoiItem place = new PoiItem(id, new LatLonPoint(latitude, longitude), title, snippet);
        // The PoiItem constructor takes only ID, point, title and snippet, so province, city and
        // district are set here for the result the second test checks.
        place.setProvinceName("上海市");
        place.setCityName("上海市");
        place.setAdName("黄浦区");
        return place;
    }
}
