/*
 * Follows a signed-in member from the member-info screen to the star-chaser events. The first test
 * checks the grade texts, opens the event list from the third row of rv_info, then opens one
 * event's details with its time and web content. The second test breaks a load-more on the event
 * list and expects page 2 to be asked for twice.
 */
package com.evnorix.xianyunyueqi.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.ui.activity.me.ZhuixingzhanActivity;
import com.evnorix.xianyunyueqi.ui.activity.me.ZhuixingzhanDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The member's points toward the next grade, the ways to earn them, and the star-chaser events signed at. */
@RunWith(RobolectricTestRunner.class)
public class MemberInfoActivityTest extends ServerTest {

    @Test
    public void pointsToTheNextGradeAndTheEventsSignedAt() {
        signIn("13800000001", "123456");
        final MemberInfoActivity info = Robolectric.buildActivity(MemberInfoActivity.class).setup().get();
        // The grade name marks the arrival of the member data. The other texts must agree with it:
        // 500 for the next grade minus the current 120 leaves 380.
        Idle.until(() -> "白银会员".equals(text(info.findViewById(R.id.tv_member_name))));
        assertEquals("再积380分可升至黄金会员", text(info.findViewById(R.id.tv_need_jifen)));
        assertEquals("120/", text(info.findViewById(R.id.tv_current_jifen)));
        assertEquals("500", text(info.findViewById(R.id.tv_shengji_jifen)));

        // earning by signing in at events: the events the member signed in at
        View events = row((RecyclerView) info.findViewById(R.id.rv_info), 2);
        assertEquals("追星站签到", text(events.findViewById(R.id.tv_title)));
        // peek checks the started screen without removing it from the queue, and the next line
        // takes it off to build ZhuixingzhanActivity.
        events.findViewById(R.id.tv_flag).performClick();
        assertEquals(ZhuixingzhanActivity.class.getName(), shadowOf(info).peekNextStartedActivity().getComponent().getClassName());
        ZhuixingzhanActivity mine = Robolectric.buildActivity(ZhuixingzhanActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.rcl_view);
        View event = row(list, 0);
        // Once the first row is laid out, the adapter must hold exactly one event.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("秋季新品试奏会", text(event.findViewById(R.id.tv_name)));

        event.performClick();
        // The detail screen is built from the intent the click started, so it receives the event's
        // extras.
        final ZhuixingzhanDetailsActivity detail = Robolectric.buildActivity(ZhuixingzhanDetailsActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        Idle.until(() -> "秋季新品试奏会".equals(text(detail.findViewById(R.id.tv_name))));
        assertEquals("2026-11-08 10:00:00", text(detail.findViewById(R.id.tv_time)));
        // The event description is read back from the shadow's last loadDataWithBaseURL call on
        // the WebView.
        String page = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("新品吉他、电钢琴现场试奏"));
    }

    @Test
    public void aFailedLoadMoreAsksForThatPageAgain() {
        signIn("13800000001", "123456");
        ZhuixingzhanActivity mine = Robolectric.buildActivity(ZhuixingzhanActivity.class).setup().get();
        // Page 2 is asked for both times, so the broken load-more is retried for the same page.
        assertEquals(Arrays.asList("2", "2"), loadMoreBreaksThenAgain(mine, "app/person/my/user/getMyStarcheaser"));
    }
}
