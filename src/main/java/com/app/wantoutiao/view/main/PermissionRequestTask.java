/*
 * Runnable that MainActivity.onCreate posts with a one-second delay; it asks InviteDialog to
 * request READ_PHONE_STATE for the activity.
 */
package com.app.wantoutiao.view.main;

import android.Manifest;

import com.app.wantoutiao.api.PrefKeys;
import com.app.wantoutiao.custom.view.dialog.InviteDialog;
import com.app.wantoutiao.manager.SettingsManager;

class PermissionRequestTask implements Runnable {

    private final MainActivity activity;

    PermissionRequestTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InviteDialog.getInstance().requestPermissions(activity, true,
                new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                });
        // The prompt flag is stored as true once the request has been made.
        SettingsManager.getInstance().putBoolean(PrefKeys.PHONE_PERMISSION_PROMPT, true);
    }
}
