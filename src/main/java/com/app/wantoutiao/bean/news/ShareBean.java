/*
 * Mutable holder for one share: article id, title, text, link and image. Each is a plain string
 * with a getter and setter and no checks, so null or empty values pass straight through to whoever
 * reads them.
 */
package com.app.wantoutiao.bean.news;

/**
 * 一次分享的内容
 */
public class ShareBean {
	private String articleId;
	private String title;
	private String text;
	private String url;
	private String image;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
