/*
 * Tests the address form in edit and add modes against the test server. The first test edits the
 * member's only address from the manager's edit icon. It then checks both the reloaded list and
 * the address a fresh ConfirmOrderActivity loads for a one-item purchase. The other two open the
 * form with "type" 1. One turns the district wheel of the area picker, and the other makes both
 * area requests fail and checks that the address field then opens no picker.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.bean.CheckMallBean;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.ui.activity.order.ConfirmOrderActivity;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Editing the default address: the list shows the change and checkout delivers there. */
@RunWith(RobolectricTestRunner.class)
public class AddressAddActivityTest extends ServerTest {

    @Test
    public void anEditedAddressIsListedAndDeliveredTo() {
        signIn("13800000001", "123456");
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) manager.findViewById(R.id.rcl_view);
        // The wait is for a bound view holder, not a count, because the click goes to the edit
        // icon inside row 0's view.
        Idle.until(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_edit).performClick();

        // The form is built from the intent the edit icon started, so it opens on the chosen
        // address; the name and the switch being on come from that address.
        AddressAddActivity form = Robolectric.buildActivity(AddressAddActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        assertEquals("张晓星", ((TextView) form.findViewById(R.id.et_name)).getText().toString());
        assertTrue(((Switch) form.findViewById(R.id.swirch_statues)).isChecked());
        type(form, R.id.et_name, "张晓月");
        type(form, R.id.et_address_details, "世纪大道100号 环球金融中心58楼");
        form.findViewById(R.id.btn_sure).performClick();
        Idle.until(form::isFinishing);

        Idle.until(() -> texts(list).contains("张晓月"));
        // The count stays at one, so saving an opened address changes that row and adds no new
        // one.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list), texts(list).contains("世纪大道100号 环球金融中心58楼"));

        List<CheckMallBean> buy = new ArrayList<>();
        buy.add(new CheckMallBean("吉他变调夹", "", "29.00", 1, "801", "8"));
        // The purchase list goes in as the "BuyList" extra, so the ArrayList is cast to
        // Serializable to pick that putExtra overload.
        final ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class,
                new Intent().putExtra("TYPE", "1").putExtra("BuyList", (Serializable) buy)).setup().get();
        // The confirm screen loads its delivery address itself. The edited name showing is the
        // sign it arrived, and the address must end with the new details, whatever area prefix
        // comes before them.
        Idle.until(() -> "张晓月".equals(((TextView) confirm.findViewById(R.id.tv_name)).getText().toString()));
        String address = ((TextView) confirm.findViewById(R.id.tv_address)).getText().toString();
        assertTrue(address, address.endsWith("世纪大道100号 环球金融中心58楼"));
    }

    @Test
    public void theDistrictHasItsOwnWheel() {
        signIn("13800000001", "123456");
        AddressAddActivity form = Robolectric.buildActivity(AddressAddActivity.class, new Intent().putExtra("type", 1)).setup().get();
        // The picker can only offer areas once the tree is stored under SpParam.CITY_ALL, so the
        // click waits for it.
        Idle.until(() -> PreferencesUtils.getObject(form, SpParam.CITY_ALL) != null);
        form.findViewById(R.id.et_address).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelView districts = (WheelView) picker.findViewById(R.id.options3);
        assertEquals(View.VISIBLE, districts.getVisibility());
        // Index 2 on the district wheel, with the first province and city kept, gives "北京市北京市海淀区";
        // at index 0 the add-address test in AccountSettingsTest gets "北京市北京市东城区".
        districts.setCurrentItem(2);
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals("北京市北京市海淀区", text(form.findViewById(R.id.et_address)));
    }

    @Test
    public void noPickerOpensWithoutTheAreas() {
        signIn("13800000001", "123456");
        // a GET whose connection closes is tried once more by HttpURLConnection: both are lost
        server.dropNext("app/area/all");
        server.dropNext("app/area/all");
        AddressAddActivity form = Robolectric.buildActivity(AddressAddActivity.class, new Intent().putExtra("type", 1)).setup().get();
        // With both tries lost, the form shows the network error toast and has no area tree
        // stored.
        Idle.until(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is taken before the click, so dialogs shown earlier do not count. If
        // the click opened a picker, getLatestDialog would return a different object.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.et_address).performClick();
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
