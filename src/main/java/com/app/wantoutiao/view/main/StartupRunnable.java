/*
 * Runs after the main screen shows. It refreshes the logged-in user's info and, on the very first
 * run, posts the home guide event.
 */
package com.app.wantoutiao.view.main;

import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.manager.UserManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/** 主界面显示后: 登录用户刷新金币零钱; 第一次进入时显示首页引导 (EventBus "2") */
class StartupRunnable implements Runnable {
    /**
     * Preference key that records the guide event has been posted.
     */
    private static final String GUIDE_SHOWN = "main_guide_shown";

    private final MainActivity activity;

    StartupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (UserManager.getInstance().isLogin()) {
            UserManager.getInstance().updateUserInfo(activity, false);
        }
        if (!SettingsManager.getInstance().getBoolean(GUIDE_SHOWN, false)) {
            // The flag is stored before posting, so the event goes out at most once even if this
            // runs again.
            SettingsManager.getInstance().putBoolean(GUIDE_SHOWN, true);
            // Subscribers receive an ArrayList whose only element is the string "2".
            ArrayList<Object> event = new ArrayList<Object>();
            event.add("2");
            EventBus.getDefault().post(event);
        }
    }
}
