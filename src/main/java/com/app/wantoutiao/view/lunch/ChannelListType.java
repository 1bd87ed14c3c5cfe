/*
 * A Gson type token for DataBean<List<ChannelItem>>, passed with the channel list request so that
 * ChannelCallback's cast holds.
 */
package com.app.wantoutiao.view.lunch;

import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.config.ChannelItem;

import java.util.List;

/**
 * HTTP 请求頻道信息的解析类
 */
class ChannelListType extends com.google.gson.reflect.TypeToken<DataBean<List<ChannelItem>>> {

    final LunchActivity activity;

    ChannelListType(LunchActivity activity) {
        this.activity = activity;
    }
}
