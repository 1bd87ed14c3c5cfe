/*
 * One list row shared by news, video and game. articleId, articleType and jumpUrl have setters so
 * callers can build or retarget an entry in code, while title, source, thumb and duration stay
 * read-only.
 */
package com.app.wantoutiao.bean.news;

/** 列表中的一条资讯 (新闻、视频、游戏), articleType 见 NewsActionHelper */
public class NewsEntity {
	private String articleId;
	private String articleType;
	private String title;
	private String source;
	private String thumb;
	private String duration;
	private String jumpUrl;

	public String getArticleId() { return articleId; }
	public void setArticleId(String articleId) { this.articleId = articleId; }
	public String getArticleType() { return articleType; }
	public void setArticleType(String articleType) { this.articleType = articleType; }
	public String getTitle() { return title; }
	public String getSource() { return source; }
	public String getThumb() { return thumb; }
	public String getDuration() { return duration; }
	public String getJumpUrl() { return jumpUrl; }
	public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }
}
