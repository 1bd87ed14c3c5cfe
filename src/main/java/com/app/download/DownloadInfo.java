package com.app.download;

/**
 * 一次下载的结果: status 1 成功 (filePath 为 apk), 0 失败 (filePath 为临时文件)
 */
public class DownloadInfo {
	private final int status;
	private final String filePath;

	public DownloadInfo(int status, String filePath) {
		this.status = status;
		this.filePath = filePath;
	}

	public int getStatus() {
		return status;
	}

	public String getFilePath() {
		return filePath;
	}
}
