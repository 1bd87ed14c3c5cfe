/*
 * Article detail with read-only fields: body, author, counts, share fields, related articles and
 * ads. Counts and readRewardTime are strings that callers must parse. adList holds several ads,
 * while topAdInfo holds one.
 */
package com.app.wantoutiao.bean.news;

import com.app.wantoutiao.bean.ad.NativeAd;

import java.util.List;

/**
 * 新闻详情 (/news/newArcDetail)
 */
public class NewsContent {
	private String articleId;
	//1 普通图文(作者栏, 相关推荐, 评论), 17 有作者栏和评论, 其他只显示正文
	private String articleType;
	private String articleContent;
	private String authorName;
	private String authorHeadPic;
	private String commentNum;
	private String shareNum;
	/**
	 * Read through getIsReward, not isReward.
	 */
	private boolean isReward;
	//阅读多少秒后可领阅读奖励
	private String readRewardTime;
	private String shareTitle;
	private String shareImg;
	private String shareUrl;
	private List<NewsEntity> aboutList;
	private List<NativeAd> adList;
	private NativeAd topAdInfo;

	public String getArticleId() {
		return articleId;
	}

	public String getArticleType() {
		return articleType;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public String getAuthorName() {
		return authorName;
	}

	public String getAuthorHeadPic() {
		return authorHeadPic;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public String getShareNum() {
		return shareNum;
	}

	public boolean getIsReward() {
		return isReward;
	}

	public String getReadRewardTime() {
		return readRewardTime;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareImg() {
		return shareImg;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public List<NewsEntity> getAboutList() {
		return aboutList;
	}

	public List<NativeAd> getAdList() {
		return adList;
	}

	public NativeAd getTopAdInfo() {
		return topAdInfo;
	}
}
