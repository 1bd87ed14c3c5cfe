/*
 * Closes the chest reward dialog held by the fragment when any part of its content view is
 * clicked, then clears the stored reference.
 */
package com.app.wantoutiao.view.main.mine;

import android.view.View;

/**
 * 宝箱弹窗关闭监听器
 * 处理点击弹窗关闭按钮的事件
 */
class ChestDialogDismissListener implements View.OnClickListener {

    final ChestOpenCallback chestCallback;

    ChestDialogDismissListener(ChestOpenCallback callback) {
        this.chestCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (chestCallback.mineFragment.dialog != null) {
            chestCallback.mineFragment.dialog.dismiss();
            chestCallback.mineFragment.dialog.cancel();
            // Nulling the field matters because ChestOpenCallback builds a new dialog only while
            // this field is null.
            chestCallback.mineFragment.dialog = null;
        }
    }
}
