/*
 * Maps a download tag to the MD5 of its UTF-8 bytes as 32 zero-padded hex digits, adding ".tmp"
 * for the in-progress file.
 */
package com.app.download.util;

import java.math.BigInteger;
import java.security.MessageDigest;

public class DownloadFileUtil {

	/** 下载标识对应的文件名 (md5), temp 为 true 时是下载中的临时文件 */
	public static String getFileName(String tag, boolean temp) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(tag.getBytes("UTF-8"));
		return String.format("%032x", new BigInteger(1, digest)) + (temp ? ".tmp" : "");
	}
}
