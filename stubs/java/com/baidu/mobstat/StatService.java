/*
 * Stand-in for the Baidu analytics SDK (com.baidu.mobstat.StatService), which no registry serves: it records what it
 * is told (page resumes/pauses and events) in memory and sends nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatService {
    /** What the app reported, e.g. "resume:MainActivity", "event:001:资讯:1". */
    public static final List<String> records = new ArrayList<>();

    public static void onResume(Context context) {
        records.add("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        records.add("pause:" + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId, String label, int acc) {
        records.add("event:" + eventId + ":" + label + ":" + acc);
    }
}
