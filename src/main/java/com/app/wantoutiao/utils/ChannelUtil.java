/*
 * Reads the distribution channel from the manifest meta-data and caches it in a static field for
 * later calls.
 */
package com.app.wantoutiao.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 读取渠道号(清单 meta-data UMENG_CHANNEL)
 */
public class ChannelUtil {
	private static String channel;

	public static String getChannel(Context context, String defaultChannel) {
		if (TextUtils.isEmpty(channel)) {
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Bundle meta = info.metaData;
				if (meta != null) {
					channel = meta.getString("UMENG_CHANNEL");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A missing key or a failed lookup leaves the cache empty, so this call returns
		// defaultChannel and the next call tries the lookup again.
		return TextUtils.isEmpty(channel) ? defaultChannel : channel;
	}
}
