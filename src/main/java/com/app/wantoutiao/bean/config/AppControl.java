/*
 * Holds the startup configuration as read-only fields plus a nested ShareConfig. Flags use getX
 * boolean getters instead of isX. adListToJson turns only the first splash ad back into a JSON
 * string with Gson, so a caller can keep it as text.
 */
package com.app.wantoutiao.bean.config;

import com.app.wantoutiao.bean.ad.NativeAd;
import com.google.gson.Gson;

import java.util.List;

/** 启动接口 /sys/appStartUp 返回的配置 */
public class AppControl {
	private String appStartImg;
	/** 频道版本 */
	private String appChannelData;
	/**
	 * Kept as a string; callers parse it before comparing times.
	 */
	private String adUptime;
	/** 闪屏广告 */
	private List<NativeAd> adList;
	private List<ServiceDeliveryData> activityList;
	private String regReward;
	private boolean showVideo;
	private boolean showPrentice;
	private boolean showPersonal;
	private boolean showBottomImg;
	/**
	 * A string ratio; parse it before any arithmetic.
	 */
	private String adRatio;
	private List<NativeAd> preloadAdList;
	private String topicExpireTime;
	private String pushExpireTime;
	private ShareConfig shareConfig;

	public String getAppStartImg() { return appStartImg; }
	public String getAppChannelData() { return appChannelData; }
	public String getAdUptime() { return adUptime; }

	/** 第一条闪屏广告的 JSON, 没有时为 "" */
	public String adListToJson() {
		// Gives "" for a null list, an empty list or a null first element, e.g. [null, ad] gives
		// "" even though a second ad exists.
		if (adList == null || adList.isEmpty() || adList.get(0) == null) {
			return "";
		}
		// A new Gson is made on each call; only index 0 is serialized and any later ads are
		// dropped.
		return new Gson().toJson(adList.get(0));
	}

	public List<ServiceDeliveryData> getActivityList() { return activityList; }
	public String getRegReward() { return regReward; }
	public boolean getShowVideo() { return showVideo; }
	public boolean getShowPrentice() { return showPrentice; }
	public boolean getShowPersonal() { return showPersonal; }
	public boolean getShowBottomImg() { return showBottomImg; }
	public String getAdRatio() { return adRatio; }
	public List<NativeAd> getPreloadAdList() { return preloadAdList; }
	public String getTopicExpireTime() { return topicExpireTime; }
	public String getPushExpireTime() { return pushExpireTime; }
	public ShareConfig getShareConfig() { return shareConfig; }

	/**
	 * Share settings nested in the startup data, with read-only fields.
	 */
	public static class ShareConfig {
		private String appId;
		private String sharePackage;
		private boolean shareWay;
		private boolean shoutuShareWay;

		public String getAppId() { return appId; }
		public String getSharePackage() { return sharePackage; }
		public boolean getShareWay() { return shareWay; }
		public boolean getShoutuShareWay() { return shoutuShareWay; }
	}
}
