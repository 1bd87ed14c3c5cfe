/*
 * Download queue that runs at most MAX_RUNNING tasks on a cached thread pool and queues the rest
 * in arrival order. start and pause run on the caller's thread. A worker runs the blocking
 * download, then, under the instance lock, frees its slot and claims the next waiting task. Task
 * removal and end notification are posted to the main looper.
 */
package com.app.wantoutiao.custom.components.downandupload;

import android.os.Handler;
import android.os.Looper;

import com.app.download.task.DownloadTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载队列: 最多同时下载 MAX_RUNNING 个, 其余排队等待
 */
public class DownloadTaskManager {
	/** 正在跟踪的任务数 (下载中, 等待中, 暂停) */
	public static int taskCount = 0;
	private static final int MAX_RUNNING = 2;

	private final Map<String, DownloadTask> tasks = new HashMap<>();
	private final List<DownloadTask> running = new ArrayList<>();
	private final LinkedList<DownloadTask> waiting = new LinkedList<>();
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public DownloadTask getTask(String tag) {
		return tasks.get(tag);
	}

	public void start(DownloadTask task) {
		tasks.put(task.getTag(), task);
		taskCount = tasks.size();
		// Marked DOWNLOADING even when the task ends up queued, so callers see waiting tasks as
		// downloading.
		task.setStatus("DOWNLOADING");
		boolean wait;
		// The slot check and list insert share the lock with the hand-off in launch, so two
		// starters cannot both take the last slot. The listener is called outside the lock.
		synchronized (this) {
			wait = running.size() >= MAX_RUNNING;
			if (wait) {
				waiting.add(task);
			} else {
				running.add(task);
			}
		}
		if (wait) {
			task.getListener().onWait();
		} else {
			launch(task);
		}
	}

	public void pause(DownloadTask task) {
		boolean removed;
		synchronized (this) {
			// A queued task is paused at once here. A running one is only told to stop; its slot
			// is released when task.download returns in launch.
			removed = waiting.remove(task);
		}
		if (removed) {
			task.setStatus("PAUSE");
			task.getListener().onPause(task.getProgress());
		} else {
			task.stop();
		}
	}

	/** 下载线程结束时让出位置给下一个等待的任务, 结果回到主线程通知 */
	private void launch(final DownloadTask task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Blocks this worker until the transfer ends or is stopped; the task receives the
				// main-thread handler.
				task.download(handler);
				DownloadTask next;
				synchronized (DownloadTaskManager.this) {
					running.remove(task);
					next = waiting.poll();
					if (next != null) {
						// The next task enters running before the lock is released. With 2 running
						// and 1 waiting, the count stays at 2 through the hand-off.
						running.add(next);
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (task.isDone()) {
							// Only done tasks leave the map; a stopped task stays tracked so
							// DownloadManager can start it again.
							tasks.remove(task.getTag());
							taskCount = tasks.size();
						}
						task.notifyEnd();
					}
				});
				if (next != null) {
					launch(next);
				}
			}
		});
	}
}
