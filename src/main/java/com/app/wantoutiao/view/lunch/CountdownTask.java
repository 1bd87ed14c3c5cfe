/*
 * A timer task that runs on the Timer's background thread and posts message 0 to the handler on
 * each period, so the message is handled on the handler's looper thread rather than the timer
 * thread.
 */
package com.app.wantoutiao.view.lunch;

import android.os.Handler;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

    final LunchActivity activity;
    final Handler handler;

    CountdownTask(LunchActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
    }
}
