/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize.UMShareAPI), which no registry serves: it records what it is
 * asked to share and the activity results passed to it, sends nothing, and reports each share as done.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class UMShareAPI {
    private static UMShareAPI instance;
    /** What the app shared, one "platform|title|url" line each. */
    public final List<String> shares = new ArrayList<>();
    /** Request codes of the activity results passed on. */
    public final List<Integer> results = new ArrayList<>();

    public interface ShareListener {
        void onResult(String platform, boolean success);
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void share(Activity activity, String platform, String title, String text, String url, String image, ShareListener listener) {
        shares.add(platform + "|" + title + "|" + url);
        if (listener != null) {
            listener.onResult(platform, true);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        results.add(requestCode);
    }
}
