/*
 * Stores the ids of collected articles in shared preferences and answers whether one is collected.
 * Adding or removing one writes the local set first. Only when that write succeeds and a user is
 * logged in does it send the same change to the server through ApiClient.post.
 */
package com.app.wantoutiao.helper;

import android.content.SharedPreferences;

import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.base.bean.DataBean;
import com.app.wantoutiao.custom.components.RequestParams;
import com.app.wantoutiao.manager.SettingsManager;
import com.app.wantoutiao.manager.UserManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 收藏的文章 id 记在本机; 登录用户的收藏同时告诉服务器 (详情页的 isCollect 由它给出)
 */
public class CollectManager {
	private static final String KEY = "collect_ids";
	private static CollectManager instance;

	public static synchronized CollectManager getInstance() {
		if (instance == null) {
			instance = new CollectManager();
		}
		return instance;
	}

	public boolean isCollected(String articleId) {
		// Reads from local storage only, so it does not wait for the server request.
		return SettingsManager.getInstance().getPreferences().getStringSet(KEY, new HashSet<String>()).contains(articleId);
	}

	public boolean addCollect(String articleId) {
		return save(articleId, true, ApiUrls.ADD_FAVORITE_URL);
	}

	public boolean removeCollect(String articleId) {
		return save(articleId, false, ApiUrls.DEL_FAVORITES_URL);
	}

	//写入本机成功时返回 true
	private boolean save(String articleId, boolean add, String url) {
		SharedPreferences sp = SettingsManager.getInstance().getPreferences();
		// A copy is changed, because the set returned by getStringSet must not be modified.
		Set<String> ids = new HashSet<String>(sp.getStringSet(KEY, new HashSet<String>()));
		if (add) {
			ids.add(articleId);
		} else {
			ids.remove(articleId);
		}
		// commit writes at once and reports success, which decides both the return value and
		// whether the server is told.
		boolean saved = sp.edit().putStringSet(KEY, ids).commit();
		if (saved && UserManager.getInstance().isLogin()) {
			RequestParams params = new RequestParams();
			params.put("articleId", articleId);
			// The request gets the common parameters but no sign.
			ApiClient.addCommonParams(params);
			// With a null callback the server's answer and any error are dropped. The empty tag
			// means ApiClient.cancel cannot stop this request.
			ApiClient.post(url, DataBean.class, "", params, null);
		}
		return saved;
	}
}
