/*
 * Opens a home section's news list the way the section's more link does, with section ID 2 and its
 * title as extras. It checks the list length, opens the first article, and reads its title, time
 * and body, where the body comes from a WebView placed in ll_web. The second test breaks a
 * load-more on the same list and expects page 2 to be asked for both times.
 */
package com.evnorix.xianyunyueqi.ui.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A home section's news list, and an article opened from it. */
@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest extends ServerTest {

    @Test
    public void aSectionListsItsNewsAndOpensAnArticle() {
        signIn("13800000001", "123456");

        // as the home section's "more" opens it
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class,
                new Intent().putExtra("ID", "2").putExtra("TITLE", "乐器资讯")).setup().get();
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_info);
        // Row 0 exists once the first page has arrived and been laid out, and four items are
        // expected.
        Idle.until(() -> rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals(4, rv.getAdapter().getItemCount());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity takes the intent off the queue, and the same intent is used to
        // check the class and to build the article screen.
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(NewsInfoActivity.class.getName(), opened.getComponent().getClassName());

        NewsInfoActivity article = Robolectric.buildActivity(NewsInfoActivity.class, opened).setup().get();
        final LinearLayout web = (LinearLayout) article.findViewById(R.id.ll_web);
        // Waiting for a child in ll_web waits for the WebView that carries the body, whose content
        // is read back from the shadow's last loadDataWithBaseURL.
        Idle.until(() -> web.getChildCount() > 0);
        assertEquals("新手如何挑选第一把吉他", ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2026-11-28 09:00:00", ((TextView) article.findViewById(R.id.tv_time)).getText().toString());
        assertTrue(shadowOf((WebView) web.getChildAt(0)).getLastLoadDataWithBaseURL().data.contains("试琴时留意弦距"));
    }

    @Test
    public void aFailedLoadMoreEndsAndAsksForThatPageAgain() {
        signIn("13800000001", "123456");
        NewsListActivity list = Robolectric.buildActivity(NewsListActivity.class,
                new Intent().putExtra("ID", "2").putExtra("TITLE", "乐器资讯")).setup().get();
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_info);
        Idle.until(() -> rv.findViewHolderForAdapterPosition(0) != null);
        SmartRefreshLayout layout = (SmartRefreshLayout) list.findViewById(R.id.refreshLayout);

        // Page 2 is requested twice, so the broken load-more does not advance the page.
        assertEquals(Arrays.asList("2", "2"), loadMoreBreaksThenAgain(layout, "app/homes/my/getHomeList"));
    }
}
