/*
 * Handles the channel list response requested by loadChannels. A non-empty list is handed to
 * ChannelStore, and the remote channel version is recorded only if that save succeeds. A failed
 * save therefore leaves the stored version different, and the list is requested again on a later
 * launch. Errors and empty lists are ignored, which keeps the existing channels.
 */
package com.app.wantoutiao.view.lunch;

import com.android.volley.VolleyError;
import com.app.wantoutiao.api.PrefKeys;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.bean.config.ChannelItem;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.manager.ChannelStore;
import com.app.wantoutiao.manager.SettingsManager;

import java.util.List;

class ChannelCallback extends ApiCallback {

    final LunchActivity activity;
    /**
     * The channel version taken from the start-up response; it is stored only after the list it
     * belongs to has been saved.
     */
    final String channelVersion;

    ChannelCallback(LunchActivity activity, String channelVersion) {
        this.activity = activity;
        this.channelVersion = channelVersion;
    }

    @Override
    public void onSuccess(Object rawBean) {
        DataBean<List<ChannelItem>> channelBean = (DataBean<List<ChannelItem>>) rawBean;
        handleChannelList(channelBean);
    }

    @Override
    public void onError(VolleyError error) {
    }

    /**
     * 处理新闻頻道返回的信息
     */
    public void handleChannelList(DataBean<List<ChannelItem>> channelBean) {
        if (channelBean.noError()) {
            List<ChannelItem> items = channelBean.getData();
            if (items == null || items.size() == 0) {
                return;
            }

            boolean b = ChannelStore.getInstance().saveChannels(items);
            if (b) {
                SettingsManager.getInstance().putString(PrefKeys.CHANNEL_VERSION, channelVersion);
            }
        }
    }
}
