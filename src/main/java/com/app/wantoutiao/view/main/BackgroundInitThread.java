/*
 * Runs AppDataManager's loadData() off the calling thread; MainActivity.startBackgroundInit starts
 * it when data is missing or nobody is logged in.
 */
package com.app.wantoutiao.view.main;

import com.app.wantoutiao.helper.AppDataManager;

class BackgroundInitThread extends Thread {

    private final MainActivity activity;

    BackgroundInitThread(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AppDataManager.getInstance().loadData();
    }

}
