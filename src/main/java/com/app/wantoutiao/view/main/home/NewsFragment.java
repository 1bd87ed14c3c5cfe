/*
 * News tab of the paged feed. It draws a bar of channel tabs from ChannelStore and sends the
 * selected channel's id as channelId with each page request. Tapping a tab or calling
 * setCurrentPosition clears the list and reloads page 1 for that channel, and refresh restarts
 * from the top. onTabSelected redraws the bar and reloads when the stored channels differ from
 * those shown.
 */
package com.app.wantoutiao.view.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.wantoutiao.R;
import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.bean.config.ChannelItem;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.ChannelStore;
import com.google.gson.Gson;

import java.util.List;

/** 资讯 tab: ChannelStore 保存的频道, 当前频道的新闻 (/news/newsList) */
public class NewsFragment extends FeedListFragment {
	/**
	 * Snapshot of the channel list taken when the bar was last drawn; onTabSelected compares it
	 * against the store.
	 */
	private List<ChannelItem> channels;
	private LinearLayout channelBar;
	private int currentPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		channelBar = (LinearLayout) view.findViewById(R.id.ll_feed_channels);
		showChannels();
		load(true);
		return view;
	}

	private void showChannels() {
		channels = ChannelStore.getInstance().getChannels();
		// Falls back to the first channel when the stored list has shrunk past the selected index.
		if (currentPosition >= channels.size()) {
			currentPosition = 0;
		}
		channelBar.removeAllViews();
		for (int i = 0; i < channels.size(); i++) {
			TextView tab = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_feed_channel, channelBar, false);
			tab.setText(channels.get(i).getName());
			// The Integer tag marks a channel tab for onClick and holds its index.
			tab.setTag(i);
			tab.setSelected(i == currentPosition);
			tab.setOnClickListener(this);
			channelBar.addView(tab);
		}
	}

	@Override
	public void onClick(View v) {
		// Footer and state-text clicks carry no Integer tag, so they go to the base handler.
		if (v.getTag() instanceof Integer) {
			setCurrentPosition((Integer) v.getTag());
		} else {
			super.onClick(v);
		}
	}

	@Override
	String url() {
		return ApiUrls.NEWS_LIST_URL;
	}

	@Override
	void putParams(RequestParams params) {
		// Sends an empty id when there are no channels.
		params.put("channelId", currentPosition < channels.size() ? channels.get(currentPosition).getId() : "");
	}

	/** 重新取当前频道的第 1 页; logo 为转动的图标, 取完后停下 */
	public void refresh(ImageView logo) {
		// Kept for finishLoad, which stops it once the reply arrives.
		refreshLogo = logo;
		if (listView != null) {
			listView.setSelection(0);
		}
		load(true);
	}

	/** 切回资讯 tab: 频道变了就重排, 列表为空或频道变了就重新加载 */
	public void onTabSelected() {
		if (channelBar == null) {
			return;
		}
		Gson gson = new Gson();
		// Compares the two lists by serializing both to JSON, so any change in a channel's fields,
		// order or count counts as a change.
		boolean changed = !gson.toJson(channels).equals(gson.toJson(ChannelStore.getInstance().getChannels()));
		if (changed) {
			showChannels();
		}
		if (changed || adapter.isEmpty()) {
			load(true);
		}
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	/** 切到第 position 个频道并加载它的新闻 */
	public void setCurrentPosition(int position) {
		if (position == currentPosition) {
			return;
		}
		currentPosition = position;
		// Before the view exists, only the index is stored; onCreateView later highlights it and
		// loads that channel.
		if (channelBar != null) {
			for (int i = 0; i < channelBar.getChildCount(); i++) {
				channelBar.getChildAt(i).setSelected(i == position);
			}
			// Clearing first makes load show the full-screen loading text instead of the old
			// channel's news.
			adapter.clear();
			load(true);
		}
	}
}
