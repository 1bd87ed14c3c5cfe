/*
 * Closes the sign-up reward dialog built in MainActivity.showHongbaoDialog when its cancel image
 * is tapped, through DialogManager.dismiss().
 */
package com.app.wantoutiao.view.main;

import android.view.View;

import com.app.wantoutiao.helper.DialogManager;

class DialogCloseListener implements View.OnClickListener {


    private final MainActivity activity;

    DialogCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DialogManager.getInstance().dismiss();
    }


}
