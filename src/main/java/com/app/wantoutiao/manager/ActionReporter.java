/*
 * Holds the activities handed out at startup and gives each to the page whose position matches,
 * one time only.
 */
package com.app.wantoutiao.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.app.wantoutiao.bean.config.ServiceDeliveryData;
import com.baidu.mobstat.StatService;

import java.util.ArrayList;
import java.util.List;

/** 启动接口下发的活动; 每个活动在它的页面 (position) 取出一次, 并统计展示 */
public class ActionReporter {
	private static ActionReporter instance;
	private final List<ServiceDeliveryData> activityList = new ArrayList<ServiceDeliveryData>();

	public static synchronized ActionReporter getInstance() {
		if (instance == null) {
			instance = new ActionReporter();
		}
		return instance;
	}

	/**
	 * Replaces the whole list; a null list just empties it.
	 */
	public synchronized void setActivityList(List<ServiceDeliveryData> list) {
		activityList.clear();
		if (list != null) {
			activityList.addAll(list);
		}
	}

	/** 页面 page 的活动 (取出后不再给出), 没有时为 null */
	public synchronized ServiceDeliveryData report(Activity activity, String page) {
		// The first activity in the list whose position equals page is removed, counted as an
		// event under "activity_" plus page with the article id as label, and returned. Returning
		// right after the remove keeps the loop from continuing over the changed list.
		for (ServiceDeliveryData data : activityList) {
			if (data != null && TextUtils.equals(data.getPosition(), page)) {
				activityList.remove(data);
				StatService.onEvent(activity, "activity_" + page, data.getArticleId(), 1);
				return data;
			}
		}
		return null;
	}
}
