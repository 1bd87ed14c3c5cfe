/*
 * Each timer run posts an empty message to the fragment's handler, so views are not touched on the
 * timer thread. A null handler skips the post.
 */
package com.app.wantoutiao.view.main.mine;

import java.util.TimerTask;

/**
 * 倒计时定时任务
 * 通过Handler触发一次倒计时更新
 */
class CountdownTimerTask extends TimerTask {

    final UserPageFragment mineFragment;

    CountdownTimerTask(UserPageFragment fragment) {
        this.mineFragment = fragment;
    }

    @Override
    public void run() {
        if (mineFragment.handler != null) {
            mineFragment.handler.sendEmptyMessage(0);
        }
    }
}
