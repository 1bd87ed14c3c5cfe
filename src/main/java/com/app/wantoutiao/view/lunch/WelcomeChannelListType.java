/*
 * Gson type token for the channel reply, DataBean<List<ChannelItem>>, which must match the cast in
 * WelcomeChannelCallback; the activity field is only stored.
 */
package com.app.wantoutiao.view.lunch;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.config.ChannelItem;

import java.util.List;

class WelcomeChannelListType extends com.google.gson.reflect.TypeToken<DataBean<List<ChannelItem>>> {
    final WelcomeActivity activity;

    WelcomeChannelListType(WelcomeActivity activity) {
        this.activity = activity;
    }
}
