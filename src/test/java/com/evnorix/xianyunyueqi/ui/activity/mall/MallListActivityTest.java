package com.evnorix.xianyunyueqi.ui.activity.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.ui.activity.home.SearchActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A brand's product list opened from the search screen: paging, keyword search and the price sort. */
@RunWith(RobolectricTestRunner.class)
public class MallListActivityTest extends ServerTest {

    @Before
    public void signIn() {
        // Every test starts signed in as this member, so the list requests below go out with a
        // session.
        signIn("13800000001", "123456");
    }

    @Test
    public void aBrandsProductsComeSixAPageUntilNoMore() {
        // an empty search in brand 1 (闲云琴行, eight products)
        MallListActivity list = searched("");
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_info);
        // The first page holds six of brand 1's eight products, so the count holds at 6 until a
        // pull-up.
        Idle.until(() -> rv.getAdapter().getItemCount() == 6);

        pullUp(list);
        // The second page brings the remaining two: 6 + 2 = 8.
        Idle.until(() -> rv.getAdapter().getItemCount() == 8);
        pullUp(list);
        // A third pull-up finds nothing more; the footer text is the only sign, since the count
        // stays at 8.
        Idle.until(() -> footerSays(list, "没有更多数据了"));
        assertEquals(8, rv.getAdapter().getItemCount());

        // a sort tab starts again at the first page, and its list loads more again
        list.findViewById(R.id.tv_xiaoliang).performClick();
        // A sort tab drops the loaded pages and starts again from page one, so 8 falls back to 6.
        Idle.until(() -> rv.getAdapter().getItemCount() == 6);
        pullUp(list);
        Idle.until(() -> rv.getAdapter().getItemCount() == 8);

        // after a pull to refresh, a sort tab shows the loading view until its page lands
        final int asked = server.pagesAsked("app/homes/my/getSearch").size();
        pullDown(list);
        // Waits for exactly one new search request past the count taken before the pull, so a list
        // that still shows 6 from earlier cannot pass early.
        Idle.until(() -> server.pagesAsked("app/homes/my/getSearch").size() == asked + 1
                && rv.getAdapter().getItemCount() == 6);
        list.findViewById(R.id.tv_zonghe).performClick();
        // Checked straight after the click, before any idling: the loading view hides the list
        // until the sorted page lands.
        assertFalse(rv.isShown());
        Idle.until(rv::isShown);
    }

    @Test
    public void searchFindsByKeywordAndSortsByPrice() {
        MallListActivity list = searched("吉他");
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_info);
        Idle.until(() -> rv.getAdapter().getItemCount() == 6);

        // price tab: first high to low, then low to high
        list.findViewById(R.id.ll_price).performClick();
        // The first click sorts high to low, which puts the guitar first; the second click flips
        // the order.
        Idle.until(() -> "闲云 D-41 全单民谣吉他".equals(firstTitle(rv)));
        list.findViewById(R.id.ll_price).performClick();
        Idle.until(() -> "吉他变调夹".equals(firstTitle(rv)));
        // Sorting reorders the same six rows and neither adds nor drops any.
        assertEquals(6, rv.getAdapter().getItemCount());

        // A keyword with no match shows the empty view over an adapter with no rows.
        MallListActivity none = searched("钢琴");
        final View empty = none.findViewById(R.id.tv_status_empty);
        Idle.until(empty::isShown);
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.rv_info)).getAdapter().getItemCount());
    }

    @Test
    public void theSoftKeyboardsSearchKeyOpensTheList() {
        // the search key of an on-screen keyboard: an editor action with no key event
        SearchActivity search = searchScreen("吉他");
        ((EditText) search.findViewById(R.id.et_search_content)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An editor action with no key event must still start the list with the typed keyword.
        assertEquals("吉他", shadowOf(search).getNextStartedActivity().getExtras().getString("KeyWord"));
    }

    /** The search screen for brand 1 with the keyword typed. */
    private static SearchActivity searchScreen(String keyword) {
        // Brand 1 is passed as the string "1", not as an int.
        Intent open = new Intent().putExtra("Type", 1).putExtra("ID", "").putExtra("BrandId", "1").putExtra("BUY_TYPE", "0");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        ((EditText) search.findViewById(R.id.et_search_content)).setText(keyword);
        return search;
    }

    /** The list the search screen opens for brand 1 after the keyword is typed and Enter pressed. */
    private static MallListActivity searched(String keyword) {
        SearchActivity search = searchScreen(keyword);
        EditText et = (EditText) search.findViewById(R.id.et_search_content);
        // Only the ACTION_DOWN of Enter is dispatched, and that alone must start the list.
        et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Intent started = shadowOf(search).getNextStartedActivity();
        // The keyword travels as the "KeyWord" extra; an empty search arrives as "".
        assertEquals(keyword, started.getExtras().getString("KeyWord"));
        return Robolectric.buildActivity(MallListActivity.class, started).setup().get();
    }

    /** Once the last load's footer has settled, the list is pulled up past its footer. */
    private static void pullUp(Activity activity) {
        // A second of main-looper time lets the last load's footer settle before the next pull.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pullUp((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout));
    }

    /** Scrolls the list to its top and pulls the refresh layout down past its header. */
    private static void pullDown(Activity activity) {
        ((RecyclerView) activity.findViewById(R.id.rv_info)).scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pullDown((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout));
    }

    /**
     * Only direct children of the refresh layout are checked, so a TextView nested deeper is never
     * found.
     */
    private static boolean footerSays(Activity activity, String text) {
        ViewGroup layout = (ViewGroup) activity.findViewById(R.id.refreshLayout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    private static String firstTitle(RecyclerView rv) {
        // This returns null while row 0 is not laid out, so a wait on it keeps polling instead of
        // throwing.
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        return first == null ? null : ((TextView) first.itemView.findViewById(R.id.tv_title)).getText().toString();
    }
}
