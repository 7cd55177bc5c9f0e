/*
 * Exercises the buyer-show detail screen against the test server in three cases: posting a
 * comment, video playback across a pause with key handling, and a failed detail load. Every case
 * opens the screen through open, which builds the intent the buyer-show list would send and
 * resumes the activity. show also waits until the show's content text has arrived. Comment rows
 * are read through their view holders, so a list must be laid out before comment is called on it.
 */
package com.evnorix.xianyunyueqi.ui.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;
import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** A buyer show's detail: its comments, a comment the user adds, its video and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class MaijiaxiuDetaiilsActivityTest extends ServerTest {

    @Test
    public void aNewCommentShowsFirstAndIsCounted() {
        signIn("13800000001", "123456");

        MaijiaxiuDetaiilsActivity detail = show("5");
        // Tapping iv_comment loads the comment list, which holds two rows before anything is
        // posted.
        detail.findViewById(R.id.iv_comment).performClick();
        final RecyclerView comments = (RecyclerView) detail.findViewById(R.id.rcl_view);
        Idle.until(() -> comments.getAdapter().getItemCount() == 2);
        // The top row's text is kept so the shift after posting can be checked.
        String before = comment(comments, 0, R.id.tv_content);
        type(detail, R.id.commont_edittext, "降噪效果很好");
        detail.findViewById(R.id.iv_fabu).performClick();
        // tv_comment shows the comment count; its reaching 3 is the sign that the post was
        // accepted.
        Idle.until(() -> text(detail, R.id.tv_comment).equals("3"));

        assertEquals("降噪效果很好", comment(comments, 0, R.id.tv_content));
        assertEquals("会员小星", comment(comments, 0, R.id.tv_name));
        // the earlier comments move down a row
        assertEquals(before, comment(comments, 1, R.id.tv_content));
        // The input box is emptied after a successful post.
        assertEquals("", text(detail, R.id.commont_edittext));
        // A freshly opened detail reads the count from the server, which shows the comment was
        // stored rather than only added to this screen's list.
        assertEquals("3", text(show("5"), R.id.tv_comment));
    }

    @Test
    public void theVideoPlaysOnAfterAPauseAndOnlyBackLeaves() {
        signIn("13800000001", "123456");
        // The controller is kept instead of using show, so the lifecycle can be driven by hand.
        ActivityController<MaijiaxiuDetaiilsActivity> screen = open("4");
        MaijiaxiuDetaiilsActivity detail = screen.get();
        Idle.until(() -> text(detail, R.id.tv_content).length() > 0);
        VideoView video = (VideoView) detail.findViewById(R.id.video_view);
        // Show 4 carries a video that is already playing once its content has loaded.
        assertTrue(video.isPlaying());
        // A pause followed by a resume must leave playback running.
        screen.pause().resume();
        assertTrue(video.isPlaying());

        // A key other than back must not close the screen; only back finishes it.
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(detail.isFinishing());
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aShowWhoseDetailFailedTakesTapsWithoutClosing() {
        signIn("13800000001", "123456");
        // dropNext fails the next request to the detail endpoint, so the screen opens with no show
        // data.
        server.dropNext("app/star/my/showDetail");
        // Cleared so the awaited toast can only come from this failure.
        ShadowToast.reset();
        MaijiaxiuDetaiilsActivity detail = open("2").get();
        Idle.until(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast()));

        // With no detail loaded, the like and shop buttons must neither start a screen nor finish
        // the activity.
        detail.findViewById(R.id.iv_zan).performClick();
        detail.findViewById(R.id.iv_shop_image).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    /** The detail of a show as the buyer-show list opens it, once its answer has landed. */
    private static MaijiaxiuDetaiilsActivity show(String showId) {
        MaijiaxiuDetaiilsActivity detail = open(showId).get();
        Idle.until(() -> text(detail, R.id.tv_content).length() > 0);
        return detail;
    }

    /** The detail of a show as the buyer-show list opens it, set up and resumed. */
    private static ActivityController<MaijiaxiuDetaiilsActivity> open(String showId) {
        // Extras as the list sends them: showType 0, the show id, and position 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaijiaxiuDetaiilsActivity.class);
        intent.putExtra("showType", 0);
        intent.putExtra("showId", showId);
        intent.putExtra("position", 1);
        return Robolectric.buildActivity(MaijiaxiuDetaiilsActivity.class, intent).setup();
    }

    private static String comment(RecyclerView comments, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // wait on the list first.
        View row = comments.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // The comment box and the counter are both read through this TextView lookup.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
