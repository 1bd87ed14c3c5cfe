/*
 * Sends HTTP requests through a single Volley queue and turns each JSON reply into the caller's
 * Type with Gson. A caller passes a URL, a Type, a page tag, form parameters and a callback to
 * request/get/post, which all go through send. For GET, send moves the parameters into the query
 * string; for POST it keeps them as the form body. onStart runs at once on the caller's thread,
 * and the GsonRequest then calls onSuccess with the parsed object or onError with the Volley
 * error. addCommonParams and sign add shared fields to a parameter map before it is sent.
 */
package com.app.wantoutiao.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.app.utils.util.DeviceUtil;
import com.app.wantoutiao.api.ApiUrls;
import com.app.wantoutiao.app.AppApplication;
import com.app.wantoutiao.net.ApiCallback;
import com.app.wantoutiao.utils.AppConfig;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 网络请求: 一个 Volley 队列 (HurlStack, 走 JVM 的代理设置), 返回体用 Gson 解析成给定类型,
 * onStart 立即回调, onSuccess / onError 在主线程; tag 用于按页面取消
 */
public class ApiClient {
	private static final Gson GSON = new Gson();
	/**
	 * Shared by every request; it is created on first use and replaced whenever the application
	 * instance changes.
	 */
	private static RequestQueue queue;
	/**
	 * The application the current queue was built with, compared by identity in getQueue.
	 */
	private static AppApplication queueApp;

	//应用对象换了(如每个测试一个)就换一个队列
	private static synchronized RequestQueue getQueue() {
		// Builds a new queue when none exists or when AppApplication.getInstance() now returns a
		// different object than queueApp.
		if (queue == null || queueApp != AppApplication.getInstance()) {
			if (queue != null) {
				//旧应用的请求一并取消, 回复不再落到新应用上
				queue.cancelAll(r -> true);
				queue.stop();
			}
			queueApp = AppApplication.getInstance();
			queue = Volley.newRequestQueue(queueApp, new HurlStack());
		}
		return queue;
	}

	/**
	 * Does the same as get: it sends a GET.
	 */
	public static void request(String url, Type type, String tag, Map<String, String> params, ApiCallback callback) {
		send(Request.Method.GET, url, type, tag, params, callback);
	}

	public static void get(String url, Type type, String tag, Map<String, String> params, ApiCallback callback) {
		send(Request.Method.GET, url, type, tag, params, callback);
	}

	public static void post(String url, Type type, String tag, Map<String, String> params, ApiCallback callback) {
		send(Request.Method.POST, url, type, tag, params, callback);
	}

	//取消一个页面发出的请求
	public static void cancel(String tag) {
		// A null or empty tag is ignored, so requests sent with no tag, stored as "", cannot be
		// cancelled here.
		if (!TextUtils.isEmpty(tag)) {
			getQueue().cancelAll(tag);
		}
	}

	//公共参数: 当前用户 uid(未登录为""), 版本, 终端, 时间戳
	public static void addCommonParams(Map<String, String> params) {
		if (params == null) {
			return;
		}
		// A uid the caller already put in is kept, while version, terminal and timestamp are
		// always overwritten.
		if (!params.containsKey("uid")) {
			params.put("uid", AppConfig.getUserId());
		}
		params.put("version", DeviceUtil.getVersion());
		params.put("terminal", DeviceUtil.getTerminal());
		// Seconds, not milliseconds: 1700000000123 ms becomes "1700000000".
		params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
	}

	//公共参数加签名: 按键排序后的 key=value 串的 MD5
	public static void sign(Map<String, String> params) {
		if (params == null) {
			return;
		}
		addCommonParams(params);
		// Any earlier sign is dropped so it is not part of the string that is hashed.
		params.remove("sign");
		StringBuilder sb = new StringBuilder();
		// The TreeMap orders keys by String.compareTo, so {uid=7, a=1} becomes "a=1&uid=7&", with
		// a trailing '&'. Entries with a null value are left out of the string but stay in params.
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getValue() != null) {
				sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
			}
		}
		params.put("sign", md5(sb.toString()));
	}

	/**
	 * Returns the 32-character lowercase hex digest, or "" if hashing throws.
	 */
	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The & 0xff turns the signed byte into 0..255, so the byte -1 prints as "ff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	private static void send(int method, String url, Type type, String tag, Map<String, String> params, ApiCallback callback) {
		// The caller's map is copied, skipping null keys and values, so the map itself is never
		// changed.
		Map<String, String> form = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (e.getKey() != null && e.getValue() != null) {
					form.put(e.getKey(), e.getValue());
				}
			}
		}
		// Each pair is added to the URL as an encoded query parameter. The form is then cleared,
		// so getParams sends no body for GET.
		if (method == Request.Method.GET && !form.isEmpty()) {
			Uri.Builder builder = Uri.parse(url).buildUpon();
			for (Map.Entry<String, String> e : form.entrySet()) {
				builder.appendQueryParameter(e.getKey(), e.getValue());
			}
			url = builder.build().toString();
			form.clear();
		}
		// onStart runs on the calling thread before the request is queued, so it always comes
		// before onSuccess or onError.
		if (callback != null) {
			callback.onStart();
		}
		GsonRequest request = new GsonRequest(method, url, type, form, callback);
		// A null tag becomes "", which cancel never matches.
		request.setTag(tag == null ? "" : tag);
		getQueue().add(request);
	}

	private static class GsonRequest extends Request<Object> {
		private final Type type;
		private final Map<String, String> form;
		private final ApiCallback callback;

		/**
		 * The error listener is passed to Volley, which calls it on the main thread for network
		 * errors and for the ParseError from parseNetworkResponse.
		 */
		GsonRequest(int method, String url, Type type, Map<String, String> form, final ApiCallback callback) {
			super(method, url, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					if (callback != null) {
						callback.onError(error);
					}
				}
			});
			this.type = type;
			this.form = form;
			this.callback = callback;
			// Replies are never taken from or put in the Volley cache. Each request has a 10000 ms
			// timeout, makes 0 retries and uses a backoff factor of 1.
			setShouldCache(false);
			setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
		}

		@Override
		protected Map<String, String> getParams() {
			return form;
		}

		@Override
		public Map<String, String> getHeaders() throws AuthFailureError {
			Map<String, String> headers = new HashMap<String, String>();
			// Each request sends only this one header.
			headers.put("User-Agent", ApiUrls.getUserAgent());
			return headers;
		}

		@Override
		protected Response<Object> parseNetworkResponse(NetworkResponse response) {
			try {
				// The body is decoded with the charset named in Content-Type, or UTF-8 when none
				// is named.
				String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
				Object result = GSON.fromJson(body, type);
				// Gson gives null for an empty body, which is reported as a ParseError instead of
				// a success with null.
				if (result == null) {
					return Response.error(new ParseError(new IllegalStateException("empty body")));
				}
				return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
			} catch (Exception e) {
				// Any failure, such as JSON that does not fit the type, goes to the error
				// listener.
				return Response.error(new ParseError(e));
			}
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void deliverResponse(Object response) {
			if (callback != null) {
				callback.onSuccess(response);
			}
		}
	}
}
