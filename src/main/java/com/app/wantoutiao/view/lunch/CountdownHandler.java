/*
 * Splash countdown tick. Each message decrements LunchActivity.countdown. While it stays above
 * zero the skip label shows the seconds left; when it reaches zero the timer is cancelled and the
 * next screen opens.
 */
package com.app.wantoutiao.view.lunch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;

/** 闪屏倒计时: CountdownTask 每秒发一次, 到 0 时进入下一个界面 */
class CountdownHandler extends Handler {
    final LunchActivity activity;

    CountdownHandler(LunchActivity activity) {
        // Bound to the main looper so skipText can be updated directly from handleMessage.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        // Example: countdown 3 becomes 2 and the label reads 2s; from 1 it becomes 0, and
        // openNextScreen runs.
        activity.countdown--;
        if (activity.countdown > 0) {
            if (activity.skipText != null) {
                activity.skipText.setText(Html.fromHtml("跳过\n<font color='#E55D5D'>" + activity.countdown
                        + "</font>s"));
            }
            return;
        }
        // Cancelling and nulling the timer stops more ticks from reaching openNextScreen a second
        // time.
        if (activity.countdownTimer != null) {
            activity.countdownTimer.cancel();
            activity.countdownTimer = null;
        }
        activity.openNextScreen();
    }
}
