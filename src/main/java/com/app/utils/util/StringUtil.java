/*
 * Formats the current moment with a caller-supplied SimpleDateFormat pattern in the default
 * locale.
 */
package com.app.utils.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串工具
 */
public class StringUtil {

	//按格式取当前时间, 如 "dd" 为当月第几天
	public static String getCurrentTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}
}
