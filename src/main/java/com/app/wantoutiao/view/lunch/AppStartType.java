/*
 * A Gson type token whose getType() yields DataBean<AppControl>, so the start-up response can be
 * parsed with its generic type.
 */
package com.app.wantoutiao.view.lunch;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.config.AppControl;

class AppStartType extends com.google.gson.reflect.TypeToken<DataBean<AppControl>> {
    final LunchActivity activity;

    AppStartType(LunchActivity activity) {
        this.activity = activity;
    }
}
