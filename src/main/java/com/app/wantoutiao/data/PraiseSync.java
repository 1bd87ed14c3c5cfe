/*
 * Stores the ids of praised articles and videos on the device, in shared preferences, as two
 * string sets. One app-wide instance adds or removes an id when a praise changes. It also answers
 * whether an id is in the set, reading the preferences fresh on each call.
 */
package com.app.wantoutiao.data;

import android.content.SharedPreferences;

import com.app.wantoutiao.manager.SettingsManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 点过赞的文章/视频 id 记在本机, AppDataManager.isPraised 按它判断
 */
public class PraiseSync {
	private static PraiseSync instance;

	public static synchronized PraiseSync getInstance() {
		if (instance == null) {
			instance = new PraiseSync();
		}
		return instance;
	}

	/**
	 * Videos and news use separate keys, so the same id can be praised as one kind and not the
	 * other.
	 */
	private static String key(boolean isVideo) {
		return isVideo ? "praised_video" : "praised_news";
	}

	//isAdd 为 true 记下点赞, false 取消
	public void sync(boolean isAdd, String articleId, boolean isVideo) {
		SharedPreferences sp = SettingsManager.getInstance().getPreferences();
		// The set from getStringSet is copied before it is changed, because Android does not allow
		// changes to the returned instance. A missing key gives an empty set.
		Set<String> ids = new HashSet<String>(sp.getStringSet(key(isVideo), new HashSet<String>()));
		if (isAdd) {
			ids.add(articleId);
		} else {
			ids.remove(articleId);
		}
		// apply writes in the background; adding an id already present or removing one that is
		// absent still rewrites the same set.
		sp.edit().putStringSet(key(isVideo), ids).apply();
	}

	public boolean isPraised(String articleId, boolean isVideo) {
		return SettingsManager.getInstance().getPreferences().getStringSet(key(isVideo), new HashSet<String>()).contains(articleId);
	}
}
