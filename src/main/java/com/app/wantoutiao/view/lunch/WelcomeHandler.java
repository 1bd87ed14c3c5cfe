/*
 * Main-thread handler that opens MainActivity when its message arrives. WelcomeActivity.started is
 * the guard, so repeated messages start it only once.
 */
package com.app.wantoutiao.view.lunch;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.app.wantoutiao.view.main.MainActivity;

/** 到达最后一页 3 秒后进入主界面 (只进一次) */
class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A finishing activity starts nothing. started is set right after the start and never
        // reset here, so later messages do nothing.
        if (!activity.started && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
            activity.started = true;
        }
    }
}
