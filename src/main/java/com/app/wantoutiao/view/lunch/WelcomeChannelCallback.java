/*
 * Saves the channel list fetched from the welcome screen and records which channel version it
 * belongs to.
 */
package com.app.wantoutiao.view.lunch;

import com.android.volley.VolleyError;
import com.app.wantoutiao.api.PrefKeys;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.config.ChannelItem;
import com.app.wantoutiao.manager.ChannelStore;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.net.ApiCallback;

import java.util.List;

/** 欢迎页的频道请求: 与 ChannelCallback 相同的保存 */
class WelcomeChannelCallback extends ApiCallback {
    final WelcomeActivity activity;
    /**
     * The version this request was made for. It is written only after a successful save, so a
     * failed or empty reply leaves the previously stored version in place.
     */
    final String channelVersion;

    WelcomeChannelCallback(WelcomeActivity activity, String channelVersion) {
        this.activity = activity;
        this.channelVersion = channelVersion;
    }

    @Override
    public void onSuccess(Object rawBean) {
        DataBean<List<ChannelItem>> bean = (DataBean<List<ChannelItem>>) rawBean;
        // An empty list, or false from saveChannels, skips the version update. noErrorData is
        // checked first, before size() is called.
        if (bean.noErrorData() && bean.getData().size() > 0 && ChannelStore.getInstance().saveChannels(bean.getData())) {
            SettingsManager.getInstance().putString(PrefKeys.CHANNEL_VERSION, channelVersion);
        }
    }

    @Override
    public void onError(VolleyError error) {
    }
}
