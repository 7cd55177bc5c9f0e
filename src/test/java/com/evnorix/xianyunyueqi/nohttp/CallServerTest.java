/*
 * Tests CallServer against the stub server. Each test sends a real request through CallServer's
 * queue with a listener that records what doWork, onFinally or onFailed receive, then polls the
 * main looper until that callback runs. It covers a code-100 answer parsed into its bean, a
 * non-100 answer whose message is toasted while doWork is skipped, the logistics listener passing
 * on only an OK answer, and an unreachable port that gives the network-error toast.
 */
package com.evnorix.xianyunyueqi.nohttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evnorix.xianyunyueqi.Idle;
import com.evnorix.xianyunyueqi.ServerTest;
import com.evnorix.xianyunyueqi.bean.EmptyStrBean;
import com.evnorix.xianyunyueqi.bean.LogisticsBean;
import com.evnorix.xianyunyueqi.common.Consts;
import com.evnorix.xianyunyueqi.common.HttpIP;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

/** Requests through CallServer and the NoHttp replacement to the running server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CallServerTest extends ServerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void codeOkReachesDoWorkWithItsBean() {
        // getMobile with this number is expected to answer code 100, so doWork receives a parsed
        // bean with non-empty data.
        Request<String> request = NoHttp.createStringRequest(HttpIP.IP + "app/common/getMobile", Consts.POST);
        request.add("mobile", "13800000001");
        AtomicReference<EmptyStrBean> bean = new AtomicReference<>();
        assertEquals("100", send(request, bean).optString("code"));
        assertTrue(bean.get().getData().length() > 0);
    }

    @Test
    public void otherCodeShowsTheServersMessageAndReachesOnFinally() {
        Request<String> request = NoHttp.createStringRequest(HttpIP.IP + "app/common/getSmsCode", Consts.POST);
        // This mobile value gets a non-100 answer, so the bean stays null because doWork never
        // ran, and the toast equals the answer's message.
        request.add("mobile", "no-such-ticket");
        request.add("useType", "REG");
        AtomicReference<EmptyStrBean> bean = new AtomicReference<>();
        JSONObject answer = send(request, bean);
        assertNull(bean.get());
        assertTrue(!"100".equals(answer.optString("code")));
        assertEquals(answer.optString("message"), ShadowToast.getTextOfLatestToast());
    }

    /** Sends through CallServer; the bean doWork got lands in bean, the answer onFinally got is returned. */
    private JSONObject send(Request<String> request, final AtomicReference<EmptyStrBean> bean) {
        final AtomicReference<JSONObject> answer = new AtomicReference<>();
        CallServer.getRequestInstance().add(context, 0, request, new CustomHttpListener<EmptyStrBean>(context, true, EmptyStrBean.class) {
            @Override
            public void doWork(EmptyStrBean data, String code) {
                bean.set(data);
            }

            @Override
            public void onFinally(JSONObject object, String code, boolean isSucceed) {
                // Calling super keeps the base listener's toast, and the answer is stored after
                // it, so once the poll sees the answer the toast has already been shown.
                super.onFinally(object, code, isSucceed);
                answer.set(object);
            }
        }, true, false);
        // If onFinally never runs, Idle fails after 30 seconds instead of hanging.
        Idle.until(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void wuliuListenerHandsOnOnlyAnOkAnswer() {
        // Order 1001 gets an OK answer with three entries. Order 9999 does not, so doWork is not
        // called and the bean stays null.
        assertEquals(3, logistics("1001").get().getData().size());
        assertNull(logistics("9999").get());
    }

    private AtomicReference<LogisticsBean> logistics(String orderId) {
        Request<String> request = HttpIP.HttpRequestHeader(HttpIP.IP + "app/servers/com/logistics", Consts.POST);
        request.add("orderId", orderId);
        final AtomicReference<LogisticsBean> bean = new AtomicReference<>();
        final AtomicReference<String> finallyMessage = new AtomicReference<>();
        CallServer.getRequestInstance().add(context, 0, request, new CustomHttpWuliuListener<LogisticsBean>(context, true, LogisticsBean.class) {
            @Override
            public void doWork(LogisticsBean data, String code) {
                bean.set(data);
            }

            @Override
            public void onFinally(JSONObject object, String msg, boolean isSucceed) {
                finallyMessage.set(msg);
            }
        }, true, false);
        // The wait is on onFinally rather than doWork, because doWork is skipped for a non-OK
        // answer and waiting on it would time out.
        Idle.until(() -> finallyMessage.get() != null);
        return bean;
    }

    @Test
    public void unreachableServerSaysNetworkError() {
        // Port 1 on loopback normally refuses the connection, so the request fails without an
        // answer and onFailed runs.
        Request<String> request = NoHttp.createStringRequest("http://127.0.0.1:1/app/common/getMobile", Consts.POST);
        final AtomicReference<Boolean> done = new AtomicReference<>(false);
        CallServer.getRequestInstance().add(context, 0, request, new CustomHttpListener<EmptyStrBean>(context, true, EmptyStrBean.class) {
            @Override
            public void doWork(EmptyStrBean data, String code) {
            }

            @Override
            public void onFailed(int what, com.yanzhenjie.nohttp.rest.Response<String> response) {
                // super.onFailed shows the network-error toast checked below, and done is set only
                // after it has run.
                super.onFailed(what, response);
                done.set(true);
            }
        }, true, false);
        Idle.until(done::get);
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
