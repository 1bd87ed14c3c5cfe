/*
 * Keeps an in-memory copy of the praised video ids that PraiseSync stores. It also answers praise
 * checks and guards the praise action.
 */
package com.app.wantoutiao.helper;

import android.view.ViewGroup;

import com.app.utils.util.ToastUtil;
import com.app.wantoutiao.data.PraiseSync;
import com.app.wantoutiao.listener.PraiseListener;
import com.app.wantoutiao.manager.SettingsManager;

import java.util.HashSet;
import java.util.Set;

/** 本机数据: 点过赞的视频 id (PraiseSync 的记录), 主界面启动时在后台读出 */
public class AppDataManager {
	private static AppDataManager instance;
	/**
	 * Filled by loadData and cleared by release; it is null before the first load.
	 */
	private Set<String> data;

	public static synchronized AppDataManager getInstance() {
		if (instance == null) {
			instance = new AppDataManager();
		}
		return instance;
	}

	/**
	 * Reads the same "praised_video" key that PraiseSync writes. It copies the set outside the
	 * lock and only swaps the field inside it, so getData never returns a half-built set.
	 */
	public void loadData() {
		Set<String> praised = new HashSet<String>(SettingsManager.getInstance().getPreferences()
				.getStringSet("praised_video", new HashSet<String>()));
		synchronized (this) {
			data = praised;
		}
	}

	/** 读出的点赞记录, 未读出时为 null */
	public synchronized Set<String> getData() {
		return data;
	}

	public synchronized void release() {
		data = null;
	}

	/**
	 * Reads preferences live through PraiseSync, not the loaded copy, so it sees praises made
	 * after loadData.
	 */
	public boolean isPraised(String articleId, boolean isVideo) {
		return PraiseSync.getInstance().isPraised(articleId, isVideo);
	}

	/** 点赞: container 的 tag 为 true (已赞) 时只提示; 否则交给 listener 去赞 */
	public void praise(ViewGroup container, PraiseListener listener) {
		// Only the Boolean TRUE counts as already praised; a null or any other tag lets the praise
		// go on.
		if (Boolean.TRUE.equals(container.getTag())) {
			ToastUtil.showShort("您已经赞过了");
		} else if (listener != null) {
			listener.onPraise();
		}
	}
}
