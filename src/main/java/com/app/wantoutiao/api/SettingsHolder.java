package com.app.wantoutiao.api;

import com.app.wantoutiao.manager.SettingsManager;

/**
 * 内存中的阅读设置
 */
public class SettingsHolder {
	//正文字号档位
	public static int fontSize = SettingsManager.getInstance().getInt(PrefKeys.FONT_SIZE, 1);
}
