/*
 * Checks that ApiUrls.getUserAgent, a Base64 string of nine '#'-separated fields, changes only its
 * last field with the http.proxyHost property and returns to the same string once the property is
 * cleared.
 */
package com.app.wantoutiao.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {
    /**
     * Read when JUnit creates the instance for a test and put back by restore afterwards, so the
     * proxy setting other tests rely on survives.
     */
    private final String savedHost = System.getProperty("http.proxyHost");

    @After
    public void restore() {
        if (savedHost == null) {
            System.clearProperty("http.proxyHost");
        } else {
            System.setProperty("http.proxyHost", savedHost);
        }
    }

    private static String[] fields(String userAgent) {
        // The -1 limit keeps trailing empty fields, so the count stays nine even when later fields
        // are empty.
        return new String(Base64.decode(userAgent, Base64.DEFAULT), StandardCharsets.UTF_8).split("#", -1);
    }

    @Test
    public void userAgentIsRebuiltWhenTheProxyChangesAndCarriesTheProxyFlag() {
        System.clearProperty("http.proxyHost");
        String direct = ApiUrls.getUserAgent();
        String[] f = fields(direct);
        assertEquals(9, f.length);
        assertEquals("1", f[0]);
        assertEquals("0", f[8]);

        System.setProperty("http.proxyHost", "127.0.0.1");
        String proxied = ApiUrls.getUserAgent();
        assertNotEquals(direct, proxied);
        assertEquals("1", fields(proxied)[8]);
        // 其余字段不变
        for (int i = 0; i < 8; i++) {
            assertEquals(f[i], fields(proxied)[i]);
        }

        System.clearProperty("http.proxyHost");
        assertEquals(direct, ApiUrls.getUserAgent());
    }
}
