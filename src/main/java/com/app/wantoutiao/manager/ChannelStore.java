/*
 * Stores the news channel list as one JSON string under a single settings key, using
 * SettingsManager for storage and Gson for conversion. Each read and write goes straight to
 * storage, with no copy held in memory.
 */
package com.app.wantoutiao.manager;

import com.app.wantoutiao.bean.config.ChannelItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/** 新闻频道, 以 JSON 存在本地配置中 */
public class ChannelStore {
	private static final String CHANNELS_KEY = "news_channels";
	private static ChannelStore instance;

	public static synchronized ChannelStore getInstance() {
		if (instance == null) {
			instance = new ChannelStore();
		}
		return instance;
	}

	public boolean saveChannels(List<ChannelItem> items) {
		SettingsManager.getInstance().putString(CHANNELS_KEY, new Gson().toJson(items));
		return true;
	}

	/** 保存的频道, 没有时为空列表 */
	public List<ChannelItem> getChannels() {
		List<ChannelItem> saved = new Gson().fromJson(SettingsManager.getInstance().getString(CHANNELS_KEY, "[]"),
				new TypeToken<List<ChannelItem>>() {
				}.getType());
		// saveChannels(null) stores "null", which Gson reads back as null; this turns that case
		// into a new empty list.
		return saved == null ? new ArrayList<ChannelItem>() : saved;
	}
}
