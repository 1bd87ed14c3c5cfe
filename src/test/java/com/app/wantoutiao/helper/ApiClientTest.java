/*
 * Sends requests through ApiClient to an echo route on the stub backend and checks what arrives
 * there and how the reply comes back. Recorder keeps the parsed result or the error and whether
 * the callback ran on the main looper, and each test idles the main looper until Recorder.done.
 */
package com.app.wantoutiao.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.app.stub.Backend;
import com.app.wantoutiao.TestSupport;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.infor.UserInfor;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.UserManager;
import com.app.wantoutiao.net.ApiCallback;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * The TypeToken makes ApiClient parse data as a string map, which the echo route fills.
     */
    private static final Type ECHO = new TypeToken<DataBean<Map<String, String>>>() {}.getType();

    /** Records the calls, and the thread of each. */
    static class Recorder extends ApiCallback<DataBean<Map<String, String>>> {
        boolean started;
        DataBean<Map<String, String>> result;
        VolleyError error;
        boolean onMainThread;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onSuccess(DataBean<Map<String, String>> r) {
            result = r;
            // Compared with the main looper so the tests can tell a callback delivered on the UI
            // thread from one run on a network thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(VolleyError e) {
            error = e;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        boolean done() {
            return result != null || error != null;
        }
    }

    @Before
    public void setUp() throws Exception {
        Backend backend = TestSupport.backend();
        // 测试用路径: 回显方法和参数; fail=1 时回错误消息
        backend.route("/h1test/echo", req -> {
            if ("1".equals(req.param("fail"))) {
                // Backend.Fail makes the stub reply with code "7" and this msg as a bean, which
                // the error-body test reads back.
                throw new Backend.Fail("7", "参数不对");
            }
            JsonObject o = new JsonObject();
            req.params.forEach(o::addProperty);
            o.addProperty("method", req.method);
            // String.valueOf turns a missing query into "null", which the POST test relies on.
            o.addProperty("query", String.valueOf(req.exchange.getRequestURI().getRawQuery()));
            return o;
        });
    }

    @Test
    public void getSendsQueryWithCommonParamsAndDeliversParsedBeanOnMainThread() throws Exception {
        RequestParams params = new RequestParams();
        params.put("page", "2");
        // The common params add an empty uid when no user is logged in and a version field, both
        // sent in the query.
        ApiClient.addCommonParams(params);
        Recorder cb = new Recorder();
        ApiClient.get("http://api.newsapp.example/h1test/echo", ECHO, "t", params, cb);
        // onStart runs synchronously inside get, before any reply.
        assertTrue("onStart at once", cb.started);
        TestSupport.waitFor(cb::done);

        assertTrue(cb.onMainThread);
        assertTrue(cb.result.noErrorData());
        Map<String, String> echo = cb.result.getData();
        assertEquals("GET", echo.get("method"));
        assertTrue(echo.get("query").contains("page=2"));
        assertEquals("", echo.get("uid"));
        assertNotNull(echo.get("version"));
    }

    @Test
    public void postSendsFormBodyWithTheLoggedInUid() throws Exception {
        UserInfor user = new UserInfor();
        user.setUid("u42");
        UserManager.getInstance().setUserInfor(user);
        RequestParams params = new RequestParams();
        params.put("content", "你好 & 再见");
        // sign adds the logged-in uid and a 32-character sign to the params.
        ApiClient.sign(params);
        Recorder cb = new Recorder();
        ApiClient.post("http://api.portal.example/h1test/echo", ECHO, "t", params, cb);
        TestSupport.waitFor(cb::done);

        Map<String, String> echo = cb.result.getData();
        assertEquals("POST", echo.get("method"));
        // A query of "null" shows the POST carries everything in the form body; the space and
        // ampersand in content arrive intact.
        assertEquals("null", echo.get("query"));
        assertEquals("你好 & 再见", echo.get("content"));
        assertEquals("u42", echo.get("uid"));
        assertEquals(32, echo.get("sign").length());
    }

    @Test
    public void serverErrorBodyIsDeliveredWithItsMessage() throws Exception {
        RequestParams params = new RequestParams();
        params.put("fail", "1");
        Recorder cb = new Recorder();
        ApiClient.request("http://backend.example/h1test/echo", ECHO, "t", params, cb);
        TestSupport.waitFor(cb::done);

        // A server-side failure still reaches onSuccess as a bean carrying the server's code and
        // message, not onError.
        assertFalse(cb.result.noError());
        assertEquals("7", cb.result.getCode());
        assertEquals("参数不对", cb.result.getUnderstoodMsg());
    }

    @Test
    public void erroringReplyCallsOnError() throws Exception {
        Recorder cb = new Recorder();
        // Null params are accepted; an unknown path makes the stub answer 404, which arrives at
        // onError with its status, on the main looper.
        ApiClient.get("http://backend.example/h1test/no-such-path", ECHO, "t", null, cb);
        TestSupport.waitFor(cb::done);

        assertNotNull(cb.error);
        assertTrue(cb.onMainThread);
        assertEquals(404, cb.error.networkResponse.statusCode);
    }
}
