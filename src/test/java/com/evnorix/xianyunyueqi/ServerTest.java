package com.evnorix.xianyunyueqi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.common.HttpIP;
import com.evnorix.xianyunyueqi.ui.activity.login.LoginPwdActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

/** Tests that talk to the server replacement: it runs once per class, at the app's server address. */
public abstract class ServerTest {
    /**
     * The server is static, so every test in a class shares one server and the state it keeps.
     */
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(URI.create(HttpIP.IP).getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Signs in with the password on the sign-in screen. The screen it opens (main or merchant QR)
     * is taken off the started-activity queue: the tests that wait for a screen to be started or
     * check that none was must not find it there.
     */
    protected static void signIn(String mobile, String password) {
        LoginPwdActivity login = Robolectric.buildActivity(LoginPwdActivity.class).setup().get();
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_pwd, password);
        ((CheckBox) login.findViewById(R.id.cb_xieyi)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes only once the server's answer has been handled.
        Idle.until(login::isFinishing);
        shadowOf(login).getNextStartedActivity();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The row at position, once the list has laid it out. */
    protected static View row(final RecyclerView rv, final int position) {
        // The holder exists only once the row has been bound and laid out, not merely once the
        // data is in.
        Idle.until(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text a TextView shows. */
    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The texts a row shows, each followed by |. */
    protected static String texts(View view) {
        // A TextView ends the recursion. Views that are neither TextView nor ViewGroup add
        // nothing.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The list is scrolled to its end, then a finger pulls it up past its footer: the layout asks for more. */
    protected static void pullUp(SmartRefreshLayout layout) {
        scrollToEnd(layout);
        drag(layout, -1);
    }

    /** A finger pulls the list, at its top, down past its header: the layout refreshes. */
    protected static void pullDown(SmartRefreshLayout layout) {
        drag(layout, 1);
    }

    /** A finger on the layout moves 300 dp in ten steps, down (1) or up (-1). */
    private static void drag(SmartRefreshLayout layout, int direction) {
        float x = layout.getWidth() / 2f;
        // An upward pull starts at 80% of the height and a downward one at 20%, so the travel has
        // room inside the layout.
        float y = layout.getHeight() * (direction < 0 ? 0.8f : 0.2f);
        // Each step is 30 dp in pixels. At density 2 a step is ±60 px, which makes 600 px over ten
        // moves.
        float step = direction * 30 * layout.getResources().getDisplayMetrics().density;
        // All events share the down time t. Moves come 10 ms apart and the lift comes at 110 ms.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        // The finger lifts where the last move ended, and the release is what makes the layout
        // refresh or load.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
        Idle.until(() -> true);
    }

    /**
     * The next load-more on path gets no answer, as on a broken network; once the footer has
     * settled, the list is pulled up again. The pages the two load-mores asked for.
     */
    protected static List<String> loadMoreBreaksThenAgain(SmartRefreshLayout layout, final String path) {
        // The count is taken first, so only the two new requests are returned, whatever the screen
        // asked before.
        final int asked = server.pagesAsked(path).size();
        server.dropNext(path);
        // The reset keeps an earlier toast from satisfying the wait below.
        ShadowToast.reset();
        pullUp(layout);
        Idle.until(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // One second of looper time passes so the footer settles before the second pull.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pullUp(layout);
        // This waits until exactly two more page requests have reached the server.
        Idle.until(() -> server.pagesAsked(path).size() == asked + 2);
        return server.pagesAsked(path).subList(asked, asked + 2);
    }

    /** The same on a screen whose list is rcl_view in refreshLayout, once its first row has come. */
    protected static List<String> loadMoreBreaksThenAgain(Activity screen, String path) {
        // Waiting for the first row means the first page is in before the list is pulled.
        row((RecyclerView) screen.findViewById(R.id.rcl_view), 0);
        return loadMoreBreaksThenAgain((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout), path);
    }

    private static void scrollToEnd(View view) {
        // There are at most 100 scrolls of one height each, so a list that keeps growing cannot
        // loop forever. Hidden views are skipped.
        for (int i = 0; i < 100 && view.getVisibility() == View.VISIBLE && view.canScrollVertically(1); i++) {
            view.scrollBy(0, view.getHeight());
        }
        // Every child is visited, since the scrolling list sits inside the refresh layout.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollToEnd(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
