/*
 * Checks that WXEntryActivity closes when WeChat reports a cancelled share and is not registered
 * on the default EventBus once destroyed. The test calls onResp directly with a made response, in
 * place of the WeChat app, and then drives the lifecycle to its end.
 */
package com.evnorix.xianyunyueqi.wxapi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** WeChat's answer to a share: the test plays the WeChat app by handing it to the entry screen. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void aCancelledShareClosesTheScreenAndLeavesTheEventBus() {
        // setup takes the screen through create, start and resume, the state it is in when a
        // response arrives.
        ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class).setup();
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // onResp is called directly, which is the callback a response from WeChat arrives on.
        entry.get().onResp(cancelled);
        assertTrue(entry.get().isFinishing());

        // The lifecycle is taken to destroy before the bus is checked, because registration is
        // only checked after the screen is gone.
        entry.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(entry.get()));
    }
}
