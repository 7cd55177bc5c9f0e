/*
 * Checks the member screen's grade, points and equities for a silver member. Applying for the
 * coffee voucher through its dialog must lower its remaining count on a freshly built screen. It
 * must also add a pending entry at the top of the apply records. opened() is shared by both tests
 * and returns only once the grade text has arrived. The grade-rules screen must open on the
 * member's own grade page.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The member's grade and equities: applying for one uses it up and lists it; the grade rules. */
@RunWith(RobolectricTestRunner.class)
public class MyInformationActivityTest extends ServerTest {

    /**
     * Overloads the inherited two-argument signIn and runs before each test, so every test starts
     * signed in as the same member.
     */
    @Before
    public void signIn() {
        // a silver member (120 points) who has one of the two coffee vouchers left
        signIn("13800000001", "123456");
    }

    @Test
    public void anAppliedEquityIsUsedUpAndListedAsPending() {
        MyInformationActivity info = opened();
        // Points are shown as current over a second number, here 120 of 500.
        assertEquals("120/500", text(info.findViewById(R.id.tv_integral)));
        // Row 1 is the coffee voucher. Row 0 is another equity that is not touched here.
        View coffee = row((RecyclerView) info.findViewById(R.id.rcl_view), 1);
        assertEquals("到店咖啡券", text(coffee.findViewById(R.id.tv_name)));
        assertEquals("剩余1次", text(coffee.findViewById(R.id.tv_num)));
        // Tapping the remaining-count text, not the row, is what opens the apply dialog.
        coffee.findViewById(R.id.tv_num).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Idle.until(() -> "您的申请已提交".equals(ShadowToast.getTextOfLatestToast()));

        // A second screen is built instead of reading the first one again, so the 0 shown comes
        // from a new server load.
        View again = row((RecyclerView) opened().findViewById(R.id.rcl_view), 1);
        assertEquals("剩余0次", text(again.findViewById(R.id.tv_num)));

        info.findViewById(R.id.tv_apply_record).performClick();
        ApplyRecordActivity records = Robolectric.buildActivity(ApplyRecordActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) records.findViewById(R.id.rcl_view);
        View newest = row(list, 0);
        // Two records existed before; the new application makes three and is listed first.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("到店咖啡券", text(newest.findViewById(R.id.tv_name)));
        assertEquals("申请中", text(newest.findViewById(R.id.tv_status)));
    }

    @Test
    public void theGradeRulesOpenAtTheMembersGrade() {
        MyInformationActivity info = opened();
        info.findViewById(R.id.tv_integral_rule).performClick();
        final MyInformationRuleActivity rules = Robolectric.buildActivity(MyInformationRuleActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        final ViewPager pages = (ViewPager) rules.findViewById(R.id.vp_pager);
        // Six grade pages must be present before the current page is read.
        Idle.until(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 6);
        // Index 1 is the silver grade's page, the second of the six.
        assertEquals(1, pages.getCurrentItem());
        // The rule text sits in a WebView added as the first child of ll_web, not in a view with
        // its own id.
        WebView page = (WebView) ((ViewGroup) rules.findViewById(R.id.ll_web)).getChildAt(0);
        String shown = shadowOf(page).getLastLoadDataWithBaseURL().data;
        // The HTML is passed as the failure message, so a mismatch prints what was actually
        // loaded.
        assertTrue(shown, shown.contains("积分达到100即为白银会员"));
    }

    /** The member screen once its grade has landed. */
    private static MyInformationActivity opened() {
        final MyInformationActivity info = Robolectric.buildActivity(MyInformationActivity.class).setup().get();
        // Until the grade text reads silver, the screen's data has not landed and the counts could
        // still be empty.
        Idle.until(() -> "白银会员".equals(text(info.findViewById(R.id.tv_vip_grade))));
        return info;
    }
}
