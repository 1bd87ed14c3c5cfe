/*
 * Video tab of the paged feed: it loads page 1 as soon as its view is built and asks the video
 * list URL for the category and type taken from its arguments.
 */
package com.app.wantoutiao.view.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.custom.components.RequestParams;

/** 视频 tab: 参数 id (分类), name, type; 分类的视频 (/video/videoList) */
public class VideoFragment extends FeedListFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		load(true);
		return view;
	}

	@Override
	String url() {
		return ApiUrls.VIDEO_LIST_URL;
	}

	@Override
	void putParams(RequestParams params) {
		// Arguments must be set, with id and type, before the first load.
		params.put("cateId", getArguments().getString("id"));
		params.put("type", getArguments().getString("type"));
	}
}
