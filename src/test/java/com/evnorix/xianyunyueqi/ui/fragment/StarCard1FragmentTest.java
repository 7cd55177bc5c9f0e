/*
 * Tests the star-card tab of MainActivity (Fragment2) and its two child pages against seeded
 * server data. The first test opens the tab, reads the cards grouped on StarCard1Fragment, opens
 * one card in StartCardDetailsActivity from the recorded intent, then switches to
 * StarCard2Fragment for the member's own card. The second test recreates the activity as a
 * rotation would and counts the fragments, so that restoring saved state does not leave a second
 * tab or a second page. The list helper does not wait for data, so every caller polls afterwards.
 */
package com.evnorix.xianyunyueqi.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.ui.activity.main.MainActivity;
import com.evnorix.xianyunyueqi.ui.activity.message.StartCardDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The star-card tab: the cards on sale by group, a card's contents, and the member's own cards. */
@RunWith(RobolectricTestRunner.class)
public class StarCard1FragmentTest extends ServerTest {

    @Test
    public void starCardsListByGroupAndOpenACard() {
        signIn("13800000001", "123456");

        // Set before the activity is built, so the build sees this value and not whatever the
        // static last held.
        Consts.MAINTABINTEX = 1;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab2).performClick();
        // the star-card tab shows its first page after a short delay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The list is taken before it has data; the next line waits for its second group to be
        // bound.
        final RecyclerView groups = list(main, StarCard1Fragment.class);
        Idle.until(() -> groups.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, groups.getAdapter().getItemCount());
        RecyclerView.ViewHolder birthday = groups.findViewHolderForAdapterPosition(0);
        assertEquals("生日星礼卡", ((TextView) birthday.itemView.findViewById(R.id.tv_title)).getText().toString());
        // Each group row holds its own card list under the same id as the outer list, so the
        // lookup must start from the row's view.
        final RecyclerView cards = (RecyclerView) birthday.itemView.findViewById(R.id.rcl_view);
        Idle.until(() -> cards.findViewHolderForAdapterPosition(0) != null);
        assertEquals(2, cards.getAdapter().getItemCount());
        cards.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        // The first birthday card opens with cardId "1", a string extra.
        assertEquals("1", opened.getStringExtra("cardId"));
        StartCardDetailsActivity card = Robolectric.buildActivity(StartCardDetailsActivity.class, opened).setup().get();
        final TextView title = (TextView) card.findViewById(R.id.tv_title);
        Idle.until(() -> title.getText().length() > 0);
        assertEquals("生日快乐·吉他入门卡", title.getText().toString());
        // Prices show with a yen sign and two decimals; the old price is the struck-out one.
        assertEquals("¥699.00", ((TextView) card.findViewById(R.id.tv_price)).getText().toString());
        assertEquals("¥812.00", ((TextView) card.findViewById(R.id.tv_price_old)).getText().toString());
        assertEquals("赠送100积分", ((TextView) card.findViewById(R.id.tv_integral)).getText().toString());
        // The card's contents list holds four seeded items.
        assertEquals(4, ((RecyclerView) card.findViewById(R.id.rcl_view)).getAdapter().getItemCount());

        // the member's own cards: the one seeded for them
        main.findViewById(R.id.rb_2).performClick();
        // The page switch runs on the main looper, so it is drained before list looks for
        // StarCard2Fragment.
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView mine = list(main, StarCard2Fragment.class);
        // The member's page must settle on exactly one card, the one seeded for this member.
        Idle.until(() -> mine.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aRebuiltMainScreenKeepsOneStarCardTabAndPage() {
        signIn("13800000001", "123456");
        // This test starts the activity with the static at 2, unlike the first test, which uses 1.
        Consts.MAINTABINTEX = 2;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the delayed first-page load run before the rebuild, so the page exists in the saved
        // state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // a rotation rebuilds the screen from its saved state
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Exactly one tab and one page must remain: a restored fragment plus a newly added one
        // would give two.
        List<Fragment> tabs = instances(controller.get().getSupportFragmentManager().getFragments(), Fragment2.class);
        assertEquals(1, tabs.size());
        assertEquals(1, instances(tabs.get(0).getChildFragmentManager().getFragments(), StarCard1Fragment.class).size());
    }

    /**
     * Keeps the fragments that are instances of the type, subclasses included, in their original
     * order.
     */
    private static List<Fragment> instances(List<Fragment> fragments, Class<? extends Fragment> type) {
        List<Fragment> found = new ArrayList<>();
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                found.add(f);
            }
        }
        return found;
    }

    /** The card list of the star-card tab's page of that class. */
    private static RecyclerView list(MainActivity main, Class<? extends Fragment> page) {
        // Only the first level of child fragments is searched, and the page's view must already
        // exist, or the cast line throws.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (tab instanceof Fragment2) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (page.isInstance(f)) {
                        return (RecyclerView) f.getView().findViewById(R.id.rcl_view);
                    }
                }
            }
        }
        // Thrown when no Fragment2 has a child page of that class.
        throw new AssertionError(page.getSimpleName() + " is not showing");
    }
}
