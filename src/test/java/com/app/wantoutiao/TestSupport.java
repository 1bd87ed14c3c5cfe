package com.app.wantoutiao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.stub.Backend;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Starts the stub backend once, points the JVM's proxy at it, and waits on the main looper. */
public final class TestSupport {

    private static Backend backend;

    private TestSupport() {
    }

    public static synchronized Backend backend() throws Exception {
        if (backend == null) {
            backend = new Backend(new File("stubs/backend/data")).start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        }
        return backend;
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
}
