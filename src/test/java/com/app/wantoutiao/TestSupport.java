package com.app.wantoutiao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.app.stub.Backend;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.helper.ApiClient;
import com.app.wantoutiao.manager.AppManager;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Set;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

/** Starts the stub backend once, points the JVM's proxies at it and trusts its certificate, and waits on the main looper. */
public final class TestSupport {

    private static Backend backend;
    private static AppApplication app;

    private TestSupport() {
    }

    public static synchronized Backend backend() throws Exception {
        if (backend == null) {
            backend = new Backend(new File("stubs/backend/data")).start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(backend.tunnelPort()));
            HttpsURLConnection.setDefaultSSLSocketFactory(backend.clientContext.getSocketFactory());
        }
        if (app != AppApplication.getInstance()) {
            // A new test: drop the last one's activities and requests (ApiClient cancels them on a new app).
            app = AppApplication.getInstance();
            AppManager.getInstance().finishAllActivities();
            ApiClient.cancel("-");
        }
        return backend;
    }

    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the plain proxy on a closed port: every http:// request fails. */
    public static void offline(Step step) throws Exception {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket dead = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(dead.getLocalPort()));
        }
        try {
            step.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /** Idles the main looper until every request sent so far has been answered. */
    public static void settle() throws Exception {
        Field q = ApiClient.class.getDeclaredField("queue"), f = RequestQueue.class.getDeclaredField("mCurrentRequests");
        q.setAccessible(true);
        f.setAccessible(true);
        Set<?> pending = (Set<?>) f.get(q.get(null));
        waitFor(() -> { synchronized (pending) { return pending.isEmpty(); } });
    }
}
