/*
 * Read-only comment fields with getters only; star is kept as a string, so callers must handle
 * null or empty before treating it as a number.
 */
package com.app.wantoutiao.bean.comment;

/**
 * 一条评论 (新闻、视频、游戏评分共用)
 */
public class NewsComment {
	private String nickName;
	private String headPic;
	private String content;
	private String createTime;
	//游戏评分 1..5, 新闻评论为空
	private String star;

	public String getNickName() {
		return nickName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getStar() {
		return star;
	}
}
