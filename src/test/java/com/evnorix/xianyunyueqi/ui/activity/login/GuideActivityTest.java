/*
 * Checks GuideActivity's start-up routing through the SpParam values PreferencesUtils keeps. With
 * IS_FIRST unset, the guide stays open with its pager and itself records IS_FIRST as 1. Once
 * IS_FIRST is 1, it finishes at once and starts a screen chosen from IS_LOGIN and USER_TYPE. The
 * stored values persist across launches within a test, so the second test changes them one at a
 * time and relaunches after each change.
 */
package com.evnorix.xianyunyueqi.ui.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.evnorix.xianyunyueqi.R;
import com.evnorix.xianyunyueqi.common.SpParam;
import com.evnorix.xianyunyueqi.ui.activity.admin.AdminQrcodeActivity;
import com.evnorix.xianyunyueqi.ui.activity.main.MainActivity;
import com.evnorix.xianyunyueqi.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: the launcher shows the guide once, then routes by the saved session. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
    /**
     * Application context that the preferences are written to and read from, the same values the
     * launched activity sees.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchShowsTheGuide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertFalse(guide.isFinishing());
        assertEquals(3, ((ViewPager) guide.findViewById(R.id.vp_guide)).getAdapter().getCount());
        // The 0 is only the default for a missing key, so reading 1 shows the first launch wrote
        // it.
        assertEquals(1, PreferencesUtils.getInt(context, SpParam.IS_FIRST, 0));
    }

    @Test
    public void laterLaunchGoesWhereTheSavedSessionSays() {
        PreferencesUtils.putInt(context, SpParam.IS_FIRST, 1);
        // IS_FIRST is 1 but IS_LOGIN is still unset, so the launcher goes to the SMS sign-in
        // screen.
        assertEquals(LoginMobleActivity.class.getName(), landing());

        // a signed-in member, as sign-in saves it
        PreferencesUtils.putInt(context, SpParam.IS_LOGIN, 1);
        PreferencesUtils.putString(context, SpParam.USER_TYPE, "MEMBER");
        assertEquals(MainActivity.class.getName(), landing());

        // Only USER_TYPE differs from the previous launch: MEMBER leads to main, SALES to the QR
        // screen.
        PreferencesUtils.putString(context, SpParam.USER_TYPE, "SALES");
        assertEquals(AdminQrcodeActivity.class.getName(), landing());
    }

    /**
     * Builds a fresh GuideActivity, fails unless it finished itself, and returns the class name of
     * the activity it started.
     */
    private String landing() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertTrue(guide.isFinishing());
        return shadowOf(guide).getNextStartedActivity().getComponent().getClassName();
    }
}
