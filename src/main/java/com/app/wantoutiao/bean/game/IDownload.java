package com.app.wantoutiao.bean.game;

/**
 * 可下载的游戏: DownProgressView 的 tag 所实现的接口
 */
public interface IDownload {
	/** 下载任务的标识 (也是保存文件大小的键) */
	String getITag();

	/** 下载地址 */
	String getIUrl();

	/** 保存路径 (apk 目录下的文件名, 不含 .apk) */
	String getIPath();

	String getIPackageName();

	String getIGameId();

	String getITitle();

	String getIAppIcon();

	String getIGameSummary();

	String getISize();
}
