/*
 * Stand-in for the Umeng analytics SDK's obfuscated entry (com.umeng.a.g, name kept as the app calls it), which no
 * registry serves: a(ctx) is the page pause, b(ctx) the page resume. It records them in memory and sends nothing.
 */
package com.umeng.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class g {
    public static final List<String> records = new ArrayList<>();

    public static void a(Context context) {
        records.add("pause:" + context.getClass().getSimpleName());
    }

    public static void b(Context context) {
        records.add("resume:" + context.getClass().getSimpleName());
    }
}
