/*
 * Checks the help screen's two rows end to end. opened() builds HelpActivity, taps a row and takes
 * the intent it started, and each test builds the target screen from that intent. In the first
 * test, the common-questions screen must show the server's HTML in its web view. In the second, a
 * signed-in member's typed feedback must reach the fake server.
 */
package com.evnorix.xianyunyueqi.ui.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Help and feedback: the common-questions page from the server, and feedback sent to it. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest extends ServerTest {

    @Test
    public void commonQuestionsShowTheServersPage() {
        // The started intent is not checked for its target class. Building CommonHtmlActivity from
        // it only passes along whatever extras the help row put in.
        CommonHtmlActivity page = Robolectric.buildActivity(CommonHtmlActivity.class, opened(R.id.rl_quest)).setup().get();
        // The WebView's shadow records each loadDataWithBaseURL call, so the loaded HTML can be
        // read back without rendering it.
        final ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.webview));
        // The last loaded data stays null until the page's content arrives, so the assertions
        // below run only after it has loaded.
        Idle.until(() -> web.getLastLoadDataWithBaseURL() != null);

        assertEquals("常见问题", ((TextView) page.findViewById(R.id.tv_head_title)).getText().toString());
        // A substring check is used, so the server's page may wrap this bold question in any other
        // markup.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("<b>如何获得积分？</b>"));
    }

    @Test
    public void feedbackReachesTheServer() {
        // a member signs in with the password, as the app does
        signIn("13800000001", "123456");

        MyFeedBackActivity feedback = Robolectric.buildActivity(MyFeedBackActivity.class, opened(R.id.rl_feedback)).setup().get();
        type(feedback, R.id.et_content, "希望增加夜间模式");
        feedback.findViewById(R.id.btn_sure).performClick();
        // The screen finishing is the signal that the submission round trip is done before the
        // server is queried.
        Idle.until(feedback::isFinishing);

        assertTrue(server.feedbackTexts().contains("希望增加夜间模式"));
    }

    /** The intent the help screen starts when its row is tapped. */
    private static Intent opened(int row) {
        // A fresh HelpActivity is built for each call, so every test starts from an unclicked
        // screen.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(row).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call returns
        // the activity started by this click alone.
        return shadowOf(help).getNextStartedActivity();
    }
}
