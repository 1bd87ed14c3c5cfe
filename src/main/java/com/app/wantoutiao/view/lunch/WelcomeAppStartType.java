/*
 * A Gson TypeToken for DataBean<AppControl>, so Gson can parse that generic type; it also holds a
 * WelcomeActivity.
 */
package com.app.wantoutiao.view.lunch;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.config.AppControl;

class WelcomeAppStartType extends com.google.gson.reflect.TypeToken<DataBean<AppControl>> {
    final WelcomeActivity activity;

    WelcomeAppStartType(WelcomeActivity activity) {
        this.activity = activity;
    }
}
