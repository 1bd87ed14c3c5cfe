/*
 * Single shared entry point for app downloads, keyed by a tag that each listener reports.
 * startDownload switches a tag between starting, resuming and pausing through DownloadTaskManager,
 * which limits how many transfers run at once. Each task gets one TagListener, which passes its
 * callbacks on to whatever listeners are registered for that tag. addListener, bindView and
 * TagListener share the listeners map, and entries whose button now shows a different tag are
 * pruned whenever a callback arrives.
 */
package com.app.wantoutiao.custom.components.downandupload;

import com.app.download.DownloadInfo;
import com.app.download.task.DownloadTask;
import com.app.download.util.DownloadFileUtil;
import com.app.wantoutiao.api.FeatureFlags;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏下载的入口: 按 tag 管理任务, 把任务的进度分发给绑定的按钮
 */
public class DownloadManager {
	/** 点击下载的次数 */
	public static int downloadCount = 0;
	private static DownloadManager instance;

	private final DownloadTaskManager taskManager = new DownloadTaskManager();
	/**
	 * Maps each tag to its registered listeners. A list may hold several buttons showing the same
	 * download; entries leave only through bindView or TagListener pruning.
	 */
	private final Map<String, List<DownloadTask.Listener>> listeners = new HashMap<>();

	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager();
		}
		return instance;
	}

	/** INIT (无任务), DOWNLOADING (下载中或等待中), PAUSE */
	public String getStatus(String tag) {
		// A tag with no tracked task reads INIT. DownloadTaskManager drops a task once it is done,
		// so a finished download reads INIT again.
		DownloadTask task = taskManager.getTask(tag);
		return task == null ? "INIT" : task.getStatus();
	}

	public int getProgress(String tag) {
		DownloadTask task = taskManager.getTask(tag);
		return task == null ? 0 : task.getProgress();
	}

	public DownloadTask getTask(String tag) {
		return taskManager.getTask(tag);
	}

	public void addListener(String tag, DownloadTask.Listener listener) {
		List<DownloadTask.Listener> list = listeners.get(tag);
		if (list == null) {
			list = new ArrayList<>();
			listeners.put(tag, list);
		}
		// Duplicate registration is ignored, so one button is not notified twice for the same
		// event.
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	/** 只让这个按钮跟随任务 (详情页内嵌和底部按钮切换时) */
	public void bindView(String tag, DownProgressView view) {
		// Replaces rather than appends, so every other listener for the tag stops receiving
		// callbacks.
		List<DownloadTask.Listener> list = new ArrayList<>();
		list.add(view);
		listeners.put(tag, list);
	}

	/** 无任务时开始, 暂停时继续, 下载中(或等待中)时暂停 */
	public void startDownload(String url, String path, DownloadTask.Listener listener) {
		String tag = listener.getDownloadTag();
		// The listener is registered before any branch runs, so it stays attached even if the temp
		// file below cannot be created.
		addListener(tag, listener);
		DownloadTask task = taskManager.getTask(tag);
		if (task == null) {
			String dir = FeatureFlags.rootPath + FeatureFlags.apkDir;
			File tempFile;
			try {
				// Partial data goes to a temp file in the apk directory; the finished file is dir
				// + path + ".apk".
				tempFile = new File(dir + DownloadFileUtil.getFileName(tag, true));
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			// The task's listener is a TagListener rather than the caller, so buttons bound to the
			// same tag later also receive its events.
			task = new DownloadTask(tag, url, tempFile, new File(dir + path + ".apk"), new TagListener(tag));
			taskManager.start(task);
		} else if ("PAUSE".equals(task.getStatus())) {
			taskManager.start(task);
		} else {
			taskManager.pause(task);
		}
	}

	/** 把一个任务的回调分发给仍然显示该 tag 的按钮 */
	private class TagListener implements DownloadTask.Listener {
		private final String tag;

		TagListener(String tag) {
			this.tag = tag;
		}

		private List<DownloadTask.Listener> targets() {
			List<DownloadTask.Listener> list = listeners.get(tag);
			List<DownloadTask.Listener> targets = new ArrayList<>();
			if (list != null) {
				// Walks backwards so that removing index i does not shift entries still to be
				// visited. For tag x with [A(x), B(y)], B is removed at i=1 and targets becomes
				// [A]. Targets therefore come out in reverse registration order.
				for (int i = list.size() - 1; i >= 0; i--) {
					if (tag.equals(list.get(i).getDownloadTag())) {
						targets.add(list.get(i));
					} else {
						list.remove(i); // 按钮已复用给别的游戏
					}
				}
			}
			return targets;
		}

		@Override
		public void onDownloadEnd(String url, DownloadInfo info) {
			// 一个按钮收到结束 (只安装一次), 其余按钮跟随它的状态
			List<DownloadTask.Listener> targets = targets();
			if (!targets.isEmpty()) {
				// Only the first target, the most recently registered matching listener, gets the
				// end callback. The rest are cast to DownProgressView and copy its state.
				targets.get(0).onDownloadEnd(url, info);
			}
			for (int i = 1; i < targets.size(); i++) {
				((DownProgressView) targets.get(i)).syncState((DownProgressView) targets.get(0));
			}
		}

		@Override
		public void onProgress(int progress, long sofarBytes, long totalBytes, boolean unknownSize) {
			for (DownloadTask.Listener l : targets()) {
				l.onProgress(progress, sofarBytes, totalBytes, unknownSize);
			}
		}

		@Override
		public void onPause(int progress) {
			for (DownloadTask.Listener l : targets()) {
				l.onPause(progress);
			}
		}

		@Override
		public void onWait() {
			for (DownloadTask.Listener l : targets()) {
				l.onWait();
			}
		}

		@Override
		public String getDownloadTag() {
			return tag;
		}
	}
}
