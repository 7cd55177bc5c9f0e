/*
 * Signs in before each test and takes the first offered coupon twice, expecting success and then a
 * refusal toast; the member's coupon list then holds two coupons, with the taken one at the top.
 */
package com.evnorix.xianyunyueqi.ui.activity.order;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.ui.activity.me.CouponActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Taking a coupon: it shows among the user's coupons, and cannot be taken twice. */
@RunWith(RobolectricTestRunner.class)
public class CouponGetActivityTest extends ServerTest {

    /**
     * Overloads the inherited two-argument signIn so every test runs as the same member.
     */
    @Before
    public void signIn() {
        signIn("13800000001", "123456");
    }

    @Test
    public void aTakenCouponShowsInMyCouponsAndCannotBeTakenAgain() {
        CouponGetActivity take = Robolectric.buildActivity(CouponGetActivity.class).setup().get();
        // The first offer is a single-product coupon worth 30.00.
        View first = row((RecyclerView) take.findViewById(R.id.rcl_view), 0);
        assertEquals("单商品优惠券", text(first.findViewById(R.id.tv_name)));
        assertEquals("30.00", text(first.findViewById(R.id.tv_amount)));
        first.findViewById(R.id.tv_get).performClick();
        Idle.until(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Tapping the same row again must be refused by the server rather than taking a second
        // copy.
        first.findViewById(R.id.tv_get).performClick();
        Idle.until(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));

        // the one the user had, and the new one first
        CouponActivity mine = Robolectric.buildActivity(CouponActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) mine.findViewById(R.id.rcl_view);
        View newest = row(rv, 0);
        // Two rows: the coupon held before plus the one just taken.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("30.00", text(newest.findViewById(R.id.tv_amount)));
        // The top row's 30.00 amount and its 500.00 minimum spend identify it as the newly taken
        // coupon.
        assertEquals("满500.00元可用", text(newest.findViewById(R.id.tv_with_mount)));
    }
}
