package com.app.wantoutiao.net;

import com.android.volley.VolleyError;

/**
 * 网络请求回调: onStart 在请求发出时, onSuccess / onError 在主线程
 */
public abstract class ApiCallback<T> {

	public void onStart() {
	}

	public abstract void onSuccess(T result);

	public abstract void onError(VolleyError error);
}
