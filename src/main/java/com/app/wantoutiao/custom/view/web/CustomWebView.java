/*
 * Keeps a WebView that records whether a WebViewClient has been set on it, and gives the page
 * short calls to pause and resume its web content.
 */
package com.app.wantoutiao.custom.view.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面里的 WebView: 记下是否设置过 WebViewClient, 随页面暂停/继续网页(含其中的视频)
 */
public class CustomWebView extends WebView {
	/**
	 * Starts false and becomes true on the first setWebViewClient call, even one passing null; it
	 * is never reset.
	 */
	private boolean webViewClientSet;

	public CustomWebView(Context context) {
		super(context);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setWebViewClient(WebViewClient client) {
		super.setWebViewClient(client);
		webViewClientSet = true;
	}

	public boolean isWebViewClientSet() {
		return webViewClientSet;
	}

	/**
	 * Forwards to WebView.onPause, so the web page stops while its screen is paused; resumeWeb
	 * undoes it.
	 */
	public void pauseWeb() {
		onPause();
	}

	public void resumeWeb() {
		onResume();
	}
}
