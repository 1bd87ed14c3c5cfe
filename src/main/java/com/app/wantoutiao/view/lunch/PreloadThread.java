/*
 * Background warm-up during the splash. It reads all preferences, creates the UserManager
 * singleton and loads AppDataManager data so the main screen finds them ready.
 */
package com.app.wantoutiao.view.lunch;

import com.app.wantoutiao.helper.AppDataManager;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.manager.UserManager;

/** 闪屏期间在后台读出主界面要用的本地数据: 本地配置、登录用户与本机的点赞记录 */
class PreloadThread extends Thread {
    final LunchActivity activity;

    PreloadThread(LunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The getAll result is discarded; the call is made only for the read it triggers.
        SettingsManager.getInstance().getPreferences().getAll();
        UserManager.getInstance();
        AppDataManager.getInstance().loadData();
    }
}
