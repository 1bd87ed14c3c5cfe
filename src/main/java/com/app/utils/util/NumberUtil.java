/*
 * Lenient number parsing that returns the caller's default for null, blank or malformed input,
 * plus UTF-8 Base64 encoding.
 */
package com.app.utils.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 数字解析与编码
 */
public class NumberUtil {

	public static int parseInt(String s, int def) {
		try {
			// Trimming lets " 42 " parse. A null string throws NullPointerException, which is
			// caught like a format error.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static long parseLong(String s, long def) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static float toFloat(String s, float def) {
		try {
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	//UTF-8 的 Base64
	public static String encode(String s) {
		// NO_WRAP keeps the output on one line, with no newline characters.
		return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}
}
