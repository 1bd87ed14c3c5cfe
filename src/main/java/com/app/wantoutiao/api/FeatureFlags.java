package com.app.wantoutiao.api;

import android.os.Environment;

/**
 * 全局开关与路径
 */
public class FeatureFlags {
	//沉浸式状态栏
	public static final boolean IMMERSIVE_STATUS_BAR = true;
	//存储根目录
	public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	//安装包下载目录
	public static String apkDir = "/wantoutiao/apk/";
	//是否已从下载按钮打开过应用
	public static boolean appLaunched = false;
}
