/*
 * Runs one countdown step for each message it receives; CountdownTimerTask posts these messages.
 * While countdownSeconds is non-zero, the handler decrements it and shows the remainder as hours,
 * minutes and seconds. At zero it shows the chest-ready text, selects and enables the claim
 * button, and cancels and clears the fragment's timer.
 */
package com.app.wantoutiao.view.main.mine;

import android.os.Handler;
import android.os.Message;

import com.app.wantoutiao.R;
import com.app.wantoutiao.app.AppApplication;

/**
 * 宝箱倒计时更新处理器
 * 处理UI线程中的倒计时更新和状态切换
 */
class CountdownHandler extends Handler {

    final UserPageFragment mineFragment;

    CountdownHandler(UserPageFragment fragment) {
        this.mineFragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (mineFragment.countdownSeconds == 0) {
            // 倒计时结束
            if (mineFragment.countdownText != null) {
                mineFragment.countdownText.setText("开启宝箱时刻到了>>");
            }

            if (mineFragment.claimText != null) {
                mineFragment.claimText.setSelected(true);
                mineFragment.claimText.setEnabled(true);
                mineFragment.claimText.setTextColor(AppApplication.getInstance().getResources().getColor(R.color.white));
            }

            // 取消定时器
            if (mineFragment.countdownTimer != null) {
                // Cancelling here stops further ticks once the countdown has reached zero.
                mineFragment.countdownTimer.cancel();
                mineFragment.countdownTimer = null;
            }
        } else {
            // 减少倒计时
            mineFragment.countdownSeconds--;

            // 更新显示时间（时:分:秒）
            if (mineFragment.countdownText != null) {
                // The decrement happens before display, so 3726 shows 3725: 1 hour, (125)/60 = 2
                // minutes and 125%60 = 5 seconds.
                mineFragment.countdownText.setText(
                    (mineFragment.countdownSeconds / 3600) + "小时" +
                    ((mineFragment.countdownSeconds % 3600) / 60) + "分" +
                    ((mineFragment.countdownSeconds % 3600) % 60) + "秒"
                );
            }
        }
    }
}
