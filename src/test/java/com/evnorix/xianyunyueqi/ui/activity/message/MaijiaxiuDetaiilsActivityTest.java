package com.evnorix.xianyunyueqi.ui.activity.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A buyer show's detail: its comments, and a comment the user adds. */
@RunWith(RobolectricTestRunner.class)
public class MaijiaxiuDetaiilsActivityTest extends ServerTest {

    @Test
    public void aNewCommentShowsFirstAndIsCounted() {
        signIn("13800000001", "123456");

        MaijiaxiuDetaiilsActivity detail = show("4");
        detail.findViewById(R.id.iv_comment).performClick();
        final RecyclerView comments = (RecyclerView) detail.findViewById(R.id.rcl_view);
        Idle.until(() -> comments.getAdapter().getItemCount() == 1);
        type(detail, R.id.commont_edittext, "降噪效果很好");
        detail.findViewById(R.id.iv_fabu).performClick();
        Idle.until(() -> text(detail, R.id.tv_comment).equals("2"));

        View first = comments.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("降噪效果很好", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("会员小星", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("", text(detail, R.id.commont_edittext));
        assertEquals("2", text(show("4"), R.id.tv_comment));
    }

    /** The detail of a show as the buyer-show list opens it, once its answer has landed. */
    private static MaijiaxiuDetaiilsActivity show(String showId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MaijiaxiuDetaiilsActivity.class);
        intent.putExtra("showType", 0);
        intent.putExtra("showId", showId);
        intent.putExtra("position", 1);
        MaijiaxiuDetaiilsActivity detail = Robolectric.buildActivity(MaijiaxiuDetaiilsActivity.class, intent).setup().get();
        Idle.until(() -> text(detail, R.id.tv_content).length() > 0);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
