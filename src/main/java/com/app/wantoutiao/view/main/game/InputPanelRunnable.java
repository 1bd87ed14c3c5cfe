/*
 * Reads the window's visible frame to size GameCommentActivity's menuLayout to the keyboard.
 */
package com.app.wantoutiao.view.main.game;

import android.graphics.Rect;

import com.app.utils.util.DisplayUtil;

/**
 * 软键盘弹出后量一次它的高度: 表情区取同样的高度, 量过的记在 bottomLayout 的 tag 上
 */
class InputPanelRunnable implements Runnable {
    final GameCommentActivity activity;

    InputPanelRunnable(GameCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Keyboard height is screen height minus the bottom of the visible frame. Example: 1920 -
        // 1150 = 770 px. A result of zero or less means no keyboard, and nothing is set.
        int keyboardHeight = DisplayUtil.getScreenHeight() - frame.bottom;
        // A null tag means no height has been measured yet. Once the tag is set, later runs leave
        // the height alone.
        if (keyboardHeight > 0 && activity.bottomLayout.getTag() == null) {
            activity.menuLayout.getLayoutParams().height = keyboardHeight;
            activity.bottomLayout.setTag(keyboardHeight);
        }
    }
}
