/*
 * Makes the comment screen's menuLayout visible; its height is the keyboard height that
 * InputPanelRunnable set, if one was measured.
 */
package com.app.wantoutiao.view.main.game;

import android.view.View;

/**
 * 软键盘收起后展开表情区
 */
class ExpressPanelRunnable implements Runnable {
    final GameCommentActivity activity;

    ExpressPanelRunnable(GameCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.menuLayout.setVisibility(View.VISIBLE);
    }
}
