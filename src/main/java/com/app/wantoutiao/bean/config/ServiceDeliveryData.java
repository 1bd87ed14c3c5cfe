/*
 * One operations placement with image, target article and jump link, all as read-only strings;
 * position is text, so compare it with "1" and not with a number.
 */
package com.app.wantoutiao.bean.config;

/**
 * 运营投放: 我的页横幅 (PrefKeys.bannerListKey) 与启动接口下发的活动弹窗 (activityList)
 */
public class ServiceDeliveryData {
	private String thumb;
	private String articleId;
	private String articleType;
	private String jumpUrl;
	/** 活动弹窗所在页面, "1" 为我的页 */
	private String position;

	public String getThumb() {
		return thumb;
	}

	public String getArticleId() {
		return articleId;
	}

	public String getArticleType() {
		return articleType;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public String getPosition() {
		return position;
	}
}
