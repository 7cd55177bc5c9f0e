/*
 * Drives the signed-in member's own buyer-shows list through to a show's detail and its deletion.
 * It also checks that a failed load-more asks again for the same page. The same list screen stays
 * alive across detail and delete, so the list shrinking proves it refreshes itself after the
 * detail screen finishes.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The user's own buyer shows: the list, one show's detail, and deleting it. */
@RunWith(RobolectricTestRunner.class)
public class MyCommunityActivityTest extends ServerTest {

    @Test
    public void ownShowsListAndADeletedShowLeavesIt() {
        signIn("13800000001", "123456");

        MyCommunityActivity mine = Robolectric.buildActivity(MyCommunityActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) mine.findViewById(R.id.rcl_view);
        // Both counts are required because findViewHolderForAdapterPosition returns null for rows
        // that have data but are not yet laid out.
        Idle.until(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        // This member has exactly two shows on the server, and the newer one comes first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("尤克里里音准不错，入门很合适，给孩子也买了一把。", rowText(list, 0));

        // Tapping the first row starts the detail screen, and its intent is consumed below to
        // build that screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(mine).getNextStartedActivity();
        MyCommunityDetailsActivity detail = Robolectric.buildActivity(MyCommunityDetailsActivity.class, opened).setup().get();
        // The name field is empty until the show's detail has loaded, so its length is the
        // readiness condition.
        Idle.until(() -> text(detail, R.id.tv_name).length() > 0);
        assertEquals("闲云 U-23 尤克里里", text(detail, R.id.tv_name));
        assertEquals("数量：2", text(detail, R.id.tv_count));
        assertEquals("¥299.00", text(detail, R.id.tv_price));

        // The title's right button opens a confirm dialog, and the delete only happens once its OK
        // is tapped.
        detail.findViewById(R.id.ll_title_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Idle.until(detail::isFinishing);
        // The list screen was never rebuilt, so dropping from 2 to 1 shows it reloads on its own
        // after the deletion.
        Idle.until(() -> list.getAdapter().getItemCount() == 1);
        // The show that was second before the deletion now sits at position 0.
        assertEquals("电钢琴手感接近真钢琴，戴耳机练琴不吵邻居。", rowText(list, 0));
    }

    private static String rowText(RecyclerView list, int position) {
        // Throws a NullPointerException if the row at that position is not laid out, so callers
        // first wait for children.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aFailedLoadMoreAsksForThatPageAgain() {
        signIn("13800000001", "123456");
        MyCommunityActivity mine = Robolectric.buildActivity(MyCommunityActivity.class).setup().get();
        // The helper's result must be two "2"s. This means page 2 is requested for the failed load
        // and requested again afterwards, rather than moving on to page 3.
        assertEquals(Arrays.asList("2", "2"), loadMoreBreaksThenAgain(mine, "app/person/my/user/myBuyersShow"));
    }
}
