/*
 * On click, closes the dialog held by the shared DialogManager singleton; NewsShareClickListener
 * does the same after sharing.
 */
package com.app.wantoutiao.view.main.mine;

import android.view.View;

import com.app.wantoutiao.helper.DialogManager;

/**
 * 新闻分享对话框关闭按钮点击监听器
 * 处理关闭分享对话框的按钮点击事件
 */
class DialogCloseClickListener implements View.OnClickListener {

    final UserPageFragment mineFragment;

    DialogCloseClickListener(UserPageFragment fragment) {
        this.mineFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 关闭对话框
        DialogManager.getInstance().dismiss();
    }
}
