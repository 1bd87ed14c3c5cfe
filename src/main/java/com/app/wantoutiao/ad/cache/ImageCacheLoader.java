/*
 * Records only the ad id for one slot; preloaders is a shared static map in which callers register
 * these slots.
 */
package com.app.wantoutiao.ad.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** 预加载的第三方广告位 (按广告 id); 广告 SDK 不在本工程内, 只保存广告位 */
public class ImageCacheLoader {
	public static final Map<String, ImageCacheLoader> preloaders = new HashMap<String, ImageCacheLoader>();

	final String adId;

	public ImageCacheLoader(Context context, String adId) {
		this.adId = adId;
	}
}
