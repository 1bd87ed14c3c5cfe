/*
 * A singleton that keeps a bitmap cache and a pool of three workers. Each load first tags the view
 * with the wanted URL. A cached bitmap is shown at once. Otherwise a placeholder is shown, the
 * image is fetched and decoded on a worker, and the main thread caches it. The main thread applies
 * it only if the view's tag still holds that URL. An optional ControllerListener gets
 * onFinalImageSet with the bitmap size, or onFailure.
 */
package com.app.utils.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.app.wantoutiao.R;
import com.app.wantoutiao.custom.view.CustomImageView;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片: 在工作线程用 HttpURLConnection 取图, 回主线程放进 CustomImageView, 并通知给定的 ControllerListener
 */
public class ImageLoader {
	private static ImageLoader instance;
	/**
	 * At most three fetches run at once; further loads wait in the executor's queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(3);
	/**
	 * Results are posted to the main looper because views and the listener are only touched there.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * sizeOf makes the 8 MiB limit count bitmap bytes rather than entries. Once the limit is
	 * passed, the least recently used bitmaps are evicted.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void display(CustomImageView view, String url, ControllerListener listener) {
		load(view, url, R.color.common_bg_color_2, listener);
	}

	public void displayImage(CustomImageView view, String url) {
		load(view, url, R.color.common_bg_color_2, null);
	}

	public void displayThumb(CustomImageView view, String url) {
		load(view, url, R.color.common_bg_color_2, null);
	}

	/**
	 * Of the URL loaders, only avatars use a placeholder other than common_bg_color_2.
	 */
	public void displayAvatar(CustomImageView view, String url) {
		load(view, url, R.drawable.base_default_avatar, null);
	}

	public void loadIcon(CustomImageView view, String url) {
		load(view, url, R.color.common_bg_color_2, null);
	}

	//不取网络图, 只显示占位图; resId 为 0 时用默认图(头像或普通)
	public void displayPlaceholder(CustomImageView view, int resId, boolean avatar) {
		// Clearing the tag makes any fetch still running for this view drop its result at the tag
		// check.
		view.setTag(R.id.image_loader_url, null);
		view.setImageResource(resId != 0 ? resId : avatar ? R.drawable.base_default_avatar : R.color.common_bg_color_2);
	}

	private void load(final CustomImageView view, final String url, int placeholder, final ControllerListener listener) {
		if (view == null) {
			return;
		}
		// The tag is set before the cache check, so even a cache hit supersedes an earlier request
		// still in flight for this view.
		view.setTag(R.id.image_loader_url, url);
		// An empty URL skips the lookup, since LruCache does not accept a null key.
		Bitmap cached = TextUtils.isEmpty(url) ? null : cache.get(url);
		if (cached != null) {
			view.setImageBitmap(cached);
			notifySet(listener, url, cached);
			return;
		}
		view.setImageResource(placeholder);
		if (TextUtils.isEmpty(url)) {
			if (listener != null) {
				// The URL passed to the listener here may be null or empty.
				listener.onFailure(url, new IllegalArgumentException("empty url"));
			}
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				Throwable error = null;
				try {
					bitmap = fetch(url);
				} catch (Throwable t) {
					error = t;
				}
				final Bitmap result = bitmap;
				// A decode that returns null without throwing is reported as an IOException naming
				// the URL.
				final Throwable failure = error != null ? error : new IOException("cannot decode " + url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (result != null) {
							// The bitmap is cached even if the view has moved on, so a later
							// request for the same URL gets a hit.
							cache.put(url, result);
						}
						// 行被复用后换了地址的, 不再放旧图
						if (!url.equals(view.getTag(R.id.image_loader_url))) {
							return;
						}
						if (result != null) {
							view.setImageBitmap(result);
							notifySet(listener, url, result);
						} else if (listener != null) {
							listener.onFailure(url, failure);
						}
					}
				});
			}
		});
	}

	@SuppressWarnings("unchecked")
	private static void notifySet(ControllerListener listener, String url, final Bitmap bitmap) {
		if (listener == null) {
			return;
		}
		// The image info reports only the decoded bitmap's width and height, and no animatable is
		// passed.
		listener.onFinalImageSet(url, new ImageInfo() {
			@Override
			public int getWidth() {
				return bitmap.getWidth();
			}

			@Override
			public int getHeight() {
				return bitmap.getHeight();
			}
		}, null);
	}

	private static Bitmap fetch(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 10-second connect and read timeouts keep a stalled server from holding a pool thread
		// indefinitely.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			// Any status other than 200 is treated as an error and goes to onFailure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
