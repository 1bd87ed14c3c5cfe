/*
 * Read-only video detail with counts kept as strings, two NewsEntity lists for the episodes in a
 * set and for related videos, and flags for collect and reward. Unlike NewsContent, readRewardTime
 * is an int, so an absent value reads as 0 rather than null.
 */
package com.app.wantoutiao.bean.news;

import java.util.List;

/**
 * 视频详情 (/news/videoDetail): urlStatus 决定用本地播放器 (videoCurl) 还是网页播放器 (videoUrl)
 */
public class VideoContent {
	private String articleId;
	private String articleTitle;
	private String articleTime;
	private String clickNum;
	private String praiseNum;
	private String commentNum;
	private String shareNum;
	/**
	 * A string, so it is compared as text when choosing between videoCurl and videoUrl.
	 */
	private String urlStatus;
	private String videoUrl;
	private String videoCurl;
	private String plotImg;
	private String cateId;
	private String setNotice;
	private String updateNotice;
	/**
	 * Episodes of the same set, shown with setNotice and updateNotice.
	 */
	private List<NewsEntity> setVideo;
	private List<NewsEntity> relatedVideo;
	/**
	 * Read through getIsCollect; defaults to false when never set.
	 */
	private boolean isCollect;
	private boolean isReward;
	/**
	 * An int count of seconds; 0 when absent.
	 */
	private int readRewardTime;

	public String getArticleId() {
		return articleId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public String getArticleTime() {
		return articleTime;
	}

	public String getClickNum() {
		return clickNum;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public String getShareNum() {
		return shareNum;
	}

	public String getUrlStatus() {
		return urlStatus;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public String getVideoCurl() {
		return videoCurl;
	}

	public String getPlotImg() {
		return plotImg;
	}

	public String getCateId() {
		return cateId;
	}

	public String getSetNotice() {
		return setNotice;
	}

	public String getUpdateNotice() {
		return updateNotice;
	}

	public List<NewsEntity> getSetVideo() {
		return setVideo;
	}

	public List<NewsEntity> getRelatedVideo() {
		return relatedVideo;
	}

	public boolean getIsCollect() {
		return isCollect;
	}

	public boolean getIsReward() {
		return isReward;
	}

	public int getReadRewardTime() {
		return readRewardTime;
	}
}
