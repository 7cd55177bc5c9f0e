/*
 * Runs the signed-in member's settings screens against the test server: password change, nickname
 * edit and a new address. Each test signs in with its own account and waits with Idle.until on
 * what the screen shows, because server replies come after the clicks. Each change is checked by
 * reading it back another way: a new sign-in, a freshly built edit screen or the reloaded address
 * list. That way the check covers what the server kept between requests.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.ui.activity.login.LoginPwdActivity;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The signed-in member's own settings: password, nickname and addresses. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest extends ServerTest {
    /**
     * The application context is used to read stored preferences through PreferencesUtils, both
     * after sign-in and once the area data is saved.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void passwordChangesOnlyWithTheRightOldOne() {
        // This test uses its own account because it changes the password and then signs in with
        // the new one; the other tests sign in with "123456".
        signIn("13800000004", "123456");
        SettingEditPwdActivity edit = Robolectric.buildActivity(SettingEditPwdActivity.class).setup().get();
        type(edit, R.id.et_old_password, "654321");
        type(edit, R.id.et_new_password, "music888");
        type(edit, R.id.et_new_password_again, "music888");
        edit.findViewById(R.id.btn_sure).performClick();
        // A wrong old password must give the "原密码错误" toast and leave the screen open, so the same
        // screen can be retried.
        Idle.until(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());

        // Only the old password is retyped; both new password fields still hold "music888" from
        // the first attempt.
        type(edit, R.id.et_old_password, "123456");
        edit.findViewById(R.id.btn_sure).performClick();
        Idle.until(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // On success the screen finishes, toasts "修改成功" and starts LoginPwdActivity.
        assertEquals(LoginPwdActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());

        signIn("13800000004", "music888");
        // The sign-in with "music888" is only possible if the server stored the new password, and
        // the phone saved under SpParam.USER_PHONE shows that sign-in went through.
        assertEquals("13800000004", PreferencesUtils.getString(context, SpParam.USER_PHONE, ""));
    }

    @Test
    public void editedNicknameComesBackInTheUserInfo() {
        signIn("13800000001", "123456");
        MyInformationEditActivity edit = Robolectric.buildActivity(MyInformationEditActivity.class).setup().get();
        final EditText name = (EditText) edit.findViewById(R.id.tv_name);
        // The field is prefilled from the server's user info, so it is edited only once it shows
        // the current nickname; an earlier setText could be overwritten by the reply.
        Idle.until(() -> "会员小星".equals(name.getText().toString()));
        name.setText("小星星");
        edit.findViewById(R.id.btn_sure).performClick();
        Idle.until(edit::isFinishing);

        // A second, newly built edit screen loads the user info again, so the new nickname there
        // comes from the server; the sex field shows the rest of the record came back as before.
        MyInformationEditActivity again = Robolectric.buildActivity(MyInformationEditActivity.class).setup().get();
        final EditText nameAgain = (EditText) again.findViewById(R.id.tv_name);
        Idle.until(() -> "小星星".equals(nameAgain.getText().toString()));
        assertEquals("男", ((TextView) again.findViewById(R.id.tv_sex)).getText().toString());
    }

    @Test
    public void addedAddressIsListed() {
        signIn("13800000001", "123456");
        AddressManagerActivity manager = Robolectric.buildActivity(AddressManagerActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) manager.findViewById(R.id.rcl_view);
        // The member starts with one address, which is why the list is expected to hold two at the
        // end.
        Idle.until(() -> list.getAdapter().getItemCount() == 1);
        manager.findViewById(R.id.btn_sure).performClick();
        Intent add = shadowOf(manager).getNextStartedActivity();

        AddressAddActivity form = Robolectric.buildActivity(AddressAddActivity.class, add).setup().get();
        // the area tree comes from the server, then the picker offers it (first province and city)
        Idle.until(() -> PreferencesUtils.getObject(context, SpParam.CITY_ALL) != null);
        form.findViewById(R.id.et_address).performClick();
        // Finishing the picker without turning a wheel keeps the first entries. Province, city and
        // district are joined with no separator, giving "北京市北京市东城区".
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        assertEquals("北京市北京市东城区", ((TextView) form.findViewById(R.id.et_address)).getText().toString());
        type(form, R.id.et_name, "李乐");
        type(form, R.id.et_mobile, "13912345678");
        type(form, R.id.et_address_details, "东直门南大街5号");
        form.findViewById(R.id.btn_sure).performClick();
        Idle.until(form::isFinishing);

        // The manager list from before the form opened is read again, and its text must hold the
        // new name and the area joined straight onto the street details.
        Idle.until(() -> list.getAdapter().getItemCount() == 2);
        String shown = texts(list);
        assertTrue(shown, shown.contains("李乐") && shown.contains("北京市北京市东城区东直门南大街5号"));
    }
}
