/*
 * Puts the floating video back through PlayerController's back handling, then clears
 * GameDetailActivity.videoSwitched so the page treats the video as back in place.
 */
package com.app.wantoutiao.view.main.game;

import com.app.wantoutiao.videoplayer.PlayerController;

/**
 * 滚回视频位置时把小窗里的视频放回原处
 */
class FullscreenRestoreRunnable implements Runnable {
    final GameDetailActivity activity;

    FullscreenRestoreRunnable(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PlayerController.handleBackPressed();
        activity.videoSwitched = false;
    }
}
