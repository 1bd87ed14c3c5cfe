/*
 * Handles the register button in MainActivity's sign-up reward dialog: it closes the dialog
 * through DialogManager, then starts the UserManager login flow for the held activity.
 */
package com.app.wantoutiao.view.main;

import android.view.View;

import com.app.wantoutiao.helper.DialogManager;
import com.app.wantoutiao.manager.UserManager;

class RegisterClickListener implements View.OnClickListener {

    private final MainActivity activity;

    RegisterClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogManager.getInstance().dismiss();
        UserManager.getInstance().login(activity);
    }
}
