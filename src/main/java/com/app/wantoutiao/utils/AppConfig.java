/*
 * Holds app-wide static settings and returns the current user's id, or an empty string when nobody
 * is logged in.
 */
package com.app.wantoutiao.utils;

import com.app.wantoutiao.manager.UserManager;

/**
 * 应用运行时配置
 */
public class AppConfig {
	//图片模式: 0 显示图片, 1 无图
	public static int imageMode = 0;

	public static String getUserId() {
		if (UserManager.getInstance().isLogin()) {
			return UserManager.getInstance().getUser().getUid();
		}
		return "";
	}
}
