/*
 * Stand-in for the Umeng analytics SDK's entry (com.umeng.analytics.MobclickAgent). Maven Central serves it
 * (com.umeng.umsdk:analytics), but its classes carry no stack map frames, so the JVM's verifier rejects them.
 * onPause(ctx) and onResume(ctx) record the page pause and resume in memory and send nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public static final List<String> records = new ArrayList<>();

    public static void onPause(Context context) {
        records.add("pause:" + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        records.add("resume:" + context.getClass().getSimpleName());
    }
}
