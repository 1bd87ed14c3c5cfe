/*
 * openNews checks targets in order. A non-empty jumpUrl opens WebActivity. A missing article id
 * returns false without starting anything. Otherwise the article type picks the video, game or
 * news detail screen. shareNews sends one plain-text ACTION_SEND through a chooser.
 */
package com.app.wantoutiao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.app.wantoutiao.bean.news.NewsEntity;
import com.app.wantoutiao.view.main.game.GameDetailActivity;
import com.app.wantoutiao.view.newsdetail.NewsDetailActivity;
import com.app.wantoutiao.view.newsdetail.VideoDetailActivity;
import com.app.wantoutiao.view.user.userinfo.activity.WebActivity;

/**
 * 打开与分享资讯. articleType "3"/"25" 视频, "4" 游戏, 其余新闻; 有 jumpUrl 的打开网页.
 * 详情页 extras: parameter1 文章 id, parameter2 来源 (列表 "1", 推送 "3")
 */
public class NewsActionHelper {

	public static boolean openNews(NewsEntity entity, Context context, String pushEvent) {
		Intent intent;
		if (!TextUtils.isEmpty(entity.getJumpUrl())) {
			intent = new Intent(context, WebActivity.class).putExtra("url", entity.getJumpUrl()).putExtra("title", entity.getTitle());
		} else if (TextUtils.isEmpty(entity.getArticleId())) {
			return false;
		} else {
			String type = entity.getArticleType();
			// Any non-empty pushEvent marks the opening as from push.
			String source = TextUtils.isEmpty(pushEvent) ? "1" : "3";
			if ("3".equals(type) || "25".equals(type)) {
				// Video is opened through VideoDetailActivity.start, not through the intent built
				// below, and returns at once.
				VideoDetailActivity.start(context, entity.getArticleId(), source, -1, null);
				return true;
			}
			intent = new Intent(context, "4".equals(type) ? GameDetailActivity.class : NewsDetailActivity.class)
					.putExtra("parameter1", entity.getArticleId()).putExtra("parameter2", source);
		}
		context.startActivity(intent);
		return true;
	}

	/** 系统分享: 标题与链接 (网页地址, 没有时为文章页); platform 为目标应用包名, null 时让用户选 */
	public static void shareNews(NewsEntity entity, Activity activity, String platform) {
		// For example, article 42 with no jumpUrl shares WAPP_BASE_URL +
		// "/news/detail?articleId=42".
		String url = TextUtils.isEmpty(entity.getJumpUrl())
				? ApiUrls.WAPP_BASE_URL + "/news/detail?articleId=" + entity.getArticleId() : entity.getJumpUrl();
		// The text is the title, a space and the URL, or the URL alone when the title is null. A
		// null package leaves the choice open.
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(platform)
				.putExtra(Intent.EXTRA_TEXT, (entity.getTitle() == null ? "" : entity.getTitle() + " ") + url);
		activity.startActivity(Intent.createChooser(send, "分享到"));
	}
}
