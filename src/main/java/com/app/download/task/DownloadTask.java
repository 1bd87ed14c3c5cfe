/*
 * Downloads one URL into a temp file on a worker thread and renames it to the apk file when the
 * body has been fully read. If the temp file already has bytes, it asks for the rest with a Range
 * request. Progress goes to the listener through the given Handler, and only when the whole-number
 * percent changes. The worker calls download(); stop() may be called from any thread; then
 * notifyEnd() turns the shared volatile done and stopped flags into a success, pause or failure
 * callback.
 */
package com.app.download.task;

import android.os.Handler;

import com.app.download.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个 apk 的下载: 写入临时文件 (按已有字节断点续传), 完成后改名为 path.apk
 */
public class DownloadTask {

	public interface Listener {
		void onDownloadEnd(String url, DownloadInfo info);

		void onProgress(int progress, long sofarBytes, long totalBytes, boolean unknownSize);

		void onPause(int progress);

		void onWait();

		String getDownloadTag();
	}

	private final String tag;
	private final String url;
	private final File tempFile;
	private final File apkFile;
	private final Listener listener;
	private volatile String status = "INIT";
	private volatile boolean stopped;
	private volatile boolean done;
	private volatile long downloadedSize;
	private volatile int progress;

	public DownloadTask(String tag, String url, File tempFile, File apkFile, Listener listener) {
		this.tag = tag;
		this.url = url;
		this.tempFile = tempFile;
		this.apkFile = apkFile;
		this.listener = listener;
		// Starting from the temp file's length means getDownloadedSize shows earlier partial
		// progress before download() runs.
		downloadedSize = tempFile.length();
	}

	/** 在工作线程执行, 进度通过 handler 回到主线程 */
	public void download(Handler handler) {
		// Reset so that a success from an earlier run is not reported for this one.
		done = false;
		HttpURLConnection conn = null;
		try {
			tempFile.getParentFile().mkdirs();
			long start = tempFile.length();
			conn = (HttpURLConnection) new URL(url).openConnection();
			if (start > 0) {
				// For example, a temp file of 1000 bytes asks for "bytes=1000-".
				conn.setRequestProperty("Range", "bytes=" + start + "-");
			}
			int code = conn.getResponseCode();
			// Any other status returns with done still false, so notifyEnd reports a failure with
			// the temp path.
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				return;
			}
			if (code == HttpURLConnection.HTTP_OK) {
				// A 200 reply carries the whole body, so the file is rewritten from the start
				// rather than appended to.
				start = 0; // 服务器不支持 Range: 从头下载
			}
			int length = conn.getContentLength();
			final boolean unknown = length < 0;
			// For example, resuming at 1000 with a Content-Length of 4000 gives a total of 5000.
			final long total = unknown ? -1 : start + length;
			downloadedSize = start;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tempFile, start > 0);
			byte[] buf = new byte[8192];
			int n;
			int posted = -1;
			try {
				while ((n = in.read(buf)) != -1) {
					// Checked once per buffer. Returning keeps the bytes already written and
					// leaves done false, so notifyEnd reports a pause.
					if (stopped) {
						return;
					}
					out.write(buf, 0, n);
					downloadedSize += n;
					// The long multiply avoids int overflow. For example, 2500 * 100 / 5000 = 50.
					// An unknown size always reports 0.
					progress = unknown ? 0 : (int) (downloadedSize * 100 / total);
					// A known size posts at most once per percent; an unknown size posts only
					// once.
					if (progress != posted) {
						posted = progress;
						// These copies freeze the values at post time, because the fields keep
						// changing while the Runnable waits in the queue.
						final int p = progress;
						final long sofar = downloadedSize;
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.onProgress(p, sofar, total, unknown);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// The old apk is removed first so the rename does not meet an existing file. A failed
			// rename leaves done false.
			apkFile.delete();
			done = tempFile.renameTo(apkFile);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 下载线程结束后在主线程调用: 通知完成, 暂停或失败 */
	public void notifyEnd() {
		if (done) {
			status = "INIT";
			listener.onDownloadEnd(url, new DownloadInfo(1, apkFile.getPath()));
		} else {
			status = "PAUSE";
			if (stopped) {
				// Clearing the flag stops the next download() from quitting at its first read.
				stopped = false;
				listener.onPause(progress);
			} else {
				// The failure carries the temp path, whose bytes the next download() resumes from.
				listener.onDownloadEnd(url, new DownloadInfo(0, tempFile.getPath()));
			}
		}
	}

	public void stop() {
		stopped = true;
	}

	public boolean isDone() {
		return done;
	}

	public String getTag() {
		return tag;
	}

	public Listener getListener() {
		return listener;
	}

	public int getProgress() {
		return progress;
	}

	public long getDownloadedSize() {
		return downloadedSize;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
