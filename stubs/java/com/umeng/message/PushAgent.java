/*
 * Stand-in for the Umeng push SDK (com.umeng.message.PushAgent), which no registry serves: it records the app-start
 * report and sends nothing.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;
    /** How many times the app reported a start. */
    public int appStarts;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        appStarts++;
    }
}
