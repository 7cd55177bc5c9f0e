/*
 * Tests the messages tab of MainActivity and its three child pages (star news, buyer shows, own
 * messages) against seeded server data. Each test opens the tab through messagesTab, finds a
 * page's list through list, and opens details through opened, which builds the activity from the
 * intent the tap recorded. The like test uses two MainActivity instances to show that the server
 * refuses a second like from a screen whose data is stale. The last test runs the same load-more
 * check on each page's SmartRefreshLayout.
 */
package com.evnorix.xianyunyueqi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.ui.activity.main.MainActivity;
import com.evnorix.xianyunyueqi.ui.activity.message.MaijiaxiuDetaiilsActivity;
import com.evnorix.xianyunyueqi.ui.activity.message.MessageDetailsActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The messages tab: star news, buyer shows and the user's own messages, with their details. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest extends ServerTest {

    /**
     * Runs before every test, so every screen built here belongs to the same signed-in member.
     */
    @Before
    public void signIn() {
        signIn("13800000001", "123456");
    }

    @Test
    public void starNewsAndMyMessagesOpenTheirDetails() {
        MainActivity main = messagesTab();
        RecyclerView news = list(main, MessageFragment1.class);
        assertEquals("双十二会员日：积分翻倍兑好礼", text(row(news, 0), R.id.tv_name));
        row(news, 0).findViewById(R.id.tv_look_info).performClick();
        MessageDetailsActivity detail = opened(main, MessageDetailsActivity.class);
        Idle.until(() -> text(detail, R.id.tv_name).length() > 0);
        assertEquals("双十二会员日：积分翻倍兑好礼", text(detail, R.id.tv_name));
        // The detail body goes into the WebView through loadDataWithBaseURL, so the test reads the
        // HTML the shadow recorded rather than rendered text.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("积分翻倍"));

        main.findViewById(R.id.rb_3).performClick();
        RecyclerView mine = list(main, MessageFragment3.class);
        // The own-messages page shows the three seeded messages, in the order the server returns
        // them.
        assertEquals(3, mine.getAdapter().getItemCount());
        assertEquals("您有一张满100减20优惠券即将过期", text(row(mine, 0), R.id.tv_content));
        assertEquals("交易通知", text(row(mine, 1), R.id.tv_type));
        row(mine, 0).findViewById(R.id.tv_look_info).performClick();
        MessageDetailsActivity myDetail = opened(main, MessageDetailsActivity.class);
        Idle.until(() -> text(myDetail, R.id.tv_name).length() > 0);
        // The detail screen must show the message time in this minute-precision form.
        assertEquals("2026-12-04 08:00", text(myDetail, R.id.tv_time));
    }

    @Test
    public void likingABuyerShowCountsOnceAndReadsBackInItsDetail() {
        MainActivity main = messagesTab();
        main.findViewById(R.id.rb_2).performClick();
        RecyclerView shows = list(main, MessageFragment2.class);
        // The buyer-show page lists five seeded shows; the first starts with two likes.
        assertEquals(5, shows.getAdapter().getItemCount());
        assertEquals("小鹿爱弹琴", text(row(shows, 0), R.id.tv_nick_name));
        assertEquals("2", text(row(shows, 0), R.id.tv_zan_count));

        row(shows, 0).findViewById(R.id.iv_zan).performClick();
        // The count changes only after the server accepts the like, so the test polls until it
        // reads 3.
        Idle.until(() -> text(row(shows, 0), R.id.tv_zan_count).equals("3"));
        row(shows, 0).performClick();
        MaijiaxiuDetaiilsActivity detail = opened(main, MaijiaxiuDetaiilsActivity.class);
        Idle.until(() -> text(detail, R.id.tv_zan).length() > 0);
        // The detail screen loads its own copy from the server, so reading 3 there shows the like
        // was stored, not just drawn on the list.
        assertEquals("3", text(detail, R.id.tv_zan));

        // a second screen still showing the show unliked cannot like it again
        MainActivity other = messagesTab();
        other.findViewById(R.id.rb_2).performClick();
        RecyclerView stale = list(other, MessageFragment2.class);
        // The like goes in through the first screen, taking show 1 from 1 to 2.
        row(shows, 1).findViewById(R.id.iv_zan).performClick();
        Idle.until(() -> text(row(shows, 1), R.id.tv_zan_count).equals("2"));
        // Cleared so the toast checked below can only come from the stale screen's tap.
        ShadowToast.reset();
        row(stale, 1).findViewById(R.id.iv_zan).performClick();
        Idle.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
        // After the refusal the stale screen keeps its count at 1 instead of counting the like
        // locally.
        assertEquals("1", text(row(stale, 1), R.id.tv_zan_count));
    }

    @Test
    public void aFailedLoadMoreAsksForThatPageAgainOnEachPage() {
        MainActivity main = messagesTab();
        // The three arrays are read by the same index: tab button, page class and request path for
        // each page.
        int[] tabs = {R.id.rb_1, R.id.rb_2, R.id.rb_3};
        List<Class<? extends Fragment>> pages = Arrays.asList(MessageFragment1.class, MessageFragment2.class, MessageFragment3.class);
        String[] paths = {"app/star/my/starMessage", "app/star/my/buyersShow", "app/star/my/myNews"};
        for (int i = 0; i < 3; i++) {
            main.findViewById(tabs[i]).performClick();
            // The refresh layout sits two parents above the list in the page layout, so a change
            // to that nesting breaks this cast.
            SmartRefreshLayout layout = (SmartRefreshLayout) list(main, pages.get(i)).getParent().getParent();
            // The helper must report page "2" both times, meaning that the page which failed is
            // the page asked for again; the path labels which page failed.
            assertEquals(paths[i], Arrays.asList("2", "2"), loadMoreBreaksThenAgain(layout, paths[i]));
        }
    }

    /** The main screen on its messages tab, as a tap on the tab bar opens it. */
    private static MainActivity messagesTab() {
        // A fresh MainActivity is built on every call, so the like test can hold two independent
        // screens.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab3).performClick();
        // the tab picks its first page 50 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    /** The list of the message page of type page, once its first answer has landed. */
    private static RecyclerView list(MainActivity main, Class<? extends Fragment> page) {
        // Running pending main-thread work first lets the tab switch and its fragment transactions
        // finish before the managers are read.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragment3 hosts the message pages as child fragments; the last match in the list is
            // used.
            if (f instanceof Fragment3) {
                tab = f;
            }
        }
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                final RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.rcl_view);
                // The test waits for both data and laid-out children, because rows are read
                // straight after this returns.
                Idle.until(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
                return list;
            }
        }
        // Thrown when the tab has no child page of the requested class.
        throw new AssertionError("no " + page.getSimpleName());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The screen from just started, built from the intent it sent. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checking the component before building fails fast when a tap opens the wrong screen,
        // instead of building the wrong activity.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
